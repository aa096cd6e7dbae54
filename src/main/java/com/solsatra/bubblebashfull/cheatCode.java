/*
 * Holds only three int markers: Count and TotalCount are both 0, and Invalid is -1, a value below
 * every array index.
 */
package com.solsatra.bubblebashfull;

class cheatCode
{
	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	// constant and enum variable declaration
	/*****************************************************************************/
	public static final int Count = 0;
	public static final int TotalCount = 0;
	public static final int Invalid = -1;
}
