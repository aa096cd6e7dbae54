/*
 * Animation indices for the level select screen: shine, flips, the three cup sparkles and unlock
 * take 0 to 6, while frame blink jumps to 23.
 */
package com.solsatra.bubblebashfull;

class LevelSelectAnimIndex
{

    public static final int SHINE           = 0;

    public static final int FLIP_LONG       = 1;
    public static final int FLIP_SINGLE     = 2;

    public static final int GOLD_SPARKLE    = 3;
    public static final int SILVER_SPARKLE  = 4;
    public static final int BRONZE_SPARKLE  = 5;

    public static final int UNLOCK          = 6;

    public static final int FRAME_BLINK         = 23;

}
