/*
 * Feedback event codes 0 to 13 with no gaps; COUNT is 14.
 */
package com.solsatra.bubblebashfull;

class Feedback {

    public static final int HURRYUP = 0;
    public static final int LEVELUP = 1;
    /**
     * REWARD00 to REWARD10 are 2 to 12, so reward n is REWARD00 + n; for n = 4 that is 2 + 4 = 6,
     * which is REWARD04.
     */
    public static final int REWARD00 = 2;
    public static final int REWARD01 = 3;
    public static final int REWARD02 = 4;
    public static final int REWARD03 = 5;
    public static final int REWARD04 = 6;
    public static final int REWARD05 = 7;
    public static final int REWARD06 = 8;
    public static final int REWARD07 = 9;
    public static final int REWARD08 = 10;
    public static final int REWARD09 = 11;
    public static final int REWARD10 = 12;
    public static final int REWARDITEM = 13;
    public static final int COUNT = 14;
}
