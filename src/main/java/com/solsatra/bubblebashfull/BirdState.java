/*
 * Bird state codes 0 to 4, where 0 means inactive.
 */
package com.solsatra.bubblebashfull;

class BirdState {

	public static final int INACTIVE = 0;
	public static final int ARRIVING = 1;
	public static final int DROPPING = 2;
	public static final int LEAVING = 3;
	public static final int STREAKING = 4;
	
}
