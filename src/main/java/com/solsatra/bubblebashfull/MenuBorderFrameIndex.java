/*
 * Indices for the menu border sprite, holding two numbering schemes in one class: frame indices
 * for menu panels and buttons, mostly 0 to 23 with extras at 50, 51 and 52, and ANIM_ animation
 * indices 0 to 7 that reuse the same small numbers, so what a value means depends on whether it is
 * used as a frame or as an animation.
 */
package com.solsatra.bubblebashfull;

class MenuBorderFrameIndex
{

    public static final int HEADERPLANTS    = 0;
    public static final int NEXT            = 1;
    public static final int BACK            = 2;
    /**
     * INGAMEMENU is 4 and MAINMENU is 3, so the declaration order here does not follow the numeric
     * order.
     */
    public static final int INGAMEMENU      = 4;
    public static final int MAINMENU        = 3;
    public static final int MODE_SELECTION  = 5;
    public static final int PROFILE_MAIN    = 6;
    public static final int LANG            = 7;
    public static final int STATS           = 8;
    public static final int OPTIONS         = 9;
    public static final int USERS           = 10;
    public static final int CONFIRM         = 11;
    public static final int VOLUME          = 12;
    public static final int GAME_OPTIONS    = 13;
    public static final int INGAME_OPTIONS  = 14;
    public static final int INGAMEMENU_ARCADE = 15;
    public static final int TUTORIAL_IPHONE = 16;
    public static final int TUTORIAL        = 17;
    public static final int TUTORIAL_BASIC  = 18;
    public static final int TUTO_JP         = 19;
    public static final int NEXT_GLOW       = 20;
    public static final int BACK_GLOW       = 21;
    public static final int MENU_SHADOW     = 22;
    public static final int INFO            = 23;

    public static final int LANG_NO_ARABIC  = 51;
    public static final int LANG_ARABIC_AND_KOREAN = 52;

    public static final int MENU_NEW        = 50;

    public static final int ANIM_MENU_NEXT  = 0;
    public static final int ANIM_MENU_BACK  = 1;
    public static final int ANIM_GLOW_NEXT  = 2;
    public static final int ANIM_GLOW_BACK  = 3;
    /**
     * The arrow animations 4 to 7 have the same values, in the same direction order, as
     * RIGHT_ACTIVE through UP_ACTIVE in MenuArrowAnims.
     */
    public static final int ANIM_ARROW_RIGHT= 4;
    public static final int ANIM_ARROW_LEFT = 5;
    public static final int ANIM_ARROW_DOWN = 6;
    public static final int ANIM_ARROW_UP   = 7;
    public static final int INFOBACK        = 41;

}
