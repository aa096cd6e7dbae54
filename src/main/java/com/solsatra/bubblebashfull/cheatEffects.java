/*
 * Names array positions 0 through 10 as ARRAY_ELEM_0 to ARRAY_ELEM_10. Count is 11, so an array
 * sized by it holds exactly one slot per name.
 */
package com.solsatra.bubblebashfull;

class cheatEffects
{
	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	// constant and enum variable declaration
	/*****************************************************************************/
	public static final int ARRAY_ELEM_0 = 0;
    public static final int ARRAY_ELEM_1 = 1;
    public static final int ARRAY_ELEM_2 = 2;
    public static final int ARRAY_ELEM_3 = 3;
    public static final int ARRAY_ELEM_4 = 4;
    public static final int ARRAY_ELEM_5 = 5;
    public static final int ARRAY_ELEM_6 = 6;
    public static final int ARRAY_ELEM_7 = 7;
    public static final int ARRAY_ELEM_8 = 8;
    public static final int ARRAY_ELEM_9 = 9;
    public static final int ARRAY_ELEM_10 = 10;


	public static final int Count = 11;
	/**
	 * TotalCount stays 0 and Invalid is -1; neither matches any of the eleven indices.
	 */
	public static final int TotalCount = 0;
	public static final int Invalid = -1;
}
