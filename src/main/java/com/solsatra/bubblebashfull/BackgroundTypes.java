/*
 * Background kind codes 0 to 7: three generic fill styles, then splash, two menu, level and a
 * second splash.
 */
package com.solsatra.bubblebashfull;

class BackgroundTypes {

	public static final int BLACK = 0;
	public static final int SINGLE_COLOR = 1;
	public static final int PATTERN = 2;
	
	public static final int GAMESPLASH = 3;
	
	public static final int MENU1 = 4;
	public static final int MENU2 = 5;
	
	public static final int LVLBG = 6;
	
	public static final int GAMESPLASH1 = 7;
}
