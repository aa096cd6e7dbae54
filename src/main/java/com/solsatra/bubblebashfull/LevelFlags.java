package com.solsatra.bubblebashfull;

/**
 * Bit flags for a level; values are meant to be combined with OR.
 */
class LevelFlags
{

    public static final int BLIND_MODE_START = 1; // Starts the Level in Blind Mode
    
}
