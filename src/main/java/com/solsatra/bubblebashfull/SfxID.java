/*
 * Maps game sound and voice names to Android raw resource ids, with -1 standing for a name that
 * has no resource. Several names share one resource, so changing that resource changes every sound
 * that uses it. Every voice entry is -1, and every VFX_..._COUNT is 0.
 */
package com.solsatra.bubblebashfull;

final class SfxID
{
    /**
     * VFX_BOTH_BUBBLEBASH_START is -1, and each of the seven VFX_..._COUNT values below is 0,
     * matching the vfx_ entries further down, all of which are -1.
     */
    public static final int VFX_BOTH_BUBBLEBASH_START = -1;
    public static final int VFX_CRAB_INTRO_COUNT = 0;
    public static final int VFX_GET_ITEM_COUNT = 0;
    public static final int VFX_SHOOT_COUNT = 0;
    public static final int VFX_REWARD_COUNT = 0;
    public static final int VFX_WRONG_COUNT = 0;
    public static final int VFX_LOSE_COUNT = 0;
    public static final int VFX_CRAB_COMMENT_COUNT = 0;
    public static final int IN_GAME_COUNT = 33;
    /**
     * sfx_reward is -1 like the other sounds with no resource, but sfx_rewardDrop is -99, so a
     * test for -1 does not match it.
     */
    public static final int sfx_reward = -1;
    public static final int sfx_rewardDrop = -99;
    
    /**
     * None of the twenty-one voice ids in this block points at a resource.
     */
    public static final int vfx_kale_ready = -1;
    public static final int vfx_malia_ready = -1;
    public static final int vfx_kale_go = -1;
    public static final int vfx_malia_go = -1;
    public static final int vfx_crab_ready = -1;
    public static final int vfx_crab_go = -1;
    public static final int vfx_kale_shot01 = -1;
    public static final int vfx_malia_shot01 = -1;
    public static final int vfx_kale_reward01 = -1;
    public static final int vfx_malia_reward01 = -1;
    public static final int vfx_kale_wrong01 = -1;
    public static final int vfx_malia_wrong01 = -1;
    public static final int vfx_kale_lose01 = -1;
    public static final int vfx_malia_lose01 = -1;
    public static final int vfx_crab_intro01 = -1;
    public static final int vfx_crab_intro04 = -1;
    public static final int vfx_crab_comment01 = -1;
    public static final int vfx_kale_intro08 = -1;
    public static final int vfx_malia_intro08 = -1;
    public static final int vfx_kale_get_item01 = -1;
    public static final int vfx_malia_get_item01 = -1;
    /**
     * From here on, most sounds are Android resource ids. sfx_menu_confirm and sfx_cursor_move
     * resolve to the same raw resource, so the confirm and cursor actions play the same clip.
     */
    public static final int sfx_menu_back = R.raw.sfx_menuback_mid;
    public static final int sfx_menu_confirm = R.raw.sfx_menu_confirm_wav;
    public static final int sfx_cursor_move = R.raw.sfx_menu_confirm_wav;
    public static final int sfx_selection_girl = R.raw.sfx_selection_girl_mid;
    public static final int sfx_selection_boy = R.raw.sfx_selection_boy_mid;
    /**
     * None of the point and time-count sounds has a resource.
     */
    public static final int sfx_points01 = -1;
    public static final int sfx_points02 = -1;
    public static final int sfx_points03 = -1;
    public static final int sfx_points04 = -1;
    public static final int sfx_points05 = -1;
    public static final int sfx_time_count01 = -1;
    public static final int sfx_time_count02 = -1;
    /**
     * Connect, explosion, launch and align have resources; rebound and color change are -1.
     */
    public static final int sfx_bubble_connect = R.raw.sfx_bubble_connect_mid;
    public static final int sfx_bubble_explosion = R.raw.sfx_bubble_explosion_wav;
    public static final int sfx_bubble_launch = R.raw.sfx_bubble_launch_wav;
    public static final int sfx_bubble_align = R.raw.sfx_bubble_align_wav;
    public static final int sfx_bubble_rebound = -1;
    public static final int sfx_bubble_color_change = -1;
    public static final int sfx_boss_move = -1;
    public static final int sfx_boss_hurt = -1;
    /**
     * Of the boss sounds, only dead and unlocked have resources. sfx_boss_unlocked uses the same
     * raw resource as sfx_5_levels_unlocked and sfx_level_unlocked below.
     */
    public static final int sfx_boss_dead = R.raw.sfx_spider_dead_mp3;
    public static final int sfx_boss_stunned = -1;
    public static final int sfx_boss_unlocked = R.raw.sfx_5_levels_unlocked_mp3;
    public static final int sfx_platform_rumbling = -1;
    public static final int sfx_platform_up = -1;
    public static final int sfx_bomb_blast = -1;
    public static final int sfx_blindmode = -1;
    public static final int sfx_hurry = R.raw.sfx_hurry_wav;
    public static final int sfx_new_world = -1;
    public static final int sfx_5_levels_unlocked = R.raw.sfx_5_levels_unlocked_mp3;
    public static final int sfx_level_unlocked = R.raw.sfx_5_levels_unlocked_mp3;
    
    /**
     * Of these four, only sfx_hit_bird has a resource.
     */
    public static final int sfx_skateboard_roll = -1;
    public static final int sfx_hit_bird = R.raw.sfx_hit_bird_wav;
    public static final int sfx_malus = -1;
    public static final int sfx_seaside = -1;
    
    SfxID()
    {
    }
}
