/*
 * Gathers the game's fixed settings into one package-private interface: feature switches, counts
 * and capacities, screen and layout positions, key bit masks, state codes, animation flags, and
 * 16.16 fixed-point scales for angles, speeds and grid geometry. Every field in an interface is
 * implicitly public, static and final, so a class in this package can read them by implementing
 * IConfig or by writing IConfig.NAME. The primitive and String fields are constant expressions, so
 * they can serve as switch case labels. Many values are built from earlier ones, so changing a
 * base value shifts every constant that chains from it.
 */
package com.solsatra.bubblebashfull;

interface IConfig {
    public static final boolean DEMO                                     = false;                      //Control flag for demo, do not change value 

    public static final int     MAX_USER_ID                              = 5;                          //Max number of users, do not change value 

    // Release/Demo macros

    public static final int     Debug                                    = 0;                          //Do not change value 
    /**
     * Debug, Release and Retail form a chain with values 0, 1 and 2; Release and Retail are
     * derived from Debug, so changing Debug moves both.
     */
    public static final int     Release                                  = Debug + 1;                  //Do not change value 
    public static final int     Retail                                   = Release + 1;                //Do not change value 
    public static final boolean TAP_HACK                                 = false;

    public static final int     SIZE_OF_ProfileLevel                     = 200;

    // default tweaks
    public static final boolean SKIP_PROFILE                             = true;                          //Control flag for skipping profile in menu, do not change value 
    public static final int     PORTAL_BACKCLR                           = 0x000000FF;                 //Default IGP background color, do not change value 
    public static final boolean USE_PRESS_AND_RELEASE_LOGIC              = true;                       //Control flag for cursor comands, do not change value 
    public static final boolean NO_TIP                                   = true;                       //Control for not using tips during the start of the levels, do not change value 
    public static final boolean SINGLE_MEDIAPLAYER                       = true;                       //Do not change value 
    public static final boolean USE_GLOW_MAP_BY_CODE                     = false;                      //Do not change value 
    public static final boolean USE_MENU_OPTIONS_GLOW                    = false;                      //Do not change value 
    public static final boolean USE_BACK_ANIMATIONS_IN_MENUS             = false;                      //Do not change value 
    public static final boolean USE_WORLD_MAP_SEA_ANIMATIONS             = false;                      //Do not change value 
    public static final boolean USE_BACK_ANIMATIONS_IN_GAMEPLAY          = false;                      //Do not change value 
    public static final boolean USE_CLOUDS_IN_WORLD_MAP                  = false;                      //Do not change value 
    public static final boolean USE_CLOUDS_IN_GAMEPLAY                   = false;                      //Do not change value 
    public static final boolean USE_TRANSITION_EFFECT                    = true;                       //Do not change value 
    public static final boolean WEIRD_ACCEL_GAMEPLAY                     = true;                       //Do not change value 

    public static final boolean USE_ACCELEROMETER_QUESTION               = true;                       //Control flag for using the accelerometer for in game control  or not, do not change value 
    public static final boolean SOUND_ENABLED                           = true;                       //Control flag for enabling sound, do not change value 
    /**
     * Evaluates to true here. The literal true makes this flag follow USE_ACCELEROMETER_QUESTION
     * exactly: setting that flag to false turns this one off as well.
     */
    public static final boolean USE_ACCELEROMETER                        = true && USE_ACCELEROMETER_QUESTION;    //Control flag for using the accelerometer or not, do not change value 

    public static final int     MIN_TIMER_INVERVAL                       = 17;

    public static final int     IGP_MULTI_PAGE                           = 2;
    public static final int     IGP_SINGLE_PAGE                          = 1;

    public static final int     IGP_LOADING_STEP_COUNT                   = 8;

    public static final int     MAX_CHEATSEQUENCE_LENGTH                 = 6;                          //Do not change value 

    /**
     * In 16.16 fixed point the upper 16 bits hold the integer part and the lower 16 bits the
     * fraction, so a value x is stored as x times 65536; for example 1.5 is stored as 98304.
     */
    public static final int     FIXED1616_ONE                            = 65536;                      //Do not change value 
    /**
     * Dividing 205887 by FIXED1616_ONE gives about 3.14159, so multiplying a 16.16 value by this
     * constant and shifting the product right by 16 scales it by pi.
     */
    public static final int     FIXED1616_PI                             = 205887;                     //PI in 16.16 fixed point

    public static final int     IGP_PAGE_COUNT                           = 7;
    /**
     * These indices extend past the seven regular pages 0 to 6: bestsellers is 7, complete
     * catalogue 8, what's new 9, best-sellers icon 10 and what's-new icon 11. All five depend on
     * IGP_PAGE_COUNT, so changing the page count moves them together.
     */
    public static final int     IGP_bestsellsers                         = IGP_PAGE_COUNT - 0;
    public static final int     IGP_whatsnew                             = IGP_bestsellsers + 2;
    public static final int     IGP_complete_catalogue                   = IGP_PAGE_COUNT + 1;
    public static final int     IGP_icon_best_sellers                    = IGP_PAGE_COUNT + 3;
    public static final int     IGP_icon_whats_new                       = IGP_icon_best_sellers + 1;
    public static final int     IGP_SCREENSHOT_COUNT                     = 3;
    public static final int     IGP_SCREENSHOT_PAGE_FIRST                = 0;
    /**
     * Works out to 0 + (3 - 1) = 2, so the screenshot pages run from 0 to 2 inclusive.
     */
    public static final int     IGP_SCREENSHOT_PAGE_LAST                 = IGP_SCREENSHOT_PAGE_FIRST + (IGP_SCREENSHOT_COUNT - 1);

    public static final String  IGP_RESOURCE_FILE                        = "igp.bar";

    public static final int     IGP_TXT_FONT                             = 1;
    public static final int     IGP_TXT_FONT_COLOR                       = 0;
    public static final int     IGP_TXT_CENTER_WIDTH                     = 256;
    public static final int     IGP_TXT_BOTTOM_WIDTH                     = 256;
    public static final int     IGP_UNAVAILABLE                          = 0;
    public static final int     IGP_CATALOG_COUNT                        = 4;
    /**
     * The catalogue range works out to 3 through 3 + 4 - 1 = 6, so it covers the last four of the
     * seven pages. The icon count then works out to 7, which equals IGP_PAGE_COUNT.
     */
    public static final int     IGP_CATALOG_PAGE_FIRST                   = IGP_PAGE_COUNT - 4;
    public static final int     IGP_CATALOG_PAGE_LAST                    = IGP_CATALOG_PAGE_FIRST + IGP_CATALOG_COUNT - 1;
    public static final int     IGP_CATALOG_PAGE_ICON_COUNT              = IGP_CATALOG_PAGE_LAST + 1;
    public static final int     IGP_URL_COUNT                            = 13;
    public static final int     IGP_ARCADE                               = 6;

