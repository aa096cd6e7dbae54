/*
 * Count and TotalCount are zero and Invalid is -1, the same values as in NAVIGATION_MAP.
 */
package com.solsatra.bubblebashfull;

class OpposedDir
{

    public static final int Count       = 0;
    public static final int TotalCount  = 0;
    public static final int Invalid     = -1;
}
