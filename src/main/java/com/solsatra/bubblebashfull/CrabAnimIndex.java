/*
 * Eleven crab animation indices, 0 to 10: idle and three idle levels, dig and three dig levels,
 * then launch, happy and flash.
 */
package com.solsatra.bubblebashfull;

class CrabAnimIndex {
    public static final int IDLE = 0;
    public static final int IDLE_LOW = 1;
    public static final int IDLE_MED = 2;
    public static final int IDLE_HIGH = 3;
    public static final int DIG = 4;
    public static final int DIG_LOW = 5;
    public static final int DIG_MED = 6;
    public static final int DIG_HIGH = 7;
    public static final int LAUNCH = 8;
    public static final int HAPPY = 9;
    public static final int FLASH = 10;

    CrabAnimIndex() {
    }
}
