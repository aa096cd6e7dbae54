/*
 * Invalid is -1; Count and TotalCount are both zero.
 */
package com.solsatra.bubblebashfull;

class GUN_SPAWN_MESSAGE_LIST {

    public static final int Invalid = -1;
    public static final int Count = 0;
    public static final int TotalCount = 0;
}
