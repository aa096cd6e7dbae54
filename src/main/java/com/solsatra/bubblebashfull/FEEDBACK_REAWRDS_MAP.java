/*
 * Invalid is -1, and both Count and TotalCount are zero.
 */
package com.solsatra.bubblebashfull;

class FEEDBACK_REAWRDS_MAP {

    public static final int Invalid = -1;
    public static final int Count = 0;
    public static final int TotalCount = 0;
}
