/*
 * Fixes a 320 by 480 screen: the half sizes are 160 and 240, TotalPixels is 153600 = 320 × 480,
 * and the pixel depth is 32 bits.
 */
package com.solsatra.bubblebashfull;

class Screen implements IConfig
{
    static final int HalfWidth = 160;
    static final int HalfHeight = 240;
    static final int Width = 320;
    static final int Height = 480;
    static final int KDDI_Width = 240;
    static final int KDDI_Height = 296;
    static final int TotalPixels = 153600;
    static final int PixelDepth = 32;
    
    Screen()
    {
    }
}
