/*
 * Holds a single text id, Loading = 3840, which lies outside TitleText's range.
 */
package com.solsatra.bubblebashfull;

class TittleText
{
    static final short Loading = 3840;
    
    TittleText()
    {
    }
}
