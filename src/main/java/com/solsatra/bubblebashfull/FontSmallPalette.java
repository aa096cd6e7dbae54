/*
 * Small-font palette indices; five names share 0, MenuHighlighted is 1, IGPRed is 3, and no name
 * here uses 2.
 */
package com.solsatra.bubblebashfull;

class FontSmallPalette {

    public static final int White = 0;
    public static final int BrightGrey = 0;
    public static final int IGPWhite = 0;
    public static final int Hud = 0;
    public static final int MenuHighlighted = 1;
    public static final int DarkGrey = 0;
    public static final int IGPRed = 3;
}
