/*
 * Touch rectangles for the character selection and outfit screens, each given as posx, posy, width
 * and height in pixels.
 */
package com.solsatra.bubblebashfull;

class TouchAreas
{
    /**
     * If width extends right from posx, girl selection spans x 170 to 285 and man selection spans
     * x 45 to 160, leaving a 10-pixel gap between them.
     */
    public static final int girl_selection_posx = 170;
    public static final int girl_selection_posy = 205;
    public static final int girl_selection_width = 115;
    public static final int girl_selection_height = 190;
    public static final int girl_outfit_posx = 200;
    public static final int girl_outfit_posy = 210;
    public static final int girl_outfit_width = 115;
    public static final int girl_outfit_height = 190;
    public static final int man_selection_posx = 45;
    public static final int man_selection_posy = 205;
    public static final int man_selection_width = 115;
    public static final int man_selection_height = 190;
    /**
     * On the same reading, the three outfit areas sit edge to edge: man from 15 to 130, crab from
     * 130 to 200, and girl from 200 to 315. The crab area spans y 332 to 402, so it overlaps the
     * lower part of the man and girl outfit areas, which span y 210 to 400.
     */
    public static final int man_outfit_posx = 15;
    public static final int man_outfit_posy = 210;
    public static final int man_outfit_width = 115;
    public static final int man_outfit_height = 190;
    public static final int crab_outfit_posx = 130;
    public static final int crab_outfit_posy = 332;
    public static final int crab_outfit_width = 70;
    public static final int crab_outfit_height = 70;
    
    TouchAreas()
    {
    }
}
