/*
 * Two sub-item kinds: String is 1 and Value is 2, leaving 0 unassigned.
 */
package com.solsatra.bubblebashfull;

class SubItemType
{
    public static final int String = 1;
    public static final int Value = 2;
    
    SubItemType()
    {
    }
}
