/*
 * Same three values as NAVIGATION_MAP: zero counts and -1 for an invalid entry.
 */
package com.solsatra.bubblebashfull;

class POWERUP_MAP
{

public static final int Count   = 0;

public static final int TotalCount  = 0;

public static final int Invalid     = -1;

}
