/*
 * Places the soft key labels near the bottom corners of the 320 by 480 screen. The left key's
 * label anchors at (318, 478) aligned bottom-right, 2 pixels in from the right and bottom edges.
 * The right key's label anchors at (2, 478) aligned bottom-left.
 */
package com.solsatra.bubblebashfull;

class SoftKey
{
    public static final int PosX_Left = 318;
    public static final int PosY_Left = 478;
    public static final int LSK_PosX = 0;
    public static final int LSK_PosY = 0;
    public static final int Align_Vert_Left = Align.BOTTOM;
    public static final int Align_Horz_Left = Align.RIGHT;
    public static final int PosX_Right = 2;
    public static final int PosY_Right = 478;
    public static final int RSK_PosX = 0;
    public static final int RSK_PosY = 0;
    public static final int Align_Vert_Right = Align.BOTTOM;
    public static final int Align_Horz_Right = Align.LEFT;
    
    SoftKey()
    {
    }
}
