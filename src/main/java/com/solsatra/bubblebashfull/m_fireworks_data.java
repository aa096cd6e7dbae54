/*
 * Defines three int constants and nothing else: Count and TotalCount are 0, leaving an empty index
 * range, and Invalid is -1, below that range.
 */
package com.solsatra.bubblebashfull;

class m_fireworks_data {
    /*****************************************************************************/
    /*****************************************************************************/
    /*****************************************************************************/
    // constant and enum variable declaration
    /*****************************************************************************/
    public static final int Count = 0;
    public static final int TotalCount = 0;
    public static final int Invalid = -1;
}