    public static final int     IGP_SPRITE_FRAME_OPLOGO                  = 0;
    /**
     * Sprite frame indices form a chain from 0 to 11, each one more than the one before it.
     * Inserting a frame in the middle renumbers every later frame, up to RIGHT_HIGHLIGHT at 11.
     */
    public static final int     IGP_SPRITE_FRAME_LEFT                    = IGP_SPRITE_FRAME_OPLOGO + 1;
    public static final int     IGP_SPRITE_FRAME_RIGHT                   = IGP_SPRITE_FRAME_LEFT + 1;
    public static final int     IGP_SPRITE_FRAME_LEFT2                   = IGP_SPRITE_FRAME_RIGHT + 1;
    public static final int     IGP_SPRITE_FRAME_RIGHT2                  = IGP_SPRITE_FRAME_LEFT2 + 1;
    public static final int     IGP_SPRITE_FRAME_MENU                    = IGP_SPRITE_FRAME_RIGHT2 + 1;
    public static final int     IGP_SPRITE_FRAME_SELECT                  = IGP_SPRITE_FRAME_MENU + 1;
    public static final int     IGP_SPRITE_FRAME_RETURN                  = IGP_SPRITE_FRAME_SELECT + 1;
    public static final int     IGP_SPRITE_FRAME_CATLOGO                 = IGP_SPRITE_FRAME_RETURN + 1;
    public static final int     IGP_SPRITE_FRAME_LOGO                    = IGP_SPRITE_FRAME_CATLOGO + 1;
    public static final int     IGP_SPRITE_FRAME_LEFT_HIGHLIGHT          = IGP_SPRITE_FRAME_LOGO + 1;
    public static final int     IGP_SPRITE_FRAME_RIGHT_HIGHLIGHT         = IGP_SPRITE_FRAME_LEFT_HIGHLIGHT + 1;

    public static final int     IGP_ARROW_AREA_HEIGHT                    = 27;
    public static final int     IGP_ARROW_AREA_OFFSET_LEFT_X             = 11;
    public static final int     IGP_ARROW_AREA_OFFSET_RIGHT_X            = 10;
    public static final int     IGP_ARROW_AREA_OFFSET_Y                  = 13;
    public static final int     IGP_ARROW_AREA_WIDTH                     = 21;
    public static final int     IGP_ARROW_BORDER                         = 10;
    public static final int     IGP_ARROW_LEFT_X                         = 10;
    /**
     * 310 equals 320 - IGP_ARROW_LEFT_X, so the two arrows sit the same distance from the left and
     * right edges of the 320-pixel SCREEN_WIDTH.
     */
    public static final int     IGP_ARROW_RIGHT_X                        = 310;
    public static final int     IGP_ARROW_STEP_COUNT                     = 2;
    public static final int     IGP_ARROW_STEP_DELAY                     = 2;
    public static final int     IGP_ARROW_STEP_SIZE                      = 2;
    public static final int     IGP_ARROW_Y                              = 240;
    public static final int     IGP_BLINK_CYCLE                          = 32;
    public static final int     IGP_DEFAULT_EDGE_COLOR                   = 0;
    public static final int     IGP_DEFAULT_MIDDLE_COLOR                 = 250;
    public static final int     IGP_DESCR_TEXT_DIST_FROM_BOTTOM          = 35;
    public static final int     IGP_GAMESPRITE_SPLASH_OFFSETFROMMIDDLE   = 5;
    /**
     * 0xFFFF0000 is larger than Integer.MAX_VALUE, so as an int it holds the negative value
     * -65536; any signed comparison sees it as negative.
     */
    public static final int     IGP_GETIT_BGCOL                          = 0xFFFF0000;
    public static final int     IGP_GETIT_FONT                           = 1;
    public static final int     IGP_GETIT_FONT_COLOR                     = 0;
    public static final int     IGP_GETIT_HEIGHT                         = 30;
    /**
     * An x of 160 is half of the 320-pixel SCREEN_WIDTH. The same value is used for
     * IGP_HEADER_POSX and IGP_VISIT_POSX.
     */
    public static final int     IGP_GETIT_POSX                           = 160;
    public static final int     IGP_GETIT_POSY                           = 240;
    public static final int     IGP_GETIT_WIDTH                          = 149;
    public static final int     IGP_HEADER_FONT                          = 2;
    public static final int     IGP_HEADER_FONT_COLOR                    = 1;
    public static final int     IGP_HEADER_POSX                          = 160;
    public static final int     IGP_HEADER_POSY                          = 43;
    public static final int     IGP_ICONS_CURSOR_COLOR                   = 0xFE0000;
    public static final int     IGP_ICONS_CURSOR_HEIGHT                  = 36;
    public static final int     IGP_ICONS_CURSOR_POSX                    = 110;
    public static final int     IGP_ICONS_CURSOR_TOPY                    = 102;
    public static final int     IGP_ICONS_CURSOR_WIDTH                   = 130;
    public static final int     IGP_ICONS_MARGIN                         = 12;
    public static final int     IGP_ICONS_SIZE                           = 30;
    public static final int     IGP_ORANGE_TEXT_WIDTH                    = 264;
    /**
     * The x of 28 plus the width of 264 ends at 292, leaving 28 pixels on the right of a 320-wide
     * screen, so the text block sits centred.
     */
    public static final int     IGP_ORANGE_TEXT_X                        = 28;
    public static final int     IGP_ORANGE_TEXT_Y                        = 68;
    public static final int     IGP_SOFTKEY_ICONS_BORDERDISTX            = 8;
    public static final int     IGP_SOFTKEY_ICONS_BORDERDISTY            = 8;
    public static final int     IGP_VISIT_BGCOL                          = 0xFFFF0000;
    public static final int     IGP_VISIT_FONT                           = 1;
    public static final int     IGP_VISIT_FONT_COLOR                     = 0;
    public static final int     IGP_VISIT_HEIGHT                         = 18;
    public static final int     IGP_VISIT_POSX                           = 160;
    public static final int     IGP_VISIT_POSY                           = 160;
    public static final int     IGP_VISIT_WIDTH                          = 110;

    public static final float   ACCELEROMOTER_TRESHOLD                   = 0.25f;                      //Do not change value 
    public static final int     MAX_NUM_CACHED_SPRITES                   = 18;

    public static final int     IN_GAME_MESSAGE_TEXT_MARGIN              = 32;                         //Do not change value 

    public static final int     WAYPOINT_MAX_POSITIONS                   = 16;                    //Maximum number of waypoint positions in a waypoint sequence, do not change value 
    public static final int     WAYPOINT_MAX_NUM                         = 12;                          //Maximum number of waypoints in the map, do not change value 
    public static final int     WAYPOINT_NUM_MODES                       = 3;

