/*
 * Fixed counts, an interval and frame numbers for the world-map unlock effect and the first map
 * frame.
 */
package com.solsatra.bubblebashfull;

class Worldmap {
	
	public static final int world_unlock_start_stars = 15;
	public static final int world_unlock_num_flashes = 7;
	public static final int world_unlock_flash_interval = 3;
	public static final int world_unlock_end_frame = 19;
	
	public static final int first_mapframe_witout_people = 0;
	
}
