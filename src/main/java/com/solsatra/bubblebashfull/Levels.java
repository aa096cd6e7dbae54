/*
 * Zero-based level indices: ten regular levels at 0 to 9, then the boss level.
 */
package com.solsatra.bubblebashfull;

class Levels
{
    /**
     * Level n is stored at index n - 1, so LVL1 is 0 and LVL10 is 9.
     */
    public static final int LVL1 = 0;
    public static final int LVL2 = 1;
    public static final int LVL3 = 2;
    public static final int LVL4 = 3;
    public static final int LVL5 = 4;
    public static final int LVL6 = 5;
    public static final int LVL7 = 6;
    public static final int LVL8 = 7;
    public static final int LVL9 = 8;
    public static final int LVL10 = 9;
    public static final int BOSS = 10;  //also: COUNT - 1
    public static final int COUNT = 11; //0-10 = 11 levels
}
