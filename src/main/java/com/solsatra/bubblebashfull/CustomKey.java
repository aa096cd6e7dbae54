/*
 * Key bit flags, each a distinct power of two, so several keys fit in one int. Num0 to Num9 take
 * bits 0 to 9 and the arrows take bits 10 to 13. Pound, Star, Soft1, Soft2, Select, Clear, End and
 * Start follow up to bit 21, and None is 0.
 */
package com.solsatra.bubblebashfull;

class CustomKey {
    public static final int Soft1 = 65536;
    public static final int Soft2 = 131072;
    public static final int Select = 262144;
    /**
     * The arrow bits are not in declared order: Up is 1024, Left 2048, Down 4096 and Right 8192.
     * Example: Up with Select is 1024 | 262144 = 263168, and a test of mask & Up != 0 finds Up in
     * it.
     */
    public static final int Up = 1024;
    public static final int Down = 4096;
    public static final int Left = 2048;
    public static final int Right = 8192;
    public static final int Pound = 16384;
    public static final int Star = 32768;
    public static final int Num0 = 1;
    public static final int Num1 = 2;
    public static final int Num2 = 4;
    public static final int Num3 = 8;
    public static final int Num4 = 16;
    public static final int Num5 = 32;
    public static final int Num6 = 64;
    public static final int Num7 = 128;
    public static final int Num8 = 256;
    public static final int Num9 = 512;
    public static final int Clear = 524288;
    public static final int End = 1048576;
    public static final int Start = 2097152;
    public static final int None = 0;

    CustomKey() {
    }
}
