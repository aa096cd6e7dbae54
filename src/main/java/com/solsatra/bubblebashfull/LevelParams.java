package com.solsatra.bubblebashfull;

/**
 * Indices into a per-level parameter array of PARAMCOUNT entries.
 */
class LevelParams
{

    public static final int BUNCH_CEILING         = 0;  // Number of nodes away from the top wall
    public static final int BUBBLEDROPNUM         = 1;  // Number of drops before each successive row
    public static final int AUTOSHOOT_DELAY       = 2;  // Seconds before shooter launches automatically
    public static final int AUTOSHOOT_WARN_DELAY  = 3;  // Seconds before the autoshoot warning appears
    /**
     * Wall limits and timer setpoints come in left/right and 1/2 pairs at adjacent indices.
     */
    public static final int WALL_LEFT_LIMIT       = 4;
    public static final int WALL_RIGHT_LIMIT      = 5;
    public static final int TIMER1_SETPOINT       = 6;
    public static final int TIMER2_SETPOINT       = 7;
    public static final int CLOUDMODE_DROPCOUNT   = 8;  // Number of bubbles to drop in Cloud Mode
    public static final int BALLOON_BLOWUP_COLOR  = 9;
    
    /**
     * Must stay one past the highest index (9 + 1 = 10); adding a parameter means raising this.
     */
    public static final int PARAMCOUNT            = 10;

}
