/*
 * Tuning numbers for boss fights: the initial bunch creation delay, health bar size, position and
 * colours, and collision half sizes for three boss kinds.
 */
package com.solsatra.bubblebashfull;

class Boss {
	
	public static final int  boss_bunches_creation_delay_initial=8;
	public static final int  boss_healthbar_height=4;
	public static final int  boss_healthbar_width=27;
	public static final int  boss_healthbar_pos_x=106;
	public static final int  boss_healthbar_pos_y=13;
	/**
	 * ARGB colours with alpha 0xFF, so each is fully opaque.
	 */
	public static final int			boss_healthbar_color_high = 0xFF2EB604;
	public static final int			boss_healthbar_color_med = 0xFFFCFB8C;
	public static final int			boss_healthbar_color_low = 0xFFEE001C;

	
	/**
	 * Half sizes: the monkey box is 30 wide and 42 tall.
	 */
	public static final int monkey_box_halfheight = 21;	
	public static final int monkey_box_halfwidth = 15;
	public static final int bird_box_halfheight = 19;
	public static final int bird_box_halfwidth = 18;
	public static final int spider_box_halfheight = 18;
	public static final int spider_box_halfwidth = 20;
}
