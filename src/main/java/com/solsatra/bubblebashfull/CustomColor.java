/*
 * Colors as 32-bit ARGB ints written in signed decimal; for example Black, -16777216, is
 * 0xFF000000: fully opaque, with zero red, green and blue.
 */
package com.solsatra.bubblebashfull;

class CustomColor {
    public static final int White = -1;
    public static final int Black = -16777216;
    public static final int Blue = -16776961;
    public static final int Magenta = -65281;
    public static final int Yellow = -4557;
    public static final int Green = -16711936;
    public static final int Red = -65536;
    public static final int Purple = -7845129;

    CustomColor() {
    }
}