    public static final int     MAX_NUM_MESSAGES                         = 100;                         //Do not change value 
    /**
     * Both flags lie above MSG_MASK (255): 0x100 is bit 8 and 0x200 is bit 9. As a result, value &
     * MSG_MASK strips them and keeps the low 8 bits intact.
     */
    public static final int     MSG_FLAG_NONCOLLAPSIBLE                  = 0x100;
    public static final int     MSG_FLAG_STICKY                          = 0x200;
    public static final int     NUM_POWERUP_TYPES                        = 21;                          //Do not change value 

    public static final int     MAX_NUM_TEXTEFFECT_ITEMS                 = 9;                          //Do not change value 
    /**
     * These are char constants holding the integer codes 0, 1 and 2. They are not printable
     * characters, and they are ordered start, middle, end.
     */
    public static final char    TEXT_EFFECT_MODE_START                   = 0;
    public static final char    TEXT_EFFECT_MODE_MIDDLE                  = 1;
    public static final char    TEXT_EFFECT_MODE_END                     = 2;

    public static final int     MENU_ENTER_SPEED                         = 38;                         //Menu sideway animation's speed, do not change value 
    public static final int     MENU_ENTER_ACCEL                         = 2;                          //Menu sideway animation's acceleration, do not change value 
    public static final int     MENU_RETURN_ACCEL                        = 15;
    public static final int     MenuWheelSensitive                       = 23;

    /**
     * Each NUM_ count stays within its MAX_NUM_ cap: 11 of 11 worlds, and 11 of 15 levels per
     * world.
     */
    public static final int     NUM_WORLDS                               = 11;                              //Do not change value 
    public static final int     MAX_NUM_WORLDS                           = 11;                              //Do not change value 

    public static final int     NUM_LEVELS_PER_WORLD                     = 11;                          //Do not change value 
    public static final int     MAX_NUM_LEVELSPERWORLD                   = 15;                          //Do not change value 

    public static final int     MAX_NUM_END_LEVEL_DIALOGS                = 4;                          //Do not change value 

    public static final int     MAX_NUM_LISTCONTROL_ITEMS                = 15;                          //Do not change value 
    public static final int     NUM_LISTCONTROLS                         = 2;                                //Do not change value 

    /**
     * 255 is 0xFF, so masking with it keeps only the lowest byte of a value.
     */
    public static final int     MSG_MASK                                 = 255;                              //Do not change value 

    /**
     * Matches the number of DK_ constants declared below. Each of those 23 occupies its own single
     * bit, from bit 0 up to bit 24, with bits 22 and 23 unused by them.
     */
    public static final int     DEVICE_KEY_COUNT                         = 23;                              //Do not change value 

    /**
     * Declared as a byte, so it compares equal to a byte or int holding -1 after the usual numeric
     * promotion.
     */
    public static final byte    INVALID                                  = -1;                              //Do not change value 

    public static final int     SCREEN_TAP_MAX_DELAY                     = 300;                         //Do not change value 

    public static final int     MAX_NUM_FIRST_BUBBLES                    = 20;                          //Do not change value 

    public static final int     MAX_NUM_CHEATS                           = 30;                          //Do not change value 
    public static final int     CHEAT_MENU_SELECTOR                      = 1;

    /**
     * The bank chain runs from SFX_BANK_MENU at 0 to SFX_BANK_INGAMELizard at 12. The count of 13
     * is therefore the last index plus one, and adding a bank means raising both.
     */
    public static final int     SFX_BANK_COUNT                           = 13;                              //Do not change value 
    public static final int     SFX_BANK_MENU                            = 0;                               //Do not change value 
    public static final int     SFX_BANK_SCORE                           = SFX_BANK_MENU + 1;               //Do not change value 
    public static final int     SFX_BANK_REWARD                          = SFX_BANK_SCORE + 1;              //Do not change value 
    public static final int     SFX_BANK_LEVELREWARD                     = SFX_BANK_REWARD + 1;             //Do not change value 
    public static final int     SFX_BANK_INGAME1                         = SFX_BANK_LEVELREWARD + 1;        //Do not change value 
    public static final int     SFX_BANK_INGAME2                         = SFX_BANK_INGAME1 + 1;            //Do not change value 
    public static final int     SFX_BANK_INGAME3                         = SFX_BANK_INGAME2 + 1;            //Do not change value 
    public static final int     SFX_BANK_INGAME4                         = SFX_BANK_INGAME3 + 1;            //Do not change value 
    public static final int     SFX_BANK_INGAME5                         = SFX_BANK_INGAME4 + 1;            //Do not change value 
    public static final int     SFX_BANK_INGAMEBIRD                      = SFX_BANK_INGAME5 + 1;            //Do not change value 
    public static final int     SFX_BANK_INGAMEMonkey                    = SFX_BANK_INGAMEBIRD + 1;        //Do not change value
    public static final int     SFX_BANK_INGAMESpider                    = SFX_BANK_INGAMEMonkey + 1;      //Do not change value
    public static final int     SFX_BANK_INGAMELizard                   = SFX_BANK_INGAMESpider + 1;      //Do not change value
    /**
     * The three music modes take the values OFF 0, ON 1 and AUTO 2, but are declared out of
     * numeric order.
     */
    public static final int     MUSIC_AUTO                               = 2;
    public static final int     MUSIC_OFF                                = 0;
    public static final int     MUSIC_ON                                 = 1;

    public static final int     HUDBAR_FONT                              = 0;
    public static final int     HUDBAR_FONT_COLOR                        = 0;
    /**
     * Six digits allow scores up to 999999 to be shown without truncation.
     */
    public static final int     HUDBAR_SCORE_NUM_DIGITS                  = 6;
    public static final int     HUDBAR_FONT_SEMICOLON_MODULE             = 47;
    public static final int     HUDBAR_FONT_DIGITS_START_MODULE          = 27;
    public static final int     NATIVE_COLOR_DEPTH                       = 16;
    public static final int     COLOR_DEPTH                              = 32;
    public static final int     NUM_TUTORIALS                            = 9;
    /**
     * Each TUTORIALn constant holds n - 1, so TUTORIAL1 is index 0.
     */
    public static final int     TUTORIAL1                                = 0;
    public static final int     TUTORIAL2                                = 1;
    public static final int     TUTORIAL3                                = 2;
    public static final int     TUTORIAL4                                = 3;
    public static final int     TUTORIAL5                                = 4;
    public static final int     TUTORIAL6                                = 5;
    public static final int     TUTORIAL7                                = 6;
    public static final int     TUTORIAL8                                = 7;
    public static final int     TUTORIAL9                                = 8;
    public static final int     TUTORIAL10                               = 9;

