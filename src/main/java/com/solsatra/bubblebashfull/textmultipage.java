/*
 * Layout constants for paged text screens: page caps for help (24) and an item gallery (30), the
 * heights and offsets of each block, and the touch boxes of the left and right arrows.
 */
package com.solsatra.bubblebashfull;

class textmultipage
{
	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	// constant and enum variable declaration
	/*****************************************************************************/
	public static final int max_num_pages_help = 24;
	public static final int max_num_pages_itemgallery = 30;
	public static final int item_height = 60;
    public static final int custom_y_offset = 40;
    public static final int page_height = 146;
    public static final int subtitle_height = 73;
    public static final int itemname_height = 70;
    public static final int sprite_height = 65;
    public static final int description_height = 100;
    public static final int arrows_margin = 22;
    /**
     * Both arrow touch boxes are 43 wide and 40 tall and share y 149; the left one starts at x 0
     * and the right one at x 277, so the right box ends at x 320.
     */
    public static final int arrow_touch_width = 43;
    public static final int arrow_touch_height = 40;
    public static final int arrow_touch_y = 149;
    public static final int arrow_left_touch_x = 0;
    public static final int arrow_right_touch_x = 277;
}
