/*
 * Declares no entries: Count and TotalCount are 0, and Invalid is -1.
 */
package com.solsatra.bubblebashfull;

class TUTORIAL_LEVELS
{
    public static final int Invalid = -1;
    public static final int Count = 0;
    public static final int TotalCount = 0;
    
    TUTORIAL_LEVELS()
    {
    }
}
