/*
 * Bit flags for conditions during a level. NONE is zero and every other constant is a distinct
 * single bit from 1 << 0 to 1 << 12, so several can be combined with | and tested with &.
 */
package com.solsatra.bubblebashfull;

class Predicates
{

    public static final int NONE                                            = 0;
    public static final int CURRENT_TIME_FIRST_FRAME_OF_LEVEL               = (1 << 0);

    public static final int LOADER_ANIM_IS_IDLE                             = (1 << 1);
    public static final int HELPER_ANIM_IS_IDLE                             = (1 << 2);
    public static final int BUBBLE_CONNECTED                                = (1 << 3);

    public static final int CONNECTED_BUNCH_SHOTCOUNT_MULTIPLE_OF_BUBBLEDROPNUM = (1 << 4);

    public static final int LAST_SHOT_OUT_OF_BOUNDS                         = (1 << 5);
    public static final int LAST_SHOT_FIRST_OUT_OF_BOUNDS                   = (1 << 6);

    public static final int TIME_SINCE_LAST_SHOT_GREATER_THAN_AUTOSHOOT_DELAY           = (1 << 7);
    public static final int TIME_SINCE_LAST_SHOT_GREATER_THAN_AUTOSHOOT_WARN_DELAY      = (1 << 8);

    /**
     * Each timer has an elapsed bit and a cycled bit: TIMER1 uses bits 9 and 10 (512 and 1024) and
     * TIMER2 uses bits 11 and 12 (2048 and 4096).
     */
    public static final int TIMER1_ELAPSED                                  = (1 << 9);
    public static final int TIMER1_CYCLED                                   = (1 << 10);

    public static final int TIMER2_ELAPSED                                  = (1 << 11);
    public static final int TIMER2_CYCLED                                   = (1 << 12);

}
