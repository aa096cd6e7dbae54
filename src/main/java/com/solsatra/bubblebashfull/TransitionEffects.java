/*
 * Six transition effect ids from 0 to 5: zoom in, zoom out, PAGE_FOWARD, PAGE_BACKWARD, fade to
 * black and flip.
 */
package com.solsatra.bubblebashfull;

class TransitionEffects
{
    static final int ZOOM_IN = 0;
    static final int ZOOM_OUT = 1;
    static final int PAGE_FOWARD = 2;
    static final int PAGE_BACKWARD = 3;
    static final int FADE_TO_BLACK = 4;
    static final int FLIP = 5;
    
    TransitionEffects()
    {
    }
}
