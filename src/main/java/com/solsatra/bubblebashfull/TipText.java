/*
 * Thirteen tip text ids, where Tip n = 512 + n for n from 0 to 12; for example, Tip7 = 519. The
 * run ends at 524.
 */
package com.solsatra.bubblebashfull;

class TipText
{
    static final short Tip0 = 512;
    static final short Tip1 = 513;
    static final short Tip2 = 514;
    static final short Tip3 = 515;
    static final short Tip4 = 516;
    static final short Tip5 = 517;
    static final short Tip6 = 518;
    static final short Tip7 = 519;
    static final short Tip8 = 520;
    static final short Tip9 = 521;
    static final short Tip10 = 522;
    static final short Tip11 = 523;
    static final short Tip12 = 524;
    
    TipText()
    {
    }
}
