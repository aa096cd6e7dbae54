/*
 * Layer indices 0 (LAYER_N1) to 7 (LAYER_MENU) with no gaps; COUNT is 8, one past the last index.
 */
package com.solsatra.bubblebashfull;

class DrawLayer {

    public static final int LAYER_N1 = 0;
    public static final int LAYER0 = 1;
    public static final int LAYER0_5 = 2;
    public static final int LAYER1 = 3;
    public static final int LAYER2 = 4;
    public static final int LAYER3 = 5;
    public static final int LAYER_HELP = 6;
    public static final int LAYER_MENU = 7;
    public static final int COUNT = 8;
}