    public static final float   FRICTION_COEF                            = 0.20f;

    public static final int     SIZEOF_CHAR                              = 1;                            //Do not change value 
    public static final int     SIZEOF_INT                               = 4;                            //Do not change value 

    public static final int     SIZEOF_ProfileBubble                     = 20;                                           //Do not change value 

    /**
     * Works out to 4 * 6 = 24 bytes, the size of six ints as measured by SIZEOF_INT.
     */
    public static final int     SIZEOF_ProfileBunch                      = (SIZEOF_INT * 6);//Do not change value 

    public static final int     SELECTOR0                                = 0;
    /**
     * Evaluates to 1; it is derived from SELECTOR0, so it follows any change to SELECTOR0.
     */
    public static final int     SELECTOR1                                = SELECTOR0 + 1;

    public static final char    SEPARATOR                                = '|';                                          //Do not change value 

    public static final int     Current                                  = 0;                            //Do not change value 

    public static final int     RM_TMP_BUFFER_SIZE                       = 2048;                        //Do not change value 
    public static final int     RECORD_STORE_ID                          = 1;
    public static final int     SAVE_FILE_SIZE                           = 500;
    public static final String  SAVE_OPTION_NAME                         = "option.dat";
    public static final String  SAVE_PROFILE_NAME                        = "save.dat";
    public static final int     SIZEOF_SHORT                             = 2;                            //Do not change value 
    public static final int     OPTION_BAR_LENGTH                        = 66;

    public static final int     OPTION_BAR_HEIGHT                        = 4;
    public static final int     BRIGHTNESS_MAX                           = 10;

    /**
     * The three palette indices 0, 1 and 2 are consecutive and can index an array of three
     * palettes.
     */
    public static final int     WORLDMAP_PALETTE_UNVISITED               = 0;                                   //Do not change value 
    public static final int     WORLDMAP_PALETTE_VISITED                 = 1;                                   //Do not change value 
    public static final int     WORLDMAP_PALETTE_SELECTED                = 2;                                   //Do not change value 
    public static final int     WORLDMAP_BACK_ANIMATION                  = 11;                    //Do not change value 

    public static final int     GRADIENT_CENTER                          = 0x88D7;
    public static final int     GRADIENT_TOP                             = 0x3141C;

    public static final int     SIZEOF_LONG                              = 8;                            //Do not change value 
    public static final int     SIZEOF_wchar_t                           = 2;                            //Do not change value 

    public static final int     SHOT_INTERSECTION_STEPS                  = 4;

    public static final int     BUBBLE_FLASHING_STEPS                    = 5;
    public static final int     MAX_BUNCH_SPEED                          = 0x8000;///Do not change value 

    /**
     * Each of the low four profile flags is a single bit (0x1, 0x2, 0x4, 0x8), tested with flags &
     * FLAG.
     */
    public static final int     PROFILE_FLAGS_IS_IGP_VISITED             = 0x1;
    public static final int     PROFILE_FLAGS_IS_VIBRATE_ENABLED         = 0x2;
    public static final int     PROFILE_FLAGS_IS_GIRL                    = 0x4;
    public static final int     PROFILE_FLAGS_STORYMODEPLAYED            = 0x8;
    /**
     * The mask 0x30 covers bits 4 and 5, making a two-bit counter field. Reading it as (flags &
     * MASK) >> SHIFT gives a value from 0 to 3; for example, flags 0x25 yields (0x20) >> 4 = 2.
     */
    public static final int     PROFILE_FLAGS_MOREFUN_NOTICE_SHOWN_MASK  = 0x30;
    public static final int     PROFILE_FLAGS_MOREFUN_NOTICE_SHOWN_SHIFT = 4;

    /**
     * 0x3FF keeps the low 10 bits, so index values range from 0 to 1023. INDEX_EX_MASK 0x300 marks
     * the top two of those ten bits.
     */
    public static final int     INDEX_MASK                               = 0x3FF;                              //Do not change value 
    public static final int     INDEX_EX_MASK                            = 0x300;
    /**
     * Shifting FLAG_INDEX_EX_MASK (0xC0) left by this amount gives 0x300, which is exactly
     * INDEX_EX_MASK. The two masks therefore describe the same two bits at different positions.
     */
    public static final int     INDEX_EX_SHIFT                           = 2;

    public static final int     GUN_ACCEL                                = 0x48000;                     //Do not change value 
    /**
     * 0x960000 equals 150 << 16, and GUN_ACCEL 0x48000 equals 4.5 times 65536. Read in the 16.16
     * format used elsewhere in this interface, they are 150 and 4.5.
     */
    public static final int     GUN_MAXSPEED                             = 0x960000;              //Do not change value 
    public static final int     GUN_MUZZLEVELOCITY                       = 30;
    public static final int     GUN_LENGTH                               = 15;
    public static final int     GUN_POSY                                 = 380;
    public static final int     GUN_ANIMINDEX_SPAWN                      = 2;
    public static final int     GUN_ANIMINDEX_IDLE                       = 3;
    public static final int     GUN_LOADING_ARC_HEIGHT                   = 20;
    public static final int     GUN_LOADING_ARC_STEPS                    = 4;
    public static final int     GUN_LOADING_NEXTBUBBLE_DEPTH             = 6;

    /**
     * The three lock caps rise in steps of five: 0, 5, 10.
     */
    public static final int     LEVEL_LOCK_CAP_0                         = 0;                          //Do not change value 
    public static final int     LEVEL_LOCK_CAP_1                         = 5;                          //Do not change value 
    public static final int     LEVEL_LOCK_CAP_2                         = 10;                         //Do not change value 
    public static final int     LEVEL_SELECTOR_COUNT_MIN                 = 0;

    /**
     * 1310 is far below MAX_BUNCH_SPEED (0x8000 = 32768), about 1/25 of it.
     */
    public static final int     MIN_BUNCH_SPEED                          = 1310;                     //Do not change value 

    public static final int     FLAG_INDEX_EX_MASK                       = 0xC0;                       //Do not change value 

    public static final int     MAX_NUM_ENDLESS_LEVELS                   = 20;                          //Do not change value 

    public static final int     ENDLESS_BUNCH                            = 0;                              //Do not change value 

    /**
     * The OR combines two separate bits into the single value 0x800100.
     */
    public static final int     ENDLESS_INITIALFLAGS                     = 0x800000 | 0x100;//Do not change value 

    public static final int     ENDLESS_LINE_RADIUS                      = 5;
    /**
     * Works out to (5 << 1) + 1 = 11: a radius of 5 on each side plus one centre column.
     */
    public static final int     ENDLESS_LINE_WIDTH                       = (ENDLESS_LINE_RADIUS << 1) + 1;                            //Do not change value 

