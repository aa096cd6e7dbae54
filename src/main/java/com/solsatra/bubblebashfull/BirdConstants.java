/*
 * Half sizes of the bird collision box, so the full box is 40 by 20.
 */
package com.solsatra.bubblebashfull;

class BirdConstants {

	public static final int collision_box_halfwidth = 20;
	public static final int collision_box_halfheight = 10;
}
