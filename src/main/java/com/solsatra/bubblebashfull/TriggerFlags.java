/*
 * Trigger flags: NONE is 0 and SINGLESHOT is 1.
 */
package com.solsatra.bubblebashfull;

class TriggerFlags
{
    public static final int NONE = 0;
    public static final int SINGLESHOT = 1;
    
    TriggerFlags()
    {
    }
}