    public static final int     IPL_UL_MAX_USERS                         = 1;                          //Do not change value 
    public static final int     IPL_UL_MAX_USER_NAME_LEN                 = 10;

    public static final int     GC_WAITING_TIME                          = 1000;

    public static final int     DK_CLEAR                                 = 0x80000;
    public static final int     DK_MENU                                  = 0x200000;
    public static final int     DK_SOFT_LEFT                             = 0x20000;
    public static final int     DK_SOFT_RIGHT                            = 0x40000;

    /**
     * The ten digit keys fill bits 0 to 9 in the order 1 to 9, then 0. That is why NUM0 is 0x200,
     * one step above NUM9's 0x100.
     */
    public static final int     DK_NUM0                                  = 0x00200;
    public static final int     DK_NUM1                                  = 0x00001;
    public static final int     DK_NUM2                                  = 0x00002;
    public static final int     DK_NUM3                                  = 0x00004;
    public static final int     DK_NUM4                                  = 0x00008;
    public static final int     DK_NUM5                                  = 0x00010;
    public static final int     DK_NUM6                                  = 0x00020;
    public static final int     DK_NUM7                                  = 0x00040;
    public static final int     DK_NUM8                                  = 0x00080;
    public static final int     DK_NUM9                                  = 0x00100;
    public static final int     DK_POUND                                 = 0x00400;
    public static final int     DK_STAR                                  = 0x00800;

    /**
     * The four pad directions occupy bits 12 to 15, in the order left 0x1000, right 0x2000, up
     * 0x4000, down 0x8000.
     */
    public static final int     DK_PAD_UP                                = 0x04000;
    public static final int     DK_PAD_RIGHT                             = 0x02000;
    public static final int     DK_PAD_DOWN                              = 0x08000;
    public static final int     DK_PAD_LEFT                              = 0x01000;
    /**
     * 0x1000000 is bit 24, skipping bits 22 and 23; bit 22 is used by GK_L_A.
     */
    public static final int     DK_MENU_A                                = 0x1000000;
    public static final int     DK_PAD_MIDDLE                            = 0x10000;
    public static final int     DK_WHEEL                                 = 0x100000;

    // game keys, combined from the device keys
    public static final int     GK_NUM0                                  = DK_NUM0;
    /**
     * Each numeric game key is the same single bit as its device key, so a digit game key matches
     * only that one device key.
     */
    public static final int     GK_NUM1                                  = DK_NUM1;
    public static final int     GK_NUM2                                  = DK_NUM2;
    public static final int     GK_NUM3                                  = DK_NUM3;
    public static final int     GK_NUM4                                  = DK_NUM4;
    public static final int     GK_NUM5                                  = DK_NUM5;
    public static final int     GK_NUM6                                  = DK_NUM6;
    public static final int     GK_NUM7                                  = DK_NUM7;
    public static final int     GK_NUM8                                  = DK_NUM8;
    public static final int     GK_NUM9                                  = DK_NUM9;
    /**
     * Each direction combines a pad bit with a digit bit; GK_UP, for example, is 0x4000 | 0x2 =
     * 0x4002. A test such as (keys & GK_UP) != 0 is true when either bit is set.
     */
    public static final int     GK_UP                                    = DK_PAD_UP | DK_NUM2;
    public static final int     GK_DOWN                                  = DK_PAD_DOWN | DK_NUM8;
    public static final int     GK_LEFT                                  = DK_PAD_LEFT | DK_NUM4;
    public static final int     GK_RIGHT                                 = DK_PAD_RIGHT | DK_NUM6;
    public static final int     GK_UPLEFT                                = DK_NUM1;
    public static final int     GK_UPRIGHT                               = DK_NUM3;
    public static final int     GK_DOWNLEFT                              = DK_NUM7;
    public static final int     GK_DOWNRIGHT                             = DK_NUM9;
    /**
     * GK_SELECT and GK_A hold the identical value 0x10010, so their values alone cannot tell them
     * apart.
     */
    public static final int     GK_SELECT                                = DK_PAD_MIDDLE | DK_NUM5;
    public static final int     GK_A                                     = DK_PAD_MIDDLE | DK_NUM5;
    public static final int     GK_B                                     = DK_POUND;
    public static final int     GK_C                                     = DK_NUM0;
    public static final int     GK_D                                     = DK_STAR;
    /**
     * GK_BACK and GK_SOFT_LEFT both equal 0x20000.
     */
    public static final int     GK_BACK                                  = DK_SOFT_LEFT;
    public static final int     GK_SOFT_LEFT                             = DK_SOFT_LEFT;
    public static final int     GK_SOFT_RIGHT                            = DK_SOFT_RIGHT;
    public static final int     GK_CLEAR                                 = DK_CLEAR;
    public static final int     GK_MENU                                  = DK_MENU;
    public static final int     GK_MENU_A                                = DK_MENU_A;
    public static final int     GK_WHEEL                                 = DK_WHEEL;
    /**
     * 0x400000 is bit 22, which no DK_ constant uses, so this game key cannot come from any single
     * device key.
     */
    public static final int     GK_L_A                                   = 0x400000;
    /**
     * 0x3FF is the OR of all ten DK_NUM bits. GK_ANY_LETTER (0x1FE) covers only NUM2 through NUM9,
     * leaving out NUM1 (0x1) and NUM0 (0x200).
     */
    public static final int     GK_ANY_NUM                               = 0x3FF;
    public static final int     GK_ANY_LETTER                            = 0x1FE;

    /**
     * The six directions go round a hexagon from 0 to 5, and a direction d has its opposite at (d
     * + 3) % 6; for example, SE 1 pairs with NW 4. DIRECTION_XX (-1) lies outside that range.
     */
    public static final int     DIRECTION_E                              = 0;
    public static final int     DIRECTION_SE                             = 1;
    public static final int     DIRECTION_SW                             = 2;
    public static final int     DIRECTION_W                              = 3;
    public static final int     DIRECTION_NW                             = 4;
    public static final int     DIRECTION_NE                             = 5;
    public static final int     DIRECTION_XX                             = -1;

    public static final int     BIRD_ANIMINDEX_FROM_EAST                 = 0;
    public static final int     BIRD_ANIMINDEX_FROM_WEST                 = 1;
    public static final int     BIRD_ANIMINDEX_HIT_EAST                  = 2;
    public static final int     BIRD_ANIMINDEX_HIT_WEST                  = 3;

