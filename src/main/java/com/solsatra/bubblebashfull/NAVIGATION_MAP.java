/*
 * Count and TotalCount are both zero, with -1 marking an invalid entry.
 */
package com.solsatra.bubblebashfull;

class NAVIGATION_MAP
{

    public static final int Count               = 0;

    public static final int TotalCount          = 0;

    public static final int Invalid             = -1;

}
