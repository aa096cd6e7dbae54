package com.solsatra.bubblebashfull;

/**
 * Layout and timing constants for the level select screen, in pixels and frames.
 */
class LevelSelect
{

    /**
     * Story levels per world; matches Levels.COUNT (11).
     */
    public static final int numlevels_normal = 11;   // Number of normal levels
    public static final int numlevels_morefun = 15;  // Number of morefun levels

    /**
     * Item and spacer sizes set the row width: five items of 42 plus gaps of 20 between them.
     */
    public static final int spacer_width        = 20;
    public static final int rect_spacer         = 5;
    public static final int row_spacer          = 28;
    public static final int item_width          = 42;
    public static final int item_height         = 85;
    public static final int row_y               = 102;
    public static final int icon_height         = 50;

    public static final int enter_animation_steps  = 5;

    public static final int fadeout_shake_duration       = 15;       //number of frames that the screen will shake
    public static final int fadeout_square_length        = 12;       //size of the square that remains visible during fadeout
    public static final int fadeout_square_step_length   = 2;        //size of the step by which the square is diminished after each ball explosion
    public static final int fadeout_num_flashes           = 6;
    
    public static final int unlock_numframes_before_explosion   = 15;
            
    /**
     * Grid of squares used by the fadeout effect: 26 x 40 = 1040 cells.
     */
    public static final int numSquares_X = 26;
    public static final int numSquares_Y = 40;
    
    /**
     * At most 3 x 5 = 15 slots on screen, which equals numlevels_morefun.
     */
    public static final int max_rows = 3;
    public static final int max_per_row = 5;

}