    /**
     * The longest sequence, 48, equals BIRDSHOOT_MAX_NUM_BIRDS times BIRDSHOOT_MAX_PATH_LENGTH (4
     * * 12).
     */
    public static final int     BIRDSHOOT_MAX_NUM_BIRDS                  = 4;
    public static final int     BIRDSHOOT_MAX_NUM_PATHS                  = 16;
    public static final int     BIRDSHOOT_MAX_PATH_LENGTH                = 12;
    public static final int     BIRDSHOOT_MAX_SEQUENCE_LENGTH            = 48;
    /**
     * The corridor runs from y 96 to y 384, which lies inside the 480-pixel SCREEN_HEIGHT.
     */
    public static final int     SHOOTINGGALLERY_BIRDCORRIDOR_HMIN        = 96;
    public static final int     SHOOTINGGALLERY_BIRDCORRIDOR_HMAX        = 384;

    public static final int     ANIMATION_PALETTE0                       = 0;
    public static final int     ANIMATIONS_MAX_NUM                       = 200;

    /**
     * Each animation flag is a distinct bit, so flags combine with | and are tested with &. 64 is
     * the highest single bit a positive byte constant can hold, because byte stops at 127.
     */
    public static final byte    ANIMATION_FLAG_NONE                      = 0;
    public static final byte    ANIMATION_FLAG_USEDIRTYRECTS             = 1;
    public static final byte    ANIMATION_FLAG_NOTIFYBACKGROUNDCHANGE    = 2;
    public static final byte    ANIMATION_FLAG_PAUSED                    = 4;
    public static final byte    ANIMATION_FLAG_READYTODIE                = 8;
    public static final byte    ANIMATION_FLAG_DELETEONNEXTUPDATE        = 16;
    public static final byte    ANIMATION_FLAG_FRAMEHASCHANGED           = 32;
    public static final byte    ANIMATION_FLAG_VISIBLE                   = 64;

    /**
     * INVALID is 0, so an int field that has not been assigned, which Java initialises to 0, reads
     * as the invalid mode.
     */
    public static final int     ANIMATION_MODE_INVALID                   = 0;
    public static final int     ANIMATION_MODE_PLAYONCE                  = 1;
    public static final int     ANIMATION_MODE_LOOP                      = 2;
    public static final int     ANIMATION_MODE_PLAYANDPAUSE              = 3;

    // animation time scale, 16.16 fixed point
    public static final int     ANIMATION_SCALEDTIME_SHIFT               = 16;
    /**
     * Works out to ONE 65536, TWO 131072, THREE 196608, FOUR 262144, HALF 32768, QUARTER 16384,
     * HEIGHTH 8192 and SIXTEENTH 4096. ONE equals FIXED1616_ONE.
     */
    public static final int     ANIMATION_SCALEDTIME_ONE                 = 1 << ANIMATION_SCALEDTIME_SHIFT;
    public static final int     ANIMATION_SCALEDTIME_TWO                 = ANIMATION_SCALEDTIME_ONE * 2;
    public static final int     ANIMATION_SCALEDTIME_THREE               = ANIMATION_SCALEDTIME_ONE * 3;
    public static final int     ANIMATION_SCALEDTIME_FOUR                = ANIMATION_SCALEDTIME_ONE * 4;
    public static final int     ANIMATION_SCALEDTIME_HALF                = ANIMATION_SCALEDTIME_ONE / 2;
    public static final int     ANIMATION_SCALEDTIME_QUARTER             = ANIMATION_SCALEDTIME_ONE / 4;
    public static final int     ANIMATION_SCALEDTIME_ONE_HEIGHTH         = ANIMATION_SCALEDTIME_ONE / 8;
    public static final int     ANIMATION_SCALEDTIME_ONE_SIXTEENTH       = ANIMATION_SCALEDTIME_ONE / 16;

    public static final int     ANGLE_2PI                                = 1024;
    /**
     * ANGLE_MASK is 1023, so angle & ANGLE_MASK wraps any angle into 0 to 1023, negative ones
     * included. For example, 1030 becomes 6 and -1 becomes 1023, the 2^10 steps making up a full
     * turn.
     */
    public static final int     ANGLE_MASK                               = ANGLE_2PI - 1;
    /**
     * 32768 is 0.5 times 65536. SIN_60's 56755 divided by 65536 is about 0.86601, matching sin 60
     * degrees.
     */
    public static final int     COS_60                                   = 32768;                      //16.16 fixed point
    public static final int     SIN_60                                   = 56755;                      //16.16 fixed point

    public static final int     AIMINGLINE_BLIP_IDLE_ANIMINDEX           = 0;
    public static final int     AIMINGLINE_BLIP_FLASH_ANIMINDEX          = 1;
    public static final int     AIMINGLINE_MAXNUMDOTS                    = 11;
    public static final int     AIMINGLINE_MODE_SHORT                    = 0;
    public static final int     AIMINGLINE_MODE_LONG                     = 1;
    public static final int     AIMINGLINE_MODE_SETNEXTSHORT             = 2;

    public static final int     MAX_BUBBLES                              = 370;
    public static final int     BUBBLE_DIAM                              = 23;
    /**
     * The radius of 11 is BUBBLE_DIAM 23 halved with integer division.
     */
    public static final int     BUBBLE_RADIUS                            = 11;
    public static final int     BUBBLE_DISTX_DIAGONAL                    = 12;
    public static final int     BUBBLE_DISTY_DIAGONAL                    = 20;
    public static final int     BUBBLE_INTERSECTION_DIAM                 = 22;
    /**
     * Works out to 22 * 22 = 484. Comparing a squared distance against it avoids taking a square
     * root.
     */
    public static final int     BUBBLE_INTERSECTION_DIAM_SQR             = BUBBLE_INTERSECTION_DIAM * BUBBLE_INTERSECTION_DIAM;
    public static final int     BUBBLE_INTERSECTION_RADIUS               = 11;
    public static final int     BUBBLE_MAXINTERSECTIONSPEED              = 3;
    public static final int     BUBBLE_AIMINGLINE_INTERSECTION_MANHATTAN_DIST = 23;
    /**
     * 25 << 16 is 1638400, which is 25 in 16.16.
     */
    public static final int     BUBBLE_BUNCH_INTERSECTION_MAHATTAN_DIST  = 25 << 16;
    /**
     * 52428 divided by 65536 is about 0.8. BUNCH_IMPACT_IMPULSE uses the same value.
     */
    public static final int     BUBBLE_GRAVITY                           = 52428;                      //16.16 fixed point
    public static final int     BUBBLE_TRANSITION_STEPS                  = 5;
    public static final int     BUBBLE_TRANSITION_MIDDLE_STEP            = 3;

    // grid vectors, 16.16 fixed point
    public static final int     i_vectX                                  = 23 << 16;
    /**
     * The i vector is (23, 0), where 23 is BUBBLE_DIAM. The j vector is (12, -20), matching
     * BUBBLE_DISTX_DIAGONAL and BUBBLE_DISTY_DIAGONAL, so one step along j shifts x by 12 and y by
     * -20.
     */
    public static final int     i_vectY                                  = 0;
    public static final int     j_vectX                                  = 12 << 16;
    public static final int     j_vectY                                  = -(20 << 16);

