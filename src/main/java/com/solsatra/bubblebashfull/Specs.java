/*
 * Holds build switches (IsDebug 0, IsRelease 1) and a target of 30 frames per second.
 */
package com.solsatra.bubblebashfull;

class Specs
{
    public static final int IsDebug = 0;
    public static final int IsRelease = 1;
    public static final int MidpVersion = 20;
    public static final int TargetFps = 30;
    
    Specs()
    {
    }
}
