/*
 * Music track ids. Except for gl, which is 0, each field holds an Android raw resource id from the
 * generated R class, so the numbers are assigned by the build tools and not written here, and they
 * should be referred to by name, not by value.
 */
package com.solsatra.bubblebashfull;

class MusicID
{

    /* STORY MODE MUSIC */
    public static final int gl = 0;
    public static final int m_selection_screen      = R.raw.m_selection_screen_mp3;
    public static final int m_story_mode            = R.raw.m_story_mode_mp3;
    public static final int m_world01_extend        = R.raw.m_world01_mp3;
    public static final int m_world_boss_extend     = R.raw.m_world_boss_extend_mp3;
    public static final int m_world_final_boss_extend = R.raw.m_world_final_boss_extend_mp3;

    /* MENU MUSIC */
    public static final int m_title         = R.raw.m_title_mp3;

    /* GAME RELATED MUSIC */
    public static final int m_score         = R.raw.m_score_mp3;
    public static final int m_win_competition = R.raw.m_win_competition_mp3;
    public static final int m_interlude     = R.raw.m_interlude_mp3;
    public static final int m_losing        = R.raw.m_losing_mp3;
    public static final int m_winning        = R.raw.m_winning_mp3;
    
    public static final int MUSIC_COUNT     = 21;

    
}
