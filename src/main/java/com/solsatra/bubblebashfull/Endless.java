/*
 * Endless-mode tuning: a HUD flash duration of 24, 3 dig and 7 throw animation steps, 4 crab
 * steps, and the first new-line bubble at x 34, y 17.
 */
package com.solsatra.bubblebashfull;

class Endless {

    public static final int endless_mode_hud_flash_duration = 24;
    public static final int endless_num_anim_steps_dig = 3;
    public static final int endless_num_anim_steps_throw = 7;
    public static final int endless_num_crab_steps = 4;
    public static final int newline_first_bubble_y = 17;
    public static final int newline_first_bubble_x = 34;
}
