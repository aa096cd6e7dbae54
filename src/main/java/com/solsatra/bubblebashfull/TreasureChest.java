/*
 * Frame counts for two shake phases, 15 each, 30 frames in all, which is one second at
 * Specs.TargetFps.
 */
package com.solsatra.bubblebashfull;

class TreasureChest
{
    public static final int num_frames_shake1 = 15;
    public static final int num_frames_shake2 = 15;
    
    TreasureChest()
    {
    }
}