    public static final int     MAX_NUM_BUNCHES                          = 5;
    public static final int     MAX_NUM_BUBBLES_IN_BUNCH                 = 180;
    /**
     * The three sentinels are negative (-1, -2, -3), so none can equal a bunch index from 0 to
     * MAX_NUM_BUNCHES - 1 (0 to 4).
     */
    public static final int     BUNCH_NONE                               = -1;
    public static final int     BUNCH_FREE                               = -2;
    public static final int     BUNCH_FALLEN                             = -3;
    public static final int     SUBBUNCH_NONE                            = -1;
    public static final int     BUNCH_FLOODTYPE_BUNCH                    = 0;
    public static final int     BUNCH_FLOODTYPE_SAMECOLOR                = 1;
    public static final int     BUNCH_IMPACT_IMPULSE                     = 52428;                      //16.16 fixed point
    public static final int     BUNCH_INTERSECTION_BOXWIDTH              = 24 << 16;
    /**
     * 24 << 16 and 30 << 16 are the widths 24 and 30 written in 16.16.
     */
    public static final int     BUNCH_INTERSECTION_MANHATTAN_RADIUS      = 30 << 16;

    public static final int     BALLOONCOMMAND_MAX_NUM_BUNCHES           = 20;
    public static final int     BALLOON_COLLISION_WIDTH                  = 24 << 16;
    public static final int     BALLOON_COLLISION_HEIGHT                 = 40 << 16;
    public static final int     BALLOON_COLLISION_HALFWIDTH              = 12 << 16;
    /**
     * Each half-size is exactly half of the full size above it: 24 gives 12, and 40 gives 20, all
     * shifted by 16.
     */
    public static final int     BALLOON_COLLISION_HALFHEIGHT             = 20 << 16;

    public static final char    COLLISION_NONE                           = 0;
    /**
     * The three potential-collision codes 1, 2 and 4 are separate bits, so several can be ORed
     * into one char, with COLLISION_NONE 0 meaning no bit is set.
     */
    public static final char    COLLISION_POTENTIAL_BUBBLE_BUBBLE        = 1;
    public static final char    COLLISION_POTENTIAL_BUBBLE_BALLOON       = 2;
    public static final char    COLLISION_POTENTIAL_BALLOON_BUBBLE       = 4;

    public static final int     BOSSLEVEL_MAX_NUM_ROOT_POSITIONS         = 3;
    public static final int     BOSSLEVEL_STORED_BUNCHES_MAX_NUM         = 7;
    public static final int     BOSSLEVEL_STORED_BUNCHES_MAX_NUM_BUBBLES_PER_BUNCH = 20;

    public static final int     PREGAME_MAX_NUM_DIALOGS                  = 4;
    /**
     * The pregame states are numbered 0 to 6 in declaration order.
     */
    public static final int     PREGAME_STATE_INIT                       = 0;
    public static final int     PREGAME_STATE_DIALOGS                    = 1;
    public static final int     PREGAME_STATE_TIP                        = 2;
    public static final int     PREGAME_STATE_QUERY                      = 3;
    public static final int     PREGAME_STATE_INITTEXT                   = 4;
    public static final int     PREGAME_STATE_READY                      = 5;
    public static final int     PREGAME_STATE_GO                         = 6;

    /**
     * The twelve postgame states cover every value from 0 to 11 exactly once, though they are
     * declared out of numeric order; 12 is the first value not in use.
     */
    public static final int     POSTGAME_STATE_WAIT_FOR_FEEDBACK_TEXT    = 1;
    public static final int     POSTGAME_STATE_DIALOGS                   = 5;
    public static final int     POSTGAME_STATE_MOREFUN_UNLOCK            = 7;
    public static final int     POSTGAME_STATE_TREASUREMAP               = 6;
    public static final int     POSTGAME_STATE_TREASURECHEST             = 2;
    public static final int     POSTGAME_STATE_REWARD                    = 4;
    public static final int     POSTGAME_STATE_PRE_REWARD                = 3;
    public static final int     POSTGAME_STATE_DONE                      = 11;
    public static final int     POSTGAME_STATE_INIT                      = 0;
    public static final int     POSTGAME_STATE_FADEOUT                   = 8;
    public static final int     POSTGAME_STATE_SUMMARY                   = 9;
    public static final int     POSTGAME_STATE_LOADING                   = 10;

    public static final int     FEEDBACK_MAX_SZ                          = 8000;
    public static final int     FEEDBACK_MAX_LINE_WIDTH                  = 320;
    public static final int     FEEDBACK_MAX_LINE_HEIGHT                 = 25;

    /**
     * The summary flags are chars holding single bits 0x01 to 0x20, so one char can carry any
     * combination of the six.
     */
    public static final char    SUMMARY_FLAGS_IS_TIME                    = 0x01;
    public static final char    SUMMARY_FLAGS_IS_HIGLIGHTED              = 0x02;
    public static final char    SUMMARY_FLAGS_IS_OVER_TOTALCUPS          = 0x04;
    public static final char    SUMMARY_FLAGS_IS_CUPS                    = 0x08;
    public static final char    SUMMARY_FLAGS_IS_PERCENTAGE              = 0x10;
    public static final char    SUMMARY_FLAGS_IS_PULSING                 = 0x20;
    public static final char    SUMMARY_LIST_SIZE                        = 11;

    public static final int     MAX_NUM_TRIGGERS                         = 50;

    public static final int     TUTORIAL_STEP1                           = 0;
    public static final int     TUTORIAL_STEP2                           = 1;
    /**
     * Derived from STEP2, so it evaluates to 2 and follows any change to STEP2.
     */
    public static final int     TUTORIAL_STEP3                           = TUTORIAL_STEP2 + 1;

    public static final int     TUTORIALSTATE_START                      = 0;
    public static final int     TUTORIALSTATE_GAMEPLAY                   = 1;
    public static final int     TUTORIALSTATE_END_STEP                   = 2;
    public static final int     TUTORIALSTATE_END_RELOAD                 = 3;

    public static final int     TOUCH_GLOW_FRAMES_DELAY                  = 3;
    public static final int     TOUCH_GLOW_POSY                          = 440;
    public static final int     TUTORIAL_ENDSTEP_DELAY                   = 15;

    public static final int     GLOW_GREEN_INCREMENT                     = 2;
    public static final int     GLOW_GREEN_LIMIT                         = 30;

