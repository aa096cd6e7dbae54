/*
 * Jukebox box layout: 240 by 60 with text 26 down, fill 0xffc93a, and border 16777215, which is
 * 0xffffff written in decimal.
 */
package com.solsatra.bubblebashfull;

class Jukebox {

    public static final int width = 240;
    public static final int height = 60;
    public static final int text_offset_y = 26;
    public static final int fill_color = 0xffc93a;
    public static final int border_color = 16777215;
    public static final int num_frames_per_interval = 1;
    public static final int num_frames_pauses_on_screen = 20;
    public static final int num_intervals = 10;
}
