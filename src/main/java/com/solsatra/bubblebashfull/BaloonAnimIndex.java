/*
 * Balloon animation indices 0 to 8, from idle through three shake variants to deflate, fly-away,
 * sideways pushes and inflate.
 */
package com.solsatra.bubblebashfull;

class BaloonAnimIndex {
	
	public static final int IDLE 		= 0;
	public static final int SHAKE1 		= 1;
	public static final int SHAKE2 		= 2;
	public static final int SHAKE3 		= 3;
	public static final int DEFLATE 	= 4;
	public static final int FLYAWAY 	= 5;
	public static final int PUSHLEFT 	= 6;
	public static final int PUSHRIGHT 	= 7;
	public static final int INFLATE		= 8;

}
