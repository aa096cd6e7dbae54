/*
 * Names frame indices for a volume control: levels 0 to 10, then background 11, minus 12 and plus
 * 13.
 */
package com.solsatra.bubblebashfull;

class VolumeControlFrameIndex 
{
	public static final int LEVEL0 = 0;
	public static final int LEVEL10 = 10;
	public static final int MINUS = 12;
	public static final int PLUS = 13;
	public static final int BACKGROUND = 11;
}
