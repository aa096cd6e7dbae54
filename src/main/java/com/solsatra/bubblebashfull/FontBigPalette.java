/*
 * Big-font palette indices: Orange is 0 and Blue is 1.
 */
package com.solsatra.bubblebashfull;

class FontBigPalette {

    public static final int Orange = 0;
    public static final int Blue = 1;
}
