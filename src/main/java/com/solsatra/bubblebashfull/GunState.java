/*
 * Gun state codes 0 to 6 with no gaps, from READY through ENDLEVEL.
 */
package com.solsatra.bubblebashfull;

class GunState {

    public static final int READY = 0;
    public static final int SHOOTING = 1;
    public static final int SHOT = 2;
    public static final int LOADING = 3;
    public static final int SWAPPINGBUBBLES = 4;
    public static final int DISABLED = 5;
    public static final int ENDLEVEL = 6;
}
