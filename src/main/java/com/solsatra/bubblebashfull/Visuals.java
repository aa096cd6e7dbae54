/*
 * Gathers the fixed positions, sizes, colours, delays and counts that the game's screens, HUD,
 * dialogs, camera shake and loading character read by name. Every field is a static final int set
 * from a constant expression, so javac inlines the value into each class that reads it, and a
 * change takes effect only once those classes are recompiled. Horizontal values cluster within a
 * 320-pixel span, as in treasure_map_dialog_width, and vertical values reach 480. The class has no
 * methods and creates no instances.
 */
package com.solsatra.bubblebashfull;

class Visuals 
{
	/*
	 * 	PACKING VISUALS
	 */
	public static final int toptitle_bar_frame = 8;			// Index of the top-title bar frame
	/**
	 * 160 is the middle of the 320-pixel span used by treasure_map_dialog_width, which matches the
	 * HCENTER flag in toptitle_align.
	 */
	public static final int toptitle_posX = 160;
	public static final int toptitle_posY = 2;
	public static final int toptitle_font = 2;
	public static final int toptitle_palette = 0;

	public static final int tip_position_y = 240;

	/**
	 * The right edge is 286 + 34 = 320, so the bar ends flush with a 320-pixel width; widening it
	 * without moving it left pushes it past that edge.
	 */
	public static final int progressbar_pos_x = 286;
	public static final int progressbar_pos_y = 0;
	public static final int progressbar_width = 34;
	public static final int progressbar_height = 4;
	
	
	public static final int hudbar_width = 21;
	
	/**
	 * From left to right the HUD items are level (15), globes remaining (101), time (156) and
	 * score (280).
	 */
	public static final int hudbar_level_xpos = 15;
	public static final int hudbar_level_ypos = 0;
	public static final int hudbar_level_xoffset = 15;
	
	public static final int hudbar_time_xpos = 156;
	public static final int hudbar_time_ypos = 0;
	
	public static final int hudbar_score_xpos = 280;
	public static final int hudbar_score_ypos = 0;
	
	public static final int hudbar_globes_remain_xpos = 101;
	public static final int hudbar_globes_remain_ypos = 0;
	
	/**
	 * Negative, so adding it to an x position moves that item 30 pixels left.
	 */
	public static final int hubbar_endless_xoffset = -30;
	
	
	public static final int hudbar_time_width = 53;
	
	public static final int hudbar_height = 29;

	
	public static final int textbox_radius = 8;
	
	
	
	/**
	 * The top byte is 0x85 here but 00 in the two colours below; as a hex literal above
	 * Integer.MAX_VALUE, Java stores this one as a negative int.
	 */
	public static final int textbox_color = 0x85000000;
	public static final int textbox_color_light = 0x00FFE76E;
	public static final int textbox_color_bordercolor = 0x00553311;
	
	
	
	public static final int customize_icon_y = 390;
	/**
	 * The three icons sit left to right as man (45), crab (160) and girl (230).
	 */
	public static final int customize_crab_x = 160;
	public static final int customize_man_x = 45;
	public static final int customize_girl_x = 230;
	public static final int customize_label_y = 65;
	public static final int customize_locked_y = 224;
	public static final int customize_box_width = 50;
	public static final int customize_box_height = 21;
	public static final int customize_label_clip_width = 66;
	public static final int customize_label_clip_height = 40;
	public static final int customize_icon_clip_width = 36;
	public static final int customize_icon_clip_height = 50;
	public static final int customize_locked_clip_width = 42;
	public static final int customize_locked_clip_height = 20;
	public static final int customize_min_palette = 10;
	

	
	

	public static final int igm_arrow_frame = 9;
	public static final int igm_arrow_x = 299;
	public static final int igm_arrow_y = 480;
	
	
	
	public static final int menu_subitem_arrowspacer = 2;
	
	
	public static final int pause_box_height = 30;
	
	/**
	 * With summary_dialog_x and summary_dialog_y both at 10, the dialog spans x 10 to 310 and y 10
	 * to 430.
	 */
	public static final int summary_dialog_height = 420;
	public static final int summary_dialog_width = 300;
	
