/*
 * Splash settings: GAME_SPLASH_DELAY is 0 and ALLOW_SPLASH_SKIP is false.
 */
package com.solsatra.bubblebashfull;

class UI
{
    public static final int GAME_SPLASH_DELAY = 0;
    public static final boolean ALLOW_SPLASH_SKIP = false;
    
    UI()
    {
    }
}