    public static final int     INGAMEQUERY_ARROWDIST                    = 20;
    public static final int     INGAMEQUERY_FONT                         = 1;
    public static final int     INGAMEQUERY_LINEHEIGHT                   = 24;
    public static final int     INGAMEQUERY_SELECTOR                     = 1;
    public static final int     INGAMEQUERY_INTERRUPT_ASIS               = -1;
    public static final int     INGAMEQUERY_INTERRUPT_GOTO_FALSE         = 0;
    /**
     * The interrupt codes are -1 for keep as is, 0 for go to false, and 1 for go to true; only the
     * first is negative.
     */
    public static final int     INGAMEQUERY_INTERRUPT_GOTO_TRUE          = 1;

    public static final int     SCROLLTEXT_FONT                          = 0;
    public static final int     SCROLLTEXT_MARGIN_TOP                    = 54;
    public static final int     SCROLLTEXT_MARGIN_BOTTOM                 = 135;
    /**
     * The top margin of 54, the region height of 291 and the bottom margin of 135 add up to
     * exactly SCREEN_HEIGHT, 480.
     */
    public static final int     SCROLLTEXT_TEXTREGION_HEIGHT             = 291;

    public static final int     RECT_MARGIN                              = 16;
    public static final int     ROUNDRECT_RADIUS                         = 8;

    public static final int     CHARACTERS_POSY                          = 380;
    public static final int     CHARACTERS_LOADER_BORED_TIMEOUT          = 180;

    // HUD positions
    public static final int     LEVEL_POSX                               = 57;
    /**
     * All four HUD fields share a y of 4, with x rising left to right: level 57, counts 109, time
     * 174, score 277.
     */
    public static final int     LEVEL_POSY                               = 4;
    public static final int     COUNTS_POSX                              = 109;
    public static final int     COUNTS_POSY                              = 4;
    public static final int     TIME_POSX                                = 174;
    public static final int     TIME_POSY                                = 4;
    public static final int     SCORE_POSX                               = 277;
    public static final int     SCORE_POSY                               = 4;
    public static final int     SCORE_INCREASE_MAX_STEP                  = 30;

    public static final int     GAMEPLAY_TOUCH_AREA_STARTX               = 0;
    /**
     * The touch strip spans y 400 to 400 + 80 = 480, the bottom edge of the screen, across the
     * full 320 width. The extended area spans y 40 to 340.
     */
    public static final int     GAMEPLAY_TOUCH_AREA_STARTY               = 400;
    public static final int     GAMEPLAY_TOUCH_AREA_WIDTH                = 320;
    public static final int     GAMEPLAY_TOUCH_AREA_HEIGHT               = 80;
    public static final int     GAMEPLAY_TOUCH_AREA_EXT_STARTY           = 40;
    public static final int     GAMEPLAY_TOUCH_AREA_EXT_HEIGHT           = 300;

    public static final int ZOOM_MIN_FACTOR = 65536;
    /**
     * The minimum equals FIXED1616_ONE, a 1.0 factor. 72089 divided by 65536 is about 1.1.
     */
    public static final int ZOOM_MAX_FACTOR = 72089;

	public final static int CATEGORY_BACKCLR_SPORT = 0x0093A4;
	public final static int CATEGORY_BACKCLR_ARCADE = 0x5008B0;
	public final static int CATEGORY_BACKCLR_CARDS = 0x007B00;
	public final static int CATEGORY_BACKCLR_SOCIAL = 0xFE9012;
	public final static int CATEGORY_BACKCLR_ACTION = 0x8A0000;
	public final static int CATEGORY_BACKCLR_SEXY = 0x9F0996;
	public final static int CATEGORY_BACKCLR_BRAIN = 0x9ECF00;

  public static final int     IGP_ICONS_X                              = 35;
    public static final int     IGP_ICONS_TOPY                           = 120;
    /**
     * Works out to 35 + 42 = 77, so moving IGP_ICONS_X also moves the text column.
     */
    public static final int     IGP_ICONS_TEXT_X                         = IGP_ICONS_X + 42;
    public static final int     IGP_ICONS_TEXT_TOPY                      = 120;
    public static final int     IGP_ICONS_INCRY                          = 34;
    public static final int     IGP_ICONS_NUM                            = 12;

	/**
	 * Shares the value -1 with INVALID, but as an int rather than a byte.
	 */
	public static final int		INVALID_HANDLE = -1;

	public static final int 	OPTION_FRAME_VOLUME 	= 0;
	public static final int 	OPTION_FRAME_BRIGHTNESS = 1;
	
	/**
	 * Four volume levels are indexed 0 to 3. final fixes only the array reference, so element
	 * values can still be assigned.
	 */
	public static final int[]   VOLUME = {0, 50, 70, 100};

	public static final int TAP_RANGE                        = 5;
	
	public static final int SCREEN_HEIGHT                = 480;
	public static final int SCREEN_HEIGHT_L              = 320;
	public static final int SCREEN_WIDTH                 = 320;
	/**
	 * The _L sizes swap the two dimensions, giving 480 by 320 against the 320 by 480 of the
	 * unsuffixed pair.
	 */
	public static final int SCREEN_WIDTH_L               = 480;

	public static final boolean m_bIsOrange = false;
	public static final int     m_nPos_MoreFun = 5;

	/**
	 * Both customize arrays hold three entries, one per item in the same order.
	 */
	public static final int[]   m_customizeItemX = {45, 160, 230};
	public static final char[]  m_customizeItemIndex = {'\u001e', '.', '&'};
	/**
	 * The two icon lists are disjoint and together cover 0 to 5.
	 */
	public static final int[]   IGP_WHATNEW_ICON = {1, 2, 3};
	public static final int[]   IGP_Bestsellers_ICON = {0, 4, 5};
	public static final char[]  m_multipage_pagenum_seperator = {'/'};

	/**
	 * The table is point-symmetric: cell [a][b] and cell [2-a][2-b] hold opposite directions, W
	 * against E, NW against SE, and SW against NE. The three diagonal cells hold DIRECTION_XX.
	 */
	public static final int[][] direction_Table = {
		{DIRECTION_XX, DIRECTION_W, DIRECTION_NW},
		{DIRECTION_SW, DIRECTION_XX, DIRECTION_NE},
		{DIRECTION_SE, DIRECTION_E, DIRECTION_XX}
	};

	/**
	 * Each row's second and third entries are zoom factors. Row 0 goes from the minimum to the
	 * maximum, row 1 goes back from the maximum to the minimum, and row 2 stays at the minimum.
	 */
	public static final int[][] Zoom_Param = {
		{5, ZOOM_MIN_FACTOR, ZOOM_MAX_FACTOR},
		{10, ZOOM_MAX_FACTOR, ZOOM_MIN_FACTOR},
		{10, ZOOM_MIN_FACTOR, ZOOM_MIN_FACTOR}
	};

	/**
	 * Eight consecutive values, so the entry at index i equals i + 8.
	 */
	public static final byte[]  menu_mapping = {8, 9, 10, 11, 12, 13, 14, 15};
}
