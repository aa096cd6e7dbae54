/*
 * Fixed point values named for bubble and balloon events, several of them zero, plus five reward
 * thresholds that each go up by one, from 2 to 6.
 */
package com.solsatra.bubblebashfull;

class Points
{

                                                        //Constants
    public static final int testPowerupValue              = 0;
    
    public static final int BirdHitReward                 = 0;
    public static final int BubbleSaveValue               = 500;
    public static final int SameColorValue                = 100;
    public static final int HitMonsterValue               = 0;
    public static final int HitSequenceValue              = 0;
    public static final int BubbleFreeValue               = 200;
    public static final int BallonFreeValue               = 200;
    /**
     * Each threshold is one above the previous one, so threshold n equals n + 1; for example
     * RewardThreshold3 is 4.
     */
    public static final int RewardThreshold1              = 2;
    public static final int RewardThreshold2              = 3;
    public static final int RewardThreshold3              = 4;
    public static final int RewardThreshold4              = 5;
    public static final int RewardThreshold5              = 6;

    

}
