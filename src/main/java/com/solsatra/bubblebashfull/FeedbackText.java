/*
 * Seven consecutive text identifiers from 4096 to 4102; LevelUp comes last at 4102, after the five
 * reward levels.
 */
package com.solsatra.bubblebashfull;

class FeedbackText {

    static final short HurryUp = 4096;
    static final short RewardLevel00 = 4097;
    static final short RewardLevel01 = 4098;
    static final short RewardLevel02 = 4099;
    static final short RewardLevel03 = 4100;
    static final short RewardLevel04 = 4101;
    static final short LevelUp = 4102;
}
