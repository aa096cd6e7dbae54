/*
 * Numbers four text display modes from 0 to 3: none, normal, slow blink and fast blink.
 */
package com.solsatra.bubblebashfull;

class TextEffectModes
{
    public static final int NONE = 0;
    public static final int NORMAL = 1;
    public static final int BLINK_SLOW = 2;
    public static final int BLINK_FAST = 3;
    
    TextEffectModes()
    {
    }
}
