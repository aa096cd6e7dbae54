/*
 * Two expansion kinds: NONE is 0 and OBJECTIVES is 1.
 */
package com.solsatra.bubblebashfull;

class VarExpansionType
{
    public static final int NONE = 0;
    public static final int OBJECTIVES = 1;
    
    VarExpansionType()
    {
    }
}
