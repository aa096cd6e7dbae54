/*
 * Holds debug switches as constant booleans and a few debug helpers whose bodies do nothing. The
 * flags only take effect where other code tests them, and as constants they change only with a
 * rebuild. ASSERT(int) turns a number into a boolean and passes it to ASSERT(boolean), which is
 * empty, so no check ever stops execution; DBGOUT and Memory ignore their input and both OccMem
 * overloads return 0.
 */
package com.solsatra.bubblebashfull;

public class CDebug {

    public static final boolean ENABLE_CHEATCODES 		= false;

	// Debugging
    public static final boolean SHOW_DISPLAY_MODE		= false;
    public static final boolean SHOW_RISK_FACTOR		= false;

    public static final boolean SHOW_FPS_COUNTER		= false;
    public static final boolean SHOW_FREE_MEMORY		= false;
    public static final boolean DEBUG_FIREGUN 			= true;
    public static final boolean DEBUG_COLORS 			= true;
    public static final boolean SHOW_SCORE_ADDITIONS	= false;
    public static final boolean DEBUG_PALETTES 			= false;
    public static final boolean DEBUG_BUBBLES_ANIMATIONS= false;
    public static final boolean SHOW_BUBBLEDOTS 		= false;
	public static final boolean SHOW_INVISIBLE_BUBBLES 	= false;
	public static final boolean SHOW_BUNCH_BBOX 		= false;
	public static final boolean SHOW_TRACED_VAR			= false;
	public static final boolean SHOW_NEIGHBOR_LINES 	= false;
	public static final boolean SHOW_ZONE_LINES 		= false;
	public static final boolean SHOW_ZONE_COUNTS 		= false;
	public static final boolean DRAW_BOSS_WAYPOINTS		= false;
	public static final boolean DEBUG_OUTFIT_TOUCH_AREAS = true;
	public static final boolean SHOW_TRIGGER_INFO 		= false;
	public static final boolean SHOW_TRIGGER_INFO_CHANGES_ONLY 		= true;
	public static final boolean DEBUG_TAP_RELEASEZONES 		= false;
	public static final boolean SHOW_WORLD_UNLOCK_ANIM	= false;
   
    public static final boolean SHOW_POSTED_MESSAGES	= false;
    public static final boolean DEBUG_EXPANDVARIABLES 	= false;
	public static final boolean TEST_SINGLE_SOUND 		= false;
	public static final boolean SHOW_SOUND_ID_PLAYING 	= false;
	public static final boolean SHOW_POWERUP_PROBABILITIES = false;
	
    public static final boolean TEST_BIG_EXPLOSIONS 	= false;
    public final static int 	MAX_RELEASE_ZONES = 50;	// max. release zones
    public static final boolean DEBUG_ENDLESSMODE 		= false;
    public static final boolean DEBUG_ENDLESSMODE2 		= false;
    public static final boolean TRACE_LOADING_TIMES 	= false;
    public static final boolean DEBUG_UNICODE 			= false;
    public static final boolean DEBUG_SOUNDS            = false;

	/**
	 * Gates the forwarding in ASSERT(int); with false, ASSERT(int) does nothing at all.
	 */
	public static final boolean DO_SANITY_CHECK			= true;


	/**
	 * Nonzero counts as passing: ASSERT(3) forwards true and ASSERT(0) forwards false.
	 */
	public static void ASSERT(int val) {
        if (DO_SANITY_CHECK) {
            ASSERT(val != 0);
        }
    }

    /**
     * Empty body, so a false value is neither thrown nor logged and callers get no signal from it.
     */
    public static void ASSERT(boolean val) {
    }

    public static void DBGOUT(String aString) {
    }

    
	/**
	 * Forwards with collect set to true; the result is 0 whatever the arguments.
	 */
	public static long OccMem(String info) { return OccMem(info, true); }
	public static long OccMem( String dispose, boolean collect )
	{
		return 0L;
	}
	public static void Memory( String dispose ) {
	}
    
    
}