	public static final int summary_dialog_x = 10;
	public static final int summary_dialog_y = 10;
	
	
	public static final int summary_list_y = 100;
	public static final int summary_list_line_height = 24;
	public static final int summary_blankline_y_offset = 10;
	
	public static final int summary_frames_to_skip = 10;
	
	/**
	 * The value column at 290 and the label column at 30 both lie inside the dialog's 10-to-310
	 * span.
	 */
	public static final int summary_value_x = 290;
	public static final int summary_label_x = 30;
	
	
	/**
	 * In the Arabic variants, both columns share x = 30.
	 */
	public static final int summary_value_x_arabic = 30;
	public static final int summary_label_x_arabic = 30;
	
	public static final int summary_separator_x = 180;

	public static final int summary_crab_posx = 165;
	public static final int summary_crab_posy = 476;
	
	public static final int summary_cup_x = 178;
	public static final int summary_cup_y_offset = 3;
	
	public static final int summary_explosion_x_offset = 11;
	
	/**
	 * These bound a range of 2 to 8, so the minimum must stay at or below the maximum.
	 */
	public static final int explosion_delay_freebunch_min = 2;
	public static final int explosion_delay_freebunch_max = 8;
	
	
	public static final int player_healthbar_pos_x = 96;
	public static final int player_healthbar_pos_x_balloon_command = 125;
	public static final int player_healthbar_pos_y = -10;
	public static final int player_healthbar_width = 33;
	public static final int player_healthbar_height = 4;

	/**
	 * These three colours have a top byte of FF, unlike the textbox-light, border, map and
	 * progress-bar colours, whose top byte is 00.
	 */
	public static final int player_healthbar_color_high = 0xFF8BE35D;
	public static final int player_healthbar_color_med = 0xFFFFEE33;
	public static final int player_healthbar_color_low = 0xFFFF0000;
	
	
	public static final int screen_shake_amount = 2;
	
	
	public static final int igm_level_name_offset_y = 45;
	
	public static final int stats_cup_offset_x = -32;
	public static final int stats_cup_offset_y = -28;
	public static final int stats_cuptext_offset_y = -20;
	

	
	
	public static final int feedback_text_margin = 2;
	
	public static final int map_title_box_height = 21;
	
	
	public static final int rewards_box_y = 140;
	/**
	 * The box spans y 140 to 252, so the upper text (150), the icon (180) and the lower text (200)
	 * all fall inside it.
	 */
	public static final int rewards_box_height = 112;
	public static final int rewards_upper_text_y = 150;
	/**
	 * Derived from the upper line as 150 + 50 = 200, so moving the upper text also moves this one.
	 */
	public static final int rewards_lower_text_y = rewards_upper_text_y + 50;
	public static final int rewards_icon_area_height = 42;
	public static final int rewards_icon_x = 160;
	public static final int rewards_icon_y = 180;
	public static final int rewards_text_spacing = 28;
	
	public static final int pressanykey_pos_y = 450;
	public static final int pressanykey_blink_interval = 28;
	
	public static final int in_game_message_text_offset_x = 8;
	public static final int in_game_message_arrow_offset_x = -20;
	public static final int in_game_message_arrow_offset_y = 5;
	public static final int in_game_message_num_lines = 3;
	
	public static final int map_title_margin = -1;
	
	public static final int transition_steps = 8;
	
	public static final int scrolltext_margin_top = 54;
	public static final int scrolltext_margin_bottom = 135;
	
	
	public static final int descriptionbox_y = 80;
	public static final int descriptionbox_h = 36;
	
	
	public static final int help_pagecount_y = 25;

	
	public static final int ingame_toptitle_posY = 32;

	
	public static final int pregame_text_delay = 500;
	public static final int pregame_ready_delay = 500;
	public static final int pregame_ready_offset = 15;
	
	public static final int tutorial_end_step_delay = 500;
	
	public static final int ready_time = 500;
	public static final int ready_effect = 2;
	public static final int go_time = 500;
	public static final int go_effect = 1;
	
	
	public static final int comet_trail_secondary_offset = 15;
	
	public static final int item_drop_y_increment = 6;
	
	public static final int bird_speed = 6;
	public static final int bird_dropping_delay = 3;
	
