/*
 * Three fixed limits: bubbles moved per frame, animation count and text-effect count.
 */
package com.solsatra.bubblebashfull;

class CustomDisplay {
    public static final int max_bubbles_moved_per_frame = 6;
    public static final int MAX_NUM_ANIMATIONS = 200;
    public static final int MAX_NUM_TEXTEFFECTS = 9;

    CustomDisplay() {
    }
}
