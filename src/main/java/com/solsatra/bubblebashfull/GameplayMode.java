/*
 * Gameplay mode codes 0 to 4, with NONE as 0.
 */
package com.solsatra.bubblebashfull;

class GameplayMode {


    public static final int NONE = 0;
    public static final int INSTANTPLAY = 1;
    public static final int STORY = 2;
    public static final int ENDLESS = 3;
    public static final int TUTORIAL = 4;
}