	public static final int bird_offscreen_margin = 25;
	
	public static final int progress_y = 50;
	
	public static final int progressbar_color = 0x00E8D19B;
	
	
	public static final int captions_posX = 318;
	public static final int captions_posY = -1;
	/**
	 * Two Align flags are OR-ed into one int, and both survive only if they occupy different bits.
	 */
	public static final int captions_align = (Align.TOP | Align.RIGHT);
	public static final int toptitle_align = (Align.HCENTER | Align.TOP);
	public static final int newicon_posX = 315;
	public static final int newicon_posY_offset = -3;
	
	
	public static final int man_character_x = 50;
	public static final int man_character_y = 210;
	public static final int man_text_offset = 200;
	/**
	 * The man's rectangle starts 5 pixels left of and 7 above his character point (45,203 against
	 * 50,210); the girl's is offset by 4 and 5 (171,205 against 175,210).
	 */
	public static final int man_rect_x = 45;
	public static final int man_rect_y = 203;
	
	public static final int girl_character_x = 175;
	public static final int girl_character_y = 210;
	public static final int girl_text_offset = 200;
	public static final int girl_rect_x = 171;
	public static final int girl_rect_y = 205;
	
	public static final int island_map_ocean_color = 0x0066BBFF;
	
	public static final int hurryup_posX = 160;
	public static final int hurryup_posY = 390;
	
	public static final int loading_bar_pos_x = 305;
	public static final int loading_bar_pos_y = 468;
	/**
	 * Derived as 468 + 4 = 472, so it follows any change to loading_bar_pos_y.
	 */
	public static final int loading_bar_summary_pos_y = loading_bar_pos_y + 4;
	
	
	public static final int single_color_background = 0;
	
	public static final int mapbox_y = 450;	
		
	/**
	 * The dialog spans x 0 to 320 and y 21 to 405.
	 */
	public static final int treasure_map_dialog_x = 0;
	public static final int treasure_map_dialog_y = 21;
	public static final int treasure_map_dialog_width = 320;
	public static final int treasure_map_dialog_height = 384;
	
	public static final int treasure_map_y_offset = -10;
	public static final int treasure_map_blink_duration = 5;
	public static final int treasure_map_frames_to_blink = 40;
	
	
	
	
	public static final int left_arrow_width = 7;
	public static final int left_arrow_height = 10;
	
	public static final int character_select_bkgdHeight = 102;
	public static final int character_select_bkgdWidth = 74;
	
	public static final int  character_select_bkgdColor = 0x00FFC93A;
	
	public static final int itemgallery_pagecount_y = 50;

	
	public static final int titileDiscripHeight = 70;
	
	
	
	/*
	 * CAMERA VISUALS
	 */	
	public static final int fiery_explosion_shake = 15;
	public static final int cloud_mode_first_shake_duration = 24;
	public static final int cloud_mode_first_shake_height = 1;
	public static final int cloud_mode_second_shake_duration = 36;
	public static final int cloud_mode_second_shake_height = 1;
	
	
	/*
	 * RANDOM STUFF
	 */
	public static final int secondarymovement_minsteps = 6;
	/**
	 * Each min/max pair here bounds a range, with steps from 6 to 8 and distance from 6 to 12;
	 * keep each minimum at or below its maximum.
	 */
	public static final int secondarymovement_maxsteps = 8;
	public static final int secondarymovement_randomangle = 60;
	public static final int secondarymovement_mindist = 6;
	public static final int secondarymovement_maxdist = 12;
	
	
	/*
	 * CHARACTER LOADING VISUALS
	 */	
	public static final int character_loader_bored_time = 6000; //6 seconds
	public static final int character_loader_impatient_threshold1 = 4; //4 seconds
	public static final int character_loader_impatient_threshold2 = 5; //5 seconds
	public static final int character_loader_impatient_threshold3 = 6; //6 seconds
	/**
	 * The excited thresholds run 2, 3, 4, each two below the matching impatient threshold of 4, 5,
	 * 6.
	 */
	public static final int character_loader_excited_threshold1 = 2;
	public static final int character_loader_excited_threshold2 = 3;
	public static final int character_loader_excited_threshold3 = 4;
	
}
