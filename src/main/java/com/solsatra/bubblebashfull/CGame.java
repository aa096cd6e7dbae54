package com.solsatra.bubblebashfull;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorListener;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.solsatra.android.wrapper.IGP;
import com.solsatra.android.wrapper.Utils;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * A View that also gets sensor callbacks through the old SensorListener interface. Most state
 * lives in static fields, so all instances share it and it persists while the class stays loaded.
 */
class CGame extends View implements SensorListener, IConfig
{	
	public static final int TIPSTAYTIME                         =3000;
	public static final int NAME_ENTRY_SELECT                    =0;
	public static final int NAME_ENTRY_EDIT                      =1;
	/**
	 * 128 << 10 = 131072, that is 128 KiB.
	 */
	static final int MAX_RESOURCE_SIZE               =(128<<10);
	

	public static final int SAVE_FILE_FLAG                        =6169;
	public static final int PageRectOffset_X                        =10;
	public static final int WorldNameOffsetX                        =30;	
	

	/**
	 * Uppercase but not final: an instance field that stays 0 until code assigns it. The same
	 * applies to LEVEL_SELECTOR_NUMBER_ROWS, the BUNCH_*_THRESHOLD fields, MAX_NUM_HELP_PAGES,
	 * PLAYFIELD_HEIGHT and MAX_BUNCH_HEIGHT.
	 */
	// Selection view
	int LEVEL_LOCK_CAP_3;
	
	/**
	 * Six characters: two leading spaces, then "1.33".
	 */
	/**
	 * These six chars overwrite the '%' marker in text 2361, so their count fixes how much of that
	 * line is replaced.
	 */
	static final char[] g_version	= { ' ', ' ', '1', '.', '3', '3' };


	/*************************************************************************************
	 *	Menu Animations
	 * **********************************************************************************/

	public static final int CLOUD_LOOP                 =0;
	/**
	 * Each mode is the previous one plus one. USE_CLOUDS_IN_GAMEPLAY_NO below is a literal 2, so
	 * it does not move if a mode is added here.
	 */
	public static final int CLOUD_TRANSLATION          =CLOUD_LOOP+1;

	public static final int USE_CLOUDS_IN_GAMEPLAY_NO  =2;
	
	static final float						ZOOM_INVERSE_SPEED	= 7.f;
	/**
	 * Both minimums are 65536. Relative to that, the gameplay maximum is 75366 / 65536 ≈ 1.15
	 * times larger and the world-map maximum is 68812 / 65536 ≈ 1.05 times larger.
	 */
	public static final int					ZOOM_MAX_FACTOR				= 75366;
	public static final int					ZOOM_MAX_FACTOR_WORLDMAP	= 68812;
	public static final int					ZOOM_MIN_FACTOR				= 65536;
	public static final int					ZOOM_MIN_FACTOR_WORLDMAP	= 65536;

	/**
	 * 65280 is 255 × 256. ALPHA_MED_FACTOR is exactly half of it, since 32640 × 2 = 65280.
	 */
	public static final int					ALPHA_MAX_FACTOR	= 65280;
	public static final int					ALPHA_MED_FACTOR	= 32640;
	public static final int					ALPHA_MIN_FACTOR	= 0;

	/**
	 * This is a compile-time constant, so Java inlines it into every class that reads it. The same
	 * holds for the other static final primitives here, and changing one requires recompiling
	 * those readers too.
	 */
	static final boolean					DOUBLE_OUTFIT		= true;
	
	// menu variables

	public static final int flagOffset = 4;
	public static final int FrameSideWidth = 4;


	/*************************************************************************************
	 *	Animation Parameters
	 * **********************************************************************************/
	public static final int hotar = 40, arrow_halfwidth = 25, arrow_halfheight = 25, arrow_offsetX = 24, arrow_width = 50, arrow_height = 50;

	/*************************************************************************************
	 *	Level loading steps
	 * **********************************************************************************/
	public static final int LoadLevelStep_0		= 0;
	/**
	 * From LoadLevelStep_0 the steps run through consecutive values up to 22. Sub-steps such as
	 * _0_1 to _0_5 take the integers right after their parent, so inserting a step means
	 * renumbering every later constant.
	 */
	public static final int LoadLevelStep_0_1	= 1;
	public static final int LoadLevelStep_0_2	= 2;
	public static final int LoadLevelStep_0_3	= 3;
	public static final int LoadLevelStep_0_4	= 4;
	public static final int LoadLevelStep_0_5	= 5;
	public static final int LoadLevelStep_1		= 6;
	public static final int LoadLevelStep_2		= 7;
	public static final int LoadLevelStep_2_1	= 8;
	public static final int LoadLevelStep_3		= 9;
	public static final int LoadLevelStep_4		= 10;
	public static final int LoadLevelStep_5		= 11;
	public static final int LoadLevelStep_6		= 12;
	public static final int LoadLevelStep_7		= 13;
	public static final int LoadLevelStep_8		= 14;
	public static final int LoadLevelStep_9		= 15;
	public static final int LoadLevelStep_10	= 16;
	public static final int LoadLevelStep_10_1	= 17;
	public static final int LoadLevelStep_10_2	= 18;
	public static final int LoadLevelStep_11	= 19;
	public static final int LoadLevelStep_12	= 20;
	public static final int LoadLevelStep_13	= 21;
	public static final int LoadLevelStep_14	= 22;

	/*************************************************************************************
	 *	Callback&Static methods
	 * **********************************************************************************/
	//shared for all games
	static CGame								m_pGame		= null;
	static Resources 	 						m_resources = null;
	static public long					m_nStartTime = 0;
	static public long					m_nTotalTime = 0;
	static public long					m_nFuncCounter = 0;
	// ingame UI
	static final int keyboardKeySize[] = {31, 31};
	/**
	 * keyboardKeySize, this array and the other static final arrays below are final references:
	 * the reference can never be reassigned, but the array elements can still be written.
	 */
	static final int keyboardLinesOffsets[] = {0,keyboardKeySize[0]>>1, 0};
	static final int keyboardTopLeftPos[] = {0,230};
	static final int keyboardKeySpacing               = 1;

	static final int keyboardScaleDefault 			= 200;
	static final int keyboardScaleMax				= 450;
	static final int keyboardLinesNum				= 3;

	// Keyboard Data
	static final char[][] keyboardLines = {
			{'Q','W','E','R','T','Y','U','I','O','P'},
			{'A','S','D','F','G','H','J','K','L'},
			{'_','Z','X','C','V','B','N','M','\u0001'}
	};

	/**
	 * The values 0, 1 and 2 lie below every printable character, so these control codes cannot be
	 * confused with a typed letter.
	 */
	public static final char chr_back		= (char)1;
	public static final char chr_confirm	= (char)0;
	public static final char chr_space		= (char)2;

	/**
	 * Static finals like the keyboard arrays. abccnt is a char, so as a count it is unsigned and
	 * ranges from 0 to 65535.
	 */
	// Characters selectable when entering a profile name
	public static final char[] abc = new char[]{
		'\u0012','_',	'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z',
	};
	public static final char abccnt = (char)( abc.length);
	public static final char[] pDefaultName = new char[]{
			'O','W','N','E','R','\0'
	};

	public static final String[] pSelectCrab_FileName = {
			    "\\crab.bbm",
				"\\crab2.bbm",
				"\\crab3.bbm",
				"\\crab4.bbm",
				"\\crab5.bbm",
				"\\crab6.bbm",
				"\\crab7.bbm",
				"\\crab8.bbm",
	};
	public static final String[] pHelpGirl_FileName = {
			"\\girl_help.bbm", 
			"\\girl_help1.bbm", 
			"\\girl_help2.bbm", 
			"\\girl_help3.bbm",
			"\\girl_help4.bbm",
			"\\girl_help5.bbm",
			"\\girl_help6.bbm", 
			"\\girl_help7.bbm",
			"\\girl_help8.bbm"
	};
	public static final String[] pHelpMan_FileName = {
			"\\man_help.bbm", 
			"\\man_help1.bbm", 
			"\\man_help2.bbm", 
			"\\man_help3.bbm",
			"\\man_help4.bbm",
			"\\man_help5.bbm",
			"\\man_help6.bbm", 
			"\\man_help7.bbm",
			"\\man_help8.bbm"
	};
	public static final String[] pStrikeGirl_FileName = {
			"\\girl_strike.bbm", 
			"\\girl_strike1.bbm", 
			"\\girl_strike2.bbm", 
			"\\girl_strike3.bbm",
			"\\girl_strike4.bbm",
			"\\girl_strike5.bbm",
			"\\girl_strike6.bbm", 
			"\\girl_strike7.bbm",
			"\\girl_strike8.bbm"
	};
	public static final String[] pStrikeMan_FileName = {
			"\\man_strike.bbm", 
			"\\man_strike1.bbm", 
			"\\man_strike2.bbm", 
			"\\man_strike3.bbm",
			"\\man_strike4.bbm",
			"\\man_strike5.bbm",
			"\\man_strike6.bbm", 
			"\\man_strike7.bbm",
			"\\man_strike8.bbm"
	};

	// constructor variables

	static CKeypad m_keypad = null;
	static int orientationChanged = -1;
	static Context mContext = null;
	// GENERAL SUPPORT
	/*
	 * a global instance of CGraphics, this is used throughout the code to draw
	 * and is defined here for convenience
	 */
	static CGraphics m_graphics = null;
	static CImage mScreenImage = null;
	static View currentView = null;
	static AssetManager assetmanager = null;
	static CSound m_sound = null;
	static int m_soundId;
	
	static MediaPlayer mp = null;

	static int _pausefadeframe = -1;

	public static CSprite igpSprite;
	public static int igpSpriteId;

	// timing variables
	static long 				m_oldFrameCounter	= 0;
	static long 				m_frameCounter		= 0;
	static long 				m_nframeDuration		= 0;
	static long 				m_nFPS						= 0;
	static long 				m_timer;


	public static boolean				m_bIsSfxOn;
	// SoundMenu
	public static boolean				m_bIsMusicOn;

	static long					m_nTimeDemo = 0L;
	static int					m_nMaxTimeDemo = 30;
	static boolean				m_bIsUnlocking = false;

	/**
	 * These are public static and not final, so the grid size can change at run time. The defaults
	 * give 41 × 64 = 2624 cells.
	 */
	public static int			m_occupancygrid_width = 41;
	public static int			m_occupancygrid_height = 64;
	static Bubble[][]			m_occupancygrid = new Bubble[m_occupancygrid_width][m_occupancygrid_height];

	static int _pressX = 0, _pressY = 0, _releaseX = 0, _releaseY = 0, _dragX = 0, _dragY = 0, _lastDragX = 0, _lastDragY = 0, _controlPosX = 160;
	// touch screen variables
	static long _timeMouseDown = 0; // ms

	static boolean isTap, isDoubleTap = false, isDragged,
	_touchDragged = false;

	static int[][] _touchReleaseZones;
	static int _touchReleaseZonesNo;

	/**
	 * Sized 19, the same value as g_StrTabCnt. If the number of string tables changes, both must
	 * change together.
	 */
	static char[][][] m_stringTables = new char[19][][];
	/////////////////////////////////////////////
		public static final int SingleProfileSize = 7891;
		/**
		 * The profile sizes are plain literals and are not computed from each other. ProfileSize
		 * (7899) is 8 above SingleProfileSize (7891). That is 171 above nLevelProfileSize (7720),
		 * which is 200 above nBubbleProfileSize (7520). Changing one does not adjust the others.
		 */
		public static final int nLevelProfileSize = 7720;
		public static final int ProfileSize = 7899;
		public static final int nOptionSize = 7;
		public static final int nBubbleProfileSize = 7520;
		
		public static final int nMasterVolumeStep = 32;
		public static final int nSFXVolumeStep = 16;
		
		/*************************************************************************************
		 *	Strings
		 * **********************************************************************************/
		public static final int LANG_EN                          =0;
		/**
		 * Language ids run from 0 to 6, each one more than the previous. Inserting a language
		 * shifts every id after it.
		 */
		public static final int LANG_FR                          =LANG_EN+1;
		public static final int LANG_SP                          =LANG_FR+1;
		public static final int LANG_DE                          =LANG_SP+1;
		public static final int LANG_IT                          =LANG_DE+1;
		public static final int LANG_CZ                          =LANG_IT+1;
		public static final int LANG_JP                          =LANG_CZ+1;
		public static final int g_StrTabCnt                      =19;


		// m_bossAttackProbability: percent chance of it to happen
		// m_bossDefendProbability: percent chance that shots be reflected
		int							m_bossAttackBunch,m_bossAttackMode,m_bossAttackProbability,m_bossBunchSpawnDelay,m_bossDefendProbability;
		int							m_bossAttackDelayCounter;
		int 						m_bossColorChangeAllMin, m_bossColorChangeAllMax;


		boolean			m_bTempBool;
		// Profile customize
		int	m_customizeState,m_customizeItem,m_customizeItemPaletteCount;
		int		g_LanguageInternalId;
		
		//bosses variables
		/* for boss levels */
		//Spider's roots list, defines root spawn positions.
		int								m_bossRootNumPositions;
		//Boss
		int								m_bossRootNumStoredBunches;
		int								m_boss_collision_halfheight; // half extents of the boss collision rectangle
		int								m_boss_collision_halfwidth;

		
		int				m_explosion_numrunning;
		CSprite			m_explosion_sprite;

		boolean			m_explosion_startedFlag;
		
		int m_bossTravelCurrentStep,m_bossTravelDstPoint,m_bossTravelNumSteps,m_bossTravelSrcPoint;
		int				m_bossLastLoadedBunch;
		
		
		//********ENDLESS MODE********
		char				m_endless_anim_steps[];
		int					m_endless_num_shots_before_new_line[];

		
		boolean			m_feedbackText_isLoaded = false;
	
		
		int				m_aiminglineAngle;

		int m_aiminglineColor;
		boolean			m_aiminglineIsVisible; //Whether aiming line is visible in current frame
		// m_aiminglineAdvanceStep: Used to slide blips of aiming line
		int m_aiminglineMode, m_aiminglineAdvanceStep; 
		CSprite			m_aiminglineSprite; //Sprite for aiming line
		
		int			LEVEL_SELECTOR_NUMBER_ROWS;
		int			LEVEL_SELECTOR_COUNT_MAX;
		int			m_currentRowLevelAnimation;


		int				m_gunPowerupProba_increment; //upon reloading the gun this value is added to actual probability 
		int				m_gunPowerupProba_lowval; //upon reloading the gun, powerup incrementation is reset to this value     
		int				m_gunPowerupProba_currentval; //chance for a powerup upon next shot

		
		int				m_bossWaypointPositionsNum;

		
		boolean			m_bossAttackAttempted; // only when currently travelling

		
		int				m_bossSpriteId;
		CSprite			m_bossSprite;
		CAnimation		m_bossAnimationHandle;
		
		int				m_bossPreAttackState, m_bossPreHitState;

		int				m_bossCurrentWaypoint, m_bossWaitCounter;
	
		boolean			m_dropitems_feedback_isShown = false;
		boolean			m_dropitems_dying;


		int				m_bossPlayerDammage;
		int				m_bossBubbleDammage;
		int				m_bossBaloonDammage;
		int				m_gunSwapLoadedColor;

		
		int				m_dropitems_lastdrawposX;
		int				m_dropitems_lastdrawposY;
		int				m_dropitems_posX;
		int				m_dropitems_posY;

	
		int				m_crab_posX, m_crab_posY;
		CSprite			m_crab;
		CAnimation		m_crab_Animation;
		int				m_crab_Palette;
		CSprite			m_crabLoading;

	
		boolean			m_bEndGameAnimFinished;


		boolean			m_bIsCrabShooting;
		int				m_crab_flashStep;

		
		boolean m_blindModeSet;
		

		CSprite			m_gunAimingArrowSprite;

		int				m_gunAimingArrowSpriteSteps; //Number of steps in arrow sprite rotation.
		
		CAnimation			m_gunLoadedBubbleAnimation; //animation bubble class for loaded bubble sprite
		//references to Animation objects:
		CAnimation			m_gunNextBubbleAnimation; //animation bubble class for next bubble sprite
		int					m_gunLoadedBubbleType; //type that is currently in the gun and ready to be shot
		int					m_gunNextBubbleType;
		CAnimation			m_gunArrowAnim; //animation class for gun's direction arrow sprite
		
		boolean			m_bIsGunFireDisabled; //Prevents gun from firing when true.

	
		CSprite			m_bubbleLogo;
		
		CSprite			m_bubbleCometTrail;
		CSprite			m_bubbleChangeSprite;
		Bubble[]		m_bubblePool;
		CSprite			m_bunchLine;
		
		
		int	 			m_bossIntersectionWidth;
		//for dropping items
		boolean			m_dropitems_isActive;
		int				m_dropitems_frame;
		
		
		int				m_bossPlayerHealth;
		
		int				m_bossPosX, m_bossPosY;
		
		
		byte			m_OpposedDir[];
		byte			m_SemirandomDir[];

		int				m_gunMaxAngle; //maximum angle of gun, in gun angle units, to prevent extreme shots
	

		int				m_bossHudTypeStorymode;

		int	g_LanguageOption;

	
		int				m_flashingStep;
		boolean			m_bFlashBottomline;
		
		int BUNCH_STRESSED_THRESHOLD; //90% full = stressed zone.
		int BUNCH_ZONE1_THRESHOLD ; //25% full = zone 1.
	    int BUNCH_ZONE2_THRESHOLD ; //50% full = zone 2.
		int BUNCH_ZONE3_THRESHOLD ; //75% full = zone 3.
		int BUNCH_ZONE4_THRESHOLD ; //100% full = zone 4.

		
		int				m__index1;
		int				m__index2;
		int				MAX_NUM_HELP_PAGES;


		int				m_currentTransitionEffect;
		int				m_duractionTransitionEffect;
		int				m_frameTransitionEffect;
		int[]			m_endless_newline_colors;
		int				m_endless_newline_x;
		//endless mode anims
		CAnimation[]	m_endless_newline_bubbles;
		//ENDLESS - LEVEL properties
		int				m_endless_newlinerequestcount; //how many times a new line still has to be added
		
		int m__text_w,m__text_h;
		
		boolean			m_bDisableBackFrame;
		
		
		/*************************************************************************************
		 *	Settings
		 * **********************************************************************************/
		int				m_CurProfileList;
		int				m_CurChr;
		int				m_GunSensibility;
		int				m_SfxVolume;
		int				m_Brightness;
		int				m_ProfileCnt;

		
		float			m_accelAngle; //The angle measured in accelerometer currently

		float			m_accelAngleX;
		int				m_accelTouchedSide; //Bits set when the tilt offset reaches a side limit: bit 1 = upper limit, bit 2 = lower limit
		
		boolean			m_bJustDefended;
		
		
		int				m_bossHealth;

		int				m_bossHealthMode;


	int				m_LoadingProgressPercentage;
		int				m_ASyncRandomSeed, m_SyncRandomSeed;

		
		int				m_birdState;
		// bird
		// sprite handle for bird sprite
		//Bird shoot mode
		CSprite			m_birdSprite;
		CAnimation		m_birdAnimation;
		CAnimation		m_birdCargoAnimation;
		int				m_birdCurrentStep, m_birdNumSteps;
		int				m_birdOffscreenPosX, m_birdOffscreenPosY;
		Bubble			m_birdTargetBubble;
		int				m_birdTargetDir;
	
		
		int				m_cheatCount;
		
		
		CSprite			m_dropitems_sprite;
		// Drop items local state.
		CAnimation			m_dropitems_anim;
		
	
		int				m_glowGreenChannel;

		int PLAYFIELD_HEIGHT; //bubble area height
		
		int				m_bossHitDelayCounter;


		int				m_bossPreFreezedState;
		

		boolean			m_bontrolAreaScaleGrowing;
		int				m_controlAreaScale;
		
		int				m_birdTargetColor;
		
		int				m_birdTargetPosX;
		int				m_birdTargetPosY;


		int				MAX_BUNCH_HEIGHT; //set in InitBubbleBunchConstants()
		//game main active characters.
		CSprite			m_characterhitter;
		// Animation handles of the hitter and loader characters
		CAnimation			m_characterhitter_Animation; //Animation for gun boss
		int				m_characterhitter_IdleAnim; //Idle animation of gun boss
		boolean			m_characterhitter_IsFemale; //Used to determine what to say when hitting
		int				m_characterhitter_Palette;
		int				m_characterhitter_posX, m_characterhitter_posY;

		CSprite			m_characterloader;
		CAnimation		m_characterloader_Animation;
		// Animation IDs
		int				m_characterloader_IdleAnim;
		boolean			m_characterloader_IsFemale;
		int				m_characterloader_Palette;
		int				m_characterloader_posX, m_characterloader_posY;

		int				m_birdCurrPosX, m_birdCurrPosY;
		int				m_cloudmode_LastHeight; // Last logic position of clouds
		int				m_cloudmode_currentHeight; // Current position of clouds in logical coordinates
		int				m_cloudmode_shakeHeight, m_cloudmode_shakeStep;
	
		
		String[]		lines;
		boolean			isMoreFun;
		CAnimation m_crabLoadingAnimation;

		
		// boss stuff
		int				m_bossState;

		int				m_bossLastState;

		// cloud mode:
		Bubble[]		m_acquiredBubbleList;
		int				m_cloudmode_bunchnum;
		int				m_cloudmode_dropHeight; // Number of pixels the clouds drop at a time
		boolean			m_cloudmode_dropRequested;
		int				m_cloudmode_lastDrawnHeight; // Last drawn position for the clouds
		CAnimation		m_cloudmode_platformAnim; // The animation of the platform
		CImage			m_cloudModeBkgdImg; // The cached background of cloud mode
		CGraphics		m_cloudModeGfxBuffer; // The cached gfx buffer for the background of cloud mode
		int				m_clouds2X;
		int				m_cloudsNumber;
		
		boolean			m_bSkipAllAnims;
		

		int	m_ballooncommand_lastSpawnTime, m_ballooncommand_numBunches, m_ballooncommand_numSpawnedBunches;
		
		
		private boolean mAnimate;
		int	m_currentLevelLoadCount;

		
		int m_birdBacklog; // Number of incoming birds
		boolean m_birdArrivingFromWest;

		int				m_bossInitialColors;
		
		int	 			m_bossInitialColorsCount;
		
		/**
		 * Changes made through mEdit reach mPrefs only after commit() or apply() is called on the
		 * editor.
		 */
		SharedPreferences mPrefs;
		SharedPreferences.Editor mEdit;
		
		int				m_bossLowHealthThreshold;

		int				m_bossMedHealthThreshold;

		
		boolean			m_bBubbleOnlyInFirstLine;

		// shake
		int				framesToShake,framesToFlash;
		
		
		int				m_bossPalette;

		
		int		m_gunLastAngle; //What was the angle last frame
		// m_gunAngle: current aiming angle of the gun
		//gun and aiming line
		int		m_gunAngle, m_gunAnglespeed;
		int		m_gunLineHeight; //height of shooting line
		int		m_gunLoadingArcCurrentStep;
		int		m_gunMultiShotCount; //how many times in a row the user shots
		// m_gunPosX: position of gun in world coords
		// m_gunPosY: position of gun in world coords
		int		m_gunPosX, m_gunPosY;
		int		m_gunShootspeed; //How fast the shot will be
		int		m_gunShotCount;
		// The state of the gun.
		int		m_gunState, m_gunStatePreDisabled;
		
		boolean	alreadyPlayedStartingSound;


		int				m_birdshoot_numpaths;
		// bird shoot info
		int m_birdshoot_pathCursor, m_birdshoot_sequenceLength, m_birdshoot_num_birds;
		
		
		boolean			m_bHideHightlight;

		
		boolean m_bGirlIsSelect;
		
		int[]		m_endless_num_bubbles_required;
		int[]		m_endless_num_colors;
		
		int[]		m_endless_allowed_powerups;
		int[][]		m_endless_crab_type;
		int[]		m_endless_gun_powerup_increment;
		int[]		m_endless_gun_powerup_lower_probability;
		int[]		m_endless_gun_powerup_start_probability;
		int[]		m_endless_hurry_up_time;
		int[]		m_endless_line_powerup_increment;
		int[]		m_endless_line_powerup_lower_probability;
		int[]		m_endless_line_powerup_start_probability;
		int[]		m_endless_max_num_specials_per_line;
		int			m_endless_RealLevel;
		int			m_endless_currentLevel;
		int			m_endless_currentLinePowerupProbability;
		int			m_endless_explodedInitialBubbleCount;
		int			m_endless_lineNum; //number of lines added so far; odd and even lines are shifted against each other
		int			m_endless_numBubbles_dug;
		int			m_endless_numBubbles_per_dig; // number of bubbles removed from wall each N shots
		int			m_endless_num_levels;
		boolean		m_bEndless_isAccumulating;
		
		
		int m_cheatSequenceLength;
		int m_cheatSelectedCode;
		
		
		int[]					m_endless_auto_shoot_time;
		boolean				m_bRunMenuAnimation;

		boolean				m_bIsDrawHintMessage;
		
	
		boolean			m_bOptionSelected; // true if OK selected
	
		boolean m_bDrawLeftArrow,m_bDrawRightArrow;

		boolean	m_bReturningFromSpecialGravityTutorial;
		
		
		boolean			m_bHasIGPBeenVisited;

		
		/*************************************************************************************
		 *	Menus and screens
		 * **********************************************************************************/
		//Language
		boolean			ISJP;
		int				angleDiff;
		boolean			bHasDrawCup;
		int				currentPage;
		int				currentPageOffsetX;
		boolean			isShutDown;
		float			lastAngle;

		CAnimation		m_ArrowLTAnimation;
		CAnimation		m_ArrowRBAnimation;
		CSprite			m_ArrowSprite;
		CGraphics		m_BackgroundGraphics;
		CImage			m_BackgroundImage;
		CAnimation		m_CharacterSelectAnim;
		CSprite			m_CharacterSelectRect;
		CSprite			m_ComfirmAndBack;
		CAnimation		m_CupIconAnim;
		CSprite			m_CupIcons;
		short[]			m_FEEDBACK_REAWRDS_MAP;
		int				m_FEEDBACK_REAWRDS_MAP_length;
		byte[]			m_FirstBubbles;
		CSprite			m_GLSplashScreen;
		short[]			m_GUN_SPAWN_MESSAGE_LIST;
		int				m_GUN_SPAWN_MESSAGE_LIST_length;
		short[]			m_GUN_SPAWN_RESULT_LIST;
		int				m_HelpAnimationStep;
		CAnimation		m_HelpItemAnimation;
		CAnimation		m_HelpItemAnimation2;
		CImage[][]		m_IGP_icons;
		CAnimation		m_IconAnimation;
		int				m_InGameMessageBackState;
		boolean			m_IsMusicPlaying;
		boolean			m_IsVibrateEnabled;
		CSprite			m_ItemSide;
		char[]			m_LeftSoftKeyLabel;
		char			m_LeftSoftKeysPalette;
		CSprite			m_LevelSelectIcons;
		CSprite			m_MenuBG;
		boolean			m_MenuProfileStoryModeStatsFree;
		short[]			m_POWERUP_MAP;
		CSprite			m_ProfileBG;
		// ready go
		CSprite			m_ReadyGo; // Ready, Set, Go anim
		char[]			m_RightSoftKeyLabel;
		CAnimation		m_SelectArrowAnim;
		CSprite			m_SelectArrowSpr;
		CSprite			m_SliderSpr;
		boolean			m_SoftKeysNeedRefresh;
		int				m_StateSwitchtoAfterLoad;
		int				m_SummaryPosY;
		boolean			m_SummarySpark;
		short[]			m_TUTORIAL_LEVELS;
		// touch glow
		CSprite			m_TouchGlow_Sprite;
		int				m_TouchGlow_frame; // Frame id for touch glow sprite
		CSprite			m_WinSprite;
		CAnimation		m_Win_Animation;
		CAnimation		m_aTouchGlowAnimation;

		boolean			m_aboutDragging;
		int				m_aboutLastY;
		int				m_aboutReturnState;
		float			m_aboutSpeedY;
		CSprite			m_aboutSprite;
		int				m_aboutTitleXoffset;

		int				m_aimingMoved;
		int				m_animationsBackgroudColor;
		boolean			m_animationsUseUniqueBackgroudColor;
		// Tutorial arrow animation handles.
		CAnimation		m_arrowAnimation1;
		CAnimation		m_arrowAnimation2;
		/**
		 * char entries are unsigned 16-bit, from 0 to 65535. The byte entries in m_atantable256
		 * are signed, from -128 to 127.
		 */
		char[]			m_atan_table;
		byte[]			m_atantable256;

		CGraphics		m_backbuffer_graphics;
		// Background
		CSprite			m_backgroundMenuSprite;
		CSprite			m_borderSprite;
		/**
		 * Loaded fonts
		 */
		CSprite[]		m_fonts;
		CSprite			m_gameBackground;
		CAnimation		m_girlAnim;

		// glow effect
		CAnimation		m_glowAnimation;
		CAnimation		m_glowBackAnimation;
		CAnimation		m_glowBotton1;
		CAnimation		m_glowBotton2;
		CAnimation		m_glowNextAnimation;

		int				m_goCounter;
		int				m_gravityOffsetX;

		int				m_currenLevelMedal;
		int				m_currentBackgroundType;
		int				m_currentProgress;
		int				m_currentScore;
		int				m_currentSkateAnimation;
		short			m_currentTip;
		int				m_current_keys_pressed;
		int				m_current_keys_released;
		int				m_current_keys_state;
		int				m_delay_since_last_frame;

		int				m_fireworksArrayPos;
		int				m_fireworksArrayPosEnd;
		int				m_fireworksStartTime;
		boolean			m_fireworksStarted;

		/*************************************************************************************
		 *	State flags
		 * **********************************************************************************/
		boolean			m_bAccelerometerQuestion;
		boolean			m_bAddBackAnimation;
		boolean			m_bAddNextAnimation;
		boolean			m_bAllCheat;
		boolean			m_bBubbleContactAtCurrentUpdate;
		boolean			m_bBubbleForceOccupancyGridReset;
		boolean			m_bCharacterSelected;
		boolean			m_bClearSoftkeys;
		// options
		boolean			m_bColorBlindMode;
		boolean			m_bDrawMessage;
		// Variables for drawing post processing
		boolean			m_bFullRedrawRequired;
		boolean			m_bInGameMessageAllowBackOut;
		boolean			m_bInGameMessageBackOutResult;
		boolean			m_bInitComplete;
		boolean			m_bIsComplete;
		boolean			m_bIsEndOfStory;
		boolean			m_bIsEnterAnimation;
		boolean			m_bIsExiting;
		boolean			m_bIsFirstRun;
		boolean			m_bIsFisrtTutorialsActive;
		boolean			m_bIsGameWon;
		boolean			m_bIsGoingUp;
		boolean			m_bIsInFirstStoryModeCharacterSelection;
		boolean			m_bIsInGame; // used to display game by menu states
		boolean			m_bIsInGamePlay;
		boolean			m_bIsInstantPlay;
		boolean			m_bIsLevelOver;
		boolean			m_bIsLevelWon;
		// Selector Control
		boolean			m_bIsMenuPressed;
		boolean			m_bIsScreenShaking;
		boolean			m_bIsShotFired;
		boolean			m_bIsShotInPlay;
		boolean			m_bIsShotOutOfBounds;
		boolean			m_bIsVulnerable;
		boolean			m_bItemWasAlreadyUnlocked;
		boolean			m_bLastMusicaHasLoop;
		boolean			m_bLevelSelected;
		boolean			m_bMenuResultinQuery;
		boolean			m_bNoDiskSpace;
		boolean			m_bPaintAfterClouds;
		boolean			m_bPassesFirstTutorials;
		boolean			m_bPopOtherState;
		boolean			m_bRedrawCups;
		boolean			m_bRedrawMenu;
		boolean			m_bRedrawScreen;
		boolean			m_bRedrawSelectedBox;
		boolean			m_bReloadBird;
		boolean			m_bRestartLevel;
		boolean			m_bShotHasHitWall;
		boolean			m_bShowDuplicateNameHint;
		boolean			m_bShowEmptyUser;
		boolean			m_bShowTutorialQuestion;
		/** @brief When set to <code>true</code> then the next message is skipped*/
		boolean			m_bSkipNextMessage;
		boolean			m_bSplashTransition;
		boolean			m_bStartCupShineAnim;
		boolean			m_bStartFadeIn;
		boolean			m_bStartFadeOut;
		boolean			m_bStartLevelCompleteAnim;
		boolean			m_bStartMultiPageItemAnimation;
		boolean			m_bStartShineRedraw; // used in the selection the level change screen to start the shine effects
		boolean			m_bSwitchorPop; // switch or pop
		boolean			m_bTutWasInEndlessMode;
		boolean			m_bWasVulnerable;


    //Tutorial handlers
	int[] m_tutorial_stepTextPass_stringId;
	int[] m_tutorial_stepTextPass_spriteId;
	int[] m_tutorial_stepTextPass_frameNum;
	int[] m_tutorial_stepTextPass_spritePal;

	int[] m_tutorial_stepTextFail_stringId, m_tutorial_stepTextFail_spriteId;
	int[] m_tutorial_stepTextFail_frameNum, m_tutorial_stepTextFail_spritePal;


	//Birdshoot
	CAnimation [] m_birdshoot_anims, m_birdshoot_cargoanims;
	int[] m_birdshoot_birdPosX, m_birdshoot_birdPosY;
	int[] m_birdshoot_birdPath, m_birdshoot_birdWaypoint, m_birdshoot_birdStep;
	boolean[] m_birdshoot_birdGoingWest;
	int [] m_birdshoot_birdCargoColor;
	int[]  m_birdshoot_pathLength;
	// m_birdshoot_path_point: path points
	// m_birdshoot_path_duration: path durations
	int [][] m_birdshoot_path_point, m_birdshoot_path_duration;
	int [] m_birdshoot_sequence;


	int[] m_shootinggallery_bunchPositions;
	int[] m_shootinggallery_bunchStartingHeights;


	//BalloonCommand mode
	int[] m_ballooncommand_bunch_indexes;
	int[] m_ballooncommand_bunch_spawntimes;
	int[] m_ballooncommand_bunch_xpositions;
	int[] m_ballooncommand_bunch_speeds;


	char [] m_multipage_tmpbuf;

	boolean m_bFinishedLoading;

	char [] m_CurProfileName;
	char [][] m_ProfileName;
	int[] m_CurProfileID;

	int [] m_arrowsAlpha;
	int [] m_arrowGlowState;
	int [] m_arrowGlowStep;

	// Endless Mode:
	short [] m_SummaryTitles;

	int[] m_SummaryTagValue;
	int[] m_SummaryTagValueStep;

	int[] m_SummaryValue;
    char[]  m_SummaryFlags;
    char[] m_SummaryTime;
    char[] m_SummaryScore;
	char[] m_SummaryTag;

	CSprite [] m_sprIsland;
	CAnimation[]m_iconBody;


	 char [][] m_customizeItemStrings;
	 // Profile Customize
	 int [] m_customizePalette;
	 CSprite [] m_customizeItemSprite;
	 CSprite [] m_customizeItemBodySprite;
	 boolean [] m_customizeItemUnlocked;


	int m_pregameState;
	char[] m_pregameInitialTextString;
    int[] m_pregameDialogTextId;
    int[] m_pregameDialogSprite;
    int[] m_pregameDialogFrame;
    int[] m_pregameDialogSpritePal;
	int[]  m_pregameDialogType;
    int[]  m_pregameVarExpansionType;


	int[] m_postgameWinTextDialogTextId;
	int[] m_postgameWinTextDialogSprite;
	int[] m_postgameWinTextDialogFrame;
	int[] m_postgameWinTextDialogSpritePal;
	int[] m_postgameWinTextDialogRandom;

	int[] m_postgameLoseTextDialogTextId;
	int[] m_postgameLoseTextDialogSprite;
	int[] m_postgameLoseTextDialogFrame;
	int[] m_postgameLoseTextDialogSpritePal;
	int[] m_postgameLoseTextDialogRandom;


	//ITEMS
	boolean m_bIsWorldUnlocking, m_bIsItemUnLocking;

	char [][] m_progressString;

	CSprite m_bubbleSprite;

	int[] m_numBubblesByColor;
    
	Bubble[] m_proximityquery_Results;

	String g_Str_LanguageInternalId;

	int[][] Alpha_Param;
	int[][] Zoom_Param;
	int[][] Zoom_Param_Worldmap;

	int oldState;
	CSprite m_progressBar;

	int[][] keyboardScaleF;
	Configuration config;	

	/**
	 * Stored level data read back when a level is resumed
	 */
	CMemoryStream m_Level_Store;

	AudioManager am;
	int m_soundMaxVolume,m_soundVolume;

	/*
	 * The game's view, which also receives sensor callbacks through SensorListener. It implements
	 * IConfig.
	 */

	int[][] m_worldLevelFiles;
	short[][] m_worldLevelNames;
	short[][] m_worldLevelIcons;

	int[] m_bossWaypointPositionsX;
	int[] m_bossWaypointPositionsY;
	//Waypoints list. They are grouped by health mode
	int[] m_bossWaypointNum;
	int[][] m_bossWaypointTarget;
	int[][] m_bossWaypointPause;
	int[][] m_bossWaypointTravelTime;
	int[][] m_bossWaypointAttackMode;
	int[][] m_bossWaypointDefendProba;
	int[][] m_bossWaypointAttackProba;

	int[] m_bossDazedTimes;
	/**
	 * Checked in index order 0 to 2 by HurtBoss; the last threshold the health is at or below sets
	 * the health mode.
	 */
	int[] m_bossHealthTresholds;
	int[] m_bossRootPositionsX;
	int[] m_bossRootPositionsY;
	/**
	 * Per nest: 0 waits for the bunch to go inactive, a positive value counts down to a reload,
	 * and a negative value never changes.
	 */
	int[] m_bossRootSpawnDelay; // delay until next spawn
	int[] m_bossStoredBunchesNumBubbles;
	int[][] m_bossStoredBunchesI;
	int[][] m_bossStoredBunchesJ;
	int[][] m_bossStoredBunchesColor;
	int[][] m_bossStoredBunchesFlags;

	CAnimation[] m_bossFreeBalloons;

	byte[][] m_bunchCollisionTable; //5][5];

	int[] m_gunPowerUpProbabilities;

	long m_logoFirstDrawnTime;

	//Menu Backgrounds particles
	int[] m_cloudsX;
	int[] m_cloudsSpeed;
	int[] m_cloudsLimit;
	int[] m_clousType;

	int[][] m_endless_double_probability;
	int[][] m_endless_triple_probability;

	CAnimation[] m_aiminglineBlipAnims;

	short[][] m_listcontrolStringIds;
	short[][] m_listcontrolMsgIds;
	short[][] m_listcontrolActionIds;
	boolean[][] m_listcontrolLinesNeedingRedraw;
	boolean [][] m_listcontrolLinesNeedHide; // hidden selector items
	int[][] m_listcontrolSubItemTypes; // text or numerical
	int[][] m_listcontrolSubItemIndex; // indices for the currently selected sub items 
	int[][] m_listcontrolSubItemCount; // number of sub items for this item
	short[][][] m_listcontrolSubItemMessages; // Message for the Sub Items
	short[][][] m_listcontrolSubItems; // text (string ids) for the sub items

	int[] m_listcontrolSubItemAlignment; // alignment of the Sub Items
	int[] m_listcontrolSubItemPositionX; // X position of the Sub List
	int[] m_buttonSizes; //4];
	int[] m_listcontrolItemCount;
	boolean[] m_listcontrolWrapAround;
	short[] m_listcontrolPositionX;
	short[] m_listcontrolPositionY; // Y position (top left) of the list
	//menu / UI stuff
	char[] m_listcontrolNumLines;
	int[] m_listcontrolLineHeight; // Height of a line 
	int[] m_listcontrolLineAlignment; // Aligment
	CSprite[] m_listcontrolArrowsSprite;
	CAnimation[] m_listcontrolArrowsUpAnim;
	CAnimation[] m_listcontrolArrowsDownAnim;
	int[] m_listcontrolArrowsUpAnimRestState;
	int[] m_listcontrolArrowsDownAnimRestState;
	int[] m_listcontrolFont;
	int[] m_listcontrolFontColorNormal;
	int[] m_listcontrolFontColorHighlighted;
	int[] m_listcontrolFontColorDisabled;
	int[] m_listcontrolFontColorDisabledHighlighted;
	int[] m_listcontrolTopLabel;
	int[] m_listcontrolTopLabelFont;
	int[] m_listcontrolTopLabelFontColor;
	int[] m_listcontrolTopLabelPositionX;
	int[] m_listcontrolTopLabelPositionY;
	int[] m_listcontrolTopLabelAlignment;
	int[] m_listcontrolCurrentSelection; // 0...n-1
	int[] m_listcontrolFirstLine; // the top shown line
	int[] m_listcontrolFirstLineLast;
	int[] m_listcontrolBoxSelectedFrame;
	int[] m_listcontrolBoxUnSelectedFrame;

	int[] m_menuFModules_speedx;
	int[] m_menuFModules_speedy;
	int[] m_menuFModules_accelx;
	int[] m_menuFModules_accely;
	int[] m_menuFModules_tox;
	int[] m_menuFModules_toy;
	int[] m_menuFModules_ox;
	int[] m_menuFModules_oy;

	boolean[] m_bSelectorRedrawAll;

	int[] m_tmpRc;//4];

	short[] m_textEffectAssignationTable; // Matching texts and TextEffect info
	sFeedbackInfo[] m_textEffectsInfo; // Feedback information

	char[] m_textEffectsLayer;

	short[] m_textEffectsDeltaX_Start;
	short[] m_textEffectsDeltaY_Start;
	short[] m_textEffectsDuration_Start;
	char[] m_textEffectsEffectType_Start;

	short[] m_textEffectsPositionX_Middle;
	short[] m_textEffectsPositionY_Middle;
	short[] m_textEffectsDuration_Middle;
	char[] m_textEffectsEffectType_Middle;

	short[] m_textEffectsDeltaX_End;
	short[] m_textEffectsDeltaY_End;

	/**
	 * The (Context, AttributeSet) signature lets this view be inflated from a layout. The
	 * constructor sizes every per-game table and sets up the shared statics, the 320x480 back
	 * buffer and the starting sound volume.
	 */
	public CGame(Context context, AttributeSet attrs){
		super(context, attrs);

		m_worldLevelFiles = new int[11][15];
		m_worldLevelNames = new short[11][15];
		m_worldLevelIcons = new short[11][15];

		// All m_bossWaypoint* tables of shape [3][12] are parallel. An index in one refers to the
		// same entry in the others, so resize them together.
		m_bossWaypointPositionsX = new int[16];
		m_bossWaypointPositionsY = new int[16];
		m_bossWaypointNum = new int[3];
		m_bossWaypointTarget = new int[3][12];
		m_bossWaypointPause = new int[3][12];
		m_bossWaypointTravelTime = new int[3][12];
		m_bossWaypointAttackMode = new int[3][12];
		m_bossWaypointDefendProba = new int[3][12];
		m_bossWaypointAttackProba = new int[3][12];

		m_bossDazedTimes = new int[3];
		m_bossHealthTresholds = new int[3];
		m_bossRootPositionsX = new int[3];
		m_bossRootPositionsY = new int[3];
		m_bossRootSpawnDelay = new int[3];
		// m_bossStoredBunchesNumBubbles has one count per row of the [7][20] bunch tables. A count
		// should not exceed 20.
		m_bossStoredBunchesNumBubbles = new int[7];
		m_bossStoredBunchesI = new int[7][20];
		m_bossStoredBunchesJ = new int[7][20];
		m_bossStoredBunchesColor = new int[7][20];
		m_bossStoredBunchesFlags = new int[7][20];

		m_bossFreeBalloons = new CAnimation[3];

		m_bunchCollisionTable = new byte[5][5];

		m_gunPowerUpProbabilities = new int[21];

		m_logoFirstDrawnTime = 0;

		//Menu Backgrounds
		m_cloudsX = new int[2];
		m_cloudsSpeed = new int[2];
		m_cloudsLimit = new int[2];
		m_clousType = new int[2];

		m_endless_double_probability = new int[20][6];
		m_endless_triple_probability = new int[20][4];

		m_aiminglineBlipAnims = new CAnimation[11];

		//ListControls

		m_listcontrolStringIds = new short[2][15];
		m_listcontrolMsgIds = new short[2][15];
		m_listcontrolActionIds = new short[2][15];
		m_listcontrolLinesNeedingRedraw = new boolean[2][15];
		m_listcontrolLinesNeedHide = new boolean[2][15];
		m_listcontrolSubItemTypes = new int[2][15];
		m_listcontrolSubItemIndex = new int[2][15];
		m_listcontrolSubItemCount = new int[2][15];
		// Only the first two dimensions are allocated, so every [i][j] sub-array starts as null.
		m_listcontrolSubItemMessages = new short[2][15][];
		m_listcontrolSubItems = new short[2][15][];

		m_listcontrolSubItemAlignment = new int[2];
		m_listcontrolSubItemPositionX = new int[2];
		m_buttonSizes = new int[4];
		m_listcontrolItemCount = new int[2];
		m_listcontrolWrapAround = new boolean[2];
		m_listcontrolPositionX = new short[2];
		m_listcontrolPositionY = new short[2];
		m_listcontrolNumLines = new char[2];
		m_listcontrolLineHeight = new int[2];
		m_listcontrolLineAlignment = new int[2];
		m_listcontrolArrowsSprite = new CSprite[2];
		m_listcontrolArrowsUpAnim = new CAnimation[2];
		m_listcontrolArrowsDownAnim = new CAnimation[2];
		m_listcontrolArrowsUpAnimRestState = new int[2];
		m_listcontrolArrowsDownAnimRestState = new int[2];
		m_listcontrolFont = new int[2];
		m_listcontrolFontColorNormal = new int[2];
		m_listcontrolFontColorHighlighted = new int[2];
		m_listcontrolFontColorDisabled = new int[2];
		m_listcontrolFontColorDisabledHighlighted = new int[2];
		m_listcontrolTopLabel = new int[2];
		m_listcontrolTopLabelFont = new int[2];
		m_listcontrolTopLabelFontColor = new int[2];
		m_listcontrolTopLabelPositionX = new int[2];
		m_listcontrolTopLabelPositionY = new int[2];
		m_listcontrolTopLabelAlignment = new int[2];
		m_listcontrolCurrentSelection = new int[2];
		m_listcontrolFirstLine = new int[2];
		m_listcontrolFirstLineLast = new int[2];
		m_listcontrolBoxSelectedFrame = new int[2];
		m_listcontrolBoxUnSelectedFrame = new int[2];

		m_menuFModules_speedx = new int[30];
		m_menuFModules_speedy = new int[30];
		m_menuFModules_accelx = new int[30];
		m_menuFModules_accely = new int[30];
		m_menuFModules_tox = new int[30];
		m_menuFModules_toy = new int[30];
		m_menuFModules_ox = new int[30];
		m_menuFModules_oy = new int[30];

		m_bSelectorRedrawAll = new boolean[2];

		m_tmpRc = new int[4];

		// All m_textEffects* tables have 9 slots and are indexed in parallel with
		// m_textEffectsInfo.
		m_textEffectAssignationTable = new short[9];
		// Object arrays like this one hold only null entries after construction.
		m_textEffectsInfo = new sFeedbackInfo[9];

		m_textEffectsLayer = new char[9];

		m_textEffectsDeltaX_Start = new short[9];
		m_textEffectsDeltaY_Start = new short[9];
		m_textEffectsDuration_Start = new short[9];
		m_textEffectsEffectType_Start = new char[9];

		m_textEffectsPositionX_Middle = new short[9];
		m_textEffectsPositionY_Middle = new short[9];
		m_textEffectsDuration_Middle = new short[9];
		m_textEffectsEffectType_Middle = new char[9];

		m_textEffectsDeltaX_End = new short[9];
		m_textEffectsDeltaY_End = new short[9];
		m_textEffectsDuration_End = new short[9];
		m_textEffectsEffectType_End = new char[9];

		m_textEffectsCurrentRect_PosX = new short[9];
		m_textEffectsCurrentRect_PosY = new short[9];
		m_textEffectsCurrentRect_SizeX = new short[9];
		m_textEffectsCurrentRect_SizeY = new short[9];
		m_textEffectsLastRect_PosX = new short[9];
		m_textEffectsLastRect_PosY = new short[9];
		m_textEffectsLastRect_SizeX = new short[9];
		m_textEffectsLastRect_SizeY = new short[9];

		m_textEffectsCurrentMode = new char[9];
		m_textEffectsCurrentDrawMode = new char[9];

		m_textEffectsCurrentCountdown = new short[9];
		m_textEffectsCurrentPosX = new short[9];
		m_textEffectsCurrentPosY = new short[9];

		m_textEffectsFirstFrame = new boolean[9];
		m_textEffectsBackgroundDirty = new boolean[9];
		m_textEffectsDeleteOnNextUpdate = new boolean[9];
		m_textEffectsReadytodie = new boolean[9];
		m_textEffectsPostSequenceMessage = new int[9];

		m_feedbackInfo = new sFeedbackInfo[14];

		m_hudbar_scoreDigits = new char[12];
		m_hudbar_timeDigits = new char[6];
		m_hudbar_levelDigits = new char[3];
		m_hudbar_hitcountDigits = new char[3];
		m_hudbar_level = new char[32];

		m_cheatSequence = new int[6];
		m_cheatMessages = new short[30];
		m_cheatDescriptions = new short[30];
		m_cheatCurrentStep = 0;

		// The single profile slot starts as null.
		m_profile = new CProfile[1];
		m_profile_worldprogression = new long[11];

		// By default, firing happens on release and the accelerometer is off.
		m_bFireOnRelease = true;
		m_bUseAccelerometer = false;

		m_Str_nMusicType = "m_Str_nMusicType";
		m_StrSfxVolume = "m_StrSfxVolume";

		m_CharacterMap_ascii = null;
		m_CharacterMap_unicode = null;

		// The step, pass and fail tutorial tables each have 9 parallel entries.
		m_tutorial_stepText_stringId = new int[9];
		m_tutorial_stepText_spriteId = new int[9];
		m_tutorial_stepText_frameNum = new int[9];
		m_tutorial_stepText_spritePal = new int[9];

		m_tutorial_stepTextPass_stringId = new int[9];
		m_tutorial_stepTextPass_spriteId = new int[9];
		m_tutorial_stepTextPass_frameNum = new int[9];
		m_tutorial_stepTextPass_spritePal = new int[9];

		m_tutorial_stepTextFail_stringId = new int[9];
		m_tutorial_stepTextFail_spriteId = new int[9];
		m_tutorial_stepTextFail_frameNum = new int[9];
		m_tutorial_stepTextFail_spritePal = new int[9];

		m_birdshoot_anims = new CAnimation[4];
		m_birdshoot_cargoanims = new CAnimation[4];

		// The per-bird tables have 4 entries each, matching the 4 animation slots above.
		m_birdshoot_birdPosX = new int[4];
		m_birdshoot_birdPosY = new int[4];
		m_birdshoot_birdPath = new int[4];
		m_birdshoot_birdWaypoint = new int[4];
		m_birdshoot_birdStep = new int[4];
		m_birdshoot_birdGoingWest = new boolean[4];
		m_birdshoot_birdCargoColor = new int[4];

		// m_birdshoot_pathLength gives the used length of each row of the [16][12] path tables.
		// Lengths above 12 would overrun those rows.
		m_birdshoot_pathLength = new int[16];
		m_birdshoot_path_point = new int[16][12];
		m_birdshoot_path_duration = new int[16][12];
		m_birdshoot_sequence = new int[48];

		m_shootinggallery_bunchPositions = new int[7];
		m_shootinggallery_bunchStartingHeights = new int[7];

		m_ballooncommand_bunch_indexes = new int[20];
		m_ballooncommand_bunch_spawntimes = new int[20];
		m_ballooncommand_bunch_xpositions = new int[20];
		m_ballooncommand_bunch_speeds = new int[20];

		m_multipage_tmpbuf = new char[3];

		m_bFinishedLoading = false;

		//Profiles
		m_CurProfileName = new char[16];
		m_ProfileName = new char[5][12];
		m_CurProfileID = new int[5];

		//Postgame TextSummary
		m_arrowsAlpha = new int[2];
		m_arrowGlowState = new int[2];
		m_arrowGlowStep = new int[2];

		m_SummaryTitles = new short[11];
		m_SummaryTagValue = new int[11];
		m_SummaryTagValueStep = new int[11];
		m_SummaryValue = new int[11];
		m_SummaryFlags = new char[11];

		m_SummaryTime = new char[16];
		m_SummaryScore = new char[16];
		m_SummaryTag = new char[16];

		//IslandMap
		m_sprIsland = new CSprite[10];

		//Customize Menu data
		m_iconBody = new CAnimation[3];

		m_customizeItemStrings = new char[3][7];
		m_customizePalette = new int[3];
		m_customizeItemSprite = new CSprite[3];
		m_customizeItemBodySprite = new CSprite[3];
		m_customizeItemUnlocked = new boolean[3];

		//PreGame stuff
		m_pregameState = 0;
		m_pregameInitialTextString = new char[64];

		m_pregameDialogTextId = new int[4];
		m_pregameDialogSprite = new int[4];
		m_pregameDialogFrame = new int[4];
		m_pregameDialogSpritePal = new int[4];
		m_pregameDialogType = new int[4];
		m_pregameVarExpansionType = new int[4];

		//PostGame stuff
		m_postgameWinTextDialogTextId = new int[4];
		m_postgameWinTextDialogSprite = new int[4];
		m_postgameWinTextDialogFrame = new int[4];
		m_postgameWinTextDialogSpritePal = new int[4];
		m_postgameWinTextDialogRandom = new int[4];
		m_postgameLoseTextDialogTextId = new int[4];
		m_postgameLoseTextDialogSprite = new int[4];
		m_postgameLoseTextDialogFrame = new int[4];
		m_postgameLoseTextDialogSpritePal = new int[4];
		m_postgameLoseTextDialogRandom = new int[4];

		//Data used to save if a city/item is being unlocked
		m_bIsWorldUnlocking = false;
		m_bIsItemUnLocking = false;

		// Both progress strings start as null rows.
		m_progressString = new char[2][];

		m_bubbleSprite = null;

		m_numBubblesByColor = new int[8];

		//variables to handle proximity fire and cycle colors
		m_proximityquery_Results = new Bubble[25];

		g_Str_LanguageInternalId = "g_LanguageInternalId";

		// Each row is a phase of three values, and each phase starts where the previous one ended.
		// Here that runs 0, 0 -> 0xFF00, 0xFF00 -> 0. Keep this chaining when editing rows, or the
		// effect jumps between phases.
		Alpha_Param = new int[][] { { 40 , 0 , 0 } , { 25 , 0 , 0xFF00 } , { 20 , 0xFF00 , 0xFF00 } , { 25 , 0xFF00 , 0 } };

		// These rows are chained the same way, and the last row ends on the first row's start
		// value. The sequence therefore rises by 9830 above 65536 and returns to 65536.
		Zoom_Param = new int[][] { { 5 , 65536 , 65536 + 9830 } , { 10 , 65536 + 9830 , 65536 } , { 10 , 65536 , 65536 } };

		// This is the same three-phase shape as Zoom_Param, with a smaller offset (3276) and
		// longer first values for the world map.
		Zoom_Param_Worldmap = new int[][] { { 10 , 65536 , 65536 + 3276 } , { 15 , 65536 + 3276 , 65536 } , { 15 , 65536 , 65536 } };

		oldState = -100;

		m_progressBar = null;

		final int[] keyboardScaleDims = { 3 , 10 };
		keyboardScaleF = new int[keyboardScaleDims[0]][keyboardScaleDims[1]];

		setFocusable(true);
		setFocusableInTouchMode(true);

		// These memory snapshots pair with the "after CGame constructor" one at the end of this
		// constructor, so they bracket its allocations.
		CDebug.OccMem("initial");
		CDebug.Memory("initial");

		config = new Configuration();
		config.setToDefaults();
		// setToDefaults() runs first and then orientation is overwritten. The value -1 matches
		// none of the Configuration orientation constants.
		config.orientation = -1;

		// These are static fields, so every new CGame overwrites the context, resources and asset
		// manager that all instances share.
		mContext = context;

		m_resources = context.getResources();
		assetmanager = context.getAssets();
		Utils.setContext( mContext );

		m_Level_Store = new CMemoryStream(10000);

		setFocusableInTouchMode(true);

		m_nFuncCounter = 0;

		// ----------------------------
		// Init Back Buffer
		CDebug.Memory("before Back Buffer allocation");
		// The back buffer has a fixed 320x480 size regardless of the view's real size. The clip
		// below matches it exactly, so drawing outside this area is cut off.
		mScreenImage = CImage.createImage( 320 , 480 );

		m_graphics = mScreenImage.getGraphics();

		m_graphics.setClip( 0 , 0 , 320 , 480 );

	    //Sound Support
		am = ( android.media.AudioManager ) getContext().getSystemService( Context.AUDIO_SERVICE );
		m_soundMaxVolume = am.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
		// The percentage uses a fixed scale of 15 steps, not m_soundMaxVolume read above. It is
		// then cut down to a multiple of 10. For example, stream volume 7 gives 700 / 15 = 46,
		// which becomes 40. Stream volume 15 gives 100. If the stream's maximum is above 15, the
		// result can exceed 100.
		m_soundVolume = ( am.getStreamVolume( android.media.AudioManager.STREAM_MUSIC ) * 100 ) / 15;
	    m_soundVolume -= ( m_soundVolume % 10 );

		// The static touch-release zones are reset on each construction. Any zones registered
		// before this point are dropped, leaving a count of 0 with a null array.
		_touchReleaseZonesNo = 0;
	    _touchReleaseZones = null;

	    CDebug.Memory("after CGame constructor");
	}


	boolean m_menuBackAnim;

	boolean m_paused = false;

	char m_profile_flags; // bitfield of profile flags
	//progressens
	long m_profile_unlockedItems; // bitfield for the items we have pick up
	// Auxiliary variable for cloud mode
	// The level parameters.
	int[] m_levelParameters;

	/**
	 * A fixed pool of 200 animations, filled by InitAnimations.
	 */
	// ANIMATIONS
	CAnimation[] m_assignedAnimationTable = new CAnimation[200];

	sFeedbackInfo[] m_feedbackInfo;

	int m_nCurrentZoomStep;

	int m_hudbar_progress;
	boolean m_hudbar_requiresRegen;
	/**
	 * This counts the messages in m_messagestack, at most 100. Entries at and beyond this count
	 * are unused.
	 */
	int m_messagestack_nummessages;

	int m_worldmap_currentpos;

	boolean m_scrolltext_enableScrolling;
	boolean m_scrolltext_enableClip;
	boolean m_scrolltext_NeedConfirm;
	boolean m_scrolltext_isInMultiPage;


	int m_nDirectState;

    //the list of all currently added physical push back bunches
    /// Pool of bubble bunches
    CBubbleBunch[] s_bunchPool;

	long[] m_profile_worldprogression; // one long per world, four bits of progression per level


	char[] m_hudbar_hitcountDigits;


	//gameplay mode
	// Endless mode
	// The current gameplay mode.
	int m_nGameplayMode; // normal or tutorial gameplay


	short[] m_worldNames;
	short[] m_worldShortNames;
	int m_nLastMenuItemSelected;
	int m_nLastProfileItemSelected;

	int m_nLastTMenuItemSelected;

	int m_nMenuItemToHide; //This is the text ID  of the menu option that has to be hidden

	/**
	 * Each entry holds a state ID in the low 31 bits and, in bit 31, the flag set on its first
	 * update. m_sm_depth indexes the top entry and is below 0 when the stack is empty.
	 */
	//general array for stacked states
	int[] m_sm_stack; // State machine stack
	int[] m_sm_params_positions;
	// stateMachine, bit fields
	int m_sm_depth;
	int m_sm_params_current_position;
	int m_nLastPlayModeMenuItemSelected;
	int[] m_triggers_action;
	int[] m_triggers_flags;

	int[] m_triggers_mustbetrue;
	int[] m_triggers_mustbefalse;

	int[] m_triggers_switchedOn;


	int[] m_triggers_switchedOff;


	int[] m_triggers_activelist;

    // In-Game Menu
    int m_nLastInGameMenuItemSelected;

	int m_nPrevLevelLockCap;

	int m_nLevelLockCap;
	int m_lastMusicPlayed;


	int m_last_sprite;
	int m_last_module;

	int m_menuOffsetY;
	int m_nLastOptionMenuItemSelected;


	// ===========================================================
	// Methods
	// ===========================================================

	public int Initialize() {
		m_bAllCheat = false;
		m_frameCounter = 0;

		m_keypad = new CKeypad();

		m_bRunMenuAnimation = false;
		m_menuOffsetY = -481;
		m_menuBackAnim = false;
		m_bNoDiskSpace = false;
		m_last_sprite = m_last_module = -1;
		m__index1 = m__index2 = -1;
		m_blindModeSet = false;
		m_nMenuItemToHide = -1;
		m_lastWorldJingle = -1;
		m_IsVibrateEnabled=true;
		m_SyncRandomSeed = 0;

		m_nLastOptionMenuItemSelected = 0;
		
		
		m_nLastTMenuItemSelected = 0;
		
		
		
		isShutDown = false;
		m_bIsMusicOn=true;
		m_bIsSfxOn=true;		
		m_lastMusicPlayed = -1;
		m_bLastMusicaHasLoop = false;
		m_bIsInGamePlay = false;
		
		
		m_bIsInGame =false;
		m_bShowEmptyUser = false;
		
		m_bInitComplete = false;
		
		m_bIsExiting = false;
		
		m_nLastMenuItemSelected = 0;
		

		m_nLastPlayModeMenuItemSelected = 0;
		
		m_nLastProfileItemSelected =0;

		m_bIsDrawHintMessage = false;

		m_nLastInGameMenuItemSelected = 0;

		m_nCurrentZoomStep = 0;
		m_ArrowLTAnimation     = null;
		m_ArrowRBAnimation     = null;
		m_IconAnimation        = null;
		m_nDirectState      =   -1;
		InitVars();
        // Init Sound Manager
        m_sound = new CSound();
        LoadSavedDate();
		
		m_scrolltext_enableScrolling = true;
		m_scrolltext_enableClip = false;
		m_scrolltext_NeedConfirm = false;
		m_scrolltext_isInMultiPage = false;

		m_worldmap_currentpos = 11;

		m_fonts = new CSprite[4];

		m_sm_stack                           = new int[16];

		m_sm_params_positions                = new int[16];

        // m_progressString is not allocated here, so it must already exist when Initialize runs.
        m_progressString[1] = new char[9];

		// A depth of -1 marks an empty state stack; PushState below makes 49 the first state.
		m_sm_depth=-1;

		m_sm_params_current_position = 0;

		m_bubblePool = new Bubble[370];
		m_acquiredBubbleList = new Bubble[370];

		s_bunchPool = new CBubbleBunch[5];

		m_worldNames = new short[11];
		m_worldShortNames = new short[11];

		m_FirstBubbles = new byte[20];

		m_levelParameters = new int[10];

		m_triggers_action = new int[50];

		m_triggers_flags  = new int[50];

		m_triggers_mustbetrue = new int[50];

		m_triggers_mustbefalse = new int[50];

		m_triggers_switchedOn = new int[50];

		m_triggers_switchedOff = new int[50];

		m_triggers_activelist = new int[50];

		g_LanguageInternalId = 0;


		InitGlowEffect();

		
		// m_pGame becomes visible only after all fields above are set.
		m_pGame=this;

		PushState(State.InitMusic);

		return 0;
	}

	public void InitVars(){
		// Requires m_feedbackInfo to exist with at least 14 slots. Slots already filled are kept.
		for (int i = 13; i >= 0; i--)
		{
			if (m_feedbackInfo[i] == null)
			{
				m_feedbackInfo[i] =new sFeedbackInfo();
			}
		}
	}
	public void Finalize() {
        // Saving happens here, so shutdown must call Finalize to keep progress.
        WriteToDisk();
	}
	
	@Override
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
	}


	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    

	    if( m_paused != true )
	    {
		//Get the view width and height dynamically
		int _w = canvas.getWidth();
		int _h = canvas.getHeight();
		// An orientation of -1 means not yet known. A 320x480 canvas counts as portrait and any
		// other size as landscape.
		if (config.orientation == -1) {
			if (_w == 320 && _h == 480)
					{
				if (config.orientation == -1 || config.orientation == Configuration.ORIENTATION_LANDSCAPE) orientationChanged = Configuration.ORIENTATION_PORTRAIT;
				config.orientation = Configuration.ORIENTATION_PORTRAIT;	
			}
			else 
			{
				if (config.orientation == -1 || config.orientation == Configuration.ORIENTATION_PORTRAIT) orientationChanged = Configuration.ORIENTATION_LANDSCAPE;
				config.orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		if( orientationChanged == Configuration.ORIENTATION_PORTRAIT || orientationChanged == Configuration.ORIENTATION_LANDSCAPE)
		{
			orientationChanged = -1;
		}
		

		// Portrait runs the game; landscape shows the pause overlay
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			m_frameCounter++;
			m_keypad.Update();  
		    Update(); 
		}
	    else if( config.orientation  == Configuration.ORIENTATION_LANDSCAPE && isShutDown == false)
		{
			// In landscape the game is not advanced and m_frameCounter does not move; only state 3
			// of the current stack entry is updated beneath the overlay.
			UpdateState(m_sm_depth, 3);
			int _pff = 60;
			if(_pausefadeframe >=0)
			{
				// Fades out and back in over 13 frames. Starting from 12, _pff runs 60, 50 ... 0
				// at frame 6, then back to 60 at frame 0.
				_pff = ABS(_pausefadeframe - 6)*10;
				_pausefadeframe--;
			}
			// Alpha is _pff*4, so 60 gives 240. The & 255 wraps any _pff above 63.
			m_graphics.setColor((( (_pff <<2) & 255)<<24)|0x010101 , true);
			// Width and height are swapped because the screen image is portrait-sized and is drawn
			// rotated below.
			m_graphics.fillRect(0, 0, _h, _w);
			CSprite _fnt = null;

			if (m_fonts[1] != null) {
				_fnt = m_fonts[1]; 
			}
			else if (m_fonts[2] != null) {
				_fnt = m_fonts[2]; 
			}



	        if( _fnt != null) {
	        	_fnt.DrawString(m_graphics,  "PAUSED", _h>>1, _w>>1, CGraphics.HCENTER | CGraphics.VCENTER);
	        }
	        else
	        {
		  		m_graphics.SetARGBColor(0xffffffff); // set text color to white
		  		m_graphics.drawString("PAUSED", _h>>1, _w>>1, 30, Paint.Align.CENTER);
	        }
				
				
		}

		int _dx = 0;
		int _dy = 0;
		
		
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE){
			canvas.save();
			//Let's rotate the canvas
			canvas.rotate(-90f, _h>>1,_h>>1);
		}
		
		canvas.drawBitmap( mScreenImage.getBitmap(), _dx, _dy, null);
		
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE){
			//Restoring the canvas
			canvas.restore(); 
			
		}
		// Every drawn frame schedules the next one, which drives the game loop. While m_paused is
		// set nothing is drawn or invalidated, so the loop idles until a touch or sensor event
		// invalidates the view.
		invalidate(0, 0, canvas.getWidth(), canvas.getHeight());
	    }
	}

	// ===========================================================
	// Keys Events
	// ===========================================================

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		
		int keyIndex = m_keypad.KeyIndexFromDeviceKey(keyCode);	
        if (keyIndex < 0)
        {
                // Returning false lets keys the keypad does not map fall through to default
                // handling.
                return false;
        }
        else 
        {
        	m_keypad.KeyPressed(keyIndex);
            return true;
        }
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {

		int keyIndex = m_keypad.KeyIndexFromDeviceKey(keyCode);	
        if (keyIndex < 0)
        {
                return false;
        }
        else 
        {
        	m_keypad.KeyReleased(keyIndex);
            return true;
        }
	}


	// ===========================================================
	// Touch Events
	// ===========================================================

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
    	int x = (int) event.getX();
		int y = (int) event.getY();
       	switch ( event.getAction() )
        {
        case MotionEvent.ACTION_DOWN:
			pointerPressed(x, y);
			IGP.updatePointerPressed(x, y);
			invalidate();
        	break;
        case MotionEvent.ACTION_UP:
			pointerReleased(x, y);
			IGP.updatePointerReleased(x, y);
			invalidate();
        	break;
		case MotionEvent.ACTION_MOVE:
			IGP.updatePointerDragged(x, y);
			if( isDragged == true)
			{
                     // A press stops counting as a tap once the drag passes 5 pixels.
                     if(ABS(_dragX - _pressX) >5 ||ABS(_dragY - _pressY) >5)
                     {
                             isTap = false;
                     }
                     _dragX = x;
                     _dragY = y;
			}
			invalidate();
			break;
        }
        // Always consuming the event keeps MOVE and UP events coming after DOWN.
        return true;
    }

	// ===========================================================
	// onWindow Focus Change
	// ===========================================================
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Acts only when the focus change disagrees with m_paused, so repeated notifications for
		// the same focus state do nothing.
		if (!hasWindowFocus && !m_paused || hasWindowFocus && m_paused) {
			if (!hasWindowFocus)
			{
				// Stack entries carry a flag in the top bit; masking with 0x7fffffff leaves the
				// bare state id. Requires m_sm_depth >= 0.
				int curState = m_sm_stack[m_sm_depth] & 0x7fffffff;
				if( curState == 3 || curState == 9 )
				{
					// States 3 and 9 keep their sound position and resume it on refocus; every
					// other state stops sound outright.
					PauseSound();
				}
				else
				{
				 	StopSound();
				}
				m_paused = true;
			}
			else
			{
				int curState = m_sm_stack[m_sm_depth] & 0x7fffffff;
			
				if( curState == 3 || curState == 9 )
					ResumeSound();

				// Regaining focus in state 8 pushes state 19 on top of it.
				if(8 == curState)
					PushState(State.InGameMenu);
				m_paused = false;
			}
		}
	}


    // sound
    int m_lastWorldJingle;

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		synchronized (this) {
			// 2 is the accelerometer
			if (sensor == 2) {
				float xx = -values[0];
				float yy = values[1];
				float zz = values[2];
					
				// Tilt within plus or minus 0.25 is a dead zone and reads as 0. The x axis is
				// negated.
				if( xx > 0.25f || xx < -0.25f)
				{
					m_accelAngle = xx;
				}
				else
				{
					m_accelAngle = 0;
				}
			}
			// Also wakes the draw loop if it has idled.
			invalidate();
			
		}
	}
	
	boolean IsKeyHold(int i){return m_keypad.IsKeyHold(i);}    
	boolean IsKeyPressed(int i){return m_keypad.IsKeyPressed(i);}
	boolean IsKeyActivated(int i){return m_keypad.IsKeyActivated(i);}
	boolean IsKeyReleased(int i){return m_keypad.IsKeyReleased(i);}
	boolean IsKeyDoublePressed(int i){return m_keypad.IsKeyDoublePressed(i);}
	boolean IsAnyKeyHold(){return m_keypad.IsAnyKeyHold();}
	boolean IsAnyKeyPressed(){return m_keypad.IsAnyKeyPressed();}
	void ClearKey(){m_keypad.ClearKey();}
	void ClearKey(int i){m_keypad.ClearKey(i);}
	int  GetWheelAngle(){return m_keypad.GetWheelAngle();}
	void ClearWheelAngle(){m_keypad.ClearWheelAngle();}

	void StopSound(){	m_sound.stopSound();    }
	void PauseSound(){	m_sound.pauseSound(); }
	void ResumeSound(){ m_sound.resumeSound(); }
	
	void setVolume(int vol){
		if (am == null) am = (AudioManager)this.getContext().getSystemService(Context.AUDIO_SERVICE);
		// Maps a 0-100 percentage onto the stream's 0-15 range; 50 gives 750/100 = 7.
		vol = (int)(m_soundVolume*15f)/100;
	   am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
	}


    int GetSyncRandomNumber(int max)
    {
        // A negative max is treated as its absolute value.
        return GetRandomInt( 0, ABS(max));
    }

	/**
	 * A string id keeps the table index above bit 8 and the entry in the low byte. Table 3 starts
	 * at 768, and id 0x0305 is entry 5 of table 3.
	 */
	int RM_GetFirstStringId(int index) { return (index << 8);     }
	static char[][] RM_GetStringTable(int index) {return m_stringTables[index]; }
	static char[] RM_GetString(int id) {
		// Table index must be below 19, and an entry byte of 0xFF is rejected.
		CDebug.ASSERT((id >> 8) < 19 && (id & 255) != 0xFF);
		return m_stringTables[id >> 8][id & 0xFF];
	}

	/**
	 * Angles are in degrees; cosine is sine shifted a quarter turn.
	 */
	int Cos(int angle) { return Sin(angle + 90); }

	boolean IsUnlocking(int in_Selector)
	{
		// Levels in [m_nPrevLevelLockCap, m_nLevelLockCap) are the ones being unlocked, and only
		// while m_bIsUnlocking is set.
		return ((in_Selector >= m_nPrevLevelLockCap) && (in_Selector < m_nLevelLockCap))
				&& (m_bIsUnlocking);
	}
	
	boolean LevelIsLocked(int in_currentSelector)
	{
		return in_currentSelector >= m_nLevelLockCap;
    }

	int GetSelectorY(int in_currentSelector)
	{
		int row = GetSelectorRow(in_currentSelector);
		// Row 2 gives 102 + 2*113 = 328, then + 42 = 370.
		return GetSelectorRowY(row) + 42;
	}

    int GetSelectorRowY(int in_row)
    {
        return 102 + (in_row * 113);
    }

    int GetRowWidth(int in_row)
    {
        int nbOfSelectors = GetNumberOfCols(in_row);
        // Five 42-pixel selectors with 20-pixel gaps make 290. A row with no selectors yields -20.
        return (nbOfSelectors * 42) + ((nbOfSelectors - 1) * 20);
    }

      int GetSelectorRow(int in_currentSelector)
    {
        // Five selectors per row, so selector 7 is row 1, column 2.
        return (in_currentSelector / 5);
    }

    int GetSelectorCol(int in_currentSelector)
    {
        return (in_currentSelector % 5);
    }

	void PushQuery(int stringId)
	{
		PushQuery(stringId, false);
	}
	void PushQuery(int stringId,boolean forceSmallFont)
	{
		PushQuery(stringId, -1, -1, forceSmallFont);
	}

	void RemoveTrailingZeros(char[] str,int pos)
	{
		RemoveTrailingZeros(str, pos, 1);
	}

    void SetStorymodePlayed() { m_profile_flags |= 8; }
    boolean IsStorymodePlayed() { return ((m_profile_flags & 8) != 0); }
    boolean IsNormalProgressMode() { return m_nGameplayMode == 2; }


    void SetProfileBitfield(int mask,int shift,int val)
	{
		// val is not masked, so val << shift must fit inside mask or it sets other flags.
		// m_profile_flags is a char, so only 16 bits are kept.
		m_profile_flags    &= ~mask;
		m_profile_flags |= val<<shift;
	}

	void UnlockItem(int item)
	{
		// The long holds items 0 to 63. Java masks the shift to 6 bits, so item 64 aliases item 0.
		m_profile_unlockedItems |= (1l << item);
	}

	boolean IsItemUnlocked(int item)
	{
		return ((m_profile_unlockedItems & (1l << item)) != 0);
	}

	boolean GetProfileFlag(int flag)
	{
		return (m_profile_flags & flag) != 0;
	}

	int GetProfileBitfield(int mask,int shift)
	{
		return (m_profile_flags & mask) >> shift;
	}

	int GetProgression(int world,int level)
	{
		// Each level takes 4 bits, so a world holds 16 levels; level 3 is bits 12 to 15.
		return (int)(m_profile_worldprogression[world]>>(level<<2))&0xF;
	}

	void SetHudBarHitCount(int numhits) { Itoa(numhits,m_hudbar_hitcountDigits,0,2); }
	void SetHudBarProgress(int in_percent) { m_hudbar_progress = in_percent; }

	void RegenHud() { m_hudbar_requiresRegen = true; }

	int GetSelectedItem(int selectorNum) { return m_listcontrolCurrentSelection[selectorNum]; }
	int GetSelectActionId(int selectorNum) { return m_listcontrolActionIds[selectorNum][m_listcontrolCurrentSelection[selectorNum]]; }
	int GetSelectMsgId(int selectorNum) { return m_listcontrolMsgIds[selectorNum][m_listcontrolCurrentSelection[selectorNum]]; }
	int GetSelectSubIndex(int selectorNum) { return m_listcontrolSubItemIndex[selectorNum][m_listcontrolCurrentSelection[selectorNum]]; }

	void SetSelectSubIndex(int selectorNum,int item,int subitem)
	{
		int count   = m_listcontrolSubItemCount[selectorNum][item];
		// A count of 0 leaves the index unchanged. Otherwise subitem wraps, though a negative
		// subitem stays negative under Java's %.
		if(count > 0)
			m_listcontrolSubItemIndex[selectorNum][item]        = (short)(subitem % count);
	}


	void DrawTopTitle(CGraphics g,int textId) {
		DrawTopTitle(g,textId,2);
	}


    int ReadUnsignedByteBE(char[] buffer,int offset)
    {
        // Each char holds one byte; masking with 0xFF drops any higher bits.
        return   (0xFF & (int)(buffer[offset]));
    }

    int ReadUnsignedShortBE(char[] buffer,int offset)
    {
        return (0xFF & (int)(buffer[offset]))        << 8    |
               (0xFF & (int)(buffer[offset+1]));
    }

    int ReadIntBE(char[] buffer,int offset)
    {
        // Bytes 0x12, 0x34, 0x56, 0x78 read as 0x12345678. A first byte of 0x80 or more gives a
        // negative int.
        return (0xFF & (int)(buffer[offset]))        << 24   |
               (0xFF & (int)(buffer[offset+1]))      << 16   |
               (0xFF & (int)(buffer[offset+2]))      << 8    |
               (0xFF & (int)(buffer[offset+3]));
    }

    int WriteIntBE(char[] buffer,int offset,int value)
    {   
        buffer[offset]    = (char)((value >> 24) & 0xFF);
        buffer[offset+1]  = (char)((value >> 16) & 0xFF);
        buffer[offset+2]  = (char)((value >> 8) & 0xFF);
        buffer[offset+3]  = (char)((value) & 0xFF);
        // Returns the offset just past the written bytes so writes can be chained.
        return offset + 4;
    }
    
    int WriteIntLE(char[] buffer,int offset,int value)
    {   
        buffer[offset]    = (char)((value) & 0xFF);
        buffer[offset+1]  = (char)((value >> 8) & 0xFF); 
        buffer[offset+2]  = (char)((value >> 16) & 0xFF);
        buffer[offset+3]  = (char)((value >> 24) & 0xFF);
        return offset + 4;
    }    

    int WriteShortBE(char[] buffer,int offset,int value)
    {   
        buffer[offset]    = (char)((value >> 8) & 0xFF);
        buffer[offset+1]  = (char)((value) & 0xFF);
        return offset + 2;
    }  

    int WriteShortLE(char[] buffer,int offset,int value)
    {   
        buffer[offset]    = (char)((value) & 0xFF);
        buffer[offset+1]  = (char)((value >> 8) & 0xFF);
        return offset + 2;
    }     
	
    public short[] ReadShortArray(InputStream dis) {
    	
    	return ReadShortArray(dis, 1);
        
    }  
    
    public int[] ReadIntArray(InputStream dis) {
    	
    	return ReadIntArray(dis, 1);
        
    }  
    
    public void SwitchState(int stateToSwitchTo){
        SwitchState(stateToSwitchTo, false);
    }
	

	int Fixed16Cos(int angle)
	{
		// 256 is a quarter turn here, so a full turn is 1024 units.
		return Fixed16Sin(angle + 256);
	}


	int GetSyncRandomNumber(int min,int max)
	{
		return GetRandomInt(MINABS(min,max), MAXABS(min,max));
	}

	int GetNumberOfFrames(int in_nTimeMs)
	{
		// Assumes 30 frames per second: 500 ms is 15 frames, and anything under 34 ms truncates to
		// 0.
		return (in_nTimeMs * 30) / 1000;
	}


	void SetBottomLineFlashing(boolean isOn)
	{
		// A full redraw is requested only when flashing turns from on to off. The OR keeps any
		// request already pending.
		m_bFullRedrawRequired |= (m_bFlashBottomline && !isOn);
		m_bFlashBottomline = isOn;
	}

    void ResetMessageStack() { m_messagestack_nummessages = 0; }
	boolean IsMessageInStack(int in_nMsg) { return FindMessage(in_nMsg) >= 0; }

	    
	void SetAnimation(CAnimation in_Handle, int in_Anim, int in_Mode)
	{
		SetAnimation(in_Handle, in_Anim, in_Mode, true);
	}

    void UpdateAnimations() { if(m_assignedAnimationTable != null) UpdateAnimationLayer(-1); }
	void DrawAnimationsBackgrounds() { DrawAnimationsBackgroundsLayer(-1); }
	void DrawAnimationsLayer(int in_nLayer) { DrawAnimationsLayer(in_nLayer, true); }

	
    int s_nFloodCounter;


	void NudgeBunch(int in_nBunchnum,int in_ndX,int in_ndY) { NudgeBunch(in_nBunchnum, in_ndX, in_ndY, 0, 0); }
	/**
	 * Nonzero when either attractor speed is nonzero.
	 */
	boolean IsBunchMoving(int in_nBunchnum) { return (s_bunchPool[in_nBunchnum].m_bunchAttractorSpeedX | s_bunchPool[in_nBunchnum].m_bunchAttractorSpeedY) != 0; }
	/**
	 * The counter is reset here because the three-argument form recurses and accumulates into it.
	 */
	int BunchFloodfill(Bubble in_bubble,int in_nFloodType) { s_nFloodCounter = 0; 	return BunchFloodfill(in_bubble, in_nFloodType, 0); }

	boolean BoxIntersectionTest(int b1minX,int b1maxX,int b1minY,int b1maxY,int b2minX,int b2maxX,int b2minY,int b2maxY)
	{
		// Bounds are inclusive, so boxes that only touch at an edge count as intersecting.
		return !((b1maxX < b2minX)
				|| (b1minX > b2maxX)
				|| (b1maxY < b2minY)
				|| (b1minY > b2maxY));
	}
	
	
	void DrawGunBackground() {
	}

	void DrawGun() {
	}
	
	boolean IsHitterIdle()
	{
		return m_characterhitter_Animation != null && m_characterhitter_Animation.m_animationsCurrentAnim == 0;
	}

    int returnState;

    // in-game message
    int m_inGameMessageStartingLine; //!< @brief The starting line to render from for the current in-game message
    /** @brief Number of lines shown per page of the in-game message */
    int m_inGameMessageNumDisplayedLines;
    // Retval
    boolean m_ingamequery_result; // "true" for yes, "false for no" 

    // scrolling text
    int m_scrolltext_postStateBack;
    int m_scrolltext_postStateNext;


    public void DrawHorizLine(int h, int col)
    {
        m_graphics.setColor(col);
        m_graphics.drawLine(0, h, 320, h);
    }

    public void LoadSound(int id)
    {
    }
    
    public void FreeSound()
    {
    }

    public void PlaySound(int index)
    {
       PlaySound(index, false);
    }

    public void PlaySound(int index, boolean loop)
    {
        m_lastMusicPlayed = index;
        m_bLastMusicaHasLoop = loop;
        m_sound.PlayMusic(index, true, loop);
    }

    public void PlaySoundSFX(int index)
    {
        m_sound.PlaySoundSFX(index, false);
    }

    public void PlaySoundSFX(int index, boolean loop)
    {
        m_sound.PlaySoundSFX(index, loop);
    }

    public void PlayDelayedSoundSFX(int _id, int frames)
    {
        if (m_bIsSfxOn)
        {
        }
    }

    public void PlaySoundForCharacter(int spriteId, int frameId)
    {
        
    }

    public void Update() 
    {
        // A tap expires after 300 ms unless the action fires on release.
        if((GetTimeMS() - _timeMouseDown) > 300 && !m_bFireOnRelease)
        {
            isTap = false;
            isDoubleTap = false;
        }

        // The top bit is a flag, so it is masked off to get the state id.
        int curState = m_sm_stack[m_sm_depth] & ~0x80000000;

        if (oldState != curState)
        {
            oldState = curState;
        }

        if (!isShutDown)
        {
            updateZoom();
            UpdateOnClear();
            // Order matters: zoom easing and key handling run before the state's logic and redraw
            // in paint.
            paint(m_graphics);
            m_nCurrentZoomStep++;
            m_sound.Update();
            // Cleared after paint, so the current state sees a release for one frame only.
            _releaseX = 0;
            _releaseY = 0;
        }

    }

    public void paint(CGraphics graphics)
    {
        if (!isShutDown)
        {
            // The top state gets its logic update (2) and then its redraw (3).
            UpdateState(m_sm_depth, 2);
            UpdateState(m_sm_depth, 3);
            // -1 is 0xFFFFFFFF, which is opaque white.
            m_graphics.SetARGBColor(-1);
            m_frame_tick++;
        }
    }

    void StartTransitionEffect(int previousState, int nextState, int effectType)
    {
        m_previousState = previousState;
        m_nextState = nextState;
        //---------------- transitions support ---------------------------
        m_currentTransitionEffect = effectType;
        m_frameTransitionEffect = 0;

        // Every case sets a duration of 0; with that, the first logic update (frame 1 >= 0) ends
        // the transition.
        switch (m_currentTransitionEffect)
        {
        case 0:                         // Zoom IN
            m_duractionTransitionEffect = 0;
            break;

        case 1:                         // Zoom OUT
            m_duractionTransitionEffect = 0;
            break;

        case 2:                         // Slide RIGHT --> LEFT
            m_duractionTransitionEffect = 0;
            break;

        case 3:                         // Slide LEFT --> RIGHT
            m_duractionTransitionEffect = 0;
            break;

        case 4:                         // Fade
            m_duractionTransitionEffect = 0;
            break;

        case 5:                         // Flip
            m_duractionTransitionEffect = 0;
            break;

        default:
            break;
        }

        // Stack order after these pushes: outgoing state, incoming state at depth-1, transition
        // state 54 on top. The redraw code relies on this layout.
        PushState(m_nextState);
        PushState(State.TransitionEffect);
    }

    //================================================================
    void State_TransitionEffect(int currentState, int message)
    {
        // message:
        // 0 - on create
        // 1 - on destroy
        // 2 - logic update
        // 3 - redraw
        switch (message)
        {
        case 0: // on create

            break;

        case 1: // on destroy

            break;

        case 2:
            m_frameTransitionEffect++;

            if (m_frameTransitionEffect >= m_duractionTransitionEffect)
            {
                // Removes the transition state itself, leaving the incoming state on top and the
                // outgoing one below it.
                PopState();
                // The outgoing state sits below the incoming one and is destroyed here, before its
                // slot is overwritten.
                UpdateState(m_sm_depth-1, 1);
                // Moves the incoming state down into the outgoing state's slot and drops one
                // level, so the incoming state takes its place without being created again;
                // PushState already sent it message 0.
                m_sm_stack[m_sm_depth-1] = m_sm_stack[m_sm_depth--];
            }

            break;

        case 3: // redraw
            switch (m_currentTransitionEffect)
            {
            case 0:                     // Zoom IN
                UpdateState(m_sm_depth-2, 3);

                // The incoming screen is scaled about the centre of the 320x480 screen. It reaches
                // full size at frame duration-2 and is then held at 1.
                float zoom = ((float) (m_frameTransitionEffect) / (float) (m_duractionTransitionEffect - 2));

                if (zoom > 1)
                {
                    zoom = 1;
                }
                // Example: zoom 0.5 gives dx 80 and dy 120, which centres a 160x240 image.
                float dx = 160 - (160 * zoom);
                float dy = 240 - (240 * zoom);

                m_graphics.getCanvas().save();
                m_graphics.getCanvas().translate(dx, dy);
                m_graphics.getCanvas().scale(zoom, zoom);
                UpdateState(m_sm_depth-1, 3);
                m_graphics.getCanvas().restore();

                break;

            case 1:                     // Zoom OUT
                // The outgoing screen shrinks about the centre over the full-size incoming one. dx
                // and dy use the value before it is clamped to 0.
                zoom = 1 - ((float) (m_frameTransitionEffect) / (float) (m_duractionTransitionEffect - 2));
                dx = 160 - (160 * zoom);
                dy = 240 - (240 * zoom);

                if (zoom < 0)
                    zoom = 0;
                UpdateState(m_sm_depth-1, 3);

                m_graphics.getCanvas().save();
                m_graphics.getCanvas().translate(dx, dy);
                m_graphics.getCanvas().scale(zoom, zoom);
                UpdateState(m_sm_depth-2, 3);
                m_graphics.getCanvas().restore();
                
                break;

            case 2:                     // Slide RIGHT --> LEFT
            {
                // Integer division before the float conversion, so duration 8 gives 53, not 53.33.
                float slide = 320 / (m_duractionTransitionEffect - 2);
                // Example: slide 40 at frame 3 gives deltaX -140; the new screen is drawn at
                // 320-140+20 = 200.
                float deltaX = -(m_frameTransitionEffect * slide) - (slide/2);
                float deltaY = 0;

                if (deltaX < -320)
                {
                    deltaX = -320;
                    slide = 0;
                }
                m_graphics.getCanvas().save();
                m_graphics.getCanvas().translate(deltaX, deltaY);
                UpdateState(m_sm_depth- 2, 3);
                m_graphics.getCanvas().restore();
                
                
                m_graphics.getCanvas().save();
                m_graphics.getCanvas().translate(320 + deltaX +(slide/2), deltaY);
                UpdateState(m_sm_depth-1, 3);
                m_graphics.getCanvas().restore();

                if (slide > 0)
                {
                    m_graphics.setColor(0x00, 0x00, 0x00);
                    // A black strip of one slide width covers the seam between the two screens
                    // until the slide reaches -320.
                    m_graphics.fillRect((int)(320 + deltaX - (slide/2)), 0, (int)slide, 480);
                }
            }
                break;

            case 3:                     // Slide LEFT --> RIGHT
            {
                // Mirror of the right-to-left slide, with the outgoing screen moving right.
                float slide = 320 / (m_duractionTransitionEffect - 2);
                float deltaX = (m_frameTransitionEffect * slide) + (slide/2);
                float deltaY = 0;

                if (deltaX > 320)
                {
                    deltaX = 320;
                    slide = 0;
                }
                m_graphics.getCanvas().save();
                m_graphics.getCanvas().translate(deltaX, deltaY);
                UpdateState(m_sm_depth- 2, 3);
                m_graphics.getCanvas().restore();

                m_graphics.getCanvas().save();
                m_graphics.getCanvas().translate(-(320 - deltaX - (slide/2)), deltaY);
                UpdateState(m_sm_depth-1, 3);
                m_graphics.getCanvas().restore();

                if (slide > 0)
                {
                    m_graphics.setColor(0x00, 0x00, 0x00);
                    m_graphics.fillRect((int) (deltaX + (slide/2)), 0, (int)slide, 480);
                }
            }
                break;

            case 4:
                // The first half darkens the outgoing screen; the second half fades the black away
                // over the incoming one. Example: duration 20 at frame 5 or frame 15 gives alpha
                // 127.
                if (m_frameTransitionEffect < (m_duractionTransitionEffect / 2))
                {
                    UpdateState(m_sm_depth- 2, 3);
                    int black = 0;
                    // draw translucent black rect over the screen
                    int value = (int) (255 * (m_frameTransitionEffect / (m_duractionTransitionEffect / 2.0)));
                    // Shifting the 0..255 value into the top byte makes it the alpha; with the
                    // colour bits 0 the overlay is black.
                    value = value << 24;
                    m_graphics.SetARGBColor((black | value));
                    m_graphics.fillRect(0, 0, 320, 480);
                    //reset to white
                    m_graphics.setColor(0xFFFFFF);
                }
                else
                {
                    UpdateState (m_sm_depth-1,3);

                    int black = 0;
                    // draw translucent black rect over the screen
                    int value = (int) (255 * ((m_duractionTransitionEffect / 2 - (m_frameTransitionEffect - (m_duractionTransitionEffect / 2))) 
                    		/ (m_duractionTransitionEffect / 2.0)));
                    value = value << 24;
                    m_graphics.SetARGBColor((black | value));
                    m_graphics.fillRect(0, 0, 320, 480);
                    //reset to white
                    m_graphics.setColor(0xFFFFFF);
                }

                break;

            case 5:
                float angle;

                // The first half draws the outgoing state with m_bRedrawMenu set; the second half
                // draws the incoming state.
                if (m_frameTransitionEffect < (m_duractionTransitionEffect / 2))
                {
                    angle = 90 * (m_frameTransitionEffect / (m_duractionTransitionEffect / 2.0f));

                    m_bRedrawMenu = true;
                    UpdateState(m_sm_depth- 2, 3);
                }
                else
                {
                    angle = (-90 + 90 * ((m_frameTransitionEffect - (m_duractionTransitionEffect / 2.0f)) / (m_duractionTransitionEffect / 2.0f)));

                    UpdateState(m_sm_depth-1, 3);
                }

                break;

            default:
                break;

            } // end   switch (currentTransitionEffect)

            break;

        } // end    switch (message)
    }

    boolean m_bFireOnRelease;
    int m_frame_tick = 0;

    public void UpdateOnClear()
    {
        // The key is cleared only when the current state handles it. States in the first group
        // consume it with no action; any other unlisted state returns early and leaves it pressed.
        if (IsKeyPressed(524288))
        {
        	int curState = m_sm_stack[m_sm_depth] & ~0x80000000;

            switch (curState)
            {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
            case 23:
            case 32:
            case 37:
            case 63:
                break;

            case 6:
                if (m_pregameState >= 4)
                {
                    PushState(State.InGameMenu);
                }
                break;

            case 7:
                SaveProfile();
                SwitchToMainMenuThroughLoading();
                break;

            case 8:
                PushState(State.InGameMenu);
                break;

            case 10:
                SaveProfile();
                if (m_bIsInGame)
                {
                    SwitchState(State.InGameMenu);
                }
                else
                {
                    SwitchState (9);
                }
                break;

            case 11:
            case 51:
            case 53:
                SwitchState(State.MenuOptions);
                break;

            case 13:
                SwitchState(State.SelectPlayMode);
                break;

            case 14:
            case 15:
                SwitchState(State.MenuStats);
                break;

            case 16:
            case 22:
            case 31:
            case 39:
                SwitchState(State.MenuMain);
                break;

            case 17:
                SwitchState(m_bIsInFirstStoryModeCharacterSelection ? 39 : 16);
                break;

            case 18:
            case 50:
                SwitchState(State.MenuProfileMain);
                break;

            case 19:
                QuitToMainMenu(true);
                break;

            case 20:
                /* back pressed - go back one page if possible */
                if (m_inGameMessageStartingLine > 0)
                {
                    // Steps back one full page of displayed lines.
                    m_inGameMessageStartingLine -= m_inGameMessageNumDisplayedLines;
                    m_bFullRedrawRequired = true;
                }
                else
                {
                    // Set before PopState, so the popped state's destroy handling can see it.
                    m_bInGameMessageBackOutResult = true;
                    PopState();
                    // A back state of 0 or -1 is never switched to; -1 marks that none is pending.
                    if (m_InGameMessageBackState > 0)
                    {
                        SwitchState (m_InGameMessageBackState);
                        m_InGameMessageBackState = -1;
                        m_bInGameMessageAllowBackOut = false;
                    }
                }
                break;

            case 21:
                SwitchState(State.MenuMain);
                break;

            case 24:
                PopState();
                break;

            case 25:
                PostGameplayCleanup();
                ResetAllLevelData();
                SwitchToMainMenuThroughLoading();
                break;

            case 26:
                PopState();
                // Set after PopState, so the destroy message still sees the earlier value.
                m_ingamequery_result = false;
                break;

            case 27:
                PopState();
                break;

            case 28:
                SwitchState(returnState);
                break;

            case 29:
                    // Multi-page text returns to returnState. Otherwise the left softkey wins over
                    // the right one, and a post state below 0 means a plain pop. With neither
                    // softkey, nothing happens but the key is still cleared.
                    if (m_scrolltext_isInMultiPage)
                    {
                        PopState();
                        SwitchState (returnState);
                    }
                    else if (m_nSoftkeyLeft != -1)
                    {   // has softkey LEFT  -  back button
                        if (m_scrolltext_postStateBack >= 0)
                            SwitchState (m_scrolltext_postStateBack);
                        else
                            PopState();
                    }
                    else if (m_nSoftkeyRight != -1)
                    {   // has softkey RIGHT  -  next button
                        if (m_scrolltext_postStateNext >= 0)
                            SwitchState (m_scrolltext_postStateNext);
                        else
                            PopState();
                    }
                break;

            case 33:
                StopSound();
                SwitchState(State.SelectPlayMode);
                break;
            
            case 34:
                if (isMoreFun)  
                    SwitchState(State.SelectPlayMode);     
                else
                    SwitchState(State.WorldMap);    
                break;
                
            case 35:
                SaveProfile();
                PostGameplayCleanup();
                SwitchToMainMenuThroughLoading();
                break;

            case 36:
                PopState();
                break;

            case 38:
                SwitchState(returnState);
                break;

            case 57:
            	if (m_scrolltext_postStateBack >= 0)
                    SwitchState (m_scrolltext_postStateBack);
                else
                    SwitchState (m_scrolltext_postStateNext);
                break;

            case 58:
                SwitchState(State.MenuTutorials);
                break;

            case 59:
                // Returns to the stored state through a flip transition.
                StartTransitionEffect(59, m_aboutReturnState, 5);
                break;

            default:
                // other states leave the key pressed
                return;
            }

            ClearKey(524288);
        }
    }

    /** Leaves a level for the main menu through state 43, which loads the menus' sprites again. */
    void SwitchToMainMenuThroughLoading()
    {
        m_StateSwitchtoAfterLoad = 9;
        m_bPopOtherState = true;
        m_bSwitchorPop = true;
        SwitchState(State.LoadingAfterLevel, true);
    }

    int m_nextState;
    int m_previousState;
    int m_nSoftkeyLeft,
            m_nSoftkeyRight;

    public void SetSoftKeysPalette(int index)
    {
        m_LeftSoftKeysPalette = (char) index;
    }

    public void SetSoftKeys(char[] leftLabel, char[] rightLabel)
    {
        // The labels are compared by reference, so a new array with the same text still triggers a
        // refresh.
        if (m_LeftSoftKeyLabel != leftLabel || m_RightSoftKeyLabel != rightLabel)
        {
            m_SoftKeysNeedRefresh = true;
        }
        m_LeftSoftKeyLabel = rightLabel;
        m_RightSoftKeyLabel = leftLabel;
    }

    public void SetSoftKeys(int leftLabelId, int rightLabelId)
    {
        // The ids are truncated to short before the -1 test, so 65535 also means no label.
        SetSoftKeys((short) leftLabelId != -1 ? RM_GetString((short) leftLabelId) : null, (short) rightLabelId != -1 ? RM_GetString((short) rightLabelId) : null);
    }
    //===============================================================
    // stack operation
    //===============================================================

    public void PushState(int state)
    {
    	
        pointerClear();
        // A set top bit marks a state that needs message 4 before it is covered. The bit is
        // cleared first, so message 4 is sent only once.
        if ((m_sm_depth >= 0) && (m_sm_stack[m_sm_depth] & 0x80000000) != 0)
        {
            // Clear the most significant bit
            m_sm_stack[m_sm_depth] &= ~0x80000000;
            UpdateState(m_sm_depth, 4);
        }

        // m_sm_stack must have room for depth+1 and m_sm_params_positions for depth+2. The params
        // cursor is saved one slot above the new depth so PopState can restore it.
        m_sm_stack[++m_sm_depth] = state;
        m_sm_params_positions[m_sm_depth + 1] = m_sm_params_current_position;
        UpdateState(m_sm_depth, 0);
    }

    public void PopState()
    {
        pointerClear();
        // Same top-bit handling as in PushState, done before the destroy message.
        if ((m_sm_stack[m_sm_depth] & 0x80000000) != 0)
        {
            // clear the most significant bit
            m_sm_stack[m_sm_depth] &= ~0x80000000;
            UpdateState(m_sm_depth, 4);
        }

        UpdateState(m_sm_depth, 1);
        --m_sm_depth;
        // The freed slot is set to -1 so it no longer holds a valid state id.
        m_sm_stack[m_sm_depth + 1] = -1;
        m_sm_params_current_position = m_sm_params_positions[m_sm_depth + 1];
    }

    /**
     * Cycles through three linear segments. Each Alpha_Param row is {step count, start, end}, with
     * start and end scaled by 256. The step counts must add up to more than 0, and each count must
     * be at least 2 because of the divide by count-1.
     */
    int AlphaValue(int frame)
    {
        int partcnt = 3;
        int stepcnt = 0;
        int i;

        for (i = 0; i < partcnt; i++)
        {
            stepcnt += Alpha_Param[i][0];
        }

        int step = frame % stepcnt;

        i = 0;
        // For a non-negative frame, step is less than stepcnt, so i stops at 2 or lower.
        while ((i < partcnt) && (step >= Alpha_Param[i][0]))
        {
            step -= Alpha_Param[i][0];
            i++;
        }

        // Example: row {10, 0, 2560} at step 5 gives 2560*5/9 = 1422, and 1422 >> 8 = 5.
        int zv = ((Alpha_Param[i][2] - Alpha_Param[i][1]) * step / (Alpha_Param[i][0] - 1) + Alpha_Param[i][1]) >> 8;



        return zv;
    }


    float m_zoomCurrentX;
    float m_zoomCurrentY;
    float m_zoomCurrentScale;
    int m_zoomTargetX, m_zoomTargetY;
    float m_zoomTargetScale;
    boolean m_zoomActive;


    /**
     * Only the targets are reset; current values ease back through updateZoom once active.
     */
    void resetZoom(boolean activate)
    {
        if (activate)
        {
            m_zoomActive = true;
        }
        m_zoomTargetX = 0;
        m_zoomTargetY = 0;
        m_zoomTargetScale = 1.0f;
    }

    /**
     * Each axis moves 1/7 of the remaining distance per call and snaps once within 0.001. Example:
     * target 100 from 0 gives 14.29, then 26.53. Zoom stays active until all three values have
     * snapped.
     */
    void updateZoom()
    {
        if ((m_zoomActive))
        {
            boolean stillActive = false;
            if (ABS(m_zoomTargetX - m_zoomCurrentX) < 0.001)
            {
                m_zoomCurrentX = m_zoomTargetX;
            }
            else
            {
               	m_zoomCurrentX += (m_zoomTargetX - m_zoomCurrentX) / 7.0f;
            }
            if (m_zoomCurrentX != m_zoomTargetX)
            {
                stillActive = true;
            }
            if (ABS(m_zoomTargetY - m_zoomCurrentY) < 0.001)
            {
                m_zoomCurrentY = m_zoomTargetY;
            }
            else
            {
                m_zoomCurrentY += (m_zoomTargetY - m_zoomCurrentY) / 7.0f;
            }
            if (m_zoomCurrentY != m_zoomTargetY)
            {
                stillActive = true;
            }
            if (ABS(m_zoomTargetScale - m_zoomCurrentScale) < 0.001)
            {
                m_zoomCurrentScale = m_zoomTargetScale;
            }
            else
            {
            	// Unlike x and y, scale marks the zoom active before the step, not by comparing
            	// after the snap.
            	stillActive = true;
                m_zoomCurrentScale += (m_zoomTargetScale - m_zoomCurrentScale) / 7.0f;
            }
            
            if (!stillActive)
            {
            	m_zoomActive = false;
            }
        }
    }

    int ZoomValue(int frame)
    {
        return ZoomValue(frame, false);
    }

    /**
     * Same three-segment interpolation as AlphaValue, using the world-map table when worldmap is
     * true.
     */
    int ZoomValue(int frame, boolean worldmap)
    {
        if (worldmap)
        {
            int partcnt = 3;
            int stepcnt = 0;

            int i;

            for (i = 0; i < partcnt; i++)
            {
                stepcnt += Zoom_Param_Worldmap[i][0];
            }

            int step = frame % stepcnt;

            i = 0;
            while ((i < partcnt) && (step >= Zoom_Param_Worldmap[i][0]))
            {
                step -= Zoom_Param_Worldmap[i][0];
                i++;
            }

            int zv = (Zoom_Param_Worldmap[i][2] - Zoom_Param_Worldmap[i][1]) * step / (Zoom_Param_Worldmap[i][0] - 1)
            + Zoom_Param_Worldmap[i][1];

            return (zv >> 8);
        }
        else
        {
            int partcnt = 3;
            int stepcnt = 0;
            int i;

            for (i = 0; i < partcnt; i++)
            {
                stepcnt += Zoom_Param[i][0];
            }

            int step = frame % stepcnt;

            i = 0;
            while ((i < partcnt) && (step >= Zoom_Param[i][0]))
            {
                step -= Zoom_Param[i][0];
                i++;
            }

            int zv = ((Zoom_Param[i][2] - Zoom_Param[i][1]) * step / (Zoom_Param[i][0] - 1) + Zoom_Param[i][1]) >> 8;

            return zv;
        }
    }
    //////////////////////////////////////////////////////////////////////////

    void DrawWoodArrow(boolean flipped)
    {
        DrawWoodArrow(flipped, -1, -1, null);
    }

    void DrawWoodArrow(boolean flipped, int anchorX, int anchorY, char[] text)
    {
        if (m_borderSprite != null)
        {
            
            // Both arrows are anchored on the bottom edge, one at the right corner and one at the
            // left.
            if (flipped)
            {
                // right arrow
                m_borderSprite.PaintFrame(m_graphics, 1, 320, 480, 0);
            }
            else
            {
                // left arrow
                m_borderSprite.PaintFrame(m_graphics, 2, 0, 480, 0);
            }

        }
    }

    /**
     * Depth counts down from the top: 0 is the current state, 1 the one below it.
     */
    void DrawParentState(int depth)
    {
        // adjust depth here - so it works from the top down rather then from the bottom up
        DispatchState(m_sm_depth - depth, 3);
    }

    boolean IsHelperIdle()
    {
        return (m_characterloader_Animation != null) && (m_characterloader_Animation.m_animationsCurrentAnim == m_characterloader_IdleAnim);
    }

    CSprite LoadCachedSprite(int id)
    {
        return LoadCachedSprite(id, true, -1);
    }

    CSprite LoadCachedSprite(int id, boolean forceLoad)
    {
        return LoadCachedSprite(id, forceLoad, -1);
    }

    void SimpleMenuInit(int idMenu)
    {
        SimpleMenuInit(idMenu, 4);
    }


    int m_savedClip_x, m_savedClip_y, m_savedClip_w, m_savedClip_h;

    void SetClipToFullScreen()
    {
        m_graphics.setClip(0, 0, 320, 480);
    }

    void SetClipToPlayfield()
    {
        m_graphics.setClip(0, 0, 320, 480);
    }

    void SetClipPlayfield(int x, int y, int w, int h)
    {
    	// The clip is reset to full screen first, so clipRect intersects with the screen and not
    	// with an earlier clip.
    	m_graphics.setClip(0, 0, 320, 480);
    	m_graphics.clipRect(x, y, w, h);
    }

    void RestoreClip()
    {
        m_graphics.setClip(m_savedClip_x, m_savedClip_y, m_savedClip_w, m_savedClip_h);
    }


    public void ReadShorts(short[] buf, int offset, InputStream dis, int nr)
    {
        for (int i = 0; i < nr; i++)
        {
            buf[offset + i] = ReadShortBE(dis);
        }
    }

    public void ReadInts(int[] buf, int offset, InputStream dis, int nr)
    {
        for (int i = 0; i < nr; i++)
        {
            buf[offset + i] = ReadIntBE(dis);
        }
    }

    public short[] ReadShortArray(InputStream dis, int multiplyFactor)
    {
        // The multiplication wraps on int overflow, and a negative count makes the array
        // allocation throw NegativeArraySizeException.
        int n = ReadIntBE(dis) * multiplyFactor;

        short[] arr = new short[n];
        ReadShorts(arr, 0, dis, n);

        return arr;
    }

    public int[] ReadIntArray(InputStream dis, int multiplyFactor)
    {
        int n = ReadIntBE(dis) * multiplyFactor;

        int[] arr = new int[n];
        ReadInts(arr, 0, dis, n);

        return arr;
    }

    int                  m_sm_current_state_step;
    int                  m_nCurrentWorld;
    int                  m_nNumRedrawsAfterInterrupt;
    int  m_nNumAssignedAnimations;

    // message stack
    int[]                                 m_messagestack = new int[100];

    // fixed point trig tables
    int[]                                 m_sinTable256;
    
	CSprite                               m_hud;
	CAnimation                               m_hudPlants;	
    
 //Bubbles GFXs
    CSprite   s_bunchBaloonSprite;
    
    
 // TUTORIALS
    int                                   m_tutLastLevelMode;
    int                                   m_tutLevelWasLoading;
    
	boolean                                   m_bUseAccelerometer;
	int                                       m_nGamesPlayed;
    

	// wrappers for Profile functions
  int                                   m_profile_unlockprogression;
    
    //current level mode
    // The mode of the level. 3 -> Cloud mode
    int                                   m_nCurrentLevelMode; // used when we save the bubble profile
    int                                   m_nCurrentLevel;
    
    int                                   m_nCurrentSelectUser;
    
    // skate
    CSprite                               m_skate;
    // you win
    CSprite                               m_pYouWinSpr; // You Win sprite
    // you lose
    CSprite                               m_pYouLoseSpr;
  
    /*!
      void            SwitchState(int              stateToSwitchTo,  boolean               popAllStates)
      Switches to state <i>stateToSwitchTo</i>.
      If <i>popAllStates</i> is set to true, all other elements of the state stack are discarded.
      Loading a level or the endless mode may first lead to the tutorial or gravity question.
      
      \param stateToSwitchTo    State to switch to.
      \param popAllStates       Whether to remove all other element from the stack first.
      
      \see
      PopState
      PushState
    */
    public void SwitchState(int stateToSwitchTo, boolean popAllStates)
    {
        // Loading a level (5) or the endless mode (25) is redirected to state 55 while the first
        // tutorials are not passed, outside mode 4 and outside instant play. What was requested is
        // kept: the endless flag for 25, or the level and level mode for 5.
        if ( (stateToSwitchTo == 5 || stateToSwitchTo == 25) 
              && m_bPassesFirstTutorials == false && m_nGameplayMode != 4 && !m_bIsInstantPlay)
        {
            if (stateToSwitchTo == 25) {
                m_bTutWasInEndlessMode = true;
            }
            else {
                m_bTutWasInEndlessMode = false;
                m_tutLevelWasLoading = m_nCurrentLevel;
                m_tutLastLevelMode = m_nCurrentLevelMode;
            }
            
            SwitchState(State.TutorialQuestion);
        }
        else if ( stateToSwitchTo == 5 && m_nGamesPlayed >= 4 && m_bAccelerometerQuestion && m_nGameplayMode != 4 && !m_bUseAccelerometer) {
        	m_tutLevelWasLoading = m_nCurrentLevel;
        	m_tutLastLevelMode = m_nCurrentLevelMode;
            SwitchState(State.GravityActivationQuestion);
        }
        else  if(stateToSwitchTo == 33)
        {
        	// State 33 is never pushed here. A transition starts from the ID of the current top
        	// state, so the stack must not be empty.
        	StartTransitionEffect(m_sm_stack[m_sm_depth] & 0x7FFFFFFF, 33, 4);
        }
        else
        {
            // pop the current state
            if(m_sm_depth >= 0)
                PopState();
            
            // A depth below 0 means an empty stack, so with popAllStates nothing is left before
            // the push.
            if( popAllStates )
                while(m_sm_depth >= 0)
                    PopState();
            
            // push the given state
            PushState( stateToSwitchTo );
        }
    }
    
    /*!
      void            PopUntil(int state)
      Pops states until the top one is of the given type.
      
      \param state the state that will become the top one.
      
      \see
      PopState
      PushState
      SwitchState
      
    */
    public void PopUntil(int state)
    {
        // This stops at depth 0, so the bottom state is never popped, even when no entry matches.
        while( m_sm_depth > 0 && (m_sm_stack[m_sm_depth] & 0x7FFFFFFF) != state)
            PopState();
    }
    
    /*!
      void UpdateState(int  threadIdx,   int  commandType);
      Passes a command of type commandType to the state at stack depth threadIdx.
      
      \param threadIdx   depth of the state in the stack,
      \param commandType type of command
      
      \see
      DispatchState
    */
    public void UpdateState(int  threadIdx, int  commandType) 
    {    
        if( commandType == 0 )
        {    
            // request a full redraw
            m_bFullRedrawRequired = true;
        }
        
        else
        if( commandType == 1 )
        {    
            m_bFullRedrawRequired = true;
            
        }
        else if(commandType == 3 && (m_sm_stack[m_sm_depth] & 0x80000000) == 0)
        {
            // Draw commands are dropped until the top state has had its first update.
            return;
        }
        else
        if( commandType == 5 )
        {
            if( (m_sm_stack[m_sm_depth] & 0x7FFFFFFF) != 8 )
            {
                // pending keys are kept only for the gameplay state
                ClearKey();
            }
        }
        
        else
        if( commandType == 2 )
        {               
            // Bit 31 of a stack entry marks a state that has had its first update, and the low 31
            // bits are the state ID. The flag is read on the top entry, not on the threadIdx
            // entry.
            if((m_sm_stack[m_sm_depth] & 0x80000000) == 0)
            {
                // On the first update the flag is set, the step count restarts and command 5 is
                // sent before the update itself is dispatched. A state therefore always sees
                // command 5 before its first command 2.
                m_sm_stack[m_sm_depth] |= 0x80000000;
                m_sm_current_state_step = 0;
                UpdateState( threadIdx, 5 );
            }
            GlobalUpdate();
        }
        
        // dispatch the command
        DispatchState(threadIdx, commandType);
        
        // This is incremented after dispatch, so a state's first update sees step 0, the next one
        // 1, and so on.
        if( commandType == 2 )
            m_sm_current_state_step++; 
        
        // After command 7, keys are dropped, a full redraw is requested and one redraw is counted.
        // The next command 3 clears that count.
        if( commandType == 7 )
        {
            ClearKey();
            m_bFullRedrawRequired = true;
            // also catch the first draw command
            m_nNumRedrawsAfterInterrupt = 1;
        }
        
        if( commandType == 3 )
        {
            GlobalDraw();
            // The counter stops at zero.
            if( m_nNumRedrawsAfterInterrupt != 0 )
                m_nNumRedrawsAfterInterrupt--;
        }
    }
    
    
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    // this switch chooses the correct state call
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    public void DispatchState(int  threadIdx, int  commandType)
    {
        // A negative index falls back to the bottom entry of the stack.
        if( threadIdx < 0 )
            threadIdx = 0;
        // The flag bit is masked off, so fresh and already updated states dispatch to the same
        // handler.
        int threadId = (m_sm_stack[threadIdx]&0x7FFFFFFF);
        
        // ------------
        // dispatch                             
        // ------------
        if( commandType == 0 )
            CDebug.OccMem("before state " + threadId + " constructor");
        
        
        switch( threadId )
        {
            case 0:
            	State_GameInit(threadIdx, commandType);
                break;
            case 1:
            	State_GLSplash(threadIdx, commandType);
                break;
            case 2:
            	State_SoundYesNo(threadIdx, commandType);
                break;
            case 3:
            	State_GameSplash(threadIdx, commandType);
                break;
            case 4:
            	State_Loading(threadIdx, commandType);
                break;
            case 5:
            	State_Loadlevel(threadIdx, commandType);
                break;
            case 6:
            	State_PreGame(threadIdx, commandType);
                break;
            case 7:
            	State_PostGame(threadIdx, commandType);
                break; 
            case 8:
            	State_Gameplay(threadIdx, commandType);
                break;
            case 9:
            	State_MenuMain(threadIdx, commandType);
                break;
            case 10:
            	State_MenuOptions(threadIdx, commandType);
                break;
            case 11:
            	State_MenuLanguage(threadIdx, commandType);
                break;
            case 13:
            	State_MenuTutorials(threadIdx, commandType);
                break;
            case 14:
            	State_MenuProfileStoryModeStats(threadIdx, commandType);
                break;
            case 15:
            	State_MenuProfileEndlessModeStats(threadIdx, commandType);
                break;
            case 16:
            	State_MenuProfileMain(threadIdx, commandType);
                break;
            case 17:
            	State_MenuProfileSex(threadIdx, commandType);
                break;
            case 18:
            	State_MenuProfileCustomize(threadIdx, commandType);
                break;
            case 19:
            	State_InGameMenu(threadIdx, commandType);
                break;
            case 20:
                State_InGameMessage_Plus(threadIdx, commandType);
                break;
            case 21:
            	State_LoadMenuIGP(threadIdx, commandType);
                break;
            case 22:
            	State_MenuIGP(threadIdx, commandType);
                break;
            case 23:
            	State_CheatMenu(threadIdx, commandType);
                break;
            case 24:
            	State_MenuQuit(threadIdx, commandType);
                break;
            case 25:
            	State_LoadEndlessMode(threadIdx, commandType);
                break;
            case 26:
            	State_InGameQuery(threadIdx, commandType);
                break;
            case 27:
            	State_RewardsMessage(threadIdx, commandType);
                break;
            case 28:
            	State_Help(threadIdx, commandType);
                break;
            case 29:
            	State_Scrolltext(threadIdx, commandType);
                break;
            case 31:
            	State_StoryEnd(threadIdx, commandType);
                break;
            case 32:
            	State_Preload(threadIdx, commandType);
                break;
            case 33:
            	State_WorldMap(threadIdx, commandType);
                break;
            case 34:
            	State_LevelSelection(threadIdx, commandType);
                break;
            case 35:
            	State_Summary(threadIdx, commandType);
                break;
            case 36:
            	State_TreasureMap(threadIdx, commandType);
                break;
            case 37:
            	State_TreasureChest(threadIdx, commandType);
                break;
            case 38:
            	State_ItemGallery(threadIdx, commandType);
                break;
            case 39:
            	State_SelectPlayMode(threadIdx, commandType);
                break;
                
            case 43:
                State_LoadingAfterLevel(threadIdx, commandType);
                break;
            case 44:
                State_CreateProfile(threadIdx, commandType);
                break;
            case 48:
                State_RainbowYouWin(threadIdx, commandType);
                break;
            case 49:
                State_InitMusic(threadIdx, commandType);
                break;
            case 50:
                State_MenuStats(threadIdx, commandType);
                break;
            case 51:
                State_MenuVolume(threadIdx, commandType);
                break;
            case 52:
                State_MenuUsers(threadIdx, commandType);
                break;
            case 53:
                State_MenuGameplayOptions(threadIdx, commandType);
                break;
            case 54:
                State_TransitionEffect(threadIdx, commandType);
            	break;
            case 55:
                State_TutorialQuestion(threadIdx, commandType);
                break;
            case 56:
                State_TutorialMenu(threadIdx, commandType);
            	break;
            case 57:
                State_History(threadIdx, commandType);
                break;
            case 58:
                State_TutorialBasic(threadIdx, commandType);
            	break;
            case 59:
                State_About(threadIdx, commandType);
            	break;
            case 61:
                State_GravityQuestion(threadIdx, commandType);
                break;
            case 62:
                State_GravityTutorialQuestion(threadIdx, commandType);
            	break;
            case 63:
                State_Eula(threadIdx, commandType);
            	break;
            case 66:
                State_ThanksForPlaying(threadIdx, commandType);
                break;

            default:
            {
                // IDs with no case, such as 12, 30 or 40 to 42, end here and the command is not
                // handled.
                CDebug.ASSERT(false);
            }
                break;
        }
        
        if( commandType == 1 )
            CDebug.OccMem("after state " + threadId + " destructor");
    }
    

// un-abstracted utility functions  
    public void InitFixed1616TrigTables()
    {
        InputStream resStream = RM_GetStreamUsingTmpBuffer(R.raw.trigtables_xml);
            
        // Both tables come from one stream with the sine table first, so these reads must stay in
        // this order.
        m_sinTable256 = LoadIntArray(resStream);
        m_atantable256 = LoadByteArray(resStream);
    }

    /**
     * Angles use 1024 units per full turn and 256 per quadrant. The mask wraps any int, so -1
     * becomes 1023. Only the first quadrant is stored: Q2 and Q4 read the table mirrored, and Q3
     * and Q4 negate it. Example: 300 is in Q2, 300 & 0xff = 44, so entry 255 - 44 = 211 is used.
     */
    public int Fixed16Sin( int _angle_1024 )
    {
        int _angle = _angle_1024 & 0x3ff;
        
        if ( _angle < 256 ) { // Q1
            return( m_sinTable256[ _angle ] );
        } else if ( _angle < 512 ) { // Q2
            return( m_sinTable256[ 255 - ( _angle & 0xff ) ] );
        } else if ( _angle < 768 ) { // Q3
            return( -(m_sinTable256[ _angle & 0xff ]) );
        } else { // Q4
            return( -(m_sinTable256[ 255 - ( _angle & 0xff ) ]) );
        }
    }
    
    
    /**
     * This returns the angle of (_x, _y) on the same 1024-unit circle as Fixed16Sin. The smaller
     * component is always divided by the larger one, so the table index stays in 0..255. Because
     * 255 times a component must fit in an int, components beyond about 8.4 million overflow.
     */
    public int atan2(int _y, int _x) 
    {
        
        int index;
        int result = 0;

        // On the vertical axis the result is 256 for y >= 0, including (0, 0), and 768 below.
        if (_x == 0) 
        {
          if (_y >= 0)
            result = 256;
          else
            result = 3 * 256;
        } 
        else if (_x > 0) 
        {
          if (_y >= 0) 
          {
            if (_x >= _y) 
            {
              // Example: x = 100 and y = 50 give index 255 * 50 / 100 = 127.
              index = (255 * _y) / _x;
              result = m_atantable256[index];
            }
            else 
            {
              // Past the diagonal the ratio is inverted and the angle is measured back from 256.
              index = (255 * _x) / _y;
              result =  256 - m_atantable256[index];
            }
          } 
          else 
          {
            if (_x >= -_y) 
            {
              index = (255 * -_y) / _x;
              result = 1024 - m_atantable256[index];
            }
            else 
            {
              index = (255 * _x) / -_y;
              result = 3 * 256 + m_atantable256[index];
            }
          }
        } 
        else 
        {
          if (_y >= 0) 
          {
            if (-_x >= _y) 
            {
              index = ((255 * _y) / -_x);
              result = 2 * 256 - m_atantable256[index];
            }
            else 
            {
              index = ((255 * -_x) / _y);
              result = m_atantable256[index] + 256;
            }
          } 
          else 
          {
            if (-_x >= -_y) 
            {
              index = (255 * -_y) / -_x;
              result = 2 * 256 + m_atantable256[index];
            }
            else 
            {
              index = (255 * -_x) / -_y;
              result = 3 * 256 - m_atantable256[index];
            }
          }
        }
        return result;
    }


    // global input handler
    public void GlobalUpdate()
    {
        ResetProfile(m_nCurrentSelectUser);
        
        // Message 8 sets every level to 2 and saves: ten worlds of 11 levels plus a last world of
        // 15, 125 levels in all.
        if(ConsumeMessage(8) )
        {
            int _numLevels = 11;
            int _worldCount = 11;
            int _lastWorldLevels = 11;
            PlaySoundSFX(-1);
           
            for(int _i = 0; _i < _worldCount; ++_i)
            {
            	if(_i == _worldCount-1)
            		_numLevels = _lastWorldLevels;
                // the last world holds 15 levels
                if( _lastWorldLevels == 11 && _i == 10 )
                    _numLevels = 15;
                
                for(int _j = 0; _j < _numLevels; ++_j)
                    SetProgression( _i, _j, 2 );    
            }
            
            SaveProfile();
        }
        
        // Message 79 sets levels 0 to 9 of the current world to 2 and starts the level-complete
        // animation. The profile is not saved here.
        if(ConsumeMessage(79) )
        {
        	PlaySoundSFX(-1);
        	
        	for(int i = 0; i < 10; i++)
        		SetProgression( m_nCurrentWorld, 0, 2 );
        	
        	for(int i = 0; i < 10; i++)
        		SetProgression( m_nCurrentWorld, i, 2 );
        	
            m_bStartLevelCompleteAnim = true;
        }
        
        // Message 58 sets the same 125 levels and every bit of both unlock fields. Unlike message
        // 8, it does not call SaveProfile.
        if(ConsumeMessage(58) )
        {    
            int _numLevels = 11;
            PlaySoundSFX(-1);
            
            for(int _i = 0; _i < 11; ++_i)
            {
                // the last world holds 15 levels
            	if(_i == 10)
            		_numLevels = 15;
                
                for(int _j = 0; _j < _numLevels; ++_j)
                    SetProgression( _i, _j, 2 );    
            }
            
            m_profile_unlockedItems = 0xFFFFFFFFFFFFFFFFL;
            // As an int, 0xFFFFFFFF is -1, with all 32 bits set.
            m_profile_unlockprogression = 0xFFFFFFFF;
        }
        
        // sounds
        UpdateSounds();
    }

    /**
     * Mode-specific updates run before the shared character, bubble and score updates of the same
     * frame.
     */
    public void UpdateAllGameplay()
    {
        // update the boss logic
        UpdateBoss();
        UpdateEndlessMode();
        UpdateCloudMode();
        UpdateBirdshoot();
        UpdateShootingGallery();
        UpdateBalloonCommand();
        
        // update gameplay stuff
        UpdateCharacters();
        Bubble.UpdateAll();
        Bubble.UpdateExplosions();
        UpdateBird();
        UpdateScore();
        UpdateTriggers();
        UpdateHudBar();
        UpdateAnimations();
        
        UpdateTextEffects();
        UpdateItemDrop();
    }

    
    public void GlobalDraw()
    {
        SetClipToFullScreen();
    }
    
    
    public void AnimationsDrawBackground(int x,int  y, int width, int height, boolean notifyAnimationUpdate)
    {
        // no background redraw is needed
    }
    
    
    public void AnimationsPostMessage(int message)
    {
        PostMessage(message);
    }


    public InputStream RM_GetStreamUsingTmpBuffer(int resId)
    {

    	InputStream resStream = MY_openRawResource(resId);
        
        Mark(resStream);
        
    	return resStream;
    }


    /**
     * The whole resource is read in one call into an array sized by available(). Any exception
     * yields null, so callers must check for it.
     */
    static byte[] GetRawResource(int id)
    {
    	int size = 0;
    	byte[] resStream = null;
    	try
    	{
    		InputStream resInputStream = MY_openRawResource(id);
    		size = resInputStream.available();
    		resStream = new byte[size];
    		resInputStream.read(resStream);
    	}
    	catch(Exception e){
    		resStream = null;
    	}
    	return resStream;
    } 
    
    
    public void LoadBackgroundImage(int backgroundType) {
        // The 320x480 buffer is created once and reused. Type -1 makes the first call always
        // paint.
        if(m_BackgroundImage == null){
            m_BackgroundImage = CImage.createImage(320, 480); 
            m_BackgroundGraphics = m_BackgroundImage.getGraphics();
            m_currentBackgroundType =-1; 
        }
        
        // The buffer is repainted only when the type changes.
        if(m_currentBackgroundType != backgroundType){
            
            m_BackgroundGraphics.setClip(0, 0, 320, 480);
            m_BackgroundGraphics.ResetRenderObject(true);
        	
            switch(backgroundType) 
            {
	            case 0:
	            {
	            	m_BackgroundGraphics.setColor(0xff000000);
	            	m_BackgroundGraphics.fillRect(0, 0, 320, 480);
	            	break;
	            }
	            case 1:
	            {
	            	// Type 1 fills with a colour whose alpha byte is zero.
	            	m_BackgroundGraphics.setColor(0x00000000);
	            	m_BackgroundGraphics.fillRect(0, 0, 320, 480);
	            	break;
	            }
	            case 3:
                {
                    // Frame 0 is painted at 160, 240, the centre of the 320x480 buffer.
                    // m_backgroundMenuSprite must be loaded before types 3, 4 and 7 are used.
                    m_backgroundMenuSprite.PaintFrameSafe(m_BackgroundGraphics, 0, 160, 240);
                    break;
                }
	            case 4:
	            {
	            	m_backgroundMenuSprite.PaintFrameSafe(m_BackgroundGraphics, 0, 160, 240);
	            	break;
	            }
	            case 7:
	            {
	            	m_backgroundMenuSprite.PaintFrameSafe(m_BackgroundGraphics, 0, 160, 240);
	            	break;
	            }
	            // Other types paint nothing after the reset but are still stored as the current
	            // type.
	            default:
	            {
	            	break;
	            }
            }
            
            // store
            m_currentBackgroundType = backgroundType;
        }
    }
 
    
    public void DrawBackgroundImage(){
        if(m_BackgroundImage != null){
            m_graphics.drawImage(m_BackgroundImage, 0, 0, 0);
        }
        else{
            Log.w("BB - DrawBackgroundImage","Image is not loaded!");
        }
    }
  
    /**
     * comp overflows to 0 after the sign bit, so all 32 bits are tested, bit 31 included. 0b1011
     * gives 3.
     */
    public int GetActiveBitCount(int bitField) 
    {
        int c = 0;
        int comp = 1;
        while ( comp != 0 ) 
        {
          if ((bitField & comp) != 0)
            c++;
          comp <<= 1;
        }
        return c;
    }
    
    /**
     * This returns the position of the nth set bit, counted upward from the lowest set bit and
     * wrapping past bit 31 to bit 0, so an n above the bit count cycles. Example: with bits 1 and
     * 3 set, n = 3 gives 1. A zero field or an n below 1 gives -1.
     */
    public int GetNthBitPosWithWrap(int bitField, int n) 
    {
        if ((bitField != 0) && (n >= 1)) {
          int c = 0;
          while ((((1 << c) & bitField) == 0)) 
            c++;
          while (true) {
            c %= 32;
            if (((1 << c) & bitField) != 0) {
              n--;
              if (n == 0) break;
            }
            c++;
          }
          return c;
        }
        return -1;
    }

    
/**
 * This clears the gameplay flags, drops the gameplay sprites, and releases the bubbles, boss,
 * modes, item drop and characters.
 */
public  void PostGameplayCleanup(){
    	
    	SaveProfile(); // adds the level's score and stats to the profile, which it does only in game
    	m_bIsInGamePlay = false;
      //HUD Release
    	Bubble.ReleaseAllBubbles();
    	s_bunchBaloonSprite = null;
    	m_hudPlants = null;
    	m_hud = null;
    	
    	 // touch glow
        m_TouchGlow_Sprite = null;
        // skate
        m_skate = null;
        // ready go
        m_ReadyGo = null;
        // you win
        m_pYouWinSpr = null;
        // you lose
        m_pYouLoseSpr = null;
       
       // bunch stand
        m_bunchLine = null;
        // bird
        m_birdSprite = null;
        
        DestroyBoss();
        ReleaseCloudMode();
        ReleaseEndlessMode();
        ResetItemDrop();
        
        m_bubbleLogo = null;
        m_bubbleSprite = null;
        m_TouchGlow_Sprite = null;
        
        
    	UnloadCharacters();
    	
    	if(m_nGameplayMode == 3)
		{
			// invalidate the feedback entry
			m_feedbackInfo[1].nStringID=-1;
			m_feedbackInfo[1].nFontID=-1;
			m_feedbackInfo[1].nPaletteID=-1;
		}
		
		//shaking
		framesToShake=0;
		
		//playing
		m_bIsInGame = false; 
    }

    /**
     * Bits 0-7 hold the message ID, and ID 0 is never posted. Bit 0x100 on posting allows a
     * duplicate, and bit 0x200 on a stored message keeps it after ConsumeMessage. When 100
     * messages are stored, a new one is dropped.
     */
    public void PostMessage(int _msg) {

      if( m_messagestack_nummessages >= 100 )
      {
          CDebug.ASSERT(false);
          return;
      }

      // if msg=0 do not post, if repeat set, then stack it even if a same msg already exist (in case needed multiple peek)
      if( ((_msg & 0xFF) != 0) && ((_msg & 0x100) != 0 || !IsMessageInStack(_msg)))
      {
          m_messagestack[m_messagestack_nummessages] = _msg;
          m_messagestack_nummessages++;
      }
    }
    
    
    /**
     * This returns the oldest message with its flag bits, or 0 when the stack is empty. Since ID 0
     * is never posted, 0 means no message.
     */
    public int  PopMessage() {
      int pMsg;
      if ( m_messagestack_nummessages> 0 ) {
        int msg = m_messagestack[0];
        RemoveMessageAt(0);
        pMsg = msg;
      } else {
        pMsg = 0;
      }

      return pMsg;
    }
    
    public boolean ConsumeMessage(int _msg) 
    {
      // Only the first entry with a matching ID is looked at.
      int _nIndex = FindMessage(_msg);
      
      boolean _bFlag;
      if ( _nIndex == -1 ) {
        _bFlag = false;
      } 
      else 
      {
        // if not repeat msg, remove
        if ( (m_messagestack[_nIndex] & 0x200) == 0) {
          RemoveMessageAt(_nIndex);
        }
          
        _bFlag = true;
      }
          
    return _bFlag;
  }
    
    /**
     * At most one message is consumed. The index of the first list entry found is returned and
     * later entries stay in the stack; -1 means none was found.
     */
    public int ConsumeMessageFromList(short[] _msgList, int _nLength) {
        for (int _i = 0; _i < _nLength; _i++) 
          if (ConsumeMessage(_msgList[_i])) 
            return _i; 
        return -1;
      }
    
    public void FlushMessage(int _nMsg) 
    {
        while (ConsumeMessage(_nMsg)) {}
      }

    	public int  FindMessage(int _msg) 
        {
            // use only the low byte (no repeat message info)
            _msg = _msg & 0xFF;
            for ( int _i = 0; _i  < m_messagestack_nummessages; ++_i ) {
              if ( (m_messagestack[_i] & 0xFF) == _msg ) {
                return _i;
              }
            }
            return -1;
          }

        /**
         * There is no bounds check, so _nIndex must be below the count. Later messages shift down
         * and keep their posting order.
         */
        public void RemoveMessageAt(int _nIndex)
        {
          m_messagestack_nummessages--;
          for (int _i = _nIndex; _i  < m_messagestack_nummessages; ++_i ) {
            m_messagestack[_i] = m_messagestack[_i  + 1];
          }
        }
    	
    	 //////////////////////////////////////////////////////////////////////////////////////////////////////
    	// Init
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	public void InitAnimations()
    	{
    		for(int i = 0; i < 200; ++i)
    			m_assignedAnimationTable[i] = new CAnimation();
    		
    		m_nNumAssignedAnimations = 0;
    	}

    	 //////////////////////////////////////////////////////////////////////////////////////////////////////
    	// Reset
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	public void ResetAnimations()
    	{
    		for(int i = 0; i < 200; ++i)
    		{
    			// Null entries are skipped, so this also runs after DestroyAnimations.
    			if(m_assignedAnimationTable[i] != null)
    			{
    				m_assignedAnimationTable[i].m_animationsSprite = null;
    				m_assignedAnimationTable[i].m_scale256 = -1;
    				m_assignedAnimationTable[i].m_animationsLastPosX = 0;
    				m_assignedAnimationTable[i].m_animationsLastPosY = 0;
    				m_assignedAnimationTable[i].m_animationsLastRect_PosX = 0;
    				m_assignedAnimationTable[i].m_animationsLastRect_PosY = 0;
    				m_assignedAnimationTable[i].m_animationsLastRect_SizeX = 0;
    				m_assignedAnimationTable[i].m_animationsLastRect_SizeY = 0;
    				m_assignedAnimationTable[i].m_animationsUserflag0_message = 0;
    				m_assignedAnimationTable[i].m_animationsUserflag1_message = 0;
    				m_assignedAnimationTable[i].m_animationsFlags = 0;
    			}
    		}
    	}

    	 //////////////////////////////////////////////////////////////////////////////////////////////////////
    	// Destroy
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	public void DestroyAnimations()
    	{
    		// Reset runs first, so each entry drops its sprite before its table slot is cleared.
    		ResetAnimations();
    		
    		for(int i = 0; i < 200; ++i)
    			m_assignedAnimationTable[i] = null;
    		
            // force full clean
            System.gc();
    	}

    	 //////////////////////////////////////////////////////////////////////////////////////////////////////
    	// ShowAnimationsStatus
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	public void ShowAnimationsStatus(boolean bOnlyShowNotNull)
    	{
    		Log.d("bubblebash", "ShowAnimationsStatus()...");
    		// Null table slots are never logged. With bOnlyShowNotNull, only entries holding a
    		// sprite are logged.
    		for(int i = 0; i < 200; ++i)
    		{
    			String sMessage = "Animation("+i+") is ";
    			if(m_assignedAnimationTable[i] == null)
    			{
    				sMessage += "null";
    			}
    			else
    			{
    				sMessage += "!null and ->m_animationsSprite is ";
    				
    				if(m_assignedAnimationTable[i].m_animationsSprite == null)
    					sMessage += "null";
    				else{sMessage += "!null";
    					if(bOnlyShowNotNull)
    						Log.d("bubblebash",sMessage);
    				}
    				
    				if(!bOnlyShowNotNull)
    					Log.d("bubblebash",sMessage);
    			}
    		}
    	}

    	 //////////////////////////////////////////////////////////////////////////////////////////////////////
    	// KillHiddenAnimations
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	public void KillHiddenAnimations()
    	{

    		// Entries are not null-checked here, so this works only after InitAnimations and
    		// before DestroyAnimations. Every animation without flag 0x40 gets flag 8.
    		for(int i = 0; i < 200; ++i)
    		{
    			// mark every animation without flag 0x40 as killed
    			if( (m_assignedAnimationTable[i].m_animationsFlags & 0x40) == 0 )
    				m_assignedAnimationTable[i].m_animationsFlags |= 8;
    		}
    	}
    	
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	public CAnimation AcquireAnimation()
    	{	
    		// This starts an animation with no sprite at 0, 0, with all other settings 0 and dirty
    		// rects on.
    		return StartAnimation(null, 0, 0, 0, 0, 0, 0, true);
    	}

    	 //////////////////////////////////////////////////////////////////////////////////////////////////////
    	// Scale
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	void ScaleAnimation(CAnimation _Animation, int _Scale)
    	{
    		if(_Animation != null)
    			_Animation.m_scale256 = _Scale;
    	}


    	 ////////////////////////////////////////////////////////////////////////////////////////////////////
    	public CAnimation StartAnimation(CSprite in_Sprite, int in_Palette, int in_PosX, int in_PosY, int in_Anim, int in_Layer, int in_Mode, boolean in_UseDirtyRects)
    	{
    		// The post-sequence defaults are no background notification, no post animation or mode
    		// (-1), and no message (0).
    		return StartAnimation( 
    				in_Sprite, in_Palette, in_PosX, in_PosY,
    				in_Anim, in_Layer, in_Mode, in_UseDirtyRects,
    				false, -1, -1, 0
    		);
    	}

    	
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	//////////////////////////////////////
    	// shorthand notation
    	public CAnimation StartAnimation(
        		// minimum settings for a proper animation start
    			CSprite _Sprite,  int _Palette, int _PosX,         int _PosY,
    			int _Anim,        int _Layer,   int _Mode,         boolean _UseDirtyRects,
    			// ------------------------
    			// post settings could be needed to set as auto-post after the end of the first sequence
    			boolean in_NotifyBackgroundChange,
    			int in_PostSequence_anim,
    			int in_PostSequence_anim_mode,
    			int in_PostSequence_message    		
    	)
    	{ 
    		return StartAnimation( 
    				_Sprite, _Palette, _PosX, _PosY,
    				_Anim, _Layer, _Mode, _UseDirtyRects,
    				in_NotifyBackgroundChange, in_PostSequence_anim, in_PostSequence_anim_mode, in_PostSequence_message,
    				true
    		);
    	}
	

	/**
	 * Shared scratch rect, overwritten by each frame rect query.
	 */
	int [] s_tmpRc = new int[4]; // temporary int array

	public CAnimation StartAnimation(CSprite in_Sprite,int in_Palette,int in_PosX,int in_PosY, int in_Anim, int in_Layer, int in_Mode, boolean in_UseDirtyRects,
        boolean in_NotifyBackgroundChange, int in_PostSequence_anim, int in_PostSequence_anim_mode, int in_PostSequence_message, boolean useAnimationTable)
	{
		CAnimation p_handle = null ;
		
	    if (in_Sprite == null ) return null;
	    int in_Anim_limit=in_Sprite._anims_naf.length;
	    
	    // An out-of-range index falls back to animation 0. A sprite with no animations gives null.
	    if ((in_Anim < 0) || (in_Anim > in_Anim_limit))
	    {
	        if (in_Anim_limit > 0)
	        	in_Anim = 0;
	        else
	        {
	            return null;
	        }
	    }

	    // A slot is free when it has no sprite, so every table entry must already be allocated.
	    // When the table is full, this asserts and returns null.
	    if (useAnimationTable)
	    {
	        // Take the first free slot of the animation table.
	        for (int i=0 ; i < 200 ; i++)
	            if (m_assignedAnimationTable[i].m_animationsSprite == null)
	            {
	                p_handle = m_assignedAnimationTable[i];
	                break;
	            }
	    }
	    else
	    {
	        // A handle created here is not in the table, so the layer update and draw loops never
	        // see it. The caller has to update and draw it.
	        p_handle = new CAnimation();
	    }

	    if(p_handle == null)
	    {
	    	CDebug.ASSERT(0);
	        return null;
	    }
	    
	    // Slots in the table are reused. Clearing the flags here keeps stale Stopped, Released or
	    // Paused bits from surviving, because SetAnimation only ORs bits in.
	    p_handle.m_scale256=-1;
	    p_handle.m_animationsLastPosX=0;
	    p_handle.m_animationsLastPosY=0;
	    p_handle.m_animationsLastRect_PosX=0;
	    p_handle.m_animationsLastRect_PosY=0;
	    p_handle.m_animationsLastRect_SizeX=0;
	    p_handle.m_animationsLastRect_SizeY=0;
	    p_handle.m_animationsUserflag0_message =0;
	    p_handle.m_animationsUserflag1_message =0;
	    p_handle.m_animationsFlags =0;


	    SetAnimation(p_handle, in_Sprite, in_Palette, in_PosX, in_PosY, in_Anim, in_Layer, in_Mode,
	         in_UseDirtyRects, in_NotifyBackgroundChange, in_PostSequence_anim, in_PostSequence_anim_mode, in_PostSequence_message);

	    return p_handle;
	 
	}

	public void SetAnimation(CAnimation in_Handle, CSprite in_Sprite, int in_Palette, int in_PosX, int in_PosY, int in_Anim, int in_Layer, int in_Mode,
	      boolean in_UseDirtyRects, boolean in_NotifyBackgroundChange, int in_PostSequence_anim, int in_PostSequence_anim_mode, int in_PostSequence_message)
	{
	    if (in_Handle ==null) return;

	    in_Handle.m_animationsSprite = in_Sprite;
	    in_Handle.m_animationsPalette = (char) in_Palette;
	    in_Handle.m_animationsPosX = (short) in_PosX;
	    in_Handle.m_animationsPosY = (short) in_PosY;
	    SetCurrentFrame(in_Handle, in_Anim, 0);
	    in_Handle.m_animationsLayer = (char) in_Layer;
	    in_Handle.m_animationsMode = (char) in_Mode;
	    // The flag bits are 1 dirty rects, 2 notify background, 4 paused, 8 stopped, 0x10
	    // released, 0x20 update frame and 0x40 visible.
	    in_Handle.m_animationsFlags |= (in_UseDirtyRects ? 1 : 0);
	    in_Handle.m_animationsFlags |= (in_NotifyBackgroundChange ? 2 : 0);
	    in_Handle.m_animationsFlags |= 0x40; //Visible
	    // The value keeps only its low byte, sign-extended, so -1 stays -1 and 200 becomes -56.
	    in_Handle.m_animationsPostSequence_anim =  (short) (byte) in_PostSequence_anim;
	    in_Handle.m_animationsPostSequence_anim_mode = (char) (byte) in_PostSequence_anim_mode;
	    in_Handle.m_animationsPostSequence_message = (short) in_PostSequence_message;
	}

	public void SetAnimation(CAnimation in_Handle, int in_Anim, int in_Mode, boolean bResetFrameIfCurrent)
	{
	      if (in_Handle ==null) return;

	      // The current frame is kept when the same animation is requested without a reset.
	      // Clearing the post-sequence means mode 1 will end by stopping.
	      if (bResetFrameIfCurrent || (in_Handle.m_animationsCurrentAnim != in_Anim))
	        SetCurrentFrame(in_Handle, in_Anim, 0);
	      in_Handle.m_animationsMode = (char) in_Mode;
	      in_Handle.m_animationsPostSequence_anim = -1;
	      in_Handle.m_animationsPostSequence_anim_mode = 0;
	      in_Handle.m_animationsPostSequence_message = 0;
	}
	public boolean SetAnimationLoopIfChanges(CAnimation in_Handle,int in_Anim)
	{
	      if (in_Handle ==null) return false;
	      // This only acts on a looping (mode 2) animation that is switching to a different
	      // sequence.
	      if ((in_Handle.m_animationsCurrentAnim != in_Anim) && (in_Handle.m_animationsMode ==2))
	      {
	        SetCurrentFrame(in_Handle, in_Anim, 0);
	        in_Handle.m_animationsPostSequence_anim = -1;
	        in_Handle.m_animationsPostSequence_anim_mode = 0;
	        in_Handle.m_animationsPostSequence_message = 0;

	        return true;
	      }

	      return false;
	}
	
	public boolean SetAnimationLoopIfChanges(CAnimation in_Handle,int in_Anim, boolean activatePS)
	{
	      if (in_Handle ==null) return false;
	      if ((in_Handle.m_animationsCurrentAnim != in_Anim) && (in_Handle.m_animationsMode ==2))
	      {
	        SetCurrentFrame(in_Handle, in_Anim, 0);
	        in_Handle.m_animationsPostSequence_anim = -1;
	        in_Handle.m_animationsPostSequence_anim_mode = 0;
	        in_Handle.m_animationsPostSequence_message = 0;
	        if(!activatePS)
	        {
	            // Without the post-sequence, the new sequence plays once and stops.
	            in_Handle.m_animationsMode = 1;
	        }
	        return true;
	      }

	      return false;
	}

	public void SetAnimationVisible(CAnimation in_Handle, boolean in_bIsVisible)
	{
	      if (in_Handle ==null) return;
	      if (in_bIsVisible)
	        in_Handle.m_animationsFlags |= 0x40; //Visible
	      else
	        in_Handle.m_animationsFlags &= ~0x40; //Visible
	      // The visibility change is flagged so the frame gets redrawn.
	      in_Handle.m_animationsFlags |= 0x20; //UpdateFrame
	}
	public void SetPostSequenceMessage(CAnimation in_Handle, int in_PostSequence_message)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsPostSequence_message = (short) in_PostSequence_message;
	}
	public void SetPostSequenceAnimation(CAnimation in_Handle, int in_PostSequence_anim, int in_PostSequence_anim_mode)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsPostSequence_anim = (short) (byte) in_PostSequence_anim;
	      in_Handle.m_animationsPostSequence_anim_mode = (char) in_PostSequence_anim_mode;
	}

	public void SetUserflag0Message(CAnimation in_Handle, int in_msg)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsUserflag0_message = (short) in_msg;
	}
	public void SetUserflag1Message(CAnimation in_Handle, int in_msg)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsUserflag1_message = (short) in_msg;
	}

	// auxiliary method - redefine if you need other flags initialization/overrides
	public void PlayAnimation(CAnimation in_Handle, int in_Anim, int in_Mode, boolean in_UseDirtyRects, int in_PostSequence_anim, int in_PostSequence_anim_mode,
	       int in_PostSequence_message)
	{
	      if (in_Handle ==null) return;

	      SetCurrentFrame(in_Handle, in_Anim, 0);
	      in_Handle.m_animationsMode = (char) in_Mode;
	      in_Handle.m_animationsFlags |= (in_UseDirtyRects?0x1 : 0);
	      in_Handle.m_animationsPostSequence_anim = (short) (byte) in_PostSequence_anim;
	      in_Handle.m_animationsPostSequence_anim_mode = (char) in_PostSequence_anim_mode;
	      in_Handle.m_animationsPostSequence_message = (short) in_PostSequence_message;
	      // Only the Paused bit is cleared, so a stopped animation stays stopped.
	      in_Handle.m_animationsFlags &= ~0x4;
	}

	public void SetCurrentFrame(CAnimation in_Handle, int in_nAnim, int in_nFrame)
	{
	      if ((in_Handle == null) || (in_Handle.m_animationsSprite == null)) return;

	      int nFrames = in_Handle.m_animationsSprite.GetAFrames(in_nAnim);

	      // A frame outside the animation leaves the handle unchanged, and nothing reports it.
	      if ((in_nFrame < 0) || (in_nFrame > nFrames)) return;

	      // The byte casts make indexes above 127 wrap to negative values.
	      in_Handle.m_animationsCurrentAnim = (short) (byte) in_nAnim;
	      in_Handle.m_animationsCurrentFrame = (short) (byte) in_nFrame;
	      in_Handle.m_animationsCurrentSubframe = 0;

	      if (in_Handle.m_animationsSprite !=null)
	         in_Handle.m_animationsCurrentSubframe = (short) (byte) in_Handle.m_animationsSprite.GetAFrameTime(in_nAnim, in_nFrame);

	      in_Handle.m_animationsFlags |= 0x20; // UpdateFrame
	}

	public void StopAnimation(CAnimation in_Handle)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsFlags |= 0x8; //Stopped
	}

	public void PauseAnimation(CAnimation in_Handle)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsFlags |= 0x4; //Paused
	}

	public void UnpauseAnimation(CAnimation in_Handle)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsFlags &= ~0x4; //Paused
	}

	public void MoveAnimation(CAnimation in_Handle, int in_PosX, int in_PosY)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsPosX = (short) in_PosX;
	      in_Handle.m_animationsPosY = (short) in_PosY;
	}
	
	public void MoveAnimationRelatively(CAnimation in_Handle, int shiftX, int shiftY)
	{
		if (in_Handle ==null) return;
		// The compound add narrows silently to short.
		in_Handle.m_animationsPosX += shiftX;
		in_Handle.m_animationsPosY += shiftY;
	}

	public void SetAnimationPalette(CAnimation in_Handle, int in_nPalette)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsPalette = (char) in_nPalette;
	}

	public void ReleaseAnimation(int index)
	{
	    // Only the sprite is cleared, which frees the slot. StartAnimation resets the other fields
	    // when it reuses it.
	    m_assignedAnimationTable[index].m_animationsSprite = null;
	}

	public void UpdateAnimation(CAnimation handle)
	{
	    if (handle ==null) return;

	    // The paused check comes before the stopped check, so an animation that is both paused and
	    // stopped is not marked Released until it is unpaused.
	    if ((handle.m_animationsFlags & 0x4) ==4) return; // is_Paused

	    // Check to see if it was stopped.
	    boolean isReadyToDie = (handle.m_animationsFlags & 0x8) !=0; //Stopped
	    if(isReadyToDie) 
	    	handle.m_animationsFlags |= 0x10; //Released

	    CSprite s = handle.m_animationsSprite;
	    if((s ==null) || isReadyToDie) return;

	    // This starts at 1, so the loop body always runs exactly once per call.
	    int nSubFrameAdj = 1;
	    while(nSubFrameAdj > 0)
	    {
	        // If elapsed remaining subframes, refresh the clip.
	    	
	        if(--handle.m_animationsCurrentSubframe <= 0)
	        {
	            // Get the next frame from the current animation, we need to check that the current frame is
	            // higher than the number of frames in the animation.
	        	int nFrame = handle.m_animationsCurrentFrame + 1;
	        	int currAnim = handle.m_animationsCurrentAnim;
	        	int numAnimFrames = s.GetAFrames(currAnim);

	            handle.m_animationsFlags |= 0x20; // dirty frame

	            // If the current animation is set at a frame outside of the limits of the sprite data,
	            // depending on the animation update mode, adjust the current frame and subframe values.
	            if(nFrame >= numAnimFrames)
	            {
	                // Mode 1 plays once and then chains to the post-sequence animation, or stops
	                // and posts the message. Mode 2 loops and posts the message on every wrap.
	                // Mode 3 holds the last frame, pauses, and posts the message.
	                switch(handle.m_animationsMode)
	                {
	                    case 1:
	                        if (handle.m_animationsPostSequence_anim != -1)
	                        {
	                            // Change to the new sequence.
	                            currAnim = handle.m_animationsPostSequence_anim;
	                            handle.m_animationsCurrentAnim = (short) currAnim;
	                            handle.m_animationsMode = handle.m_animationsPostSequence_anim_mode;
	                            // The post-sequence is cleared so it chains only once. The new
	                            // animation ends according to the mode it was given.
	                            handle.m_animationsPostSequence_anim = -1;

	                            // Start from the first animation frame
	                            nFrame = 0;
	                            handle.m_animationsCurrentSubframe = (short) s.GetAFrameTime(currAnim,nFrame);
	                        }
	                        else
	                        {
	                            // Stop the animation.
	                            handle.m_animationsFlags |= 8;

	                            // Tell the object's class that the animation ended, passing on the selected message.
	                            AnimationsPostMessage(handle.m_animationsPostSequence_message);
	                        }
	                        break;
	                    case 2:
	                        nFrame = 0;
	                        handle.m_animationsCurrentSubframe =  (short) s.GetAFrameTime(currAnim, nFrame);// Reset the subframe value as well.
	                        AnimationsPostMessage(handle.m_animationsPostSequence_message);
	                        break;
	                    case 3:
	                        nFrame = numAnimFrames -1;
	                        handle.m_animationsCurrentSubframe = (short) s.GetAFrameTime(currAnim,nFrame);
	                        handle.m_animationsFlags |= 4;
	                        AnimationsPostMessage(handle.m_animationsPostSequence_message);
	                        break;
	                }

	                // In the stop case of mode 1, the frame is left one past the last frame.
	                // Drawing skips stopped animations.
	                handle.m_animationsCurrentFrame =(short) nFrame;
	            }
	            else
	            {
	                // If userflag0 or userflag1 at this frame are set, then call the AnimationsPostMessage raising the corresponding message.
	            	int aframe_flags=s._aframes[(s._anims_af_start[currAnim] + nFrame) * 5 + 4];
	                if((aframe_flags & 0x10 )!=0) //UserFlag 0
	                {
	                    AnimationsPostMessage(handle.m_animationsUserflag0_message);
	                }
	                if((aframe_flags & 0x20 )!=0) //UserFlag 1
	                {
	                    AnimationsPostMessage(handle.m_animationsUserflag1_message);
	                }

	                // Otherwise retrieve the next frame from the sprite source.
	                handle.m_animationsCurrentFrame = (short) nFrame;

	                // Reset the subframe value.
	                handle.m_animationsCurrentSubframe =(short) s.GetAFrameTime(currAnim,nFrame);

	                /* read remainder value */
	                if((handle.m_animationsMode == 2)&&( handle.m_animationsCurrentSubframe < 0))
	                {
	                    handle.m_animationsCurrentFrame -= ABS(handle.m_animationsCurrentSubframe);
	                    handle.m_animationsCurrentSubframe = (short) s.GetAFrameTime(currAnim,nFrame);
	                }
	            }
	        }
	        if(--nSubFrameAdj > 0 && ((handle.m_animationsFlags & 0xC)!=0)) nSubFrameAdj = 0; // For optimization disallow/disable more frames if animation is paused or stopped.
	    }
	}

	public void UpdateAnimationLayer(int nUpdateLayer) 
	{

	    if(m_assignedAnimationTable!=null)
	    {
	        int i;

	        // Release animations flagged for that.
	        for(i=0;i<200;i++)
	        {
	        	CAnimation handle = m_assignedAnimationTable[i];
	            if(handle.m_animationsSprite!=null && ((handle.m_animationsFlags & 0x10)!=0)) ReleaseAnimation(i);
	        }

	        // Update the animation and the related abstract sprite.
	        for(i=0;i<200;i++)
	        {
	        	CAnimation handle = m_assignedAnimationTable[i];
	            // A layer of -1 updates every layer.
	            if(handle.m_animationsSprite!=null && (nUpdateLayer == -1 || nUpdateLayer == handle.m_animationsLayer))
	            {
	                UpdateAnimation(handle);
	            }
	        }
	    }
	}


	public void DrawAnimationsBackgroundsLayer(int nUpdateLayer)
	{
		
	}
	
	void DrawAnimation(CAnimation handle)
	{
		DrawAnimation(handle,0xff);
	}
	
	void DrawAnimation(CAnimation handle, int alpha)
	{

	    if (handle ==null || handle.m_animationsSprite == null || ((handle.m_animationsFlags & 0x8)!=0)  || ((handle.m_animationsFlags &0x40)==0)) return;	
	    {
	        // Set flags for the current frame, changing palette.
	    	CSprite s = handle.m_animationsSprite;
	    	int palette = handle.m_animationsPalette;
	    	int oldPalette = s.GetCurrentPalette();
	    	// The sprite's palette is swapped only for this draw and restored afterwards.
	    	s.SetCurrentPalette(palette);

	        // Paint the current frame with its corresponding data.
	        int s_tmpRc[] = new int[4];
	        handle.m_animationsSprite.GetAFrameRect(s_tmpRc, handle.m_animationsCurrentAnim, 0,0,0,0,0,0);
	    	
	    	// The scale pivot is the centre of frame 0's rectangle, offset by 160 and 240. For
	    	// example, a rectangle of (-10,-20,30,40) gives a pivot of (170,250).
	    	int xZ =  ((s_tmpRc[0] + s_tmpRc[2] ) >> 1) + 160; //center of sprites / scale finalPosX
	    	int yZ =  ((s_tmpRc[1] + s_tmpRc[3] ) >> 1) + 240; //center of sprites / scale finalPosY 
	       
	        if (handle.m_scale256 != -1)
	        	m_graphics.SetScale(handle.m_scale256,xZ,yZ);
	    	
	        if (alpha != 0xFF)
	        	m_graphics.SetARGBColor( (alpha << 24) | 0x00FFFFFF);
	        
	    	s.PaintAFrame(m_graphics, handle.m_animationsCurrentAnim, handle.m_animationsCurrentFrame, handle.m_animationsPosX, handle.m_animationsPosY,
	                0);	
	    	
	        if (handle.m_scale256 != -1)
	        	m_graphics.SetScale();		
	        
	        if (alpha != 0xFF)
	        	m_graphics.SetARGBColor(0xFFFFFFFF);
	        
	        if(palette != oldPalette) s.SetCurrentPalette(oldPalette);

	        // File the object attributes (of the same type of 'CAnimation') accordingly with the drawing.
	        handle.m_animationsLastPosX =  handle.m_animationsPosX;
	        handle.m_animationsLastPosY =  handle.m_animationsPosY;
	    }
	}

	public void DrawAnimationsLayer(int in_nLayer, boolean bResetClip) 
	{
		if (bResetClip)
			SetClipToPlayfield();
		
	    // Run through the graphics table.
	    for(int nHandleIndex=0 ; nHandleIndex < 200 ; nHandleIndex++)
	    {
	    	CAnimation handle = m_assignedAnimationTable[nHandleIndex];
	        if(handle.m_animationsSprite!=null && handle.m_animationsLayer == in_nLayer)
	        {
	        	CSprite s = handle.m_animationsSprite;
	        	if (s != null && ((handle.m_animationsFlags & 0x8)==0) && ((handle.m_animationsFlags & 0x40)!=0))
	        	{
	        		int palette = handle.m_animationsPalette;
	        		int oldPalette = s.GetCurrentPalette();
	        		s.SetCurrentPalette(palette);

	        		int s_tmpRc[] = new int[4];
	        		handle.m_animationsSprite.GetAFrameRect(s_tmpRc, handle.m_animationsCurrentAnim, 0,0,0,0,0,0);

	        		int xZ =  ((s_tmpRc[0] + s_tmpRc[2] ) >> 1) + 160; //center of sprites / scale finalPosX
	        		int yZ =  ((s_tmpRc[1] + s_tmpRc[3] ) >> 1) + 240; //center of sprites / scale finalPosY

	        		if (handle.m_scale256 != -1)
	        			m_graphics.SetScale(handle.m_scale256,xZ,yZ);

	        		s.PaintAFrame(m_graphics, handle.m_animationsCurrentAnim, handle.m_animationsCurrentFrame, handle.m_animationsPosX, handle.m_animationsPosY,
	        				0);

	        		if (handle.m_scale256 != -1)
	        			m_graphics.SetScale();

	        		if(palette != oldPalette) s.SetCurrentPalette(oldPalette);

	        		handle.m_animationsLastPosX =  handle.m_animationsPosX;
	        		handle.m_animationsLastPosY =  handle.m_animationsPosY;

	        		// Remember the rectangle covered by the drawn frame.
	        		s.GetAFrameRect(s_tmpRc, handle.m_animationsCurrentAnim, handle.m_animationsCurrentFrame, 0,0,0,0,0);
	        		handle.m_animationsLastRect_PosX = (short) (handle.m_animationsPosX + s_tmpRc[0]);
	        		handle.m_animationsLastRect_PosY = (short) (handle.m_animationsPosY + s_tmpRc[1]);
	        		handle.m_animationsLastRect_SizeX = (short) (s_tmpRc[2] - s_tmpRc[0]);
	        		handle.m_animationsLastRect_SizeY = (short) (s_tmpRc[3] - s_tmpRc[1]);
	        	}
	        	else
	        	{
	        		// Hidden or stopped animations report an empty last rectangle.
	        		handle.m_animationsLastRect_PosX = 0;
	        		handle.m_animationsLastRect_PosY = 0;
	        		handle.m_animationsLastRect_SizeX = 0;
	        		handle.m_animationsLastRect_SizeY = 0;
	        	}
	        }
	    }
	}

	public void DrawAnimationsAll()  
	{
		// Layers are drawn from 7 down to 0, so lower layers paint over higher ones.
		for (int i=8;i>0;)
			DrawAnimationsLayer(--i);
	}

int s_nBunchBlowUpColor;
int s_nNumBubblesInBunches; // how many bubbles exist in bunches

public void InitBubbleBunches()
{
	// The 5 bunches and their 180 bubble slots are created only once and reused on later calls.
	for(int i=0; i<5; i++)
{
    if(s_bunchPool[i] ==null) {
    	s_bunchPool[i] = new CBubbleBunch();
    	s_bunchPool[i].m_bunchBubbles = new Bubble[180];
    }
}

    ClearBubbleBunches();

    // Loads the bunch sprite once, unless the level mode or the gameplay mode is 3.
    if((m_nCurrentLevelMode != 3) && (m_nGameplayMode != 3) && (s_bunchBaloonSprite == null))
    {
    	if (m_bColorBlindMode)
    	{
         s_bunchBaloonSprite = LoadSprite(R.raw.ballon_cb_sprite, s_nBunchBlowUpColor);
    	}
        else
        {
         s_bunchBaloonSprite = LoadSprite(R.raw.ballon_sprite, s_nBunchBlowUpColor);
        }
    }
}

public void InitBubbleBunchConstants()
{
    //heights in 16.16 fixed point
    m_levelParameters[0] += 29;
    PLAYFIELD_HEIGHT  = (420 - m_levelParameters[0]) << 16;
    BUNCH_ZONE1_THRESHOLD = (m_levelParameters[0] << 16) + ((PLAYFIELD_HEIGHT*25)/100);
    BUNCH_ZONE2_THRESHOLD = (m_levelParameters[0] << 16) + ((PLAYFIELD_HEIGHT*50)/100);
    BUNCH_ZONE3_THRESHOLD = (m_levelParameters[0] << 16) + ((PLAYFIELD_HEIGHT*75)/100);
    BUNCH_ZONE4_THRESHOLD = (m_levelParameters[0] << 16) + PLAYFIELD_HEIGHT;
    // PLAYFIELD_HEIGHT is 16.16 fixed point, so 90% of it can exceed int range and is computed in
    // long. For example, a height of 391 pixels is 25624576, and times 90 that gives 2306211840,
    // which is more than 2^31-1. The 75% product still fits for heights up to about 436 pixels.
    BUNCH_STRESSED_THRESHOLD = (m_levelParameters[0] << 16) + (int) (((long) PLAYFIELD_HEIGHT*90)/100);
    
    MAX_BUNCH_HEIGHT = m_levelParameters[0] << 16;
}

public void ClearBubbleBunches()
{
	int i;
    for(i=0; i<5; i++)
    {
        KillBunch(i, true);
    }
    
    // This clears all 3 boss balloon references.
    for(i=0; i<3 ; i++)
        m_bossFreeBalloons[i] = null;
    s_nNumBubblesInBunches = 0;
}


public int GetEmptyBunch()
{
    for(int i=0; i<5; i++)
    {
        // A bunch of size 0 counts as free. When all 5 are in use, the result is -1.
        if( s_bunchPool[i].m_bunchSize == 0 )
        {
            return i;
        }
    }

    return -1;
}


	int m_nFallenBubbles;
	boolean m_tutorial_bunchNudgedLeft;
	boolean m_tutorial_bunchNudgedRight;
	int m_nBalloonHits;

	public void KillBunch(int in_nBunchnum, boolean in_bKillBaloon)
	{
		CBubbleBunch bunch = s_bunchPool[in_nBunchnum];

		if(s_bunchPool[in_nBunchnum] == null)
			return;

		s_nNumBubblesInBunches -= bunch.m_bunchSize;

		if(bunch.m_bunchIsActive)
		{
			// Only an active bunch counts as a balloon hit. In mode 1 the popping animation is
			// kept in m_bossFreeBalloons by bunch index.
			m_nBalloonHits++;
			if(in_bKillBaloon)
				StopAnimation(bunch.m_bunchBalloonAnim);
			else
			{
				SetAnimation(bunch.m_bunchBalloonAnim, 5/*BALLOON_POP*/, 1);
				if(m_nCurrentLevelMode == 1)
					m_bossFreeBalloons[in_nBunchnum] = bunch.m_bunchBalloonAnim;
			}
		}

		bunch.m_bunchIsActive = false;
		for(int j = 0; j < 180/*MAX_BUBBLES*/; j++)
			bunch.m_bunchBubbles[j] = null;

		bunch.m_bunchSize = 0;
		bunch.m_bunchLastSize = 0;
		bunch.m_bunchRootbubble = null;
		bunch.m_bunchSolidsCount = 0;
		bunch.m_bunchCummulativeCount = 0;
		bunch.m_bunchCummulativeCountNoExplosions = 0;
		bunch.m_bunchLastCummulativeCountNoExplosions = 0;
		bunch.m_bunchAttractorPosX = 0;
		bunch.m_bunchAttractorPosY = 0;
		bunch.m_bunchAttractorSpeedX = 0;
		bunch.m_bunchAttractorSpeedY = 0;
		bunch.m_bunchBalloonAnim = null;
		bunch.m_bunchBalloonAnimIdleMode = 0;
		bunch.m_bunchStartBigdrop = false;
		bunch.m_bunchStartBigrise = false;
		bunch.m_bunchForcedDropSpeed = 0;
		bunch.m_bunchMinX = bunch.m_bunchMaxX = 0;
		bunch.m_bunchMinY = bunch.m_bunchMaxY = 0;
		bunch.m_bunchLastBboxX = bunch.m_bunchLastBboxY = bunch.m_bunchLastBboxW = bunch.m_bunchLastBboxH = 0;
	}

	public void UpdateBunches()
	{
		for(int i = 0; i < 5; i++)
		{
			CBubbleBunch bunch = s_bunchPool[i];
			if(bunch.m_bunchSize > 0)
			{
				Bubble b = bunch.m_bunchRootbubble;
				if(b != null)
				{
				// Calculate the bunch bbox
				bunch.m_bunchLastBboxX = ((b.m_PosX + bunch.m_bunchMinX) >> 16) - 11;
				bunch.m_bunchLastBboxY = ((b.m_PosY + bunch.m_bunchMinY) >> 16) - 11;
				bunch.m_bunchLastBboxW = ((bunch.m_bunchMaxX - bunch.m_bunchMinX) >> 16) + 23 + 1;
				bunch.m_bunchLastBboxH = ((bunch.m_bunchMaxY - bunch.m_bunchMinY) >> 16) + 23 + 1;

				// Drop heights depend on how deep the bunch hangs
				int smalldropheight, dropheight;
				// This is the bottom edge of the lowest bubble (root Y + maxY + 11 px). The deeper
				// a bunch hangs, the smaller its drops and the larger its rises.
				int minbubbledepth = bunch.m_bunchMaxY + bunch.m_bunchRootbubble.m_PosY + (11 << 16);
				if(minbubbledepth < BUNCH_ZONE1_THRESHOLD)
				{
					smalldropheight = (5 << 16);
					dropheight = (30 << 16);
				}
				else
				if(minbubbledepth < BUNCH_ZONE2_THRESHOLD)
				{
					smalldropheight = (4 << 16);
					dropheight = (20 << 16);
				}
				else
				if(minbubbledepth < BUNCH_ZONE3_THRESHOLD)
				{
					smalldropheight = (3 << 16);
					dropheight = (15 << 16);
				}
				else
				{
					smalldropheight = (2 << 16);
					dropheight = (5 << 16);
				}

				// Rise heights depend on how deep the root bubble is
				int smallriseheight, riseheight;
				int maxbubbledepth = bunch.m_bunchRootbubble.m_PosY - (11 << 16);
				if(maxbubbledepth < BUNCH_ZONE1_THRESHOLD)
				{
					smallriseheight = (2 << 16);
					riseheight = (5 << 16);
				}
				else
				if(maxbubbledepth < BUNCH_ZONE2_THRESHOLD)
				{
					smallriseheight = (2 << 16);
					riseheight = (15 << 16);
				}
				else
				if(maxbubbledepth < BUNCH_ZONE3_THRESHOLD)
				{
					smallriseheight = (3 << 16);
					riseheight = (20 << 16);
				}
				else
				{
					smallriseheight = (4 << 16);
					riseheight = (30 << 16);
				}

				// Change attractor height based on bunch density
				int bubbleDiff = (bunch.m_bunchSize - bunch.m_bunchLastSize);
				if(bubbleDiff > 0)
					bunch.m_bunchAttractorPosY += (bubbleDiff * smalldropheight);
				else
					bunch.m_bunchAttractorPosY += (bubbleDiff * smalldropheight >> 1);

				// Later clamps and springs read m_bunchAttractorPosY, so any change to these two
				// updates shifts the resting height.
				bunch.m_bunchAttractorPosY += (bubbleDiff > 0 ? smalldropheight : smallriseheight) * bubbleDiff;

				int nTopHeight = MAX_BUNCH_HEIGHT - (15 << 16);

				if(bunch.m_bunchAttractorPosY < nTopHeight)
					bunch.m_bunchAttractorPosY = nTopHeight;

				// X Attraction to an attractor point
				int speedX = bunch.m_bunchAttractorSpeedX;
				// The spring adds 5% of the distance to the attractor, then damps by 80% (X) or
				// 90% (Y). A 10 px gap (655360) adds 32768 before damping.
				speedX += (bunch.m_bunchAttractorPosX - b.m_PosX) * 5 / 100;
				speedX = speedX * 80 / 100;

				// 32 << 10 = 32768, which caps speed at half a pixel per frame in 16.16.
				if(speedX > (32 << 10))
					speedX = (32 << 10);
				else if(speedX < -(32 << 10))
					speedX = -(32 << 10);

				bunch.m_bunchAttractorSpeedX = speedX;

				// Y Attraction to an attractor point
				int speedY = bunch.m_bunchAttractorSpeedY;
				speedY += (bunch.m_bunchAttractorPosY - b.m_PosY) * 5 / 100;
				speedY = speedY * 90 / 100;

				if(speedY > (32 << 10))
					speedY = (32 << 10);
				else if(speedY < -(32 << 10))
					speedY = -(32 << 10);

				bunch.m_bunchAttractorSpeedY = speedY;

				// In modes 2 and 3 the speeds are still tracked but never moved into the root
				// position. A nonzero forced drop speed replaces the Y spring completely.
				if(m_nCurrentLevelMode != 2 && m_nCurrentLevelMode != 3)
				{
					b.m_PosX += speedX;

					if(bunch.m_bunchForcedDropSpeed == 0)
						b.m_PosY += speedY;
					else
						b.m_PosY += bunch.m_bunchForcedDropSpeed;
				}

				// Bounds checking on the X axis
				if((b.m_PosX + bunch.m_bunchMaxX) > m_pGame.m_nRightMargin && bunch.m_bunchAttractorPosX > b.m_PosX)
					bunch.m_bunchAttractorPosX = (m_pGame.m_nRightMargin - bunch.m_bunchMaxX);

				if((b.m_PosX + bunch.m_bunchMinX) < m_pGame.m_nLeftMargin && bunch.m_bunchAttractorPosX < b.m_PosX)
					bunch.m_bunchAttractorPosX = (m_pGame.m_nLeftMargin - bunch.m_bunchMinX);

				MoveAnimation(bunch.m_bunchBalloonAnim, (b.m_PosX >> 16), (b.m_PosY >> 16));

				// Check if we need to trigger bubble fall (implies moving a bunch down)
				int cummCount = bunch.m_bunchCummulativeCountNoExplosions;

				if(bunch.m_bunchForcedDropSpeed == 0 &&
					bunch.m_bunchCummulativeCountNoExplosions != bunch.m_bunchLastCummulativeCountNoExplosions)
				{
					int bubbledropthreshold = m_levelParameters[1/*BUBBLE_DROP_THRESHOLD*/];

					// m_levelParameters[1] must be nonzero or the modulo throws. With a threshold
					// of 10, counts 7, 8 and 9 play calm shake, fearful and warn shake, and 10
					// starts a big drop.
					if((cummCount % bubbledropthreshold) == 0)
						bunch.m_bunchStartBigdrop = true;
					else
					{
						// Update the talk bubble

						if(bunch.m_bunchBalloonAnim != null)
						{
							int desiredAnim = 0;/*ANIM_BALLOON_IDLE*/

							if(((cummCount + 1) % bubbledropthreshold) == 0)
								desiredAnim = 3;/*ANIM_BALLOON_WARNSHAKE*/
							else if(((cummCount + 2) % bubbledropthreshold) == 0)
								desiredAnim = 2;/*ANIM_BALLOON_FEARFUL*/
							else if(((cummCount + 3) % bubbledropthreshold) == 0)
								desiredAnim = 1;/*ANIM_BALLOON_CALMSHAKE*/

							bunch.m_bunchBalloonAnimIdleMode = desiredAnim;
							if(bunch.m_bunchBalloonAnim.m_animationsCurrentAnim != desiredAnim)
							{
								bunch.m_bunchBalloonAnim.m_animationsMode = 1;/*ANIM_MODE_ONETIME*/
							}

							// Set this one to play repeatedly as post sequence
							SetPostSequenceAnimation(bunch.m_bunchBalloonAnim, desiredAnim, 2);
						}
					}
				}

				// Execute action request
				if(bunch.m_bunchStartBigdrop)
				{
					if(bunch.m_bunchForcedDropSpeed == 0)
					{
						NudgeBunch(i, 0, dropheight);

						// Play drop
						SetAnimation(bunch.m_bunchBalloonAnim, 4/*ANIM_BALLOON_DROP*/, 1);

						// And go back to idle
						bunch.m_bunchBalloonAnimIdleMode = 0;
						SetPostSequenceAnimation(bunch.m_bunchBalloonAnim, bunch.m_bunchBalloonAnimIdleMode, 2);
					}

					bunch.m_bunchStartBigdrop = false;
				}

				if(bunch.m_bunchStartBigrise)
				{
					if(bunch.m_bunchForcedDropSpeed == 0)
					{
						NudgeBunch(i, 0, -riseheight);

						// Play rise
						SetAnimation(bunch.m_bunchBalloonAnim, 8/*ANIM_BALLOON_RISE*/, 1);

						// And go back to idle
						bunch.m_bunchBalloonAnimIdleMode = 0;/*ANIM_BALLOON_IDLE*/
						SetPostSequenceAnimation(bunch.m_bunchBalloonAnim, bunch.m_bunchBalloonAnimIdleMode, 2);
					}

					bunch.m_bunchStartBigrise = false;
				}

				// A bunch made only of solid bubbles is released
				if(bunch.m_bunchSize == bunch.m_bunchSolidsCount)
					FreeBunch(i, true);
				}

				// The last values are refreshed on every frame, so the next frame sees only new
				// additions and removals.
				bunch.m_bunchLastSize = bunch.m_bunchSize;
				bunch.m_bunchLastCummulativeCountNoExplosions = bunch.m_bunchCummulativeCountNoExplosions;
			}
		}
	}

	public void AddBubbleToBunch(Bubble in_Bubble, Bubble in_BunchBubble, int in_dir)
	{
		// The target offset is the neighbour's offset plus the step in in_dir.
		int i = in_BunchBubble.m_i + Bubble.DeltaIFromDirection(in_dir);
		int j = in_BunchBubble.m_j + Bubble.DeltaJFromDirection(in_dir);
		AddBubbleToBunch(in_Bubble, in_BunchBubble.m_nBunch, i, j);
	}

	public void AddBubbleToBunch(Bubble in_Bubble, int in_nBunchnum, int in_i, int in_j)
	{
		if(in_Bubble == null || in_nBunchnum < 0)
		{
			CDebug.ASSERT(false);
			return;
		}

		if(in_nBunchnum > 5/*NUM_BUNCHES*/)
		{
			CDebug.ASSERT(false);
			return;
		}
		else if(in_Bubble.m_nBunch >= 0)
			CDebug.ASSERT(false);

		s_nNumBubblesInBunches++;
		CBubbleBunch bunch = s_bunchPool[in_nBunchnum];
		bunch.m_bunchCummulativeCount++;
		bunch.m_bunchCummulativeCountNoExplosions++;

		// An inactive pool slot is reactivated by its first bubble, which also creates the balloon
		// except in mode 3.
		if(bunch.m_bunchIsActive == false)
		{
			bunch.m_bunchIsActive = true;
			if(m_nCurrentLevelMode != 3)
			{
				bunch.m_bunchBalloonAnim = StartAnimation(s_bunchBaloonSprite, s_nBunchBlowUpColor,
					0, 0, bunch.m_bunchBalloonAnimIdleMode, 4, 2, true, false,
					-1, -1, 0);
			}
		}

		// Append the bubble to the bunch
		bunch.m_bunchBubbles[bunch.m_bunchSize] = in_Bubble;
		bunch.m_bunchSize++;
		if(in_Bubble.IsSolid())
			bunch.m_bunchSolidsCount++;

		// A bubble becomes the root if it already carries bit 15 or sits at offset (0,0); any
		// other bubble only widens the bbox. The root is at offset 0, so min <= 0 <= max always
		// holds and the else-if cannot miss a value.
		if(((in_Bubble.m_nFlags & (1 << 15)) == 0) &&
			(in_i != 0 || in_j != 0))
		{
			// Offsets are 16.16 fixed point and 1507328 equals 23 << 16. For (i,j) = (1,0), dx =
			// 1507328 (23 px) and dy = 0; for (0,1), dx = 753664 (11.5 px) and dy = -23 * 56755 =
			// -1305365.
			int dx = ((in_i << 1) + in_j) * 1507328 / 2;
			int dy = -in_j * 23 * 56755;

			// Bubble driven bbox calculation (within bunch)
			if(dx < bunch.m_bunchMinX)
				bunch.m_bunchMinX = dx;
			else if(dx > bunch.m_bunchMaxX)
				bunch.m_bunchMaxX = dx;

			if(dy < bunch.m_bunchMinY)
				bunch.m_bunchMinY = dy;
			else if(dy > bunch.m_bunchMaxY)
				bunch.m_bunchMaxY = dy;
		}
		else
		{
			if(in_Bubble.m_nBunch >= 0)
			{
				CDebug.ASSERT(false);
			}
			if(bunch.m_bunchRootbubble != null)
			{
				CDebug.ASSERT(false);
			}

			bunch.m_bunchRootbubble = in_Bubble;
			in_Bubble.m_nFlags |= (1 << 15);

			// The attractor starts at the root bubble position
			bunch.m_bunchAttractorPosX = in_Bubble.m_PosX;
			bunch.m_bunchAttractorPosY = in_Bubble.m_PosY;

			// Bubble driven bbox calculation (within bunch)
			bunch.m_bunchMinX = bunch.m_bunchMaxX = 0;
			bunch.m_bunchMinY = bunch.m_bunchMaxY = 0;
		}

		in_Bubble.m_nBunch = in_nBunchnum;
		in_Bubble.m_i = in_i;
		in_Bubble.m_j = in_j;
		// Update neighboring pointers
		// Note: only iterating over the bunch currently.
		int bunchSize = bunch.m_bunchSize;
		// Links are made only inside this bunch. The new bubble was appended first, so the loop
		// also visits it; only offsets that DirectionFromDeltaIJ maps to a direction are linked.
		for(int i = 0; i < bunchSize; i++)
		{
			Bubble b = bunch.m_bunchBubbles[i];
			int di = b.m_i - in_i;
			int dj = b.m_j - in_j;

			if(di >= -1 && di <= 1 && dj >= -1 && dj <= 1)
			{
				int dir = Bubble.DirectionFromDeltaIJ(di, dj);
				if(dir != -1)
				{
					in_Bubble.m_Neighbors[dir] = b;
					b.m_Neighbors[m_OpposedDir[dir]] = in_Bubble;
				}
			}
		}
		in_Bubble.m_SpeedX = 0;
		in_Bubble.m_SpeedY = 0;
		in_Bubble.Reposition();
	}

	public void FreeBunch(int in_nBunchnum)
	{
		FreeBunch(in_nBunchnum, false);
	}

	public void FreeBunch(int in_nBunchnum, boolean bIsAddScore)
	{
		CBubbleBunch bunch = s_bunchPool[in_nBunchnum];
		if(s_bunchPool[in_nBunchnum] == null)
			return;

		Bubble root = bunch.m_bunchRootbubble;

		if(root != null)
		{
			if(m_nCurrentLevelMode != 3)
			{
				AddToScore(200);
			}

			int rootPosX = root.m_PosX;
			int rootPosY = root.m_PosY;

			int bunchSize = bunch.m_bunchSize;
			for(int i = 0; i < bunchSize; i++)
			{
				Bubble b = bunch.m_bunchBubbles[i];
				if(b != null)
                {
					// Without scoring, every bubble is marked -3. With scoring, only bubbles with
					// no pending explosion count as fallen; the rest are marked -2.
					if(bIsAddScore == false)
						b.m_nBunch = -3;
					else
                    {
						if(b.m_nExplosionCountdown < 0)
                        {
							b.m_nBunch = -3;
							m_nFallenBubbles ++;
                        }
						else
							b.m_nBunch = -2;
                    }

					b.InavlidateNeighborPointers();

					// The release speed is 1/16 of each bubble's offset from the root, so bubbles
					// scatter outward.
					b.m_SpeedX = (b.m_PosX - rootPosX) >> 4;
					b.m_SpeedY = (b.m_PosY - rootPosY) >> 4;
					b.m_nFlags |= (1 << 20);

					int delay = GetSyncRandomNumber(2, 8);
					Bubble.StartDelayedExplosion(b, delay, false);
				}
			}

			// KillBunch clears m_bunchBubbles and the root, so it must run after the loop that
			// releases the bubbles.
			KillBunch(in_nBunchnum, false);
			MiniGameBunchFreed(in_nBunchnum);
		}
	}

	public void FreeAllBunches()
	{
		for(int i = 0; i < 5; i++)
			FreeBunch(i);
	}

	public void RemoveBubbleFromBunch(Bubble in_Bubble)
	{
		int bunchnum = in_Bubble.m_nBunch;
		if(bunchnum >= 0)
		{
			CBubbleBunch bunch = s_bunchPool[bunchnum];
			if(bunch.m_bunchSize < 1)
				return;
			
			// Remove one solid in any case
			if(in_Bubble.IsSolid())
				bunch.m_bunchSolidsCount--;
			
			// Check for root bubbles; removing the root frees the whole bunch
			if((in_Bubble.m_nFlags & (1 << 15)) == 0)
			{
				s_nNumBubblesInBunches--;

				// Start falling
				Bubble root = bunch.m_bunchRootbubble;
				int impulseX = (in_Bubble.m_PosX - root.m_PosX) >> 4;
				int impulseY = (in_Bubble.m_PosY - root.m_PosY) >> 4;
								
				in_Bubble.m_SpeedX += impulseX;
				in_Bubble.m_SpeedY += impulseY;
				in_Bubble.m_nFlags |= (1 << 20);

				// Remove from bunch
				int h = 0;
				int bunchSize = bunch.m_bunchSize;

				if(bunchSize < 1)
					CDebug.ASSERT(false);

				for(; h < bunchSize; h++)
				{
					if(bunch.m_bunchBubbles[h] == in_Bubble)
					{
						// Swap-with-last removal: array order is not kept, but slots 0..size-1
						// stay packed with no nulls.
						bunch.m_bunchBubbles[h] = bunch.m_bunchBubbles[bunchSize - 1];
						bunch.m_bunchBubbles[bunchSize - 1] = null;
						bunch.m_bunchSize--;
						break;
					}
				}
				
				// Recalculate bunch bbox
				int minX = 0;
                int maxX =0;
                int minY =0;
                int maxY =0;
				bunchSize = bunch.m_bunchSize;
				for(int n = 0; n < bunchSize; n++)
				{
					Bubble b = bunch.m_bunchBubbles[n];
					int dx = (b.m_i << 1) + b.m_j;
					int dy = -b.m_j;

					if(dx < minX)
						minX = dx;
					else if(dx > maxX)
						maxX = dx;

					if(dy < minY)
						minY = dy;
					else if(dy > maxY)
						maxY = dy;
				}

				bunch.m_bunchMinX = ((1507328 * minX) / 2);
				bunch.m_bunchMaxX = ((1507328 * maxX) / 2);

				bunch.m_bunchMinY = minY*23*56755;
				bunch.m_bunchMaxY = maxY*23*56755;
			}
			else
				FreeBunch(bunchnum, true);
			
			in_Bubble.m_nBunch = -2;
			in_Bubble.InavlidateNeighborPointers();

			int delay = GetSyncRandomNumber(2, 8);
			Bubble.StartDelayedExplosion(in_Bubble, delay, false);
		}
	}
	
	public void FreeUnconnectedBubbles(int bunchnum)
	{
		CBubbleBunch bunch = s_bunchPool[bunchnum];
		Bubble.ClearAllVistedFlags();
		Bubble root = bunch.m_bunchRootbubble;
		if(root != null)
		{
			BunchFloodfill(root, 0);

			int count = 0;

			// RemoveBubbleFromBunch moves the last bubble into the removed slot, so count only
			// advances when nothing was removed; otherwise the moved-in bubble would be skipped.
			while(count < bunch.m_bunchSize)
			{
				Bubble b = bunch.m_bunchBubbles[count];
				if(b.m_nBunch == bunchnum && (b.m_nFlags & (1 << 16)) == 0)
				{
					boolean bIsFallen=false;
					if(b.m_nExplosionCountdown < 0)
					{
						AddToScore(200);
						m_nFallenBubbles ++;
						bIsFallen=true;
					}
					RemoveBubbleFromBunch(b);
					if(bIsFallen==true)
					{
						// RemoveBubbleFromBunch sets m_nBunch to -2, so fallen bubbles are
						// re-marked -3 after the call, not before.
						b.m_nBunch=-3;
					}
				}
				else
					count++;
			}
		}
	}

	public int GetNumActiveBunches()
	{
		int count = 0;
		for(int i = 0; i < 5/*NUM_BUNCHES*/; i++)
		{
			if(s_bunchPool[i].m_bunchSize > 0)
				count++;
		}
		return count;
	}

	public void AddBunchImpulse(int in_nBunchnum, int in_ImpulseX, int in_ImpulseY)
	{
		if(m_nCurrentLevelMode != 2 && m_nCurrentLevelMode != 3)
		{
			s_bunchPool[in_nBunchnum].m_bunchAttractorSpeedX += in_ImpulseX;
			s_bunchPool[in_nBunchnum].m_bunchAttractorSpeedY += in_ImpulseY;
		}
	}

	public void NudgeBunch(int in_nBunchnum, int in_ndX, int in_ndY, int in_ImpulseX, int in_ImpulseY)
	{
		if(m_nCurrentLevelMode != 2 && m_nCurrentLevelMode != 3)
		{
			// Flags for the tutorial
			m_tutorial_bunchNudgedLeft = (in_ndX < 0);
			m_tutorial_bunchNudgedRight = (in_ndX > 0);

			CBubbleBunch bunch = s_bunchPool[in_nBunchnum];
			bunch.m_bunchAttractorPosY += in_ndY;
			bunch.m_bunchAttractorSpeedY += in_ImpulseY;

			// In modes 1 and 5, nudges move only vertically; modes 2 and 3 ignore nudges entirely.
			if(m_nCurrentLevelMode != 1 && m_nCurrentLevelMode != 5)
			{
				bunch.m_bunchAttractorPosX += in_ndX;
				bunch.m_bunchAttractorSpeedX += in_ImpulseX;

				if(in_ndX > 0)
				{
					// Play move right
					SetAnimation(bunch.m_bunchBalloonAnim, 6/*ANIM_BALLOON_MOVERIGHT*/, 1);

					// Go back to shaking
					// Set this one to play repeatedly as post sequence
					SetPostSequenceAnimation(bunch.m_bunchBalloonAnim, bunch.m_bunchBalloonAnimIdleMode, 2);
				}
				else if(in_ndX < 0)
				{
					// Play move left
					SetAnimation(bunch.m_bunchBalloonAnim, 7/*ANIM_BALLOON_MOVELEFT*/, 1);

					// Go back to shaking
					// Set this one to play repeatedly as post sequence
					SetPostSequenceAnimation(bunch.m_bunchBalloonAnim, bunch.m_bunchBalloonAnimIdleMode, 2);
				}
			}
		}
	}

	/**
	 * Returns the first bubble at offset (i,j) from the root, or null if none.
	 */
	public Bubble GetBubbleByOffset(int in_nBunchnum, int i, int j)
	{
		CBubbleBunch bunch = s_bunchPool[in_nBunchnum];
        Bubble b;
		int bunchSize = bunch.m_bunchSize;

		for(int n = 0; n < bunchSize; n++)
		{
			b = bunch.m_bunchBubbles[n];
			if(b.m_i == i && b.m_j == j)
			{
				return b;
			}
		}

		return null;
	}


	/**
	 * Recursively counts the bubbles reachable from in_bubble, including in_bubble itself. The
	 * visited bit 0x10000 is set here but never cleared, so a second fill over the same bubbles
	 * counts only the start bubble unless the caller clears the bit first. Flood type 0 follows
	 * any link, type 1 follows same-colour links, and any other type returns 1.
	 */
	public int BunchFloodfill(final Bubble in_bubble, final int in_nFloodType, final int in_nDepth)
	{
		in_bubble.m_nFlags |= 0x10000;
		in_bubble.m_nVisitDepth = in_nDepth;
		in_bubble.m_nVisitStep = s_nFloodCounter++;
		int nCount = 1;
				
		for(int iCount = 0; iCount < 6; iCount++)
		{
			final Bubble in_neighbour = in_bubble.m_Neighbors[iCount];
			// Neighbours that are already visited or carry 0x20000 are skipped, and this check is
			// what stops the recursion from cycling.
			if(	in_neighbour != null && (in_neighbour.m_nFlags & 0x30000) == 0 )
			{
				switch(in_nFloodType)
				{
				case 0:
				{
					if((in_neighbour.m_nFlags & 0x20000) == 0)
						nCount += BunchFloodfill(in_neighbour, 0, in_nDepth + 1);
				}
				break;
				case 1:
				{
					// same colour, and neither side blocks the link between the two bubbles
					if(in_neighbour.m_nColorindex == in_bubble.m_nColorindex)
					{
						if(!in_neighbour.IsBubbleSolidFromDirection(m_OpposedDir[iCount])
						 && !in_bubble.IsBubbleSolidFromDirection(iCount))
							nCount += BunchFloodfill(in_neighbour, 1, in_nDepth + 1);
					}
				}
				break;
				default:
				break;
				}
				
			}
		}
		
		return nCount;
	}
	
	/**
	 * Redraws the playfield background over the box each active bunch last occupied.
	 */
	public void DrawBunchesLastBackgrounds()
	{
		for(int iUniqueBunch = 0; iUniqueBunch < 5; iUniqueBunch++)
		{
			final CBubbleBunch bunch = s_bunchPool[iUniqueBunch];
			if(bunch.m_bunchSize > 0)
			{
				PlayfieldBackgroundDraw(bunch.m_bunchLastBboxX, bunch.m_bunchLastBboxY, bunch.m_bunchLastBboxW, bunch.m_bunchLastBboxH);
			}			
		}
	}
	
	/**
	 * Tests a point against a spot above each active bunch's root, in pool order.
	 * s_intersected_bunch is set only when this returns true.
	 */
	public boolean IsBalloonIntersectionDetected(final int in_posX, final int in_posY)
	{
		for(int i = 0; i < 5; i++)
		{
			final CBubbleBunch bunch = s_bunchPool[i];
			if(bunch.m_bunchSize > 0)
			{
				final Bubble root = bunch.m_bunchRootbubble;
				if(Bubble.ManhattanDist(in_posX, in_posY, root.m_PosX, root.m_PosY - 2293760) < 983040)
				{
					s_intersected_bunch = i;
					return true;
				}
			}
		}
		
		return false;		
	}
	
	/**
	 * Returns true only if at least one bunch pair touched and was pushed apart. With fewer than
	 * two active bunches it returns before clearing the table, so m_bunchCollisionTable keeps the
	 * previous call's flags.
	 */
	public boolean ProcessBunchCollisions()
	{
		final int bunchcount = GetNumActiveBunches();
		if(bunchcount < 2)
			return false;
		
		for(int i = 0; i < 5; i++)
			for(int j = 0; j < 5; j++)
				m_bunchCollisionTable[i][j] = 0;
		
		int potCollisionCount = 0;
		
		// broad phase: mark bunch pairs whose padded bounding boxes or balloon areas overlap
		for(int ibunchnum = 5, radius = 720896; --ibunchnum > 0;)
		{
			final CBubbleBunch bunch1 = s_bunchPool[ibunchnum];
			if(bunch1.m_bunchSize <= 0)
				continue;
			
			final Bubble root1 = bunch1.m_bunchRootbubble;
			
			for(int iother = ibunchnum; --iother >= 0;)
			{
				final CBubbleBunch bunch2 = s_bunchPool[iother];
				if(bunch2.m_bunchSize <= 0 || m_bunchCollisionTable[ibunchnum][iother] != 0)
					continue;
									
				final Bubble root2 = bunch2.m_bunchRootbubble;	
					
				final int b1minX = bunch1.m_bunchMinX + root1.m_PosX - radius;
				final int b1maxX = bunch1.m_bunchMaxX + root1.m_PosX + radius;
				final int b1minY = bunch1.m_bunchMinY + root1.m_PosY - radius;
				final int b1maxY = bunch1.m_bunchMaxY + root1.m_PosY + radius;
				
				final int b2minX = bunch2.m_bunchMinX + root2.m_PosX - radius;
				final int b2maxX = bunch2.m_bunchMaxX + root2.m_PosX + radius;
				final int b2minY = bunch2.m_bunchMinY + root2.m_PosY - radius;
				final int b2maxY = bunch2.m_bunchMaxY + root2.m_PosY + radius;
			
				if(BoxIntersectionTest(b1minX, b1maxX, b1minY, b1maxY, b2minX, b2maxX, b2minY, b2maxY))
				{
					m_bunchCollisionTable[ibunchnum][iother] |= 1;
					m_bunchCollisionTable[ibunchnum][ibunchnum] |= 1;
					m_bunchCollisionTable[iother][ibunchnum] |= 1; // make it symetrical
					m_bunchCollisionTable[iother][iother] |= 1;
					potCollisionCount++;
				}
				
				if(BoxIntersectionTest(root1.m_PosX - 786432, root1.m_PosX + 786432, root1.m_PosY - 2621440, root1.m_PosY,	b2minX, b2maxX, b2minY, b2maxY))
				{
					m_bunchCollisionTable[ibunchnum][iother] |= 4;
					m_bunchCollisionTable[ibunchnum][ibunchnum] |= 4;
					m_bunchCollisionTable[iother][ibunchnum] |= 2;
					m_bunchCollisionTable[iother][iother] |= 2;
					potCollisionCount++;
				}
				
				if(BoxIntersectionTest(root2.m_PosX - 786432, root2.m_PosX + 786432, root2.m_PosY - 2621440, root2.m_PosY, b1minX, b1maxX, b1minY, b1maxY))
				{
					m_bunchCollisionTable[ibunchnum][iother] |= 2;
					m_bunchCollisionTable[ibunchnum][ibunchnum] |= 2;
					m_bunchCollisionTable[iother][ibunchnum] |= 4;
					m_bunchCollisionTable[iother][iother] |= 4;
					potCollisionCount++;
				}	
			}
		}

		if(potCollisionCount <= 0) // no collisions, quick out
			return false;
		
		int collisionCount = 0;
		
		// Narrow phase. Each pair stops at its first contact, so a pair is repulsed at most once
		// per call.
		for(int ibunchnum = 5; --ibunchnum > 0;)
		{
			final CBubbleBunch bunch1 = s_bunchPool[ibunchnum];
			if(bunch1.m_bunchSize <= 0 || m_bunchCollisionTable[ibunchnum][ibunchnum] == 0)
				continue;
				
			final Bubble root1 = bunch1.m_bunchRootbubble;
			// The balloon rectangle is padded by the broad-phase radius on the sides and above,
			// but not below the root.
			final int currballoonRectMinX = root1.m_PosX - 786432 - 720896;
			final int currballoonRectMinY = root1.m_PosY - 2621440 - 720896;
			final int currballoonRectMaxX = root1.m_PosX + 786432 + 720896;
			final int currballoonRectMaxY = root1.m_PosY;	
			
			for(int iother = ibunchnum; --iother >= 0;)
			{
				final CBubbleBunch bunch2 = s_bunchPool[iother];
				final int collisionflags1 = m_bunchCollisionTable[ibunchnum][iother];	
				final int collisionflags2 = m_bunchCollisionTable[iother][ibunchnum];
				
				if(bunch2.m_bunchSize <= 0 || collisionflags1 == 0)
					continue;
				
				final boolean doBaloonTest1 = (collisionflags1 & 4) > 0;
				// The column entry carries bit 4 when bunch2's balloon overlaps bunch1's box.
				final boolean doBaloonTest2 = (collisionflags2 & 4) > 0;
				final boolean doBubbleTest = (collisionflags1 & 1) > 0;					
	
				boolean collDetected = false;
				
				final Bubble[] bunch1Bubbles = bunch1.m_bunchBubbles;
				final Bubble[] bunch2Bubbles = bunch2.m_bunchBubbles;
					
				final Bubble root2 = bunch2.m_bunchRootbubble;
				final int otherballoonRectMinX = root2.m_PosX - 786432 - 720896;
				final int otherballoonRectMinY = root2.m_PosY - 2621440 - 720896;
				final int otherballoonRectMaxX = root2.m_PosX + 786432 + 720896;
				final int otherballoonRectMaxY = root2.m_PosY;					
									
				for(int n1 = bunch1.m_bunchSize - 1; n1 >= 0 && !collDetected; --n1)
				{
					final Bubble b1 = bunch1Bubbles[n1];
										
					if(doBaloonTest2) // check is bubbles are intersecting balloon rect
					{
						if(b1.m_PosX >= otherballoonRectMinX && b1.m_PosX <= otherballoonRectMaxX &&
						   b1.m_PosY >= otherballoonRectMinY && b1.m_PosY <= otherballoonRectMaxY  )
						{
							b1.m_nFlags |= 0x400000;						
							collisionCount++;
							collDetected = true;
							RepulseBunches(ibunchnum, iother, root2.m_PosX - b1.m_PosX, root2.m_PosY - b1.m_PosY);
						}
					}
					
					for(int n2 = bunch2.m_bunchSize - 1; n2 >= 0 && !collDetected; --n2)
					{
						final Bubble b2 = bunch2Bubbles[n2];
						
						if(doBaloonTest1) // check is bubbles are intersecting balloon rect
						{
							if(b2.m_PosX >= currballoonRectMinX && b2.m_PosX <= currballoonRectMaxX &&
							   b2.m_PosY >= currballoonRectMinY && b2.m_PosY <= currballoonRectMaxY  )
							{
								b2.m_nFlags |= 0x400000;						
								collisionCount++;
								collDetected = true;
								RepulseBunches(ibunchnum, iother, b2.m_PosX - root1.m_PosX, b2.m_PosY - root1.m_PosY);
							}
						}							
												
						if(!doBubbleTest)
							continue;
						
						// A contact needs a Manhattan distance under 1966080 and both axis gaps
						// within 1572864.
						if( Bubble.ManhattanDist(b1, b2) < 1966080 
						 && b2.m_PosX >= (b1.m_PosX - 1572864) && b2.m_PosX <= (b1.m_PosX + 1572864)
						 && b2.m_PosY >= (b1.m_PosY - 1572864) && b2.m_PosY <= (b1.m_PosY + 1572864)	)
						{
							b1.m_nFlags |= 0x400000;
							b2.m_nFlags |= 0x400000;
							collDetected = true;
							collisionCount++;
							RepulseBunches(ibunchnum, iother, b2.m_PosX - b1.m_PosX, b2.m_PosY - b1.m_PosY);
						}	
					} // end for bubbles in bunch2
				} // end for bubbles in bunch1
			} // end for iother
		} // end for ibunchnum
		
		return collisionCount > 0;				 
	}
	
	/**
	 * dx,dy point from bunch1 toward bunch2, and dist actually holds their angle. Both roots stop
	 * moving. Each root's offset from its attractor is shifted by twice the unit direction, minus
	 * for bunch1 and plus for bunch2, which pushes the two bunches apart.
	 */
	public void RepulseBunches(final int bunch1_index, final int bunch2_index, final int dx, final int dy)
	{
		int dist = atan2(dy, dx);
		int dot = Fixed16Sin(dist);
		final int nx = Fixed16Cos(dist) << 1;
		final int ny = dot << 1;
		
		{
			final CBubbleBunch bunch1 = s_bunchPool[bunch1_index];		
			bunch1.m_bunchRootbubble.m_SpeedX = 0;
			bunch1.m_bunchRootbubble.m_SpeedY = 0;	
			NudgeBunch(bunch1_index, bunch1.m_bunchRootbubble.m_PosX - bunch1.m_bunchAttractorPosX - nx, bunch1.m_bunchRootbubble.m_PosY - bunch1.m_bunchAttractorPosY - ny);
		}
		
		{
			final CBubbleBunch bunch2 = s_bunchPool[bunch2_index];		
			bunch2.m_bunchRootbubble.m_SpeedX = 0;
			bunch2.m_bunchRootbubble.m_SpeedY = 0;					
			NudgeBunch(bunch2_index, bunch2.m_bunchRootbubble.m_PosX - bunch2.m_bunchAttractorPosX + nx, bunch2.m_bunchRootbubble.m_PosY - bunch2.m_bunchAttractorPosY + ny);
		}		
	}
	
	/**
	 * Setting the state to -1 makes the first CalcPredicateState report no bit as switched on and
	 * every clear bit as switched off. The active list goes back to the identity order that
	 * AddTrigger depends on.
	 */
	public void ResetTriggers()
	{
		m_lastPredicateState = 0;
		m_predicateState = -1;
		m_predicatesSwitchedOn = 0;
		m_predicatesSwitchedOff = 0;
		
		for(int indx = 0; indx < 50; indx++)
		{
			m_triggers_activelist[indx] = indx;
		}	
    }

	/**
	 * Each record is seven big-endian ints. trigcount copies of the same trigger are added, and
	 * AddTrigger drops anything past 50. Data slots are filled by count, so ResetTriggers must
	 * have restored the active list first.
	 */
	public void LoadLevelTriggers(final InputStream in_stream)
	{
		m_triggers_numtrigers = 0;
	
		int levelTriggerCount = ReadIntBE(in_stream);
		if(levelTriggerCount >= 50)
			levelTriggerCount = 50;
					
		for(int i = levelTriggerCount; i-- > 0;)
		{
			final int flags = ReadIntBE(in_stream);
			int trigcount = ReadIntBE(in_stream);
			final int mustbetrue = ReadIntBE(in_stream);
			final int mustbefalse = ReadIntBE(in_stream);
			final int switchedOn = ReadIntBE(in_stream);
			final int switchedOff = ReadIntBE(in_stream);
			final int action = ReadIntBE(in_stream);
			
			while(trigcount-- > 0)
			{
				AddTrigger(action, flags, mustbetrue, mustbefalse, switchedOn, switchedOff);
			}
		}
		
		CalcPredicateState();
	}
	
	int m_lastPredicateState;
	int m_predicateState;
	int m_predicatesSwitchedOn;
	int m_predicatesSwitchedOff;
	int m_triggers_numtrigers;
	
	public void UpdateTriggers()
	{
		m_predicatesSwitchedOn = 0;
		m_predicatesSwitchedOff = 0;
		CalcPredicateState();
		
		// A trigger fires when all its mustbetrue bits are set, all its mustbefalse bits are
		// clear, and all its switchedOn and switchedOff bits changed that way during this update.
		// A trigger whose masks are all zero fires on every update.
		for(int pos = 0; pos < m_triggers_numtrigers;)
		{
			final int indx = m_triggers_activelist[pos];
			final int flags = m_triggers_flags[indx];
			final int mustbetrue = m_triggers_mustbetrue[indx];
			final int mustbefalse = m_triggers_mustbefalse[indx];
			final int switchedOn = m_triggers_switchedOn[indx];
			final int switchedOff = m_triggers_switchedOff[indx];
					
			if( (m_predicateState & mustbetrue) == mustbetrue &&
				(~m_predicateState & mustbefalse) == mustbefalse &&
				(m_predicatesSwitchedOn & switchedOn) == switchedOn &&
				(m_predicatesSwitchedOff & switchedOff) == switchedOff)
			{
				PostMessage(m_triggers_action[indx]);
				
				// one-shot triggers are removed; the swapped-in trigger is checked at the same position
				if((flags & 1) !=  0)
				{
					RemoveTrigger(pos);
				} else ++pos;
			
				// Recalculating here lets later triggers see state changes caused by this one. The
				// switched masks keep accumulating until the next update.
				CalcPredicateState();
				continue;
			}
			
			++pos;
		}
	}
	
	
	public void AddTrigger(final int in_nAction, final int in_nFlags, final int in_nMustBeTrue, final int in_nMustBeFalse, final int in_nSwitchedOn, final int in_nSwitchedOff)
	{
		if(m_triggers_numtrigers < 50)
		{
			m_triggers_action[m_triggers_numtrigers] = in_nAction;
			m_triggers_flags[m_triggers_numtrigers] = in_nFlags;
			m_triggers_mustbetrue[m_triggers_numtrigers] = in_nMustBeTrue;
			m_triggers_mustbefalse[m_triggers_numtrigers] = in_nMustBeFalse;
			m_triggers_switchedOn[m_triggers_numtrigers] = in_nSwitchedOn;
			m_triggers_switchedOff[m_triggers_numtrigers] = in_nSwitchedOff;
			m_triggers_numtrigers++;
		}
	}
	
	/**
	 * Only the active order changes: the removed entry swaps with the last active one. The data
	 * arrays stay untouched, and an index at or past the count is ignored.
	 */
	public void RemoveTrigger(final int in_nIndex)
	{
		if(in_nIndex < m_triggers_numtrigers)
		{
			m_triggers_numtrigers--;
			
			final int tmp = m_triggers_activelist[m_triggers_numtrigers];
			m_triggers_activelist[m_triggers_numtrigers] = m_triggers_activelist[in_nIndex];
			m_triggers_activelist[in_nIndex] = tmp;
		}	
    }
	
	public void CalcPredicateState()
	{
		m_lastPredicateState = m_predicateState;
		m_predicateState = 0;

		if(m_nLevelTick == 1) // first tick
		{
			m_predicateState |= 1;
		}
		
		if(IsHitterIdle())
		{
			m_predicateState |= 2;
		}
						
		if(IsHelperIdle())
		{
			m_predicateState |= 4;
		}		
		
		if(m_pGame.m_bBubbleContactAtCurrentUpdate)
		{
			m_predicateState |= 8;
		}
		
		final int bubbledropthreshold = m_levelParameters[1];
		if(m_pGame.m_intersectedBubble != null && m_pGame.m_intersectedBubble.m_nBunch >= 0)
		{
			final int connectedbunchCumulativeCount = s_bunchPool[m_pGame.m_intersectedBubble.m_nBunch].m_bunchCummulativeCountNoExplosions;
			if(connectedbunchCumulativeCount > 0)
			{
				// m_levelParameters[1] must be nonzero whenever this branch runs.
				if((connectedbunchCumulativeCount % bubbledropthreshold) == 0)
				{
					m_predicateState |= 0x10;
				}				
			}
		}
		
		if(m_pGame.m_bIsShotOutOfBounds)
		{
			m_predicateState |= 0x20;
		}	
		
		if(m_pGame.m_nOutOfBoundsShotCount == 1)
		{
			m_predicateState |= 0x40;
		}
		
		if(m_gunTimeSinceLastShot > m_levelParameters[2])
		{
			m_predicateState |= 0x80;
		}	

		if(m_gunTimeSinceLastShot > m_levelParameters[3])
		{
			m_predicateState |= 0x100;
		}			
		
		// The >0 guards also keep the modulo below from dividing by zero. With 100, bit 0x200 is
		// set once the timer passes 100, and bit 0x400 is set at 100, 200 and so on.
		if(m_levelParameters[6] > 0) // check if time trigger is active
		{
			if(m_nLevelTimer1 > m_levelParameters[6])
			{
				m_predicateState |= 0x200;
			}
			
			if(m_nLevelTimer1 > 0 && (m_nLevelTimer1 % m_levelParameters[6] == 0))
			{
				m_predicateState |= 0x400;
			}
		}
		
		if(m_levelParameters[7] > 0) // check if time trigger is active
		{
			if(m_nLevelTimer2 > m_levelParameters[7])
			{
				m_predicateState |= 0x800;
			}
			
			if(m_nLevelTimer2 > 0 && (m_nLevelTimer2 % m_levelParameters[7] == 0))
			{
				m_predicateState |= 0x1000;
			}
		}		
		
		// Edge detection: if last is 0110 and now is 0011, the changed bits are 0101, 0001 is
		// recorded as switched on and 0100 as switched off.
		m_predicatesSwitchedOn |= ((m_lastPredicateState ^ m_predicateState) & m_predicateState);
		m_predicatesSwitchedOff |= ((m_lastPredicateState ^ m_predicateState) & m_lastPredicateState);
	}
	int m_nLevelTick;
	int m_nLevelTimer1;
	int m_nLevelTimer2;
	int m_gunTimeSinceLastShot; //how many frames have passed since last shoot
	int s_intersected_bunch;	
	
	public void InitGun()
	{
		m_gunPosX = 160;
		m_gunMaxAngle = 14352384;
		// Loaded once and then reused across calls.
		if(m_gunAimingArrowSprite == null)
		{
			m_gunAimingArrowSprite = LoadCachedSprite(R.raw.aiming_arrow_sprite);
		}	    		
		m_gunAimingArrowSpriteSteps = 51;
	    	
		InitAimingLine();
	}
	
	public void ResetGun()
	{
		m_gunPosY = 380;
			
		// In mode 3 the gun sits at the current cloud height instead of the fixed row.
		if(m_nCurrentLevelMode == 3)
		{
			m_gunPosY = m_cloudmode_currentHeight;
		}
		
		m_gunLineHeight = m_gunPosY - 60;
		m_gunAngle = 0;
		m_gunLastAngle = 0;
		m_gunAnglespeed = 0;
		m_gunShootspeed = 30;
		m_gunShotCount = 0;
		m_gravityOffsetX = 0;
			
	    if(m_bubbleSprite == null)
	    {
	        m_bubbleSprite = LoadCachedSprite(R.raw.fruits_sprite);
	    }
	    
	    m_gunNextBubbleAnimation = StartAnimation(m_bubbleSprite, 0, 0, 0, 0, 4, 2, true);
	    SetAnimationVisible(m_gunNextBubbleAnimation, true);
	    
	    m_gunLoadedBubbleAnimation = StartAnimation(m_bubbleSprite, 0, 0, 0, 0, 4, 2, true);
	    SetAnimationVisible(m_gunLoadedBubbleAnimation, true);	    
		
		// The arrow is placed 37 above the gun and stays paused until it is used.
		m_gunArrowAnim  = StartAnimation(m_gunAimingArrowSprite, 0, m_gravityOffsetX + m_gunPosX, m_gunPosY - 37, 0, 4, 2, true);
		PauseAnimation(m_gunArrowAnim);
	
		m_gunState = -1;
		m_gunNextBubbleType = GetNextGunColor();
		LoadNextBubble();
		m_gunTimeSinceLastShot = 0;
		m_gunMultiShotCount = 0;
		
		ResetAimingLine();
	}	


  int m_gunWindedCountdown; //frames during which the gun cannot shoot after rapid multi-shots
  int m_gunSwapNextColor;
  int m_gunWatchDogTimer;
  int m_initShotPosY;
  int m_tutorial_state;

  int m_nNoTouchTime; //Reset whenever the play field is touched
  
  
  int m_nFirstBubbleCount;
  int m_nFirstBubbleLoopCount;
  int m_nFirstBubbleCursor;

  public void UpdateGun()
  {
    // Tilt only applies while the top state-stack entry, ignoring its sign bit, is 8. The offset
    // is clamped to [-60, 40], and a side bit stays set once that limit is hit.
    if(m_bUseAccelerometer && (m_sm_stack[m_sm_depth]&0x7fffffff)==8)
    {
      m_gravityOffsetX-=(int)(m_accelAngle*3.71f);

      if(m_gravityOffsetX>40)
      {
        m_gravityOffsetX=40;
        m_accelTouchedSide|=1;
      }
      if(m_gravityOffsetX<-60)
      {
        m_gravityOffsetX=-60;
        m_accelTouchedSide|=2;
      }
    }

    m_gunLineHeight = m_gunPosY - 60;
    m_gunLastAngle = m_gunAngle;

    boolean quickShotingEnabled = true;
    if (m_nGameplayMode == 4) quickShotingEnabled = false;

    int playerControl = 0 ;

    ////////////////////////////////
    // Gun aiming with the bottom bar
    /////////////////////////////////
    if (isRegionPressed(0,400,320,80))
    {
      boolean mayControlBar = false;
      // In fire-on-hold mode a tap does not aim. In fire-on-release mode every press aims.
      if (!isTap || m_bFireOnRelease) mayControlBar = true;

      if (mayControlBar)
        playerControl = (160 + m_gravityOffsetX - _dragX) << 8;
    }
    if (playerControl != 0)
    {
      _controlPosX = playerControl;
      m_gunAngle = _controlPosX * 397;
    }

    boolean mayHitPlayField = false;
    if (isRegionPressed(0, 40, 320, 300) && (!isTap || m_bFireOnRelease))
      mayHitPlayField = true;

    ////////////////////////////////
    // Gun manual aiming on the play field
    /////////////////////////////////
    if (mayHitPlayField)
    {
      m_nNoTouchTime = 0;
      // hide the glow animation
      SetAnimationVisible(m_aTouchGlowAnimation, false);

      int aimDeltaY = 345 - _dragY;
      int aimDeltaX = 160 + m_gravityOffsetX - _dragX;
      m_gunAngle=atan2(aimDeltaY,aimDeltaX);
      m_gunAngle=(256-m_gunAngle)<<16;
    }
    if(m_gunAngle> m_gunMaxAngle)
      m_gunAngle= m_gunMaxAngle;
    if(m_gunAngle< -m_gunMaxAngle)
      m_gunAngle= -m_gunMaxAngle;

    ////////////////////////////////
    // Gun Manual aiming finished
    /////////////////////////////////

    if(m_gunLastAngle != m_gunAngle)
    {
      int targetFrame ;
      if(m_gunAngle <=0)
      {
        // The arrow frame is scaled so that 219 angle units reach half the steps. With 52 steps,
        // -219<<16 gives frame 26. Positive angles start at frame 26 and are clamped to the last
        // frame.
        targetFrame = ((-m_gunAngle)* (m_gunAimingArrowSpriteSteps >> 1))/219;
        targetFrame >>= 16;
      }
      else
      {
        targetFrame =( ((m_gunAngle)* (m_gunAimingArrowSpriteSteps >> 1))/219);
        targetFrame >>= 16;
        targetFrame += 26;
        if(targetFrame >=m_gunAimingArrowSpriteSteps)
          targetFrame =  m_gunAimingArrowSpriteSteps-1;

      }  
      SetCurrentFrame(m_gunArrowAnim,0,targetFrame);
    }
    /////////////////////////////////
    // Stuff that's done even in gun disabled state
    /////////////////////////////////


    if(ConsumeMessage(40)) // disable gun temporarily
    {
      // Saves the prior state only once, so a repeated disable message cannot store 5 as the state
      // to return to.
      if(m_gunState !=5)
        m_gunStatePreDisabled=m_gunState;
      m_gunState = 5;        
    }
    else if(ConsumeMessage(38)) // disable firing
    {
      m_bIsGunFireDisabled=true;
    }
    else if(ConsumeMessage(39)) // enable firing
    {
      m_bIsGunFireDisabled=false;
      if(m_gunState ==5)
        m_gunState=m_gunStatePreDisabled;
    }


    if(m_gunState != 5)
    {

      /////////////////////////////////
      // Gun powerup handling
      /////////////////////////////////
      int nMessageResult = ConsumeMessageFromList(m_GUN_SPAWN_MESSAGE_LIST,m_GUN_SPAWN_MESSAGE_LIST_length);

      if(nMessageResult>=0)
        SwapLoadedBubble(m_GUN_SPAWN_RESULT_LIST[nMessageResult]);

      /////////////////////////////////
      // Gun pseudo-animation of new bubble loading
      /////////////////////////////////      
      if(m_gunLoadingArcCurrentStep >0)
      {
        // pos runs from 1.0 (step 4) down to 0.25 (step 1) in 16.16. At step 2, pos=32768, so the
        // bubble sits 21 px right and 2 px down of the gun, minus the sine lift of up to 20 px.
        int pos=((m_gunLoadingArcCurrentStep)<<16)/4;    //interpolator [0..1]
        int interp=(pos*43)>>16;
        interp+=m_gunPosX;
        int interp2=(pos*5)>>16;
        interp2+=m_gunPosY;      
        interp2-=(Fixed16Sin((pos*512)>>16)*20)>>16;        

        MoveAnimation(m_gunLoadedBubbleAnimation,interp+m_gravityOffsetX,interp2-37);

        interp=m_gunPosX+43;
        // The next bubble rises into its slot from up to 6 px lower (step 4) as the arc counts
        // down.
        interp2=m_gunPosY+5+((m_gunLoadingArcCurrentStep)*6)/4;
        MoveAnimation(m_gunNextBubbleAnimation,interp+m_gravityOffsetX,interp2-37);

        m_gunLoadingArcCurrentStep--;

        if(m_nGameplayMode == 3)
        {
          if(m_gunLoadingArcCurrentStep == 0)
          { // Finished loading a bubble

            // If to dig a new row
            if(m_endless_numBubbles_dug < 11)
            {
              // Digging only advances on the frame the arc finishes, and the count is capped at
              // 11.
              m_endless_numBubbles_dug += m_endless_numBubbles_per_dig;
              if(m_endless_numBubbles_dug > 11)
                (m_endless_numBubbles_dug) = 11;
            }
          }
        }
      }
      else //loading complete and arc done
      {
        MoveAnimation(m_gunLoadedBubbleAnimation,m_gunPosX+m_gravityOffsetX,m_gunPosY-37);
        MoveAnimation(m_gunNextBubbleAnimation,m_gunPosX + 43+m_gravityOffsetX,m_gunPosY+5-37);        
      }  
      MoveAnimation(m_gunArrowAnim,m_gunPosX+m_gravityOffsetX,m_gunPosY-37);

      // Post-decrement: this is true only on the frame the countdown goes from 1 to 0, so the idle
      // animation restarts exactly once when the winded period ends.
      if(m_gunWindedCountdown-->0 && m_gunWindedCountdown==0)
      {
        PlayAnimation(m_characterhitter_Animation,m_characterhitter_IdleAnim,2,true,-1,-1,0);   
      }
    }      
    switch(m_gunState)
    {
    case 0: // waiting for control
        SetAnimationVisible(m_gunLoadedBubbleAnimation,true);
        SetAnimationVisible(m_gunNextBubbleAnimation,true);

        boolean isstripemode = false;
        if(m_gunWindedCountdown>0) isstripemode = true;

        m_aiminglineIsVisible = !isstripemode; 

        boolean shouldShoot = false;
        if(ConsumeMessage(37)) // gun fire forced
          shouldShoot = true;

        // Message 46 is discarded every frame the gun waits.
        ConsumeMessage(46);

        if(!isstripemode && !m_bIsGunFireDisabled
          && ( shouldShoot
            || ((isRegionReleased(0,400,320,80) || isRegionReleased(0,40,320,300)) &&
            ((isTap && m_bFireOnRelease) || (isDoubleTap && !m_bFireOnRelease)  )))) //released in a control region with a tap (fire on release) or a double tap (fire on hold)
        {              
          // Tap flags are cleared even when the shot is refused below, so a refused tap is dropped
          // rather than queued.
          isDoubleTap = false;
          isTap = false;
          // Without quick shooting only one shot may be in play. Mode 4 also blocks firing during
          // explosions or while the tutorial is in state 2.
          if( (quickShotingEnabled || !Bubble.IsShotInPlay()) && !(m_nGameplayMode == 4 && (Bubble.AreExplosionsRunning() || m_tutorial_state == 2)))
          {
            if(m_gunTimeSinceLastShot<16) // multishotting
              m_gunMultiShotCount++;
            else
              m_gunMultiShotCount =0;

            StartCharactersSwing();

            //Shoot sound !

            if(GetSyncRandomNumber(5)==2)
            {
              if(m_characterhitter_IsFemale)
                PlaySoundSFX(GetSyncRandomNumber(0) -1);
              else
                PlaySoundSFX(GetSyncRandomNumber(0) -1);
            }

            m_gunTimeSinceLastShot=0;
            m_gunState  = 1;

            // If message 25 never arrives, the watchdog drops below zero about 8 updates later and
            // case 1 fires the bubble anyway.
            m_gunWatchDogTimer=8;

          }
        }
        else if(m_nCurrentLevelMode!=2 && m_nGameplayMode != 4 && m_nCurrentLevelMode!=4)
        {
          //Auto border bubble takeover.              

          int legalcolors = Bubble.GetColorsInPlay();

          if( legalcolors > 0 )
          {  
            m_gunSwapLoadedColor=m_gunLoadedBubbleType;
            m_gunSwapNextColor=m_gunNextBubbleType;

            // Check if loaded colour matches any remaining colour on the board.. if does not,
            // swap for random
            if(m_gunLoadedBubbleType <8)
            {
              // The colour mask has bit n set for colour n. Types 8 and above are never replaced
              // here.
              if(((1<<m_gunLoadedBubbleType )&legalcolors)==0)
                SwapLoadedBubble(GetNextGunColor());
            }
            // Check if next colour matches any remaining colour on the board.. if does not,
            // swap for random
            if(m_gunNextBubbleType <8)// If colour
              if((((1<<m_gunNextBubbleType )&legalcolors)==0))
                SwapNextBubble(GetNextGunColor());
          }
        }
        break;
      case 1: // bubble flying
        
        m_aiminglineIsVisible=false; 
        if(ConsumeMessage(25) || m_gunWatchDogTimer<0)      
        {
          m_gunShotCount++;

          Bubble hBubble = Bubble.AcquireBubble();
          // With no free bubble the shot is lost, but the gun still moves on to reloading.
          if(hBubble!=null)
          {

            int shotPosY;
            // During a cloud-mode shake the shot starts from the saved Y, not the shaking gun
            // position.
            if(m_cloudmode_shakeStep>0)
              shotPosY=m_initShotPosY;
            else 
              shotPosY=m_gunPosY;

            hBubble.PlaceAt((m_gunPosX) + m_gravityOffsetX,shotPosY - 37);
            hBubble.UpdateScreenPos();
            // Only the integer part of the 16.16 angle is used, offset by 512.
            hBubble.m_SpeedX = Fixed16Sin((m_gunAngle>>16) + 512);
            hBubble.m_SpeedY = Fixed16Cos((m_gunAngle>>16) + 512);

            hBubble.m_SpeedX*=m_gunShootspeed;
            hBubble.m_SpeedY*=m_gunShootspeed;
            hBubble.m_nColorindex = m_gunLoadedBubbleType;
            AddBubbleAnimation(hBubble);
          }
          m_gunState  = 2;

          // The third shot in a row, each within 16 frames of the previous one, winds the gun: no
          // firing and no aiming line until the countdown ends.
          if(m_gunMultiShotCount >=2)
          {
            m_gunMultiShotCount =0;
            m_gunWindedCountdown = GetNumberOfFrames(3000);
          }
        }
      break;
    case 2: // reloading bubble
      
      m_aiminglineIsVisible = false;
      
      LoadNextBubble();

      m_gunState = 3;        
      break;
    case 3: // reloading animation
      m_aiminglineIsVisible=false;
      // Without quick shots, wait until the loading arc has finished
      if(quickShotingEnabled || m_gunLoadingArcCurrentStep <= 0) 
        m_gunState = 0;
      break;
    case 4: // loaded bubble colour swapping
      m_aiminglineIsVisible=false;
      // When the watchdog runs out, both the colour change and the return to state 0 happen on the
      // same frame. Both saved swap colours are applied, so m_gunSwapNextColor must already hold
      // the current next type when only the loaded bubble is swapped.
      if(ConsumeMessage(48) || m_gunWatchDogTimer<0)
      {
          m_gunLoadedBubbleType = m_gunSwapLoadedColor;
          SetAnimation(m_gunLoadedBubbleAnimation,m_gunLoadedBubbleType,2);

          m_gunNextBubbleType= m_gunSwapNextColor;
          SetAnimation(m_gunNextBubbleAnimation,m_gunNextBubbleType,2);
       }      

       if((ConsumeMessage(49) || m_gunWatchDogTimer<0))
          m_gunState = 0;             
      break;
    case 5: // gun disabled
      m_aiminglineIsVisible=false;

      if(ConsumeMessage(41) ) 
        m_gunState = m_gunStatePreDisabled;
      break;
    case 6: // level ended
      m_aiminglineIsVisible=false;
      break;
    default:
      break; 
    }
    // Counts frames only while the level runs and the gun is enabled, which feeds the 16-frame
    // multishot window.
    if(!m_bIsLevelOver && m_gunState !=5) 
        m_gunTimeSinceLastShot++;

    m_gunWatchDogTimer--;

    UpdateAimingLine();
  }

  public int GetRandomColorFromBunches()
  {
    int color_index;

    int legalcolors = Bubble.GetColorsInPlay();
    if(legalcolors > 0)
    {
      int numcolors = GetActiveBitCount(legalcolors);
      int nthbit = GetSyncRandomNumber(numcolors);

      // Picks uniformly among the set bits, passing 1..numcolors. With no colours in play, any of
      // 0..7 may be chosen.
      color_index = GetNthBitPosWithWrap(legalcolors, nthbit + 1);
    }
    else
    {
      color_index = GetSyncRandomNumber(8);
    }

    return color_index;
  }
  
  public int GetNextGunColor()
  {   
    int legalcolors;
    if(m_nGameplayMode == 3) // endless mode
      legalcolors = (1 << m_endless_num_colors[m_endless_currentLevel])-1;
    else
      legalcolors = Bubble.GetColorsInPlay();
  

    // An empty mask, or level mode 4, allows all 8 colours. In endless mode the mask is the low n
    // bits: 4 colours gives 0b1111.
    if(legalcolors == 0 || m_nCurrentLevelMode == 4) // accept all colors
      legalcolors = 255;
    
    int color = 0; 
    // Powerups are only rolled when no preset sequence is pending, and each powerup resets the
    // chance to its low value.
    if(m_nFirstBubbleCursor ==0 && m_gunPowerupProba_currentval > GetSyncRandomNumber(100))//Powerup case
    {
      if(m_nGameplayMode == 3) 
      {
        int allowed_powerups = m_endless_allowed_powerups[m_endless_currentLevel];
        int num_powerups = GetActiveBitCount(allowed_powerups);
        int powerpos = GetNthBitPosWithWrap(allowed_powerups, GetSyncRandomNumber(num_powerups)+1);
        
        int remapped_color = m_POWERUP_MAP[powerpos];
        
        color = remapped_color;
      }
      else
      {
        int totalPowerups=0;
        for(int a=0;a<21;a++)        
          totalPowerups+=m_gunPowerUpProbabilities[a];
  
        if(totalPowerups>0)  
        {
          // Weighted pick over the 21 weights: the loop stops at the first slot whose running
          // total reaches p. With weights 3,0,5 and p=4, the totals are 3, 3 and 8, so slot 2 is
          // chosen.
          int p = GetSyncRandomNumber(totalPowerups );     
          int x=0;
          int pos=0;
  
          do
          {
            x+=m_gunPowerUpProbabilities[pos];
            pos++;
          } while(p>x && pos<=21);
  
          pos--;   
          color= m_POWERUP_MAP[pos];                  
        }
        else
        { // No powerups want to occur for this level, pick a random bubble color
          color = GetRandomColorFromBunches();
        }
      }
      
      m_gunPowerupProba_currentval = m_gunPowerupProba_lowval;
    }
    else // Normal bubble case
    {
      int colorCursor = 0;
      // Up to 20 draws are made to find a legal colour, after which the last one is kept even if
      // illegal. Types 8 and above end the loop at once.
      do // Select a legal color
      {
        if(m_nFirstBubbleCursor>0 )// take the next colour of the preset sequence
        { 
          // The preset sequence is read backwards from the cursor. A loop count of -1 restarts it
          // forever; otherwise each restart uses up one loop.
          color=m_FirstBubbles[--m_nFirstBubbleCursor];
          if(m_nFirstBubbleCursor ==0)// sequence exhausted: restart it while loops remain, -1 loops forever
          {
            if(m_nFirstBubbleLoopCount==-1 ||
              m_nFirstBubbleLoopCount-->0)
              m_nFirstBubbleCursor = m_nFirstBubbleCount;
          }
        }
        else
        {
          color = GetSyncRandomNumber(8);
        }
        colorCursor++;
      }while(color<8 && ((1<< color)&legalcolors)==0 &&        
        colorCursor<20);      
    }

    // The powerup chance only grows while no preset sequence is pending.
    if(m_nFirstBubbleCursor ==0)//incremental probability doesn't take seqs into effect
    {
      m_gunPowerupProba_currentval+=m_gunPowerupProba_increment;
    }

    if( m_nGameplayMode == 3 ) // endless mode
    {
      // This only happens if random color is > num_allowed_colors, better to limit like this outside the while loop above
      if(color <= 7 && (color > m_endless_num_colors[m_endless_currentLevel]))
        color = GetSyncRandomNumber(m_endless_num_colors[m_endless_currentLevel]); 
    }

    return color;
  }

  // Uses gun contents, and loads a random color on left, sets pseudo-loading animation in motion
  public void LoadNextBubble()
  {
    m_gunState  = 3;
    // Re-enabling the gun returns to the reload animation rather than to the state in effect
    // before the reload.
    m_gunStatePreDisabled = 3;
    m_gunLoadedBubbleType = m_gunNextBubbleType;

    m_gunNextBubbleType= GetNextGunColor();      

    SetAnimation(m_gunLoadedBubbleAnimation,m_gunLoadedBubbleType,2);   
    SetAnimationVisible(m_gunLoadedBubbleAnimation,true);
    // The new loaded bubble starts in the next-bubble slot, and the arc in UpdateGun carries it to
    // the gun. The next bubble is parked at (0,-100) until the arc moves it.
    MoveAnimation(m_gunLoadedBubbleAnimation,m_gunPosX + 43 + m_gravityOffsetX,m_gunPosY+5-37);

    SetAnimation(m_gunNextBubbleAnimation,m_gunNextBubbleType,2);   
    SetAnimationVisible(m_gunNextBubbleAnimation,true);
    MoveAnimation(m_gunNextBubbleAnimation,0,-100);

    //the reloading arc
    m_gunLoadingArcCurrentStep=4;      
  }        

  public void SwapLoadedBubble(int in_nNewType)
  {  
    m_gunSwapLoadedColor = in_nNewType;
    
    CAnimation hColorSwapAnim= StartAnimation(m_pGame.m_bubbleChangeSprite,0,m_gunPosX,m_gunPosY - 37,0,3,1,true,false,-1,-1,49);
    // The swap animation sends message 48 when it ends; case 4 also falls back to the watchdog. A
    // second swap in the same frame restarts the watchdog.
    SetUserflag0Message(hColorSwapAnim,48);      
    m_gunState  = 4; //Lets wait for end of anim 
    m_gunWatchDogTimer= 16; // After this many frames, forced end of anim children
  }
  
  public void SwapNextBubble(int in_nNewType)
  {
    m_gunSwapNextColor = in_nNewType;
    
    CAnimation hColorSwapAnim = StartAnimation(m_pGame.m_bubbleChangeSprite,0,m_gunPosX + 43,m_gunPosY + 5-37,0,3,1,true,false,-1,-1,49);

    SetUserflag0Message(hColorSwapAnim,48);        
    m_gunState = 4; //Lets wait for end of anim 
    m_gunWatchDogTimer = 16; // After this many frames, forced end of anim children
  }

  public void gunEndLevel()
  {
    if(m_gunLoadedBubbleAnimation!=null)
    {
      int AnimPosX = m_gunLoadedBubbleAnimation.m_animationsPosX;
      int AnimPosY = m_gunLoadedBubbleAnimation.m_animationsPosX;
      StopAnimation(m_gunLoadedBubbleAnimation);
      m_gunLoadedBubbleAnimation =null; 
                                 
      StartAnimation(m_pGame.m_explosion_sprite,0,AnimPosX,AnimPosY - 37,0,0,1,true,true,-1,-1,0);
    }
    if(m_gunNextBubbleAnimation !=null)
    {
      int m_animPosX = m_gunNextBubbleAnimation.m_animationsPosX;
      int m_animPosY = m_gunNextBubbleAnimation.m_animationsPosX;
      StopAnimation(m_gunNextBubbleAnimation);
      m_gunNextBubbleAnimation=null;    
     
      StartAnimation(m_pGame.m_explosion_sprite,0,m_animPosX,m_animPosY - 37,0,0,1,true,true,-1,-1,0);
            
    }
    StopAnimation(m_gunArrowAnim);
    m_gunArrowAnim=null; 

    // The gun animations are released here; state 6 does nothing but hide the aiming line.
    m_gunState = 6;
  }
  
  public void InitAimingLine()
  {
                      
    if(m_aiminglineSprite==null)
      m_aiminglineSprite = LoadCachedSprite(R.raw.aiming_line_sprite);  
  }
  
  public void ResetAimingLine()
  {      
    for(int a=0;a<11;a++) // The number of blips
    {      
      // Requires InitAimingLine first and room for 11 blips. Blip 0 is pre-advanced 33 frames and
      // blip 10 only 3, which staggers the blips along the line.
      m_aiminglineBlipAnims[a]=StartAnimation(m_aiminglineSprite, 0, 0,0,1,3,2,true,false,-1,-1,0);
      SetAnimationVisible(m_aiminglineBlipAnims[a], false);
      for(int b=(11-a)*3;b-->0;) //each previous blip is advanced 3 more frames
      UpdateAnimation(m_aiminglineBlipAnims[a]);
    }    
    m_aiminglineAdvanceStep=0;
    m_aiminglineIsVisible = false;    
  }


	//level parameters
	// Platform for cloud mode
	CSprite m_platform; // The platform sprite
	int m_skateSoundCounter;
	CAnimation m_skateAnimation;
	
	CSprite m_launcher;
	int m_launcher_Palette;
	CAnimation m_launcher_Animation;
	int m_launcher_posX;
	int m_launcher_posY;
	int m_lastGravityOffsetX;
	
	// Menu current state
	int   m_menuOffsetSpeed, m_menuOffsetAccel;
	
	// In-game context information
	//Stored level definition
	int       m_postgameState;


	public void UpdateAimingLine() 
	{	

		//commands...
		if(ConsumeMessage(42))
		{ 
			// Messages 42 and 43 switch between normal (8 blips) and extended (11 blips). The blip
			// count changes, so the whole screen is redrawn.
			m_aiminglineMode = 0;	
			m_bFullRedrawRequired = true;
		}
		if(ConsumeMessage(43))
		{ 
			m_aiminglineMode = 1;	
			m_bFullRedrawRequired = true;
		}
		
		//update angle and color
		m_aiminglineAngle = (m_gunAngle>>16)+512;
		if(m_aiminglineColor !=  m_gunLoadedBubbleType)
		{
			// Bubble types above 8 all share palette 8.
			m_aiminglineColor = m_gunLoadedBubbleType<8 ? m_gunLoadedBubbleType : 8;	
		}
		// angleCos gets the sine and steps x; angleSin gets the cosine and steps y. Both are 16.16
		// fixed point, like posx and posy.
		int angleCos = Fixed16Sin(m_aiminglineAngle);
		int angleSin = Fixed16Cos(m_aiminglineAngle);
		
		// extended mode shows more blips
		int maxsteps = 8;
		if(m_aiminglineMode == 1) maxsteps = 11;
		
		int stepadvance = 5;
		
		// This cycles through 0, 3, 6, 9, 12 and moves the first blip out from the gun so the line
		// appears to crawl. For example, step 7 gives 14/5 = 2, and 2*15/5 = 6.
		int advance = ((m_aiminglineAdvanceStep*2/5) % stepadvance)*15/stepadvance;
		m_aiminglineAdvanceStep++;
		
		// While the cloud platform shakes, the line starts from m_initShotPosY instead of the
		// moving gun Y.
		int y = m_cloudmode_shakeStep > 0 ? m_initShotPosY : m_gunPosY;

		
		int  initPosX =  (    (m_gunPosX + m_gravityOffsetX) << 16              ) +                (30+advance)*angleCos ;
		int  initPosY =  ((    (y 	   - 37) << 16         ) +                (30+advance)*angleSin ) ;
		
		// Scaling the unit step by 15 puts the blips 15 pixels apart.
		angleCos*=15;
		angleSin*=15;	
		
		int posx = initPosX;
		int posy = initPosY;
		
		boolean maxlengthAttained = false;
		
		// The loop always covers all 11 blips so that unused or blocked ones get hidden, so
		// m_aiminglineBlipAnims needs at least 11 entries.
		for(int i=0;i<11;i++)
		{
			if(!maxlengthAttained && m_aiminglineIsVisible)
			{
				// bounce off the side margins
				if(posx   < m_pGame.m_nLeftMargin )
				{
					// Mirror the point about the margin and flip the x step. For example, a margin
					// of 20 and posx of 15 give 25.
					posx += (m_pGame.m_nLeftMargin - posx)*2;			
					angleCos*=-1;
				}else
				if(posx  >  m_pGame.m_nRightMargin )
				{
					posx -= (posx - m_pGame.m_nRightMargin)*2;			
					angleCos*=-1;
				}		
				
				// Once one blip is blocked, maxlengthAttained stays set and every later blip is
				// hidden for this update.
				if (!Bubble.IsBubbleClose(posx , posy) && !IsBalloonIntersectionDetected(posx , posy) && i < maxsteps) {
					MoveAnimation(m_aiminglineBlipAnims[i],  (posx >> 16)  , (posy >> 16) );
					SetAnimationPalette(m_aiminglineBlipAnims[i], m_aiminglineColor);
					SetAnimationVisible(m_aiminglineBlipAnims[i] , true);
					posx += angleCos;
					posy += angleSin;
				} else {		
					maxlengthAttained = true;
					SetAnimationVisible(m_aiminglineBlipAnims[i] , false);
				}
				
			}
			else
			{
				SetAnimationVisible(m_aiminglineBlipAnims[i] , false);
			}
		}
	}
	
	
//--------------------------------------------------------------------------------------------------------------------
	public void InitCharacters()
	{	
		
		
		// Crab and launcher sprites load only when null, so nulling them elsewhere forces a reload
		// with the current palette.
		if(m_crab ==  null)
		{
			m_crab = LoadSprite(R.raw.crab_sprite,m_crab_Palette);
		}
				
		if(m_launcher ==  null)
		{
			m_launcher = LoadSprite(R.raw.launcher_sprite,m_launcher_Palette);
		}
		

		//fixed positions
		m_characterhitter_posX = 160;
		m_characterhitter_posY = 380;
		
		m_characterloader_posX = 160;
		m_characterloader_posY = 380;

		m_crab_posX = 160;
		m_crab_posY = 380;
		
		m_launcher_posX = 160;
		m_launcher_posY = 380;
		
	}
	
	public void ResetCharacters() {	
		
	
			
		// The anim starts with the previous idle index; the new idle set just below is then
		// applied with SetAnimation.
		m_characterhitter_Animation = StartAnimation(m_characterhitter,m_characterhitter_Palette,0,0,m_characterhitter_IdleAnim,3 ,2,true,false,-1,-1,0);
		m_characterhitter_IdleAnim =  0;
		SetAnimation(m_characterhitter_Animation,m_characterhitter_IdleAnim,2);
		SetUserflag0Message(m_characterhitter_Animation,25);
		
		m_characterloader_Animation = StartAnimation(m_characterloader,m_characterloader_Palette,0,0,m_characterloader_IdleAnim,2,2,true,false,-1,-1,0 );
		m_characterloader_IdleAnim = 2;
		SetAnimation(m_characterloader_Animation,m_characterloader_IdleAnim,2);


		m_crab_Animation = StartAnimation(m_crab,m_crab_Palette,0,0,0,3,2,true,false,-1,-1,0);
		SetUserflag0Message(m_crab_Animation,46);
		
		//cloudmode platform anim
		if(m_nCurrentLevelMode == 3 && m_cloudmode_platformAnim == null)
		{
			// The cloud mode platform anim is created only once and survives later resets.
			m_cloudmode_platformAnim = StartAnimation(m_platform,0,160,480,0,5,2,false);			
		}
		
		m_skateAnimation = StartAnimation(m_skate,0 ,m_launcher_posX,m_launcher_posY,0,5,2,true,false,-1,-1,0);
		// The skate is shown only when accelerometer control is on.
		SetAnimationVisible(m_skateAnimation, m_bUseAccelerometer);		
		
		m_launcher_Animation = StartAnimation(m_launcher,m_launcher_Palette,0,0,0,5,2,true,false,-1,-1,0);

		
		m_gunWindedCountdown = 0 ;
	


		//boss mode ?
		if(m_nCurrentLevelMode == 1)
		{
			m_bossAnimationHandle = StartAnimation(m_bossSprite,m_bossPalette,160,240,0,5,2,false);			
		}
		
		
				
		m_aTouchGlowAnimation = null;
		m_aTouchGlowAnimation = StartAnimation(m_TouchGlow_Sprite,0,0,440,1,-1,2,true,false,-1,-1,0,false);
		SetAnimationVisible(m_aTouchGlowAnimation,false);		
		

	}


//--------------------------------------------------------------------------------------------------------------------
	public void UnloadCharacters()
	{
		
		//anims
		m_characterhitter_Animation = null;
		m_characterloader_Animation = null;

		//sprite
		m_characterhitter = null;		
		m_characterloader = null;		

		// In postgame state 9 the crab sprite and its anim are kept.
		if(m_postgameState != 9)
		{
			m_crab = null;
			m_crab_Animation = null;
		}
		
		m_launcher = null;
		m_launcher_Animation = null;
		
	}

//--------------------------------------------------------------------------------------------------------------------
	public void SetCharactersSex( boolean hitterIsFemale , boolean loaderIsFemale)
	{
		
		if(m_characterhitter_IsFemale != hitterIsFemale)
		{
			// Clearing the sprite forces a reload for the new sex.
			m_characterhitter = null;
			m_characterhitter_IsFemale = hitterIsFemale;
		}
		
		if(m_characterloader_IsFemale != loaderIsFemale)
		{
			m_characterloader = null;
			m_characterloader_IsFemale = loaderIsFemale;
		}
		
		
	}
	
//--------------------------------------------------------------------------------------------------------------------
	public void SetCharactersPalettes( int boyPalette, int girlPalette , int crabPalette)
	{
		
		
		// The palette is chosen by the current sex, so SetCharactersSex should run first to get
		// the matching palette.
		int hitterPal = m_characterhitter_IsFemale ? girlPalette : boyPalette;
		if(m_characterhitter_Palette != hitterPal)
		{
			m_characterhitter = null;
			m_characterhitter_Palette = hitterPal;
		}
			
		int loaderPal = m_characterloader_IsFemale ? girlPalette : boyPalette;
		if(m_characterloader_Palette != loaderPal)
		{
			m_characterloader = null;
			m_characterloader_Palette = loaderPal;
		}

		
		if(m_crab_Palette != crabPalette)
		{
			// A changed crab palette forces a sprite reload. Slot 1 of m_customizePalette mirrors
			// the crab palette.
			m_crab = null;
		}
		m_crab_Palette = crabPalette;
		m_customizePalette[1] = m_crab_Palette;
	}

//--------------------------------------------------------------------------------------------------------------------
	public void StartCharactersSwing()
	{
		PlaySoundSFX(R.raw.sfx_bubble_launch_wav);
		PlayAnimation(m_characterhitter_Animation, 1,1,true,m_characterhitter_IdleAnim,2,0 );
		PlayAnimation(m_characterloader_Animation, 0,1,true,m_characterloader_IdleAnim,2,0 );
		
		
		
		// endless mode: crab anim follows progress towards the next line
		int crabanim = 0;
		if(m_nGameplayMode == 3)
		{
			// Progress toward the next endless line scaled to 0..4. For example, 3 contacts with a
			// threshold of 6 give crab anim 6 and idle 2. The threshold entry must be non-zero.
			crabanim = (m_pGame.m_nBubbleContactCount *4)/m_endless_num_shots_before_new_line[m_endless_currentLevel];
		}
		

		PlayAnimation(m_crab_Animation, 4+crabanim,1,true,0+crabanim ,2,0);				
		
	}

	
//--------------------------------------------------------------------------------------------------------------------				
	public void UpdateCharacters()
	{
		
	
		UpdateArrowsGlow();
		
		// A glow state of 0 is promoted to 1 after every glow update.
		if(m_arrowGlowState[0] == 0) m_arrowGlowState[0] = 1;
					
	
		if(!m_bIsLevelOver ) 
		{
		
			//continue hitter motion when gun is winding down.
			if (m_gunWindedCountdown > 0 && IsHitterIdle()  ) 
			{
				PlayAnimation(m_characterhitter_Animation, 8,2,true,m_characterhitter_IdleAnim,2,0 );
			}
					
			if(m_pGame.m_bBubbleContactAtCurrentUpdate)
			{
				int combo_consecutive_shots_with_explosion = m_pGame.m_nConsecutiveShotsWithExplosions;
				int combo_consecutive_shots_without_explosion = m_pGame.m_nConsecutiveShotsWithoutExplosions;
	
				// Two or more consecutive exploding shots play loader anims 8 to 10. Without that,
				// four or more non-exploding shots with no stress play anims 4 to 6.
				if( combo_consecutive_shots_with_explosion >= 2 )
				{
					int combo_level = 0;
					if(combo_consecutive_shots_with_explosion >= 4)
						combo_level = 2;
					else
					if (combo_consecutive_shots_with_explosion >= 3 )
						combo_level = 1;						
									
					PlayAnimation(m_characterloader_Animation, 8+combo_level,1,true,m_characterloader_IdleAnim,2,0 );
					
													
				}
				else
				if( (m_pGame.m_nBubbleCountZoneStress == 0) && combo_consecutive_shots_without_explosion >= 4 )
				{
					int combo_level = 0;
					if(combo_consecutive_shots_without_explosion >= 6)
						combo_level = 2;
					else
					if (combo_consecutive_shots_without_explosion >= 5 )
						combo_level = 1;						
						
					PlayAnimation(m_characterloader_Animation, 4+combo_level,1,true,m_characterloader_IdleAnim,2,0 );
				}
			}
	
			int nextLoader_idleAnim;
	
			// The loader's idle anim is 3 under stress, 1 after more than 180 updates without a
			// shot, and 2 otherwise.
			if(m_pGame.m_nBubbleCountZoneStress > 0)
				nextLoader_idleAnim = 3;
			else
				if (m_gunTimeSinceLastShot > 180)
					nextLoader_idleAnim = 1;
				else
					nextLoader_idleAnim = 2;
			
			// update loader idle expression
			if (nextLoader_idleAnim != m_characterloader_IdleAnim ) 
			{								
				m_characterloader_IdleAnim = nextLoader_idleAnim;
				//interrupt current anim
				m_characterloader_Animation.m_animationsMode = 1;
				//setup new idle anim
				SetPostSequenceAnimation(m_characterloader_Animation,m_characterloader_IdleAnim,2);

			}
	
	
			MoveAnimation(m_characterhitter_Animation, m_characterhitter_posX + m_gravityOffsetX , m_characterhitter_posY );
			
			MoveAnimation(m_characterloader_Animation, m_characterloader_posX + m_gravityOffsetX, m_characterloader_posY );
	
			MoveAnimation(m_crab_Animation, m_crab_posX + m_gravityOffsetX, m_crab_posY );
			
		
			MoveAnimation(m_launcher_Animation, m_launcher_posX + m_gravityOffsetX, m_launcher_posY  );


			// update skate position
			if(m_bUseAccelerometer)
			{
			
				if(m_lastGravityOffsetX != m_gravityOffsetX)
				{
					
					//based on the offset and last update make the skate roll
					int advance = (m_lastGravityOffsetX - m_gravityOffsetX);
					
					m_currentSkateAnimation-=(advance );
					
					int frames = 6;
					if(m_currentSkateAnimation >= frames)
					{
						// Forward roll wraps modulo the 6 skate frames.
						m_currentSkateAnimation %= frames;				
					}else
					if(m_currentSkateAnimation < 0)
					{
						// Wraps a negative frame back into range. For example, -1 gives 4 and -6
						// gives 5.
						m_currentSkateAnimation = (m_currentSkateAnimation%frames) + (frames-1);
					}
					PlayAnimation(m_skateAnimation, m_currentSkateAnimation, 2,true,-1,-1,-0);
					
					m_lastGravityOffsetX = m_gravityOffsetX;
					
					// The skate sound plays when the counter reaches 0, then waits 10 offset
					// changes before playing again.
					if(m_skateSoundCounter>0)m_skateSoundCounter--;
					if(m_skateSoundCounter == 0)
					{
						PlaySoundSFX(-1);				
						m_skateSoundCounter = 10;
					}
	
				}
			}

			MoveAnimation(m_skateAnimation, m_launcher_posX + m_gravityOffsetX , m_launcher_posY  );
			
		}
			
				
	}

//--------------------------------------------------------------------------------------------------------------------
	public void StartLevelEndCharacterAnims( boolean in_bGameWon )
	{
		PlayAnimation(m_characterloader_Animation, ( in_bGameWon ) ? 11 : 7 , 2,true,m_characterloader_IdleAnim,2,0 );
		PlayAnimation(m_characterhitter_Animation, ( in_bGameWon ) ? 6 : 4, 2,true,m_characterhitter_IdleAnim,2,0 );
		if( in_bGameWon)
		PlayAnimation(m_crab_Animation, 9, 2,true,0,2,0 );				
	}
	
	
	public void InitSpriteCache()
	{
	}
	
	public CSprite LoadCachedSprite ( int res , boolean cacheImages , int palette)
	{
		// In colour-blind mode the fruit sheet is swapped for its colour-blind variant.
		if(R.raw.fruits_sprite == res && m_bColorBlindMode)
		{
			res = R.raw.fruits_colorblind_sprite;
		}
		// GetCachedSprite always returns null, so every call falls through to a direct load and
		// hits the assert.
		CSprite sprite = GetCachedSprite(res);
		
		
				
		
		if(sprite == null)
		{
			sprite = LoadSprite(res,palette,true);
			CDebug.ASSERT(false);
		}

		
		return sprite;
		
	}
	
	public void UnloadCachedSprite ( int res )
	{
		
	}
	
    public CSprite GetCachedSprite ( int res )
	{
		return null;
	}
    
    CSprite LoadSprite(int res)
   {
    	return LoadSprite(res,-1,true);
   }

    CSprite LoadSprite(int res , int palette)
  {
   	return LoadSprite(res,palette,true);
  }

    CSprite LoadSprite(int res,boolean alpha)
   {
   	return LoadSprite(res,-1,alpha);
   }

    public CSprite LoadSprite(int res,int palette,boolean alpha)
	{
		
		CDebug.OccMem("before loading sprite " + Integer.toHexString(res));
		
	
		CSprite s = new CSprite();
		
		if(R.raw.fruits_sprite == res && m_bColorBlindMode)
		{
			res = R.raw.fruits_colorblind_sprite;
		}
		
		
		InputStream stream = MY_openRawResource(res);
		
		
				
		if ( stream != null ) 
		{          
		   
		       
		    s.resID = res;
	  
		   byte[] data = Read(stream);
			  
		    
			s.Load(data,0,alpha);
			    
 
			if(s!=null)
			{
				
				// Negative palette builds images for every palette. An in-range value builds only
				// that one, and an out-of-range value falls back to palette 0.
				if(palette<=-1)//all palettes
				{
					
					//cache all palettes
					for(int p=0;p< s._palettes;p++)
					{
						s.BuildCacheImages(p, 0, -1,-1,alpha);
					}
					
					s.SetCurrentPalette(0);
				}else
				if(palette >= 0 && palette <s._palettes)
				{
					
					
					s.BuildCacheImages(palette, 0, -1,-1,alpha);
					s.SetCurrentPalette(palette);
				}else
				if(palette >=  s._palettes)
				{
					s.BuildCacheImages(0, 0, -1,-1,alpha);
					s.SetCurrentPalette(0);
				}
				
				
				
			}
			
			
			CDebug.OccMem("after loading sprite " + Integer.toHexString(res));    
		        
		} 
		else
		{
			
	
			// A missing resource returns null, so callers must check before use.
			s = null;
			
		}
		return s;
	}
    
	public void DrawSpriteImmediate (int in_resId , CGraphics in_graphics , int in_palette, int in_frame, int in_posX , int in_posY)
	{
			CSprite s = GetCachedSprite(in_resId);
			boolean s_free = false;
			
			// A non-zero palette gets a freshly loaded copy so the cached sprite's palette stays
			// untouched.
			if(s == null || in_palette != 0)
			{
				s = LoadSprite(in_resId, false);
				s.SetCurrentPalette(in_palette);
				s_free = true;
			}
			
			s.PaintFrameSafe(in_graphics, in_frame, in_posX, in_posY);
			
	}    


		public void DrawSoftkeys(CGraphics g, int softkey1, int softkey2)
		{
	
		}
		
	//-=========================================================
	
		public void SimpleMenuInit(int in_nMenuResId , int in_nBackgroundType )
		{
			
			
			//reset anims
			ResetAnimations();
			
		
			
			// Load menu selector
			InitSelectorControl( 0, in_nMenuResId );	
			
			LoadBackgroundImage( in_nBackgroundType );
				

			m_bFullRedrawRequired = true;
			
			
			if(m_lastMusicPlayed!=R.raw.m_title_mp3)
			PlaySound(R.raw.m_title_mp3, false);
		}
		
		public void SimpleMenuUpdate() 
		{
			int i;
			
			// A negative offset means a menu transition is running. At 0 the menu is settled and
			// the selector takes input.
			if( m_menuOffsetY < 0 )
			{
				// At the start of an outgoing transition (-1 with pull upward), every module stops
				// and then accelerates upward at -100 per update.
				if( m_menuOffsetY == -1 && m_menuOffsetAccel < 0 )
				{
					// Reset module motion: stop, then pull upwards
					for( i = 0; i < ( m_listcontrolNumLines[0] << 1 ) - 1; ++i )
					{

						m_menuFModules_speedx[i] = m_menuFModules_speedy[i] = 0;
						m_menuFModules_accelx[i] = 0;
						m_menuFModules_accely[i] = -100;
					}

				}

				m_menuOffsetY += m_menuOffsetSpeed;
				m_menuOffsetSpeed += m_menuOffsetAccel;
				if( m_menuOffsetAccel < 0 )
				{
				
				}
				// On end of transition, reset up/down scroll movement
				if( m_menuOffsetY > 0 )
				{
					m_menuOffsetY = 0;
					// Bounce
					m_menuOffsetSpeed *= -0.05f;
					if( m_menuOffsetSpeed <= -1 )
					{
						// The offset stays negative so the transition keeps running during the
						// bounce.
						m_menuOffsetY = -1;	// never use zero offset for small bounces
					}
					else // Bounce to the new destination
					{			
						// Copies (lines*4)+2 entries, so the destination arrays must be at least
						// that long.
						System.arraycopy( m_menuFModules_tox, 0, m_menuFModules_ox, 0, (m_listcontrolNumLines[0] << 2) + 2 );
						System.arraycopy( m_menuFModules_toy, 0, m_menuFModules_oy, 0, (m_listcontrolNumLines[0] << 2) + 2 );
					}
				}
				// Past the screen: snap modules to their destinations
				if( m_menuOffsetY < -480 - 1 )
				{
					System.arraycopy( m_menuFModules_tox, 0, m_menuFModules_ox, 0, (m_listcontrolNumLines[0] << 2) + 2 );
					System.arraycopy( m_menuFModules_toy, 0, m_menuFModules_oy, 0, (m_listcontrolNumLines[0] << 2) + 2 );
				}
				else 
				{
					// Move menu modules
					for( i = 0; i < (m_listcontrolNumLines[0] << 1) - 1; ++i )
					{
						int save_xpos = m_menuFModules_ox[i], save_ypos = m_menuFModules_oy[i];
						// Keep the transition running while modules still move
						if( m_menuOffsetY == 0 && (m_menuFModules_speedx[i] != 0  ||  m_menuFModules_speedy[i] != 0) )
							m_menuOffsetY = -1;
						m_menuFModules_ox[i] += m_menuFModules_speedx[i];
						m_menuFModules_oy[i] += m_menuFModules_speedy[i];
						m_menuFModules_speedx[i] += m_menuFModules_accelx[i];
						m_menuFModules_speedy[i] += m_menuFModules_accely[i];
						// When reached destination on each axis, make this slot stop
						if( (SIGN(m_menuFModules_tox[i] - save_xpos) != SIGN(m_menuFModules_tox[i] - m_menuFModules_ox[i]) ||
								m_menuFModules_ox[i] == m_menuFModules_tox[i]) && 
						    (SIGN(m_menuFModules_toy[i] - save_ypos) != SIGN(m_menuFModules_toy[i] - m_menuFModules_oy[i]) ||
						    	m_menuFModules_oy[i] == m_menuFModules_toy[i]) )
						{
							// Snap module to its destination and bounce a bit if possible
							m_menuFModules_ox[i] = m_menuFModules_tox[i];
							m_menuFModules_oy[i] = m_menuFModules_toy[i];
							// The rebound keeps a tenth of the speed, truncated. For example, 25
							// gives -2.
							m_menuFModules_speedx[i] *= -0.1;
							m_menuFModules_speedy[i] *= -0.1;
							// Drag
							if( CGame.ABS(m_menuFModules_speedx[i]) <= CGame.ABS(m_menuFModules_accelx[i]) )
							{
								m_menuFModules_speedx[i] = m_menuFModules_accelx[i] = 0;
								m_menuFModules_ox[i] = m_menuFModules_tox[i];
							}
							if( CGame.ABS(m_menuFModules_speedy[i]) <= CGame.ABS(m_menuFModules_accely[i]) )
							{
								m_menuFModules_speedy[i] = m_menuFModules_accely[i] = 0;
								m_menuFModules_oy[i] = m_menuFModules_toy[i];
							}
										
						}
					}
				}
			}
	
			else
			{
			
		
				UpdateSelectorControl(0);
						
				UpdateAnimationLayer(7);
			}


		}
	
		public void DrawMenuBackground()
		{
		
		}
		
		public void UpdateMenuBackground()
		{
			
		}


    int             m_nDrawMode;
    int             m_nDesiredDrawMode;

	boolean		        m_menuOptionSelected;
	boolean				m_menuAvoidMultiTap;
	int         		m_nSelectUser;
	int         		m_nAddUser;
	int         		m_nEditUser;
	int         		m_nDeleteUser;
	int         		m_nColorBlindMode;
	int					m_menuSelectorResId;
    int        		m_nNumAssignedTexteffects; // Number of text effects per Current Panel
    
    public void  SimpleMenuDraw(boolean drawSoftkeys)
    {
        // The top bit of a stack entry is masked off so only the menu id is compared.
        int menu = m_sm_stack[m_sm_depth]&0x7FFFFFFF;

        if (m_bIsInGame) {
            DrawBackgroundImage();
            DrawPlayFieldAnimationsBackground();
            // Top bar
            m_hud.PaintFrameSafe(m_graphics, 22, 160, 240);

            DrawHudBar(false);

            // Plants on the side
            DrawAnimation(m_hudPlants, 255);

            // Menu 26 draws no border or selector.
            if (menu != 26)
            {
                m_borderSprite.PaintFrameSafe(m_graphics, m_menuFrameIndex, 160, 240+m_menuOffsetY);

                // No wood arrow is drawn in game for menu 19.
                if (menu != 19)
                    DrawWoodArrow(false);

                DrawAnimationsLayer(7);
                DrawSelectorControl(0,true);
            }
        }
        else
        {
		    // The menu background is repainted only on a full redraw. Otherwise the previous frame
		    // stays beneath.
		    if (m_bFullRedrawRequired)
			{
			    m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);                
            }
            SetClipToFullScreen();
            
            DrawAnimationsBackgrounds();
            if (menu != 26)
            {
                if (m_menuFrameIndex!=-1)
                {
                    m_borderSprite.PaintFrameSafe(m_graphics, m_menuFrameIndex, 160, 240+m_menuOffsetY);
                }

                DrawSelectorControl(0,m_bFullRedrawRequired);
            }
            // Now do the generic stuff
            if (menu != 54)
            {
                if (menu != 9 && menu != 26 && menu != 55 && menu != 56 &&
                    menu != 61 && menu != 62 && menu != 2)
                    DrawWoodArrow(false);

                DrawAnimationsLayer(7);
            }
        }

    }
    
	public void DrawSimpleRect(CGraphics g,int x, int y, int w, int h)
    {
        
		// ARGB with alpha 0x85, a semi-transparent black box.
		g.setColor(0x85000000,true);		
        g.fillRoundRect(x,y,w,h);
        
    }

	/**
	 * Stores the current clip in fields so it can be restored later. A second call overwrites the
	 * first.
	 */
	public void SaveClip()
	{
		m_savedClip_x = m_graphics.getClipX();
		m_savedClip_y = m_graphics.getClipY();
		m_savedClip_w = m_graphics.getClipWidth();
		m_savedClip_h = m_graphics.getClipHeight();
	}	
	
    public void  FullBackgroundDraw()
    {
        m_graphics.setClip(0,0,320,480);
        DrawBackgroundImage();
    }

    public void  PlayfieldBackgroundDraw(int clip_x,int clip_y,int clip_w,int clip_h)
    {
        m_graphics.setClip(0,0,320,480);
        // The full screen clip is set first so clipRect intersects with the screen and not with
        // whatever clip was left over.
        m_graphics.clipRect(clip_x,clip_y,clip_w,clip_h);
        DrawBackgroundImage();
    }

    public void  DrawTopTitle(CGraphics g,int txt_index, int y)
    {
        g.setClip(0,0,320,480);
        m_borderSprite.PaintFrameSafe(g, 0, 160, 240);

        CSprite Fontchars = m_fonts[2];
        Fontchars.SetCurrentPalette(0);

        char [] txt = RM_GetString(txt_index);

        Fontchars.WrapText(txt,225);
        Fontchars.DrawPageB(g,txt, null, 160,y, 0, -1, CGraphics.HCENTER);
    }

    public void DrawLoadingBar(int x, int y, boolean bIsLoadComplete)
    {       
        if (m_progressBar==null)
            m_progressBar = LoadCachedSprite(R.raw.progress_bar_sprite);
           
        if (bIsLoadComplete)
            m_progressBar.PaintAFrameSafe(m_graphics,1,(m_nCurrentZoomStep>>3)&1,x, y);
        else
            m_progressBar.PaintAFrameSafe(m_graphics,0,(m_nCurrentZoomStep % m_progressBar._anims_naf[0])>>1,x, y);
    }

	public void DrawPlayFieldAnimationsBackground()
	{
        UpdateAnimation(m_hudPlants);
	}

    public void DrawPlayfield()
    {
        DrawPlayfield(false);
    }

	public void DrawPlayfield(boolean needBG)
    {
        // Partial redraw: only the areas under bubbles, animations, text effects and item drops
        // are restored. The full background repaint is used on a forced full redraw or in draw
        // mode 0.
        if(!m_bFullRedrawRequired && m_nDrawMode != 0)
        {
            Bubble.DrawAllBackground();
            DrawAnimationsBackgrounds();
            DrawTextEffectsBackgrounds();
            DrawItemDropBackground();
		}
        else
        {
            SetClipToPlayfield();
        	DrawBackgroundImage();
        }

		DrawPlayFieldAnimationsBackground();


        // Draw the touch glow
        m_TouchGlow_Sprite.PaintAFrame(m_graphics,0, 0, 0, 480, 0);

        // Flash the bottom line of the play area
        if (m_bFlashBottomline && ! m_bIsLevelOver)
        {
            SetClipToPlayfield();
            // Colour alternates between green and white on each frame tick and is reset to white
            // afterwards.
            m_graphics.setColor((m_frame_tick & 1)==0 ? 0xFF00FF00 : 0xFFFFFFFF);

            // The line runs between the side borders, one pixel inside each.
            m_graphics.drawLine(m_nLastBorderLeft+1, m_gunLineHeight, 320-m_nLastBorderRight-1, m_gunLineHeight);
            m_graphics.setColor(0xFFFFFFFF);
        }

        // Draws the bunchline
        m_bunchLine.PaintFrameSafe(m_graphics, 0, 160, m_gunLineHeight);

	   DrawEndlessMode();

       // Draw the bubbles...
       if( (m_sm_stack[m_sm_depth]&0x7FFFFFFF) != 19 &&
           (m_sm_stack[m_sm_depth]&0x7FFFFFFF) != 26 &&
           (m_sm_stack[m_sm_depth]&0x7FFFFFFF) != 10)
        	   Bubble.DrawAll();		        
       m_hud.PaintFrameSafe(m_graphics, 22, 160, 240);

       // In level mode 1, a boss-specific HUD frame is drawn over the base frame. Other boss
       // sprites add nothing.
       if (m_nCurrentLevelMode == 1)
       {       	
           switch (m_bossSpriteId)
           {
           case R.raw.boss_monkey_sprite:
        	   m_hud.PaintFrameSafe(m_graphics, 21, 160, 240);
               break;
           case R.raw.boss_spider_sprite:
           case R.raw.boss_spider04_sprite:
        	   m_hud.PaintFrameSafe(m_graphics, 20, 160, 240);
               break;       
            default:
               break;
            }
       }

       DrawBoss();	       
       DrawItemDropForeground();	
      
       if( (m_sm_stack[m_sm_depth]&0x7FFFFFFF) != 19 &&
    	   (m_sm_stack[m_sm_depth]&0x7FFFFFFF) != 26 &&
    	   (m_sm_stack[m_sm_depth]&0x7FFFFFFF) != 10)
       {
           // Layers are drawn from 7 down to 0, so lower-numbered layers end up on top.
           for (char k=8;k>0;)
           {
               k--;
               DrawAnimationsLayer(k);
           }
           
   		// Text effects are skipped when a background is requested.
   		if(!needBG)
   		{
           for (char k=8;k>0;)
           {
               k--;
               DrawTextEffectsLayer(k);
           }
   		}       
    }

    	   	   	   
       // Draws the plants
       DrawAnimation(m_hudPlants, 255);


       DrawHudBar(needBG);

       // Next frame's draw mode: the desired mode, forced to 0 while explosions run (unless the
       // mode is 3) or text effects are assigned, because mode 0 makes the next DrawPlayfield
       // repaint the whole background instead of patching.
       m_nDrawMode = m_nDesiredDrawMode;


	   if ( m_pGame.m_explosion_numrunning > 0 && m_nDrawMode != 3)
		   m_nDrawMode = 0;

       if (m_nNumAssignedTexteffects >0)
           m_nDrawMode = 0;
    }

    /**
     * Writes exactly 5 chars as "MM:SS" with no terminator. Times past 99 minutes are capped at
     * 99:59. For example, 125 gives "02:05".
     */
    public void   SecondsToString(int in_time_sec, char[] out_timeDigits, int length)
    {
        // Fewer than 5 slots cannot hold "MM:SS", so nothing is written.
        if (length < 5)
        {
           CDebug.ASSERT(false);
           return;
        }

        int min = in_time_sec / 60;
        int sec = in_time_sec % 60;

        if (min > 99)
        {
            min = 99;
            sec = 59;
        }

        out_timeDigits[0] = (char)('0' + min / 10 % 10);
        out_timeDigits[1] = (char)('0' + min % 10);
        out_timeDigits[2] = ':';
        out_timeDigits[3] = (char)('0' + sec / 10 % 10);
        out_timeDigits[4] = (char)('0' + sec % 10);
    }
    
    /**
     * Writes "HH:MM:SS" and its terminating 0 (9 chars) and does not check the array length. Hours
     * above 99 keep only their last two digits. For example, 3725 gives "01:02:05".
     */
    public void   HoursToString(int in_time_sec, char[] out_timeDigits)
    {
        int hgs = in_time_sec / 3600;
        
        int min=( in_time_sec-(hgs*3600) )/60;
        int sec=in_time_sec%60;
        out_timeDigits[0]=(char)('0'+hgs/10%10);
        out_timeDigits[1]=(char)('0'+hgs%10);
        out_timeDigits[2]=':';
        out_timeDigits[3]=(char)('0'+min/10%10);
        out_timeDigits[4]=(char)('0'+min%10);
        out_timeDigits[5]=':';
        out_timeDigits[6]=(char)('0'+sec/10%10);
        out_timeDigits[7]=(char)('0'+sec%10);
        out_timeDigits[8]=0;
    }
	

    int m_nLastBorderLeft, m_nLastBorderRight;
    /**
     * Even shake frames offset drawing by -2,-2. The whole screen moves, so a full redraw is
     * forced.
     */
    public void ShakeScreen() {
        if ((framesToShake & 1) == 0) {
            m_graphics.Translate(-2, -2);
        } else {
            m_graphics.Translate(0, 0);
        }
        m_bFullRedrawRequired = true;
    }
    
    // This makes sure that the specified image fits entirely within the screen,
    // giving a small offset from the edges
    public int NudgeImageOnScreenHorizontally(sFeedbackInfo fbi, int xPos, int xOffset) {
        int endPos;
        m_fonts[fbi.nFontID].UpdateStringSize(fbi.nStringID);
        int w = m_fonts[fbi.nFontID]._text_w;
        int startPos = xPos - (w >> 1);

        endPos = startPos + w;
        if (startPos < xOffset)
            xPos += xOffset - startPos;
        else if (endPos > 320 - xOffset)
            xPos -= endPos - (320 - xOffset);
        return xPos;
    }

    ////////////////////
    // Selector Control
    ////////////////////
    int            		m_menuFrameIndex;


     /**
      * Fields are read in the fixed order of the resource layout, so adding, removing or
      * reordering a read shifts every field after it. Selector 0 is the one SimpleMenuDraw uses;
      * initialising it also restarts the menu slide-in from 480 pixels above.
      */
     public void InitSelectorControl(int selectorNum, int in_nResId)
    {
		short listcontrolLocalPositionY;
		int listcontrolNumLinesAbove;
		int listcontrolNumLinesBelow;
		
		m_bIsMenuPressed= false;
		
		if (selectorNum == 0)
		{
			m_menuSelectorResId = in_nResId;
			m_menuOptionSelected = false;
			m_menuAvoidMultiTap = false;
			m_menuOffsetY = -480;
			m_menuOffsetSpeed = 38;
			m_menuOffsetAccel = 2;
		}

        InputStream listcontrolstream = RM_GetStreamUsingTmpBuffer(in_nResId);
        
        m_listcontrolPositionX[selectorNum] = ReadShortBE(listcontrolstream);
        listcontrolLocalPositionY = ReadShortBE(listcontrolstream);

        listcontrolNumLinesAbove = ReadByte(listcontrolstream);
        listcontrolNumLinesBelow = ReadByte(listcontrolstream);

        m_listcontrolLineHeight[selectorNum] = ReadByte(listcontrolstream);

        m_listcontrolLineAlignment[selectorNum] = ReadByte(listcontrolstream);

        m_listcontrolSubItemPositionX[selectorNum] = ReadShortBE(listcontrolstream);
        m_listcontrolSubItemAlignment[selectorNum] = ReadByte(listcontrolstream);

        // skipped: sub item displacement, image and item paddings
        ReadIntBE(listcontrolstream);

        ReadShortBE(listcontrolstream);
        ReadShortBE(listcontrolstream);

        ReadShortBE(listcontrolstream);
        ReadShortBE(listcontrolstream);

        m_listcontrolFont[selectorNum] = ReadIntBE(listcontrolstream);
        // The font is always overridden to 1, but the read above must stay so the stream stays
        // aligned with the fields that follow.
        m_listcontrolFont[selectorNum] = 1;

        m_listcontrolFontColorNormal[selectorNum] = ReadByte(listcontrolstream);
		m_listcontrolFontColorHighlighted[selectorNum] = ReadByte(listcontrolstream);
		m_listcontrolFontColorDisabled[selectorNum] = ReadByte(listcontrolstream);
		m_listcontrolFontColorDisabledHighlighted[selectorNum] = ReadByte(listcontrolstream);


        m_listcontrolTopLabel[selectorNum] = ReadIntBE(listcontrolstream);
        m_listcontrolTopLabelFont[selectorNum] = ReadIntBE(listcontrolstream);
        m_listcontrolTopLabelFontColor[selectorNum] = ReadIntBE(listcontrolstream);

        m_listcontrolTopLabelPositionX[selectorNum] = ReadShortBE(listcontrolstream);
        m_listcontrolTopLabelPositionY[selectorNum] = ReadShortBE(listcontrolstream);

        m_listcontrolTopLabelAlignment[selectorNum] = ReadByte(listcontrolstream);

        // skipped: cursor box
        ReadShortBE(listcontrolstream);


        m_listcontrolBoxSelectedFrame[selectorNum] = ReadByte(listcontrolstream);
        m_listcontrolBoxUnSelectedFrame[selectorNum] = ReadByte(listcontrolstream);

        m_listcontrolWrapAround[selectorNum] = (ReadByte(listcontrolstream) == 1);

        m_listcontrolItemCount[selectorNum] = ReadIntBE(listcontrolstream);

        int MaxSubItemWidth=(m_borderSprite.GetModuleWidth(0)-2);
        char  subItemCount;
        int i;
          
        for (i = 0; i < m_listcontrolItemCount[selectorNum]; i++)
        {
             m_listcontrolStringIds[selectorNum][i] = ReadShortBE(listcontrolstream);
             m_listcontrolMsgIds[selectorNum][i] = ReadShortBE(listcontrolstream);
             m_listcontrolActionIds[selectorNum][i] = ReadShortBE(listcontrolstream);
             m_listcontrolSubItemTypes[selectorNum][i] = ReadByte(listcontrolstream);

             subItemCount = (char) ReadIntBE(listcontrolstream);
             m_listcontrolSubItemCount[selectorNum][i] = subItemCount;
             
            if (subItemCount > 0)
            {
               m_listcontrolSubItems[selectorNum][i] = new short[subItemCount];
               m_listcontrolSubItemMessages[selectorNum][i] = new short[subItemCount];
               
               for (int j = 0; j < subItemCount; j++)
             	 m_listcontrolSubItems[selectorNum][i][j]= ReadShortBE(listcontrolstream);
               
               m_listcontrolSubItemIndex[selectorNum][i] = 0;
            }

            // When fewer messages than sub items are stored, the remaining sub items get message
            // 0.
            char subItemMessageCount = (char) ReadIntBE(listcontrolstream);
            for (int j = 0; j < subItemCount; j++){
                m_listcontrolSubItemMessages[selectorNum][i][j] = 
                    (j < subItemMessageCount ? ReadShortBE(listcontrolstream) : 0);               
            }

            // hidden items are dropped: the next item is read into the same slot
            if( m_listcontrolStringIds[selectorNum][i] == m_nMenuItemToHide ||
            	m_listcontrolStringIds[selectorNum][i] == m_nSelectUser ||
            	m_listcontrolStringIds[selectorNum][i] == m_nDeleteUser ||
            	m_listcontrolStringIds[selectorNum][i] == m_nAddUser ||
            	m_listcontrolStringIds[selectorNum][i] == m_nEditUser ||
            	m_listcontrolStringIds[selectorNum][i] == m_nColorBlindMode)
            {
            	// The loop bound shrinks with the count, and each hidden item also takes one line
            	// from the window below the selection.
            	m_listcontrolItemCount[selectorNum]--;
            	listcontrolNumLinesBelow--;
            	i--;
            }
            else
                m_listcontrolLinesNeedHide[selectorNum][i] = false;
        }

		// Selector 0 shows every remaining item. Other selectors show a window of above + 1 +
		// below lines.
		if (selectorNum == 0)
		{
			m_listcontrolNumLines[selectorNum] = (char) m_listcontrolItemCount[selectorNum];
		}
		else
		{
			m_listcontrolNumLines[selectorNum] = (char) (listcontrolNumLinesAbove + 1 + listcontrolNumLinesBelow);
		}

               
        // Y of the first visible line. For example, local Y 200 with 2 lines above at height 30
        // gives 140.
        m_listcontrolPositionY[selectorNum] = (short) (listcontrolLocalPositionY - (listcontrolNumLinesAbove * m_listcontrolLineHeight[selectorNum]));

		if (m_nMenuItemToHide != -1)
        {
		
        }

        m_listcontrolCurrentSelection[selectorNum] = 0;
        m_listcontrolFirstLine[selectorNum] = 0;
		m_listcontrolFirstLineLast[selectorNum] = 0;

        CalcArrowAnimRestStates(selectorNum);
        m_listcontrolArrowsUpAnim[selectorNum] = null;
        m_listcontrolArrowsDownAnim[selectorNum] = null;
        
        FlushMessage(12);
        m_bHideHightlight= false;
        if (selectorNum==0){
            chooseMenuFrameIndex(in_nResId);
            
            int nFModules = m_borderSprite._frames_nfm[m_menuFrameIndex] & 0xff;
            
            for (i=nFModules-1; i>=0;i--){
                // Each frame module takes 4 bytes in _fmodules, with the offset at byte 1 and the
                // flags at byte 3.
                int off = (m_borderSprite._frames_fm_start[m_menuFrameIndex] + i) << 2;
                int idx = m_borderSprite._fmodules[off];
                int fm_flags = m_borderSprite._fmodules[off+3]&0xff;
                idx |= (fm_flags&0xc0) << 2;
                
                m_menuFModules_ox[i] = m_borderSprite._fmodules[off + 1];
                m_menuFModules_oy[i] = m_borderSprite._fmodules[off + 1];
            }
            // The current offsets become the target positions the slide-in animation moves toward.
            // 2 + 4 entries per line are copied.
            System.arraycopy(m_menuFModules_ox, 0, m_menuFModules_tox, 0, 2+4*m_listcontrolNumLines[0]);
            System.arraycopy(m_menuFModules_oy, 0, m_menuFModules_toy, 0, 2+4*m_listcontrolNumLines[0]);

            // Modules start at -340 and fall with an acceleration that grows with the index: 1, 2,
            // 2, 3, 3, and so on, so lower entries arrive later.
            for (i=0;i<m_listcontrolNumLines[0]*2-1;i++){
                m_menuFModules_oy[i] = -340;
                m_menuFModules_speedx[i]=0;
                m_menuFModules_speedy[i]=0;
                m_menuFModules_accelx[i]=0;
                m_menuFModules_accely[i]=(i+1)/2+1;
            }
            m_menuFModules_accely[0] = 1;
        }

    }

     /**
      * Resources not listed get -1. The out-of-game draw checks for -1 before painting the border.
      */
     void chooseMenuFrameIndex(int res) {
         switch(res){
        	 case R.raw.menu_main_xml:			
                m_menuFrameIndex = 3; // main menu               
                break;
            case R.raw.menu_ingame_xml:
                if( m_nGameplayMode == 2 )
                    m_menuFrameIndex = 15;
                else
                    m_menuFrameIndex = 4;
                break;

            case R.raw.menu_ingame_options_xml:
        	 m_menuFrameIndex = 14;
                break;

            case R.raw.menu_options_xml:
                m_menuFrameIndex = 9;
                break;

            case R.raw.menu_stats_xml:
                m_menuFrameIndex = 8;
                break;

             case R.raw.menu_soundyesno_xml:             
                m_menuFrameIndex = 11;
                break;
            case R.raw.menu_volume_xml:
                m_menuFrameIndex = 12;
                break;
            case R.raw.menu_gameplay_options_xml:
            	m_menuFrameIndex = 13;
            	break;
            case R.raw.menu_select_playmode_xml:
            	m_menuFrameIndex = 5;
            	break;
            case R.raw.menu_users_xml:
    			m_menuFrameIndex = 10;
    			break;
            case R.raw.menu_tutorials_xml:
            	m_menuFrameIndex = 17;
            	break;
            case R.raw.menu_tutorials_iphone_question_xml:
            	m_menuFrameIndex = 11; // use same one as soundyesno
            	break;
            case R.raw.menu_tutorials_iphone_xml:
            	m_menuFrameIndex = 16;
            	break;
            case R.raw.menu_tutorial_basic_xml:
            	m_menuFrameIndex = 18;
            	break;
            case R.raw.menu_profile_main_xml:
    			m_menuFrameIndex = 6;
    			break;
            case R.raw.menu_lang_xml:
            	m_menuFrameIndex=7; // languages
            	break;
    		default:
    			m_menuFrameIndex = -1;
    			break;
         }
   
}

	 /**
	  * Returns the first item with that action id, or -1 if none matches.
	  */
	 public int FindItemByActionId(int selectorNum, int actionId)
	 {
	 	for (int i = 0; i < m_listcontrolItemCount[selectorNum]; i++)
		   if (m_listcontrolActionIds [selectorNum][i] == actionId)
			   return i;

		return -1;
	}

	 /**
	  * Returns -1 when the item is missing or outside the visible window. A missing item gives a
	  * negative line and is caught by the same check.
	  */
	 public int GetYPosByActionId(int selectorNum, int actionId)
	 {
		int line = FindItemByActionId(selectorNum, actionId) - m_listcontrolFirstLine[selectorNum];

		if (line >= 0 && line < (int)m_listcontrolNumLines[selectorNum])
			return (int)m_listcontrolPositionY[selectorNum] + m_listcontrolLineHeight[selectorNum] * line;

		return -1;
	}

    
    CSprite m_volumeSprite;
    
    // Procedures
    
    public int ConsumeSelectorMessage(int selectorNum)
    {
        // Returns -1 unless message 12 is pending; otherwise it checks which of this list's
        // message ids is pending.
        return (ConsumeMessage(12) ? ConsumeMessageFromList(m_listcontrolMsgIds[selectorNum],m_listcontrolItemCount[selectorNum]) : -1);
    }

    public void TruncateSelectorNumEntries(int selectorNum,int in_nMaxNum)
    {
        // The count is only ever lowered here, never raised.
        if(m_listcontrolItemCount[selectorNum] > in_nMaxNum)
            m_listcontrolItemCount[selectorNum]=(char)in_nMaxNum;
    }
    
    public void SetSelectorItem(int selectorNum, int in_nItem,short messageID,short actionID)
    {
        m_listcontrolMsgIds[selectorNum][in_nItem] = messageID;
        m_listcontrolActionIds[selectorNum][in_nItem] = actionID;
    }
    

    public void CalcArrowAnimRestStates(int selectorNum) 
    { 
        // The rest states are fixed at 7 for up and 6 for down, whatever the selector holds.
        m_listcontrolArrowsUpAnimRestState[selectorNum] = 7;
        m_listcontrolArrowsDownAnimRestState[selectorNum] = 6;
    }
    
    public void DestroySelectorControl(int selectorNum)
    {
        // A count of 0 makes every line skip drawing and clamps selection.
        m_listcontrolItemCount[selectorNum]=0;					

        if( m_listcontrolArrowsSprite[selectorNum] != null) {
            m_listcontrolArrowsSprite[selectorNum] = null;
        }

        if(m_listcontrolArrowsUpAnim[selectorNum] != null)
        {
            // Animations are stopped before their references are dropped.
            StopAnimation(m_listcontrolArrowsUpAnim[selectorNum]);
            m_listcontrolArrowsUpAnim[selectorNum] = null;
        }
        if(m_listcontrolArrowsDownAnim[selectorNum] != null)
        {
            StopAnimation(m_listcontrolArrowsDownAnim[selectorNum]);
            m_listcontrolArrowsDownAnim[selectorNum] = null;
        }

        // This resets the hidden item for every selector, not only the one destroyed.
        m_nMenuItemToHide = -1;
    }
    
    void UpdateButtonSizes( int button)
    {
        int indx;
        int frame;
        
        // The top bit of the state stack entry is masked off before comparing; state 26 reads
        // frame 11 of the border sprite instead of m_menuFrameIndex.
        if( (m_sm_stack[m_sm_depth] & 0x7FFFFFFF) == 26 )
        {
            frame = 11;
        }
        else
        {            
            frame = m_menuFrameIndex;
        }
        if(frame>0)
        {

            // Enumerate all fmodules of this frame
            int off, flags;

            int counter=-1;
            // The fmodule count is read as an unsigned byte.
            int nFModules = (m_borderSprite._frames_nfm[(frame)] & 0xFF);
            // Fmodules are walked from last to first, so button 0 is the last fmodule in the frame
            // whose module index is below 8; GetButtomAnimation must enumerate in the same order.
            for (int i=(nFModules-1); i>=0; i--)
            {
                            // Each fmodule takes four entries (module index, x offset, y offset,
                            // flags), so off is (start+i)*4; for example, start 20 and i 3 give
                            // off 92.
                            off = m_borderSprite._frames_fm_start[(frame)]+i; off<<=2;

                            indx  = m_borderSprite._fmodules[(off)];
                            flags = (m_borderSprite._fmodules[(off+3)] & 0xFF);

                            // high bits of the module index are kept in the flags
                            indx|=((flags&0xC0)<<2);

                            // Only modules 0..7 count as buttons; others are skipped without
                            // advancing the counter, so they do not shift button numbering.
                            if (indx < 0 || indx >= 8) // quick check
                                    continue;

                            if(++counter==button)
                                    {
                                    // Fmodule offsets are relative to the point (160,240);
                                    // m_buttonSizes becomes x, y, width, height, so an x offset of
                                    // -50 gives x 110.
                                    m_buttonSizes[0]=160+m_borderSprite._fmodules[(off+1)];
                                    m_buttonSizes[1]=240+m_borderSprite._fmodules[(off+2)];
                                    // Width and height are read as unsigned 16-bit values.
                                    m_buttonSizes[2]=(m_borderSprite._modules_w[(indx)]&0xFFFF);
                                    m_buttonSizes[3]=(m_borderSprite._modules_h[(indx)]&0xFFFF);
                                    return;
                                    }
            }
        }

	// When no fmodule matches, m_buttonSizes keeps whatever the previous call left in it.
	return;
    }

    /**
     * Maps the button at a given index to its press animation, using the same enumeration as
     * UpdateButtonSizes; returns -1 when no button matches.
     */
    int GetButtomAnimation( int selection)
    {
        int indx;
        int frame;
        
        if( (m_sm_stack[m_sm_depth] & 0x7FFFFFFF) == 26 )
        {
                frame = 11;
        }
        else
        {
                frame = m_menuFrameIndex;
        }
        if(frame>0)
        {
            // Enumerate all fmodules of this frame
            int off, flags;

            int counter=-1;		
            int nFModules = (m_borderSprite._frames_nfm[(frame)] & 0xFF);
            for (int i=(nFModules-1); i>=0; i--)
            {
                            off = m_borderSprite._frames_fm_start[(frame)]+i; off<<=2;

                            indx  = m_borderSprite._fmodules[(off)];

                            flags = (m_borderSprite._fmodules[(off+3)] & 0xFF);

                            // high bits of the module index are kept in the flags
                            indx|=((flags&0xC0)<<2);

                            if (indx < 0 || indx >= 8) // quick check
                            continue;
                            if(++counter==selection)
                            {
                            // Modules 0-2 map to 15, module 3 to 14, modules 4-6 to 13 and module
                            // 7 to 12.
                            if(indx==0 || indx==1 || indx==2)
                            {
                            return 15;
                            }
                            else if(indx==3)
                            {
                            return 14;
                            }
                            else if(indx==4 || indx==5 || indx==6 )
                            {
                            return 13;
                            }
                            else if(indx==7)
                            {
                            return 12;
                            }
                            }
                }
            }

        return -1;
    }

    /**
     * Hit-tests a pending touch release against the visible lines, starts the press feedback, and
     * applies the selection once message 84 arrives.
     */
    public void UpdateSelectorControl(int selectorNum)
    {
	boolean isMenuPressed=false;
		
	// Any nonzero release or drag coordinate counts as a pending touch, so a touch exactly at
	// (0,0) is ignored; m_menuAvoidMultiTap blocks a second hit until it is cleared again.
	if(m_menuAvoidMultiTap==false && (_releaseX!=0 || _releaseY!=0 || _dragX!=0 || _dragY!=0) )
	{
            // Lines are matched by screen position i, not FirstLine+i, and SetSelectControl
            // receives that screen index; hidden lines never register.
            for(int i=0;i<m_listcontrolNumLines[selectorNum];i++)
            {
            	UpdateButtonSizes(i);

		if( isRegionReleased(m_buttonSizes[0],m_buttonSizes[1]+m_menuOffsetY,m_buttonSizes[2],m_buttonSizes[3]) && !m_listcontrolLinesNeedHide[selectorNum][i])
                {
                    isMenuPressed=true;
                    m_menuAvoidMultiTap=true;
                    SetSelectControl(selectorNum, i);
                    break;
                }
            }
	}

	if(isMenuPressed) {
            int anim=GetButtomAnimation(m_listcontrolCurrentSelection[selectorNum]);
            if(anim>=0)
            {
		UpdateButtonSizes(m_listcontrolCurrentSelection[selectorNum]);
                boolean tv=false;
				
                if(!tv)
                {
                    // Ordinary rows only start the press animation here; message 84 is posted when
                    // it ends, and the selection is committed then.
                    if(m_listcontrolStringIds[selectorNum][m_listcontrolCurrentSelection[selectorNum]]!=3342 && m_listcontrolStringIds[selectorNum][m_listcontrolCurrentSelection[selectorNum]]!=3346)
                    {
                        CAnimation h=StartAnimation(m_borderSprite,0,m_buttonSizes[0],m_buttonSizes[1],anim,7,1,true);
                        SetPostSequenceMessage(h,84);
                        PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
                    }
                    else
                    {
                        // Volume rows step by 10: the left half lowers and the right half raises,
                        // so 90 becomes 100 and 100 stays put; the draw code shows volume/10 as a
                        // frame, which relies on this 0..100 range.
                        if(isRegionReleased(m_buttonSizes[0],m_buttonSizes[1]+m_menuOffsetY,m_buttonSizes[2]>>1,m_buttonSizes[3]))			       //first half of the volume button
                        {
                            if(m_soundVolume > 0)
                            {
                                m_soundVolume-=10;
                                setVolume(m_soundVolume);
                            }			
                        }
                        else if(isRegionReleased(m_buttonSizes[0]+(m_buttonSizes[2]>>1),m_buttonSizes[1]+m_menuOffsetY,m_buttonSizes[2]>>1,m_buttonSizes[3]))//second half of the volume button
                        {
                            if(m_soundVolume <= 90)
                            {
                                m_soundVolume+=10;
                                setVolume(m_soundVolume);
                            }
                        }
                        // Volume rows never wait for message 84, so taps are re-armed at once.
                        m_menuAvoidMultiTap = false;			
                    }
                }
            }
	}

	if(ConsumeMessage(84))
	{
		m_menuOptionSelected=false;
		m_menuAvoidMultiTap=false;

		// Sub-item rows cycle their index and wrap to 0; with 3 sub-items the sequence is 0, 1, 2,
		// 0. The sub-item message is posted before message 13.
		if(m_listcontrolSubItemCount[selectorNum][m_listcontrolCurrentSelection[selectorNum]] > 0 )
		{
			// this is a subitem selector
			m_listcontrolSubItemIndex[selectorNum][m_listcontrolCurrentSelection[selectorNum]]++;
			if(m_listcontrolSubItemIndex[selectorNum][m_listcontrolCurrentSelection[selectorNum]] >= m_listcontrolSubItemCount[selectorNum][m_listcontrolCurrentSelection[selectorNum]] )
			{
				m_listcontrolSubItemIndex[selectorNum][m_listcontrolCurrentSelection[selectorNum]] = 0;				
			}
			// selector Sub item has changed !!
			int subIndex = m_listcontrolSubItemIndex[selectorNum][m_listcontrolCurrentSelection[selectorNum]];
			
			// Send selectitem message
			PostMessage(m_listcontrolSubItemMessages[selectorNum][m_listcontrolCurrentSelection[selectorNum]][subIndex]);

			PostMessage(13);
			m_listcontrolLinesNeedingRedraw[selectorNum][m_listcontrolCurrentSelection[selectorNum]] = true;
		}
		else if( (GetSelectMsgId(selectorNum) != 0) || (GetSelectActionId(selectorNum) != -1) )
		{
			// Message 12 goes first because ConsumeSelectorMessage only looks up the item message
			// while 12 is pending.
			PostMessage(12);
			PostMessage(GetSelectMsgId(selectorNum));

		}
	}
    }

    public void SetSelectControl(int selectorNum, int nSelectItem)
    {
        // Out-of-range requests are clamped; with a count of 0 the selection becomes -1.
        if (nSelectItem >= m_listcontrolItemCount[selectorNum])
        {
            m_listcontrolCurrentSelection[selectorNum] = m_listcontrolItemCount[selectorNum]-1;
        }
        else if (nSelectItem < 0)
        {
            CDebug.ASSERT(0);
            m_listcontrolCurrentSelection[selectorNum] = 0;
        }
        else
        {
            m_listcontrolCurrentSelection[selectorNum] = nSelectItem;                 
        }
		
        // Scroll window if needed
        if (m_listcontrolCurrentSelection[selectorNum]-m_listcontrolFirstLine[selectorNum] >= m_listcontrolNumLines[selectorNum])
        {        	
            m_listcontrolFirstLine[selectorNum] = m_listcontrolCurrentSelection[selectorNum]-m_listcontrolNumLines[selectorNum]+1;
        }
        else if (m_listcontrolCurrentSelection[selectorNum] < m_listcontrolFirstLine[selectorNum])
        {
            m_listcontrolFirstLine[selectorNum] = m_listcontrolCurrentSelection[selectorNum];
        }
    }

    public void DrawSelectorControl(int selectorNum, boolean in_bFullDrawRequired)
    {        
        if (in_bFullDrawRequired)
        {
            // A title is drawn for every label id except 1294.
            if(m_listcontrolTopLabel[selectorNum]!=1294)
                DrawTopTitle(m_graphics, m_listcontrolTopLabel[selectorNum], m_menuOffsetY+2);

            m_bSelectorRedrawAll[selectorNum]=true;
        }
        SaveClip();

        // The redraw-all flag is read once and not cleared in this method, so after a full draw
        // every later call redraws all lines.
        boolean redrawAll=m_bSelectorRedrawAll[selectorNum];

        // calc start
        int i = m_listcontrolPositionY[selectorNum] - m_listcontrolLineHeight[selectorNum];

        for(int i1=0;i1<m_listcontrolNumLines[selectorNum];i1++)
        {
            int indx = m_listcontrolFirstLine[selectorNum]+i1;

            // This is indexed before the item count check, so the array must cover
            // FirstLine+NumLines entries; for hidden lines only the graphics color changes.
            if(m_listcontrolLinesNeedHide[selectorNum][indx])
                m_graphics.setColor(7829367);
			
            if(indx<m_listcontrolItemCount[selectorNum] && (m_listcontrolLinesNeedingRedraw[selectorNum][indx] || redrawAll ) )
            {
                // if this entry is currently selected
                boolean isSelected=false;
                boolean isEnabled=true;
                // This uses the same disabled rule as the message posting in
                // UpdateSelectorControl.
                if( m_listcontrolMsgIds[selectorNum][indx]==0 && m_listcontrolActionIds[selectorNum][indx]==-1 )
                    isEnabled=false;

                final int SUBITEM_STRING_LENGTH=64;
                char SubitemString[] = new char[SUBITEM_STRING_LENGTH]; // char array for storing the subitem

                // get optional sub item
                if(m_listcontrolSubItemCount[selectorNum][indx]>0)
                    GetSubItems(SubitemString,
                                    selectorNum, indx, 0,0,
                                    m_listcontrolSubItemAlignment[selectorNum], indx==m_listcontrolCurrentSelection[selectorNum]);


                final int STRING_LENGTH=128;
                char listControlString[] = new char[STRING_LENGTH]; // char array for storing the text
                STRCPY(listControlString,RM_GetString( m_listcontrolStringIds[selectorNum][indx]));
                if(m_listcontrolSubItemCount[selectorNum][indx]>0)
                {
                    STRCAT(listControlString," ");
                    STRCAT(listControlString,SubitemString);
                }

                int color;
                if( isSelected )
                {
                    if(isEnabled)
                        color = (m_listcontrolFontColorHighlighted[selectorNum]);
                    else
                        color = (m_listcontrolFontColorDisabledHighlighted[selectorNum]);
                }
                else
                {
                    if(isEnabled)
                        color = (m_listcontrolFontColorNormal[selectorNum]);
                    else
                        color = (m_listcontrolFontColorDisabled[selectorNum]);
                }
                m_fonts[m_listcontrolFont[selectorNum]].SetCurrentPalette(color );

                if(isSelected) 
                {
                    ZoomValue(m_nCurrentZoomStep);
                }
                // This uses the screen line index, matching the touch hit test.
                UpdateButtonSizes(i1);

                // The vertical text offset is 10 normally; with ISJP it is 1 for buttons taller
                // than 50, otherwise 4.
                final int iMenuTextPlusYOffset=(ISJP ? (m_buttonSizes[3]>50 ? 1 : 4) : 10);
                char txt[] = listControlString;

                m_fonts[m_listcontrolFont[selectorNum]].WrapText(txt,225); 

                // Volume rows draw their text 10 pixels higher to leave room for the bar drawn
                // below.
                if(m_listcontrolStringIds[selectorNum][indx]==3342 || m_listcontrolStringIds[selectorNum][indx]==3346)
                {
                    m_fonts[m_listcontrolFont[selectorNum]].DrawPageB
                    (
                        m_graphics,
                        txt,
                        null,
                        m_buttonSizes[0]+m_buttonSizes[2]/2,
                        m_menuOffsetY+m_buttonSizes[1]+m_buttonSizes[3]/2-iMenuTextPlusYOffset-10,
                        0,
                        -1,
                        m_listcontrolLineAlignment[selectorNum]
                    );
                }
                else
                {
                    m_fonts[m_listcontrolFont[selectorNum]].DrawPageB
                    (
                        m_graphics,
                        txt,
                        null,
                        m_buttonSizes[0]+m_buttonSizes[2]/2,
                        m_menuOffsetY+m_buttonSizes[1]+m_buttonSizes[3]/2-iMenuTextPlusYOffset,
                        0,
                        -1,
                        m_listcontrolLineAlignment[selectorNum]
                    );
                }
                if(m_listcontrolStringIds[selectorNum][indx]== 3342 ||m_listcontrolStringIds[selectorNum][indx]== 3346)
                {	
                    int localPosY = m_menuOffsetY+m_buttonSizes[1]+m_buttonSizes[3]/2;
                    m_volumeSprite.PaintFrameSafe( m_graphics, 11, 160, localPosY);
                    // The bar is centred at x 160 and shows frame volume/10, so a volume of 70
                    // shows frame 7, layered between frames 11, 12 and 13.
                    m_volumeSprite.PaintFrameSafe( m_graphics, 0+(m_soundVolume/10), 160, localPosY);
                    m_volumeSprite.PaintFrameSafe( m_graphics, 12, 160, localPosY);
                    m_volumeSprite.PaintFrameSafe( m_graphics, 13, 160, localPosY);
                }

                // The flag is cleared only for lines actually drawn.
                m_listcontrolLinesNeedingRedraw[selectorNum][indx]=false;
				
                m_graphics.setColor(16777215);
            }
        }

        RestoreClip();
    }

    // ----------------------------------------------------------------------------------------------
    // GetSelectorControlWidth
    // !! WARNING !! This is based on GetSubItems, GetSubItems Full Painting Process...
    // ----------------------------------------------------------------------------------------------
    public int GetSelectorControlWidth(int selectorNum)
    {
        // Measures the widest line using each row's longest possible sub-item, so the width does
        // not change as values cycle.
        int iMaxWidth = 0;
        boolean redrawAll=m_bSelectorRedrawAll[selectorNum];
        for( int i=0;i<m_listcontrolItemCount[selectorNum];i++)
        {
            int indx = m_listcontrolFirstLine[selectorNum]+i;

            if(indx<m_listcontrolItemCount[selectorNum])
            {

                // COMPUTE ALIGNMENT
                int boxYposCenter = m_listcontrolPositionY[selectorNum]+(m_listcontrolLineHeight[selectorNum]*i) + 10;
                if( m_listcontrolMsgIds[selectorNum][indx]==0 && m_listcontrolActionIds[selectorNum][indx]==-1 )
                {
                }                        
                final int SUBITEM_STRING_LENGTH=64;
                char SubitemString[] = new char[SUBITEM_STRING_LENGTH]; // char array for storing the subitem

                // get optional sub item
                if(m_listcontrolSubItemCount[selectorNum][indx]>0)
                    GetLongestSubItems(SubitemString,
                                    selectorNum, indx,
                                    m_listcontrolSubItemPositionX[selectorNum]+0, boxYposCenter+1,
                                    m_listcontrolSubItemAlignment[selectorNum], indx==m_listcontrolCurrentSelection[selectorNum]);


                final int STRING_LENGTH=128;
                char listControlString[] = new char[STRING_LENGTH]; // char array for storing the text
                STRCPY(listControlString,(RM_GetString(m_listcontrolStringIds[selectorNum][indx])));
                if(m_listcontrolSubItemCount[selectorNum][indx]>0)
                {
                    if(m_listcontrolStringIds[0][i]!=3407)
                        STRCAT(listControlString,("\n") );
                    else STRCAT(listControlString,(" ") );				
                    STRCAT(listControlString,SubitemString);
                }

                int w = m_fonts[m_listcontrolFont[selectorNum]].GetSubStringWidth(listControlString,-1,-1);

                if(iMaxWidth < w)
                    iMaxWidth = w;
            }
        }
        return iMaxWidth;
    }

    // Get the currently selected subitem as a string
    public void GetSubItems(char[] SubitemString,int selectorNum,int ItemIndex,int in_x,int in_y, int in_align, boolean in_bShowArrows )
    {
        if(m_listcontrolSubItemTypes[selectorNum][ItemIndex] == 1)
        {
            STRCPY(SubitemString,(RM_GetString( m_listcontrolSubItems[selectorNum][ItemIndex][m_listcontrolSubItemIndex[selectorNum][ItemIndex]])));
        }
        else if(m_listcontrolSubItemTypes[selectorNum][ItemIndex] == 2)
        {
            // The digit count is worked out before Itoa; for example, 250 gives 3 and any value
            // below 10 gives 1.
            int val = m_listcontrolSubItems[selectorNum][ItemIndex][m_listcontrolSubItemIndex[selectorNum][ItemIndex]];
            int cnt = 1;
            while(val >= 10)
            {
                val = val / 10;
                cnt++;

            }
            CDebug.ASSERT(cnt + 1 < 64);

            // The buffer is zeroed first so no stale characters remain after the digits.
            MEMSET(SubitemString,0,64);
            Itoa(m_listcontrolSubItems[selectorNum][ItemIndex][m_listcontrolSubItemIndex[selectorNum][ItemIndex]],SubitemString,0,cnt);
        }
        else
        {
            CDebug.ASSERT(false);
        }
    }

    //  ----------------------------------------------------------------------------------------------------
    //  GetLongestSubItems
    //  !! WARNING !!This is based on GetSubItems, GetSubItems Full Painting Process...
    //  ----------------------------------------------------------------------------------------------------
    public void GetLongestSubItems(char[] SubitemString,int selectorNum,int ItemIndex,int in_x,int in_y, int in_align, boolean in_bShowArrows )
    {
        // The longest text is judged by character count, not pixel width, and on a tie the first
        // one is kept.
        if(m_listcontrolSubItemTypes[selectorNum][ItemIndex] == 1)
        {
            int iNbSubItems = m_listcontrolSubItemCount[selectorNum][ItemIndex];
            int iLongestWidth =0;
            char szLongestString[] = null;
            for(int i=0;i<iNbSubItems;i++)
            {
                char szString[] = RM_GetString(m_listcontrolSubItems[selectorNum][ItemIndex][i]);
                int iWidth = STRLEN(szString);
                if(iLongestWidth < iWidth)
                {
                    iLongestWidth = iWidth;
                    szLongestString = szString;
                }
            }
            STRCPY(SubitemString, szLongestString);
        }
        else if(m_listcontrolSubItemTypes[selectorNum][ItemIndex] == 2)
        {
            // Numeric sub-items are assumed to need at most three digits.
            Itoa(999,SubitemString,0,3);
        }
        else
        {
            CDebug.ASSERT(false);
        }
    }

    /*
     *	Initializes the text effect assignations so that Text Data <-> Text Effect data
     *
    **/	
    public void ResetTextEffects()
    {

        // Sets an identity mapping for 9 slots, so both arrays need at least 9 entries.
        m_nNumAssignedTexteffects		= 0;		
        for (short i = 0; i < 9; ++i)
        {
            m_textEffectAssignationTable[i]	= i;
            m_textEffectsInfo[i]			= null;
        }
    }


	public short StartTextEffect(sFeedbackInfo fbi, int in_Layer, int in_PosX, int in_PosY, int in_nDuration,  int in_nEffectType) {
		short nSlotID;
		if (m_nNumAssignedTexteffects >= 9) {
			nSlotID = -1;
			CDebug.ASSERT(false);
		} else {
			nSlotID = m_textEffectAssignationTable[m_nNumAssignedTexteffects];
			m_nNumAssignedTexteffects++;

			m_textEffectsInfo[nSlotID] = fbi;
			m_textEffectsLayer[nSlotID] = (char)in_Layer;
			
			//Initialize transitions in case the user doesnt SetTextEffectTranstions()
			m_textEffectsDeltaX_Start[nSlotID] = 0;
			m_textEffectsDeltaY_Start[nSlotID] = 0;
			m_textEffectsDuration_Start[nSlotID] = 0;
			m_textEffectsEffectType_Start[nSlotID] = '\0';

			m_textEffectsPositionX_Middle[nSlotID] = (short)in_PosX;
			m_textEffectsPositionY_Middle[nSlotID] = (short)in_PosY;
			m_textEffectsDuration_Middle[nSlotID] = (short)GetNumberOfFrames(in_nDuration);
			m_textEffectsEffectType_Middle[nSlotID] = (char)in_nEffectType;

			//Initialize transitions in case the user doesnt SetTextEffectTranstions()
			m_textEffectsDeltaX_End[nSlotID] = 0;
			m_textEffectsDeltaY_End[nSlotID] = 0;
			m_textEffectsDuration_End[nSlotID] = 0;
			m_textEffectsEffectType_End[nSlotID] = '\0';

			//Initialize dirty rect sizes
			m_textEffectsLastRect_PosX[nSlotID] = 0;
			m_textEffectsLastRect_PosY[nSlotID] = 0;
			m_textEffectsLastRect_SizeX[nSlotID] = 0;
			m_textEffectsLastRect_SizeY[nSlotID] = 0;

			m_textEffectsCurrentMode[nSlotID] = '\0';
			m_textEffectsCurrentDrawMode[nSlotID] = '\0';
			m_textEffectsCurrentCountdown[nSlotID] = 0;
			
			m_textEffectsCurrentPosX[nSlotID] = -1000;
			m_textEffectsCurrentPosY[nSlotID] = -1000;
			
			m_textEffectsCurrentRect_PosX[nSlotID] = -1000;
			m_textEffectsCurrentRect_PosY[nSlotID] = -1000;
			m_textEffectsFirstFrame[nSlotID] = true;
			m_textEffectsBackgroundDirty[nSlotID] = false;
			m_textEffectsDeleteOnNextUpdate[nSlotID] = false;
			m_textEffectsReadytodie[nSlotID] = false;
			m_textEffectsPostSequenceMessage[nSlotID] = 0;
		}
		return nSlotID;
	}
	
	public void SetTextEffectTansitions(short in_nHandle, int in_nEffectTypeStart, int in_nDeltaXStart, int in_nDeltaYStart, int in_nDurationStart, int in_nEffectTypeEnd, int in_nDeltaXEnd, int in_nDeltaYEnd, int in_nDurationEnd) {
		if (in_nHandle >= 0) {
			m_textEffectsEffectType_Start[in_nHandle] = (char)in_nEffectTypeStart;
			m_textEffectsDeltaX_Start[in_nHandle] = (short)in_nDeltaXStart;
			m_textEffectsDeltaY_Start[in_nHandle] = (short)in_nDeltaYStart;
			m_textEffectsDuration_Start[in_nHandle] = (short)GetNumberOfFrames(in_nDurationStart);
			m_textEffectsEffectType_End[in_nHandle] = (char)in_nEffectTypeEnd;
			m_textEffectsDeltaX_End[in_nHandle] = (short)in_nDeltaXEnd;
			m_textEffectsDeltaY_End[in_nHandle] = (short)in_nDeltaYEnd;
			m_textEffectsDuration_End[in_nHandle] = (short)GetNumberOfFrames(in_nDurationEnd);
		
			// RESET ITS STATE IN CASE IT IS ALREADY ALIVE
			m_textEffectsCurrentMode[in_nHandle] = '\0';
			m_textEffectsCurrentDrawMode[in_nHandle] = (char)in_nEffectTypeStart;
			m_textEffectsCurrentCountdown[in_nHandle] = m_textEffectsDuration_Start[in_nHandle];
		}
	}

	public void ReleaseTexteffect(int index) {
		m_nNumAssignedTexteffects--;
		short temp = m_textEffectAssignationTable[index];
		m_textEffectAssignationTable[index] = m_textEffectAssignationTable[m_nNumAssignedTexteffects];
		m_textEffectAssignationTable[m_nNumAssignedTexteffects] = temp;
		m_textEffectsInfo[temp] = null;
	}
	
	public void InitiateLevelEndFeedbackText(int in_nFeedbackId) {
		ResetTextEffects();
		short temp = StartTextEffect(m_feedbackInfo[in_nFeedbackId], 1, 160, 240, 2000, 2);
		SetTextEffectTansitions(temp, 0, 0, 0, 0, 1, 0, 0, 500);		
		m_textEffectsPostSequenceMessage[temp] = 52;
	}
	
   
	public void UpdateTextEffects() {
		if (ConsumeMessage(30))	{
			//Create text
			int nPosY;
			if (m_nCurrentLevelMode != 3) {
				nPosY = 390;
			} else {
				nPosY = (m_cloudmode_currentHeight - 480) + 390;
			}
			if (nPosY < 0) {
				nPosY = 10;
			}
			short temp = StartTextEffect(m_feedbackInfo[0], 1, 160, nPosY, 2000, 2);
			SetTextEffectTansitions(temp, 0, 0, 0, 0, 1, 0, 0, 500);
			PlaySoundSFX(R.raw.sfx_hurry_wav);
		}
					
		{
			//Process removals during ::Update, to avoid removal while iterating
			int i = 0;
			while (i < m_nNumAssignedTexteffects) {
				int nTextEffectSlot = m_textEffectAssignationTable[i];
				if (m_textEffectsDeleteOnNextUpdate[nTextEffectSlot]) {
					PostMessage(m_textEffectsPostSequenceMessage[nTextEffectSlot]);
					// the last assigned effect is swapped into index i, so check it again
					ReleaseTexteffect(i);
				} else {
					i++;
				}
			}
		}
		for (int i = 0; i < m_nNumAssignedTexteffects; i++) {
			int nTextEffectSlot = m_textEffectAssignationTable[i];
			
			//Calculate the current position based on the two linear transitions
			int nCurrentMode = m_textEffectsCurrentMode[nTextEffectSlot];
			int posX = m_textEffectsPositionX_Middle[nTextEffectSlot];
			int posY = m_textEffectsPositionY_Middle[nTextEffectSlot];
			int countdown = m_textEffectsCurrentCountdown[nTextEffectSlot];

			if (nCurrentMode == 0) {
				int duration = m_textEffectsDuration_Start[nTextEffectSlot];
				int deltaX = m_textEffectsDeltaX_Start[nTextEffectSlot];
				if (deltaX != 0) {
					posX += ((deltaX * countdown) / duration);
				}
				int deltaY = m_textEffectsDeltaY_Start[nTextEffectSlot];
				if (deltaY != 0) {
					posY += ((deltaY * countdown) / duration);
				}
			} else if (nCurrentMode == 2) {
				int duration = m_textEffectsDuration_End[nTextEffectSlot];
				int deltaX = m_textEffectsDeltaX_End[nTextEffectSlot];
				if (deltaX != 0) {
					posX += (((m_textEffectsDuration_End[nTextEffectSlot] - countdown) * deltaX) / duration);
				}
				int deltaY = m_textEffectsDeltaY_End[nTextEffectSlot];
				if (deltaY != 0) {
					posY += (((m_textEffectsDuration_End[nTextEffectSlot] - countdown) * deltaY) / duration);
				}
			}
			if (posY < 44) {
				posY = 44;
			}
			m_textEffectsCurrentPosX[nTextEffectSlot] = (short)posX;
			m_textEffectsCurrentPosY[nTextEffectSlot] = (short)posY;

			if (m_textEffectsReadytodie[nTextEffectSlot]) {
				m_textEffectsDeleteOnNextUpdate[nTextEffectSlot] = true;
			}
			
			if (m_textEffectsCurrentCountdown[nTextEffectSlot] == 0) {
				switch (nCurrentMode) {
					case 0:
																			   //Switch to normal
						m_textEffectsCurrentMode[nTextEffectSlot] = '\u0001';
						m_textEffectsCurrentDrawMode[nTextEffectSlot] = m_textEffectsEffectType_Middle[nTextEffectSlot];
						m_textEffectsCurrentCountdown[nTextEffectSlot] = m_textEffectsDuration_Middle[nTextEffectSlot];
						break;
					case 1:
																			   //Switch to ending sequentially
						m_textEffectsCurrentMode[nTextEffectSlot] = '\u0002';
						m_textEffectsCurrentDrawMode[nTextEffectSlot] = m_textEffectsEffectType_End[nTextEffectSlot];
						m_textEffectsCurrentCountdown[nTextEffectSlot] = m_textEffectsDuration_End[nTextEffectSlot];
						break;
					case 2:
						m_textEffectsReadytodie[nTextEffectSlot] = true;
						break;
				}
			} else {
				m_textEffectsCurrentCountdown[nTextEffectSlot]--;
			}			   
			char[] pStr = RM_GetString(m_textEffectsInfo[nTextEffectSlot].nStringID);
			CSprite font = m_fonts[m_textEffectsInfo[nTextEffectSlot].nFontID];
			int nWidth = font.GetSubStringWidth(pStr, -1, -1);
			int nHeight = font.WrapText(pStr, 318);
			nHeight *= font.GetFontHeight();			   
			int nPosX = m_textEffectsCurrentPosX[nTextEffectSlot];
			int nPosY = m_textEffectsCurrentPosY[nTextEffectSlot] - (nHeight>>1);
			
			// A zero width hides the text for this frame
			switch (m_textEffectsCurrentDrawMode[nTextEffectSlot]) {
				case 2:
				{
					if ((m_textEffectsCurrentCountdown[nTextEffectSlot] & 4) != 0) {
						nWidth = 0;	
					}
					break;
				}
				case 3:
				{
					if ((m_textEffectsCurrentCountdown[nTextEffectSlot] & 2) != 0) {
						nWidth = 0;	
					}
					break;
				}
				case 0:
				{
					nWidth = 0;
					break;
				}
				default:
				{
					break;
				}
			}
			
			m_textEffectsCurrentRect_PosX[nTextEffectSlot] = (short)nPosX;
			m_textEffectsCurrentRect_PosY[nTextEffectSlot] = (short)nPosY;
			m_textEffectsCurrentRect_SizeX[nTextEffectSlot] = (short)nWidth;
			m_textEffectsCurrentRect_SizeY[nTextEffectSlot] = (short)nHeight;

			//Determine if the background is dirty. Note that if "visibility" changes, the last rects are used, not the current ones.
			m_textEffectsBackgroundDirty[nTextEffectSlot] |= (nWidth != m_textEffectsLastRect_SizeX[nTextEffectSlot]) || 
															 (nHeight != m_textEffectsLastRect_SizeY[nTextEffectSlot]) ||
						                                     (nPosX != m_textEffectsLastRect_PosX[nTextEffectSlot]) || 
				                                             (nPosY != m_textEffectsLastRect_PosY[nTextEffectSlot]);
		}
	}
	
	public void DrawTextEffectsBackgrounds() {
		if (m_nNumAssignedTexteffects != 0) {
			for (int i = 0; i < m_nNumAssignedTexteffects; i++) {
				int nTextEffectSlot = m_textEffectAssignationTable[i];
				if (m_textEffectsBackgroundDirty[nTextEffectSlot]) {
					int szX = m_textEffectsLastRect_SizeX[nTextEffectSlot];
					int szY = m_textEffectsLastRect_SizeY[nTextEffectSlot];
					if (szX != 0 && szY != 0) {
						int posX = m_textEffectsLastRect_PosX[nTextEffectSlot];
						int posY = m_textEffectsLastRect_PosY[nTextEffectSlot];
						PlayfieldBackgroundDraw(posX, posY, szX, szY);
					}
					m_textEffectsBackgroundDirty[nTextEffectSlot] = false;
				}
			}
		}
	}
	
	public void DrawTextEffectsLayer(char in_nLayer) {
		if (m_nNumAssignedTexteffects != 0) {
			SetClipToPlayfield();
			for (int i = 0; i < m_nNumAssignedTexteffects; i++) {
				int nTextEffectSlot = m_textEffectAssignationTable[i];
				if (m_textEffectsFirstFrame[nTextEffectSlot]) {
					m_textEffectsFirstFrame[nTextEffectSlot] = false;
				} else {
					if (!m_textEffectsReadytodie[nTextEffectSlot] && m_textEffectsLayer[nTextEffectSlot] == in_nLayer) {
						int nPosX = m_textEffectsCurrentRect_PosX[nTextEffectSlot];
						int nPosY = m_textEffectsCurrentRect_PosY[nTextEffectSlot];			  
						int nWidth = m_textEffectsCurrentRect_SizeX[nTextEffectSlot];
						int nHeight = m_textEffectsCurrentRect_SizeY[nTextEffectSlot];
					
					
						if (nWidth != 0 && nHeight != 0) {
							CSprite font = m_fonts[m_textEffectsInfo[nTextEffectSlot].nFontID];
							font.SetCurrentPalette(m_textEffectsInfo[nTextEffectSlot].nPaletteID);
							char[] pStr = RM_GetString(m_textEffectsInfo[nTextEffectSlot].nStringID);
							font.WrapText(pStr, 225);
							font.DrawPageB(m_graphics, pStr, null, nPosX, nPosY, 0, -1,
									CGraphics.HCENTER);										  
						}
						m_textEffectsLastRect_PosX[nTextEffectSlot] = (short)nPosX;
						m_textEffectsLastRect_PosY[nTextEffectSlot] = (short)nPosY;			  
						m_textEffectsLastRect_SizeX[nTextEffectSlot] = (short)nWidth;
						m_textEffectsLastRect_SizeY[nTextEffectSlot] = (short)nHeight;					  
					}
				}
			}
		}
	}
	
	public void DrawTextEffectsAll() {
		// draw the 8 layers from the highest index down
		for (char i = 8; i > 0;) {
			--i;
			DrawTextEffectsLayer(i);
		}
	}
	
  	public void InitHudBar() {
  		
  		  		
		if( m_nGameplayMode != 4) {	
						
			
	    	m_hudframe = 0;

	    	if (!IsNormalProgressMode()) {

	        	m_hudframe = 1; 
	    	}
			if(m_nCurrentLevelMode == 3){

				if(!IsNormalProgressMode() && !isMoreFun){
					m_hudframe = 3; 
				}
				else{
					m_hudframe  =  2 ;	
				}
			}
			else{

				if (m_nGameplayMode == 3) {
					m_hudframe =  4 ;
				} 
				else if (m_nCurrentLevelMode == 1) {
					m_hudframe = m_bossHudTypeStorymode ;
				}
				else if (m_nCurrentLevelMode == 4) {
					m_hudframe =  15   ;
				}
				else if (m_nCurrentLevelMode == 5) {
					m_hudframe =  16   ;	
				}
				else if (m_nCurrentLevelMode == 6) {
					m_hudframe =  17   ;	
				}
	
			}
		}
		else{
			
			m_hudframe = 24;			
		    if(m_tutorial_currentTutorial == 9)	
	    		m_hudframe  = 18 ; 
		}
		
		
		SetHudBarLevel();
		

	}
	
	public void ResetHudBar() {
				
		if (m_nGameplayMode != 4) {
			m_hudbar_scoreDrawn    = -1;
			SetHudBarScore(m_currentScore);
			m_hudbar_timeDrawn = -1;
			SetHudBarTime(0);
			m_hudbar_pulsesize = 1 << 8;
		}
		SetHudBarProgress(100);
	}
	
	public void SetHudBarScore(int in_score) {
		if (in_score != m_hudbar_scoreDrawn) {
			Itoa(in_score / 10, m_hudbar_scoreDigits, 0, m_hudbar_scoreDigits.length - 1); // remove last zero
			RemoveTrailingZeros(m_hudbar_scoreDigits, 0);
			m_hudbar_scoreDrawn = in_score;
		}
	}
	
	public void SetHudBarTime(int in_time_sec) {
		if (in_time_sec != m_hudbar_timeDrawn) {
			SecondsToString(in_time_sec, m_hudbar_timeDigits, 5);
			
			m_hudbar_timeDrawn = in_time_sec;
			m_hudbar_requiresRegen = true;
			if (m_hudbar_countdown && (in_time_sec <= 15)) {
				m_hudbar_pulsesize = 800;
				switch (m_hudbar_timeDrawn) {
					case 2: case 4: case 6: 					
					    PlaySoundSFX(-1);					   	
						break;
					case 8: case 10: case 12: case 14:			
						PlaySoundSFX(-1);					 						
						break;
					default:
						break;
				}
			}
		}
	}
	
	public void SetHudBarEndlessLevel(int in_level) {
		Itoa(in_level+1, m_hudbar_levelDigits, 0, 2);
		int nPos = 0;
		if (m_hudbar_levelDigits[nPos] == '0') {
			m_hudbar_level[nPos] = ' ';
		} else {
			m_hudbar_level[nPos] = m_hudbar_levelDigits[nPos];
		}
		nPos++;
		m_hudbar_level[nPos] = m_hudbar_levelDigits[nPos];
		nPos++;
		m_hudbar_level[nPos] = '\0';
	}
	
	public void SetHudBarLevel() {
		if (m_nGameplayMode != 4) {
			if (m_nGameplayMode == 3) {

				int nPos = 0;
				if (m_hudbar_levelDigits[nPos] != '0') {
					m_hudbar_level[nPos] = m_hudbar_levelDigits[nPos];
					nPos++;
				}
				m_hudbar_level[nPos] = m_hudbar_levelDigits[1];
				nPos++;
				m_hudbar_level[nPos] = '\0';
			} else {
				int temp1 = m_nCurrentWorld + 1;
				int temp2 = m_nCurrentLevel + 1;
				int nPos = 0;
				if (temp1 < 10) {
					m_hudbar_level[nPos] = (char)((temp1 % 10) + '0');
					nPos++;
				} else {
					m_hudbar_level[nPos] = (char)((temp1 / 10) + '0');
					nPos++;
					m_hudbar_level[nPos] = (char)((temp1 % 10) + '0');
					nPos++;
				}
				m_hudbar_level[nPos] = '-';
				nPos++;
				if (temp2 < 10) {
					m_hudbar_level[nPos] = (char)((temp2 % 10) + '0');
					nPos++;
					m_hudbar_level[nPos] = '\0';
					nPos++;
				} else {
					m_hudbar_level[nPos] = (char)((temp2 / 10) + '0');
					nPos++;
					m_hudbar_level[nPos] = (char)((temp2 % 10) + '0');
					nPos++;
				}
				m_hudbar_level[nPos] = '\0';
				nPos++;
			}
		}
	}
	
	public void UpdateHudBar() {
		UpdateHudBar(0); 
	}

	public void UpdateHudBar(int nRequiredHit) {
		if (!m_bIsLevelOver) {
			int nSummaryValue;
			nSummaryValue = PopulateSummaryValuesInGaming(nRequiredHit);
			SetHudBarScore(nSummaryValue);		
			int nTimeToDisplay = ((m_hudbar_countdown? m_levelParameters[6] - m_nLevelTick : m_nLevelTick)) / 30;
		    SetHudBarTime(nTimeToDisplay);
		}
	}
    int             m_tutorial_currentTutorial;
    short[] m_textEffectsDuration_End;
    char[] m_textEffectsEffectType_End;
    
    
    short[] m_textEffectsCurrentRect_PosX;
    short[] m_textEffectsCurrentRect_PosY;
    short[] m_textEffectsCurrentRect_SizeX;
    short[] m_textEffectsCurrentRect_SizeY;

    
    short[] m_textEffectsLastRect_PosX;
    short[] m_textEffectsLastRect_PosY;
    short[] m_textEffectsLastRect_SizeX;
    short[] m_textEffectsLastRect_SizeY;

    
    char[] m_textEffectsCurrentMode;
    char[] m_textEffectsCurrentDrawMode;
    
    short[] m_textEffectsCurrentCountdown;
	short[] m_textEffectsCurrentPosX;
	short[] m_textEffectsCurrentPosY;
    boolean[] m_textEffectsFirstFrame;
    boolean[] m_textEffectsBackgroundDirty;
    boolean[] m_textEffectsDeleteOnNextUpdate;
    boolean[] m_textEffectsReadytodie;
    int[] m_textEffectsPostSequenceMessage;
	
	char[] m_hudbar_scoreDigits;
	int    m_hudbar_scoreDrawn;
	boolean             m_hudbar_countdown;
	int          m_hudbar_timeDrawn;
	int          m_hudbar_pulsesize;
	char[] m_hudbar_timeDigits;
	char[] m_hudbar_levelDigits;
	char[] m_hudbar_level;
	int m_hudframe;


	CGraphics				m_hudGraphics				= null;

	// HUD bar
	boolean					m_hudbar_requiresRedraw;

	// cheats
	int						m_cheatSequence[];
	short					m_cheatMessages[];
	short					m_cheatDescriptions[];
	int						m_cheatCurrentStep;

	// profile
	CProfile				m_profile[];
	int						m_textEffectLastY;
	int						m_textEffectCooldown;
	int						m_levelScore;

	// score feedback
	short[]					m_m_rewardThresholds;
	int						m_m_rewardThresholds_length;

	public void GenHudBarImage()
	{
		// With no graphics the regen and redraw flags stay unchanged.
		if (m_graphics != null) {
			m_hudGraphics = m_graphics;

			if (m_nGameplayMode != 4) {
				m_fonts[0].SetCurrentPalette(0);

				// Level mode 1 uses the boss bar in place of the score.
				if (m_nCurrentLevelMode != 1) {
					m_fonts[0].DrawString(m_hudGraphics, m_hudbar_scoreDigits, 280, 0, CGraphics.RIGHT | CGraphics.TOP);
				}

				if (m_nGameplayMode == 3) {
					DrawTime(m_hudGraphics,126,53,0);
				} else {
					DrawTime(m_hudGraphics,156,53,0);
				}

				//
				// boss mode bar
				if (m_nCurrentLevelMode == 1) {

					int posx = 106;
					int posy = 13;
					int bossbarWidth = 27;
					int bossbarHeight = 4;
					int colors[] = new int[3];
					colors[0] = -13715964;
					colors[1] = -197748;
					colors[2] = -1179620;

					// m_bossHealthMode must be 0 to 2. The bar width scales with health: 50 gives
					// 27*50/100 = 13 pixels.
					m_hudGraphics.setColor(colors[m_bossHealthMode]);
					m_hudGraphics.fillRect(posx, posy, (bossbarWidth * m_bossHealth) / 100, bossbarHeight);
					m_hudGraphics.setColor(0xffffffff);
				}else
					//
					// player health bar
				if (m_nCurrentLevelMode == 6) {

					int posx = 125;
					int posy = -10;
					int playerbarWidth = 33;
					int playerbarHeight = 4;

					m_hudGraphics.setColor(-7609507);
					m_hudGraphics.fillRect(posx, posy, (playerbarWidth * m_bossPlayerHealth) / 100, playerbarHeight);
					m_hudGraphics.setColor(0xffffffff);
				}

				if ((m_nCurrentLevelMode == 4) ||
				    (m_nCurrentLevelMode == 5) ||
				    (m_nCurrentLevelMode == 6) ||
				    (m_nCurrentLevelMode == 0)) {
					// Holds 'x' plus up to three copied chars.
					char[] digitsInitial = new char[4];
					digitsInitial[0] = 'x';
					STRCPY(digitsInitial, 1,m_hudbar_hitcountDigits, 0);

					// drop the leading zero
					if (digitsInitial[1] == '0') {
						digitsInitial[1] = digitsInitial[2];
						// For example, "x07" becomes "x7".
						digitsInitial[2] = 0;
					}
					m_fonts[0].DrawString(m_hudGraphics, digitsInitial, 101, 0, CGraphics.LEFT | CGraphics.TOP);

				}

				//
				// progress bar
				if (m_nGameplayMode == 3) {

					int posx = 76;
					int posy = 13;
					int progressbarWidth = 27;
					int progressbarHeight = 4;
					int colors[] = new int[3];
					colors[0] = -1179620;
					colors[1] = -197748;
					colors[2] = -13715964;

					// Splits progress into thirds: 0 to 33 gives colour 0, 34 to 67 gives 1, and
					// 68 and up gives 2. The assert holds only while progress stays below 102; at
					// 100 the step is 2.
					int colorStep = m_hudbar_progress / 34;
					CDebug.ASSERT(colorStep < 3);
					m_hudGraphics.setColor(colors[colorStep]);
					m_hudGraphics.fillRect(posx, posy, (m_hudbar_progress * progressbarWidth) / 100, progressbarHeight);
					m_hudGraphics.setColor(0xffffffff);
				}

				if (m_nGameplayMode != 4) {
					m_fonts[0].DrawString(m_hudGraphics, RM_GetString(1280), 15, 0, CGraphics.LEFT | CGraphics.TOP);
					m_fonts[0].DrawString(m_hudGraphics, m_hudbar_level, 30, 0, CGraphics.LEFT | CGraphics.TOP);

				}
			} else {
				// Other tutorials draw nothing, but the flags below are still updated.
				if (m_tutorial_currentTutorial == 9 ) {

					// fixed sample values for the HUD tutorial
					m_fonts[0].SetCurrentPaletteSafe(0);
					m_fonts[0].DrawString(m_hudGraphics, "1684", 280 , 0, CGraphics.RIGHT | CGraphics.TOP);

					// The drawn time and the digit buffer are kept in step, and the buffer keeps
					// "00:18" after this call.
					m_hudbar_timeDrawn = 18;
					STRCPY(m_hudbar_timeDigits, "00:18".toCharArray());
					DrawTime(m_hudGraphics,156,53,0);

					m_fonts[0].DrawString(m_hudGraphics, "x01", 101, 0, CGraphics.LEFT | CGraphics.TOP);

					m_fonts[0].DrawString(m_hudGraphics, RM_GetString(1280), 15, 0, CGraphics.LEFT | CGraphics.TOP);
					m_fonts[0].DrawString(m_hudGraphics, "1-1", 30, 0, CGraphics.LEFT | CGraphics.TOP);
				}
			}
			m_hudbar_requiresRegen = false;
			m_hudbar_requiresRedraw = true;
		}
	}

	public void DrawHudBar(boolean needBG)
	{
		SetClipToPlayfield();

		// The frame is painted first so the text and bars in GenHudBarImage end up on top of it.
		m_hud.PaintFrameSafe(m_graphics, m_hudframe, 160, 240);

		GenHudBarImage();
	}

	public void UpdateSounds()
	{
		// Each else-if consumes at most one message per call; if both 3 and 4 are queued, 4 stays
		// queued for the next call. The accelerometer and vibration groups are separate chains, so
		// one of each can also be handled in the same call.
		if (ConsumeMessage(3)) {
			// sfx on
			m_bIsMenuPressed = false;
			m_bIsSfxOn = true;
			PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
		} else if (ConsumeMessage(4)) {
			// sfx off
			m_bIsMenuPressed = false;
			m_bIsSfxOn = false;
			StopSound();
		} else if (ConsumeMessage(73)) {
			// music on
			m_bIsMusicOn = true;
			m_bIsMenuPressed = false;
			// -1 means no music has been played yet, so there is nothing to resume.
			if (-1 != m_lastMusicPlayed) {
				PlaySound(m_lastMusicPlayed, m_bLastMusicaHasLoop);
			}
		} else if (ConsumeMessage(74)) {
			// music off
			m_bIsMusicOn = false;
			m_bIsMenuPressed = false;
			StopSound();
		} else if (ConsumeMessage(76)) {
			// color blind mode on
			m_bColorBlindMode = true;
			m_bIsMenuPressed = false;
			// m_bubbleSprite becomes null on either toggle, so code that reads it must handle
			// null.
			if( m_bubbleSprite != null) {
				m_bubbleSprite =null;
				System.gc();
			}
		} else if (ConsumeMessage(77)) {
			// color blind mode off
			m_bColorBlindMode = false;
			m_bIsMenuPressed = false;
			if( m_bubbleSprite != null) {
				m_bubbleSprite =null;
				System.gc();
			}
		} else if (ConsumeMessage(83)) {
			m_bFireOnRelease = true;
			m_bIsMenuPressed = false;
		} else if (ConsumeMessage(82)) {
			m_bIsMenuPressed = false;
			m_bFireOnRelease = false;
		}

		if (ConsumeMessage(80)) {
			// accelerometer on
			m_bIsMenuPressed = false;
			m_bUseAccelerometer = true;
			if(m_skateAnimation != null)
				SetAnimationVisible(m_skateAnimation, true);
		}
		else if (ConsumeMessage(81)) {
			// accelerometer off
			m_bIsMenuPressed = false;
			m_bUseAccelerometer = false;
			if(m_skateAnimation != null)
			{
				SetAnimationVisible(m_skateAnimation, false);
			}

			// Clears the stored tilt so no offset lingers once the accelerometer is off.
			m_gravityOffsetX= 0;
			m_lastGravityOffsetX= 0;
		}

		if (ConsumeMessage(5)) {
			// vibration on
			m_sound.SetVibOn(true);
			m_IsVibrateEnabled = true;
			Vibrate();
		} else if (ConsumeMessage(6)) {
			// vibration off
			m_sound.SetVibOn(false);
			m_IsVibrateEnabled = false;
		}
	}

	public void PlayWorldJingle(int worldNum)
	{
		StopSound();
		final int BGMusicNum = 10;
		// The level offset assumes the 10 world tracks have consecutive resource ids starting at
		// m_world01_mp3. Level 13 gives offset 3, the fourth track.
		int jingle = R.raw.m_world01_mp3;
		switch (m_nGameplayMode) {
		case 2:
			jingle += m_nCurrentLevel % BGMusicNum;
			break;
		case 3:
			jingle += m_endless_RealLevel % BGMusicNum;
			break;
		case 4:
			jingle += m_tutorial_currentTutorial %  BGMusicNum;
			break;

		default: CDebug.ASSERT(isMoreFun ); jingle += m_nCurrentLevel % BGMusicNum; break;
		}

		// extend boss jingle
		if( 2==m_nGameplayMode  && !isMoreFun  && m_nCurrentLevel==10)
		{
			if(m_nCurrentWorld==9)
				jingle = R.raw.m_world_final_boss_extend_mp3;
			else
				jingle = R.raw.m_world_boss_extend_mp3;
		}

		PlaySound(jingle, true);
		m_lastWorldJingle = jingle;
	}

	public void Vibrate() {
	}

	//*************************************************************************
	//
	//**********************   Cheat feature   ********************************
	//
	//*************************************************************************
	public void InitCheats()
	{
		// Stream layout: a big-endian int length, that many single bytes, a big-endian int count,
		// then count pairs of big-endian shorts. The arrays must already be large enough, since
		// they are not allocated here.
		InputStream cheatstream = RM_GetStreamUsingTmpBuffer(R.raw.cheats_xml);

		m_cheatSequenceLength   = ReadIntBE(cheatstream);

		int i;

		for (i = 0; i < m_cheatSequenceLength; i++) {
			m_cheatSequence[i] = ReadByte(cheatstream);
		}

		m_cheatCount     = ReadIntBE(cheatstream);

		for (i = 0; i < m_cheatCount; i++) {
			m_cheatMessages[i] = ReadShortBE(cheatstream);
			m_cheatDescriptions[i] = ReadShortBE(cheatstream);
		}
	}

	public void UpdateCheats()
	{
		if ((_releaseX != 0) && (_releaseY != 0)) {
			int curState = m_sm_stack[m_sm_depth] & 0x7FFFFFFF;

			// three releases on the top left corner trigger the cheat
			if ((curState == 33 || curState == 34 || curState == 8) &&
				isRegionReleased(0,0,40,35)) {
				// A release elsewhere does not reset the step, so the three corner releases need
				// not be consecutive.
				if (m_cheatCurrentStep < 2) {
					m_cheatCurrentStep++;
				} else {
					PostMessage(14);
					m_cheatCurrentStep = 0;
				}
			}
		}
	}
	/**
	 * Maps the lowest set bit of the key mask to a digit: bits 0 to 8 give 1 to 9, bit 9 gives 0,
	 * and any higher bit gives -1. For example, a key of 0x4 leaves shift at 2, which becomes 3.
	 * The loop ends only if the key has a bit set.
	 */
	public int GetNumericKeypressed()
	{
		int val = -1;

		if (IsAnyKeyPressed()) {
			int key = m_keypad.GetPressKey();
			int shift = 0;
			while ((key & 1) == 0) {
				key >>= 1;
				shift++;
			}
			if (++shift < 10) {
				val = shift;
			} else if (shift == 10) {
				val = 0;
			}
		}
		return val;
	}

	public void InitScore()
	{
		m_currentScore = 0;
		m_levelScore = 0;
	}

	public void UpdateScore()
	{
		if (m_textEffectCooldown > 0) {
			m_textEffectCooldown--;
		}

		if (ConsumeMessage(36)) {
			m_currentScore = 0;
		}

		// ConsumeMessage(31) is tested first, so the message is used up even when the other
		// conditions fail and no feedback appears.
		if(		ConsumeMessage(31)
				&&	!m_bIsLevelOver
				&& 	m_nGameplayMode != 4
				&&	(	(m_pGame.m_nConsecutiveShotsWithExplosions >= 2)
				        ||	(m_dropitems_isActive && !m_dropitems_feedback_isShown)	)
		) {
			int feedbackNum;
			if (m_dropitems_isActive && !m_dropitems_feedback_isShown) {
				m_dropitems_feedback_isShown = true;
				feedbackNum = 13;
			} else {
				int lvl = 0;
				// Counts how many thresholds the streak reaches, stopping at the first miss, so
				// the thresholds must be ascending. With thresholds {2,4,6} and a streak of 5, lvl
				// is 2 and feedbackNum is 3.
				while (lvl < m_m_rewardThresholds_length) {
					if (m_pGame.m_nConsecutiveShotsWithExplosions >= m_m_rewardThresholds[lvl]) {
						lvl++;
					} else {
						break;
					}
				}
				feedbackNum = lvl + 2 - 1;
			}

			// This midpoint only feeds the nudge; the text effect itself always starts at x 160.
			int posX = ((m_pGame.m_lastContactPosX+m_pGame.m_lastStationaryExplosionPosX)>>1) ;

			NudgeImageOnScreenHorizontally(m_feedbackInfo[feedbackNum], posX, 2);

			int posY = ((m_pGame.m_lastContactPosY+m_pGame.m_lastStationaryExplosionPosY)>>1);
			posX = 160;

			// A new popup starts only after the cooldown runs out or when it is more than 30
			// pixels from the last one, so popups do not stack.
			if (	0							== m_textEffectCooldown
			    ||	ABS(posY-m_textEffectLastY)	>  30) {
				short h = StartTextEffect(	m_feedbackInfo[feedbackNum],
				                          1, //int in_Layer,
				                          posX, 		//int in_PosX,
				                          posY, 		//int in_PosY,
				                          500, 		//int in_nDuration,
				                          3);
				SetTextEffectTansitions(h, 0, 0, 0, 100, 1, 0, -20, 500);
			}

			if (	feedbackNum						>= 2
			    &&	feedbackNum						<= 12
			    &&	0										== m_textEffectCooldown
			    &&	(m_sm_stack[m_sm_depth]&0x7fffffff)		== 8) {
				if (m_characterhitter_IsFemale) {
					PlaySoundSFX(GetSyncRandomNumber(0) - 1);
				} else {
					PlaySoundSFX(GetSyncRandomNumber(0) - 1);
				}
			}

			// The position and the 30-call cooldown are recorded even when no effect was started.
			m_textEffectLastY = posY;
			m_textEffectCooldown = 30;
		}
	}

	public void AddToScore(int in_nPoints)
	{
		// no score system here
	}

	//*************************************************************************
	//
	//**********************   Profile feature   ******************************
	//
	//*************************************************************************
	public void InitProfile()
	{
		// Without disk space the profile is neither reset nor loaded.
		if (m_bNoDiskSpace) {
			return;
		}
		this.ResetProfile(0);
		this.ResetCurrentProfile();

		m_sound.InitVolume();

		int nVolume = m_SfxVolume;
		// Scales a 0 to 16 volume into a 16.16 fixed-point percentage: 8 gives (8<<16)*100/16 =
		// 50<<16. The int product overflows once nVolume reaches 328.
		m_sound.SetSFXVolume((nVolume << 16) * 100 / 16);
		// Any value other than the stored marker, including the -1 default for a missing key,
		// counts as a first run and writes a fresh save.
		if(mPrefs.getInt("SAVE_FILE_FLAG",-1) != 6169)
		{
			CDebug.DBGOUT("initializareee ");
			m_bIsFirstRun =true;
			m_bHasIGPBeenVisited = false;
			m_nCurrentSelectUser =0;
			this.SaveProfile();
		}
		else
		{
			CDebug.DBGOUT("citireeeeeee ");
			m_bIsFirstRun =false;
			m_nCurrentSelectUser =0;
			this.ReadProfile(0);

		}
		LoadToCurrentProfile(m_nCurrentSelectUser);
	}
	/**
	 * Only index 0 exists. A key missing from the prefs reads as 0 or false, not as the values
	 * ResetProfile sets; for example, m_bFireOnRelease becomes false and m_nDirectWorld becomes 0.
	 */
	public void ReadProfile(int nUserIndex)
	{
		if(nUserIndex>= 0 && nUserIndex<1 ) {
			m_profile[nUserIndex].m_profile_storyModeScore =mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_storyModeScore,0);
			m_profile[nUserIndex].m_profile_storyModeTime =mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_storyModeTime,0);
			m_profile[nUserIndex].m_profile_storyModeBurstBubbles=mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_storyModeBurstBubbles,0);
			m_profile[nUserIndex].m_profile_storyModeFallenBubbles=mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_storyModeFallenBubbles,0);
			m_profile[nUserIndex].m_profile_balloons=mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_balloons,0);
			m_profile[nUserIndex].m_profile_endlessModeBestScore=mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_endlessModeBestScore,0);
			m_profile[nUserIndex].m_profile_endlessModeLevelReached=mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_endlessModeLevelReached,0);
			m_profile[nUserIndex].m_profile_endlessModeTime=mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_endlessModeTime,0);
			m_profile[nUserIndex].m_profile_endlessModeBurstBubbles=mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_endlessModeBurstBubbles,0);
			m_profile[nUserIndex].m_profile_endlessModeFallenBubbles=mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_endlessModeFallenBubbles,0);
			// These narrowing casts drop the high bits of whatever int is stored.
			m_profile[nUserIndex].m_profile_itemCount=(char)mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_itemCount,0);
			m_profile[nUserIndex].m_profile_palette_man=(char)mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_palette_man,0);
			m_profile[nUserIndex].m_profile_palette_girl=(char)mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_palette_girl,0);
			m_profile[nUserIndex].m_profile_palette_crab=(char)mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_palette_crab,0);
			m_profile[nUserIndex].m_profile_unlockedItems=mPrefs.getLong(m_profile[nUserIndex].m_StrProfile_unlockedItems,0);
			m_profile[nUserIndex].m_profile_flags=(char)mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_flags,0);
			m_profile[nUserIndex].m_profile_worldsVisited=(short)mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_worldsVisited,0);
			for(int i=0;i<11;i++)
				m_profile[nUserIndex].m_profile_worldprogression[i]=mPrefs.getLong(""+i,0);
			m_profile[nUserIndex].m_profile_unlockprogression=mPrefs.getInt(m_profile[nUserIndex].m_StrProfile_unlockprogression,0);
			m_profile[nUserIndex].m_nDirectGameplayMode=(byte)mPrefs.getInt(m_profile[nUserIndex].m_Str_nDirectGameplayMode,0);
			m_profile[nUserIndex].m_nDirectWorld=(byte)mPrefs.getInt(m_profile[nUserIndex].m_Str_nDirectWorld,0);
			m_profile[nUserIndex].m_nDirectLevel=(byte)mPrefs.getInt(m_profile[nUserIndex].m_Str_nDirectLevel,0);
			m_profile[nUserIndex].m_bColorBlindMode=mPrefs.getBoolean(m_profile[nUserIndex].m_Str_bColorBlindMode,false);
			m_profile[nUserIndex].m_bFireOnRelease=mPrefs.getBoolean(m_profile[nUserIndex].m_Str_bFireOnRelease,false);
			m_profile[nUserIndex].m_bUseAccelerometer=mPrefs.getBoolean(m_profile[nUserIndex].m_Str_bUseAccelerometer,false);
			m_profile[nUserIndex].m_bAccelerometerQuestion=mPrefs.getBoolean(m_profile[nUserIndex].m_Str_bAccelerometerQuestion,false);
			m_profile[nUserIndex].m_bIsMusicOn=mPrefs.getBoolean(m_profile[nUserIndex].m_Str_bIsMusicOn,false);
			m_profile[nUserIndex].m_bIsSfxOn=mPrefs.getBoolean(m_profile[nUserIndex].m_Str_bIsSfxOn,false);
		}
	}

	public void ResetProfile(int nUserIndex)
	{
		if(nUserIndex>= 0 && nUserIndex<1 ) {
			// Creates the profile on first use, so InitProfile must reset before it reads.
			if(m_profile[nUserIndex]==null)
				m_profile[nUserIndex]=new CProfile();
            m_profile[nUserIndex].m_profile_storyModeScore =0;
            m_profile[nUserIndex].m_profile_storyModeTime=0;
            m_profile[nUserIndex].m_profile_storyModeBurstBubbles=0;
            m_profile[nUserIndex].m_profile_storyModeFallenBubbles=0;
            m_profile[nUserIndex].m_profile_balloons=0;
            m_profile[nUserIndex].m_profile_endlessModeBestScore=0;
            m_profile[nUserIndex].m_profile_endlessModeTime=0;
            m_profile[nUserIndex].m_profile_endlessModeBurstBubbles=0;
            m_profile[nUserIndex].m_profile_endlessModeFallenBubbles=0;
            m_profile[nUserIndex].m_profile_endlessModeLevelReached=0;
            m_profile[nUserIndex].m_profile_itemCount='\0';
            m_profile[nUserIndex].m_profile_palette_man ='\0';
            m_profile[nUserIndex].m_profile_palette_girl='\0';
            m_profile[nUserIndex].m_profile_palette_crab='\0';
            m_profile[nUserIndex].m_profile_unlockedItems=0;
            m_profile[nUserIndex].m_profile_flags='\0';
            m_profile[nUserIndex].m_profile_worldsVisited=0;
			for(int i=0;i<11;i++)
				m_profile[nUserIndex].m_profile_worldprogression[i]=0;
			m_profile[nUserIndex].m_profile_unlockprogression=0;
			m_profile[nUserIndex].m_nDirectGameplayMode=0;
            m_profile[nUserIndex].m_nDirectWorld=-1;
            m_profile[nUserIndex].m_nDirectLevel=-1;
			m_profile[nUserIndex].m_bColorBlindMode=false;
			m_profile[nUserIndex].m_bFireOnRelease=true;
			m_profile[nUserIndex].m_bUseAccelerometer=false;
			m_profile[nUserIndex].m_bAccelerometerQuestion=true;
		}
	}

    int m_nTotalBubblesBurst;
    int m_profile_storyModeScore; // score in story mode
    int m_profile_storyModeTime; // time spent in story mode
    int m_profile_storyModeBurstBubbles; // burst bubbles in story mode
    int m_profile_storyModeFallenBubbles; // fallen bubbles in story mode
    int m_profile_balloons; // balloons burst
    // Profile end game
    int m_profile_endlessModeBestScore; // best score in endless mode
    int m_profile_endlessModeLevelReached; // best level reached
    int m_profile_endlessModeTime; // time spent in endless mode
    int m_profile_endlessModeBurstBubbles; // burst bubbles in endless mode
    int m_profile_endlessModeFallenBubbles; // fallen bubbles in endless mode
    short m_profile_worldsVisited; // bit flag per world for if the user has visited this before.
    char m_profile_itemCount; // number of item unlocks
    char m_profile_palette_man; // The palette used by the man player character.
    char m_profile_palette_girl; // The palette used by the girl player character.
    char m_profile_palette_crab; // The palette used by the crab player character.
    int m_nMoreFunLockNoticeShown; // 0 - not shown, otherwise the number of the last notice shown
    int  m_nDirectLevel;
    // Direct world and level selection
    // direct links to levels
    int  m_nDirectWorld;
    int  m_nDirectGameplayMode; // is this direct gameplay mode enabled ?
    int m_nCurrentWave; // Current bubble bunch
    int m_nNumWaves;
    // text id of the message
    int m_inGameMessageTextId; //!< @brief The current text to be shown, when negative no dialog is shown
    // character sprite id to be used
    int m_inGameMessageSpriteId; //!< @brief Icon sprite of the current message, negative for none
    // in game message to be displayed for a given state
    int m_inGameMessageSpriteFrame; //!< @brief Set the frame of the current message
    int m_inGameMessageSpritePal;
    int m_nMusicType;
    String  m_StrSfxVolume;
    String  m_Str_nMusicType;
    
    /** Unicode string used for loading fonts*/
    String m_CharacterMap_unicode;

    /**
     * This resets only the live fields. The stored m_profile slot is unchanged until
     * LoadFromCurrentProfile copies these values into it, and m_nCurrentSelectUser is left as is.
     */
    public      void            ResetCurrentProfile()
                                                {
                                                    m_currentScore                      =   0;
                                                    m_profile_storyModeScore            =   0;
                                                    m_profile_storyModeTime             =   0;
                                                    m_profile_storyModeBurstBubbles     =   0;
                                                    m_profile_storyModeFallenBubbles    =   0;
                                                    m_profile_balloons                  =   0;
                                                    
                                                    m_profile_endlessModeBestScore      =   0;
                                                    m_profile_endlessModeTime           =   0;
                                                    m_profile_endlessModeBurstBubbles   =   0;
                                                    m_profile_endlessModeFallenBubbles  =   0;
                                                    m_profile_endlessModeLevelReached   =   0;
                                                    
                                                    m_profile_itemCount                 =   '\0';
                                                    m_profile_palette_man               =   '\0';
                                                    m_profile_palette_girl              =   '\0';
                                                    m_profile_palette_crab              =   '\0';
                                                    // The palettes are zeroed first so that the sprites
                                                    // are switched to palette 0 along with the profile.
                                                    SetCharactersPalettes( m_profile_palette_man, m_profile_palette_girl, m_profile_palette_crab );
                                                    
                                                    m_profile_unlockedItems             =   0L;
                                                    m_profile_flags                     =   '\0';
                                                    m_profile_worldsVisited             =   0;
                                                    
                                                    // All 11 world progression entries are cleared,
                                                    // which sets every level of every world to
                                                    // progression 0.
                                                    for( int i = 0; i < 11; i++ )
                                                        m_profile_worldprogression[i]   =   0L;
                                                    
                                                    m_profile_unlockprogression         =   0;
                                                    
                                                    m_nDirectGameplayMode               =   0;
                                                    // Both the direct world and the direct level reset
                                                    // to -1, while the direct gameplay mode resets to 0.
                                                    m_nDirectWorld                      =   -1;
                                                    m_nDirectLevel                      =   -1;
                                                    
                                                    m_bColorBlindMode                   =   false;
                                                    // New profiles fire on release and still ask the
                                                    // accelerometer question.
                                                    m_bFireOnRelease                    =   true;
                                                    m_bUseAccelerometer                 =   false;
                                                    m_bAccelerometerQuestion            =   true;
                                                    m_nGamesPlayed                      =   0;
                                                    m_bPassesFirstTutorials             =   false;
                                                }

    public      void            SaveProfile()
                                                {   
                                                    //SAVE A FLAG
                                                    mEdit.putInt("SAVE_FILE_FLAG", 0x1819);
                                                    
                                                    mEdit.putInt("m_nCurrentSelectUser", m_nCurrentSelectUser);
                                                    
                                                    if ( m_nCurrentSelectUser != -1 )
                                                    {
                                                        // This copies the live fields into the profile slot
                                                        // so the slot written below is up to date. With
                                                        // m_nCurrentSelectUser at -1 the slot is written as
                                                        // it already stands.
                                                        LoadFromCurrentProfile( m_nCurrentSelectUser );
        
                                                    }
                                                    
                                                    // Only slot 0 exists here. LoadToCurrentProfile and
                                                    // LoadFromCurrentProfile also accept only index 0.
                                                    for( int iProfile = 0; iProfile < 1; iProfile++ )
                                                    {
                                                        SaveProfile( iProfile );
                                                    }
                                                    
                                                    //reset the current accumulated stats .. /
                                                    m_nLevelTick = 0;
                                                    m_nTotalBubblesBurst = 0;
                                                    m_nFallenBubbles = 0;
                                                    m_nBalloonHits = 0;
                                                    
                    
                                                    // Sound volume, music type and language are stored
                                                    // under their own keys outside the profile slot, so
                                                    // they persist even when no user is selected.
                                                    mEdit.putInt(   m_StrSfxVolume,         m_SfxVolume     );
                                                    mEdit.putInt(   m_Str_nMusicType,       m_nMusicType    );
                                                    mEdit.putInt(   g_Str_LanguageInternalId,   g_LanguageInternalId    );
                                                    
                                                    // Nothing put into mEdit reaches storage until
                                                    // commit runs.
                                                    mEdit.commit();
                                                }
    
    public      void            LoadSavedDate()
                                                {
                                                }

    public      void            WriteToDisk()
                                                {
                                                    // Saving is skipped until m_bInitComplete is set, so
                                                    // nothing is written before initialisation finishes.
                                                    if ( m_bInitComplete )
                                                    {
                                                        SaveProfile();
                                                        mEdit.commit();
                                                    }
                                                }
    
    public      void            LoadToCurrentProfile( int which_profile )
                                                {
                                                    // The assert reports a bad index in debug builds.
                                                    // The if below makes any other index a silent no-op
                                                    // instead of an array error.
                                                    CDebug.ASSERT( which_profile >= 0 && which_profile < 1 );
                                    
                                                    if( which_profile >= 0 && which_profile < 1 )
                                                    {
                                                        /**
                                                         *  Select the values from the profile to the current selected user
                                                         */
                                    
                                                        m_nDirectGameplayMode               =   m_profile[which_profile].m_nDirectGameplayMode;
                                                        m_nDirectWorld                      =   m_profile[which_profile].m_nDirectWorld;
                                                        m_nDirectLevel                      =   m_profile[which_profile].m_nDirectLevel;
                                                        
                                                        m_bColorBlindMode                   =   m_profile[which_profile].m_bColorBlindMode;
                                                        m_bFireOnRelease                    =   m_profile[which_profile].m_bFireOnRelease;
                                                        m_bUseAccelerometer                 =   m_profile[which_profile].m_bUseAccelerometer;
                                                        m_bAccelerometerQuestion            =   m_profile[which_profile].m_bAccelerometerQuestion;
                                    
                                                        m_bIsMusicOn                        =   m_profile[which_profile].m_bIsMusicOn;
                                                        m_bIsSfxOn                          =   m_profile[which_profile].m_bIsSfxOn;
                                    
                                                        m_profile_storyModeScore            =   m_profile[which_profile].m_profile_storyModeScore;
                                                        m_profile_storyModeTime             =   m_profile[which_profile].m_profile_storyModeTime;
                                                        m_profile_storyModeBurstBubbles     =   m_profile[which_profile].m_profile_storyModeBurstBubbles;
                                                        m_profile_storyModeFallenBubbles    =   m_profile[which_profile].m_profile_storyModeFallenBubbles;
                                                        m_profile_balloons                  =   m_profile[which_profile].m_profile_balloons;
                                                
                                                        m_profile_endlessModeBestScore      =   m_profile[which_profile].m_profile_endlessModeBestScore;
                                                        m_profile_endlessModeTime           =   m_profile[which_profile].m_profile_endlessModeTime;
                                                        m_profile_endlessModeBurstBubbles   =   m_profile[which_profile].m_profile_endlessModeBurstBubbles;
                                                        m_profile_endlessModeFallenBubbles  =   m_profile[which_profile].m_profile_endlessModeFallenBubbles;
                                                        m_profile_endlessModeLevelReached   =   m_profile[which_profile].m_profile_endlessModeLevelReached;
                                                
                                                        m_profile_itemCount                 =   m_profile[which_profile].m_profile_itemCount;
                                                        m_profile_palette_man               =   m_profile[which_profile].m_profile_palette_man;
                                                        m_profile_palette_girl              =   m_profile[which_profile].m_profile_palette_girl;
                                                        m_profile_palette_crab              =   m_profile[which_profile].m_profile_palette_crab;
                                                
                                                        m_profile_unlockedItems             =   m_profile[which_profile].m_profile_unlockedItems;
                                                        m_profile_flags                     =   m_profile[which_profile].m_profile_flags;
                                                        
                                                        // Flags are copied from the slot above before these
                                                        // reads, because GetProfileFlag and
                                                        // GetProfileBitfield read m_profile_flags.
                                                        m_IsVibrateEnabled                  =   GetProfileFlag( 2 );
                                                        m_bHasIGPBeenVisited                =   GetProfileFlag( 1 );
                                                        
                                                        m_nMoreFunLockNoticeShown           =   GetProfileBitfield( 0x30, 4 );

                                                        m_profile_worldsVisited             =   m_profile[which_profile].m_profile_worldsVisited;
                                    
                                                        for( int i = 0; i < 11; i++ )
                                                            m_profile_worldprogression[i]   =   m_profile[which_profile].m_profile_worldprogression[i];
                                            
                                                        m_profile_unlockprogression         =   m_profile[which_profile].m_profile_unlockprogression;
                                    
                                                        // This must run last, since LoadProfile reads the
                                                        // world progression, flags and palettes that were
                                                        // just copied in.
                                                        LoadProfile();
                                                        
                                                    }
                                                }
    
    public      void            LoadFromCurrentProfile( int which_profile )
                                                {
                                                    CDebug.ASSERT( which_profile >= 0 && which_profile < 1 );
                                    
                                                    if( which_profile >= 0 && which_profile < 1 )
                                                    {
                                                        /**
                                                         *  This check is performed because this method may be called while we are in game.
                                                         *  So we can calculate the profile stats for this game.
                                                         */
                                    
                                                        if ( m_bIsInGame )
                                                        {
                                                            if( m_nGameplayMode == 2 )
                                                            {
                                                                // The story score overwrites the stored value,
                                                                // because m_currentScore is already cumulative.
                                                                // Ticks, bursts, falls and balloons are added on top
                                                                // of the totals.
                                                                m_profile_storyModeScore            =   m_currentScore;
                                                                m_profile_storyModeTime             +=  m_nLevelTick;
                                                                m_profile_storyModeBurstBubbles     +=  m_nTotalBubblesBurst;
                                                                m_profile_storyModeFallenBubbles    +=  m_nFallenBubbles;
                                                                // Balloon hits are added to the profile only in
                                                                // story mode. The endless branch does not touch
                                                                // m_profile_balloons.
                                                                m_profile_balloons                  +=  m_nBalloonHits;
                                                            }
                                                            else if( m_nGameplayMode == 3 )
                                                            {
                                                                // The summary value is divided by ten before it is
                                                                // compared, so the stored endless best score is in
                                                                // those units.
                                                                int nCurrentScore = PopulateSummaryValuesInGaming( 0 ) / 10;
                                                                // Best score and level reached keep the maximum ever
                                                                // seen, while time and bubble counts accumulate.
                                                                m_profile_endlessModeBestScore      =   CGame.MAX(m_profile_endlessModeBestScore, nCurrentScore);
                                                                m_profile_endlessModeLevelReached   =   CGame.MAX(m_profile_endlessModeLevelReached, m_endless_currentLevel);                                    
                                                                m_profile_endlessModeTime           +=  m_nLevelTick;
                                                                m_profile_endlessModeBurstBubbles   +=  m_nTotalBubblesBurst;
                                                                m_profile_endlessModeFallenBubbles  +=  m_nFallenBubbles;
                                                            }
                                                        }                
                                                        // Copy the current settings and stats into the profile
                                                        
                                                        m_profile[which_profile].m_nDirectGameplayMode              =   m_nDirectGameplayMode; 
                                                        m_profile[which_profile].m_nDirectWorld                     =   m_nDirectWorld;
                                                        m_profile[which_profile].m_nDirectLevel                     =   m_nDirectLevel;
                                                        
                                                        m_profile[which_profile].m_bColorBlindMode                  =   m_bColorBlindMode;
                                                        m_profile[which_profile].m_bFireOnRelease                   =   m_bFireOnRelease;
                                                        m_profile[which_profile].m_bUseAccelerometer                =   m_bUseAccelerometer;
                                                        m_profile[which_profile].m_bAccelerometerQuestion           =   m_bAccelerometerQuestion;
                                    
                                                        m_profile[which_profile].m_bIsMusicOn                       =   m_bIsMusicOn;
                                                        m_profile[which_profile].m_bIsSfxOn                         =   m_bIsSfxOn;
                                                    
                                                        m_profile[which_profile].m_profile_storyModeScore           =   m_profile_storyModeScore;
                                                        m_profile[which_profile].m_profile_storyModeTime            =   m_profile_storyModeTime;
                                                        m_profile[which_profile].m_profile_storyModeBurstBubbles    =   m_profile_storyModeBurstBubbles;
                                                        m_profile[which_profile].m_profile_storyModeFallenBubbles   =   m_profile_storyModeFallenBubbles;
                                                        m_profile[which_profile].m_profile_balloons                 =   m_profile_balloons;
                                                    
                                                        m_profile[which_profile].m_profile_endlessModeBestScore     =   m_profile_endlessModeBestScore;
                                                        m_profile[which_profile].m_profile_endlessModeTime          =   m_profile_endlessModeTime;
                                                        m_profile[which_profile].m_profile_endlessModeBurstBubbles  =   m_profile_endlessModeBurstBubbles;
                                                        m_profile[which_profile].m_profile_endlessModeFallenBubbles =   m_profile_endlessModeFallenBubbles;
                                                        m_profile[which_profile].m_profile_endlessModeLevelReached  =   m_profile_endlessModeLevelReached;
                                                    
                                                        m_profile[which_profile].m_profile_itemCount                =   m_profile_itemCount;
                                                        m_profile[which_profile].m_profile_palette_man              =   m_profile_palette_man;
                                                        m_profile[which_profile].m_profile_palette_girl             =   m_profile_palette_girl;
                                                        m_profile[which_profile].m_profile_palette_crab             =   m_profile_palette_crab;
                                                    
                                                        m_profile[which_profile].m_profile_unlockedItems            =   m_profile_unlockedItems;
                                                        // Vibrate and IGP states are folded into
                                                        // m_profile_flags first, together with the bitfield
                                                        // below. Only after that is m_profile_flags copied
                                                        // into the slot, because copying first would store
                                                        // stale bits.
                                                        SetProfileFlag( 2, m_IsVibrateEnabled     );
                                                        SetProfileFlag( 1, m_bHasIGPBeenVisited   );
                                                        
                                                        // This uses the same mask and argument as the
                                                        // GetProfileBitfield call in LoadToCurrentProfile,
                                                        // so the value round-trips between the two.
                                                        SetProfileBitfield( 0x30, 4, m_nMoreFunLockNoticeShown );
                                                        
                                                        m_profile[which_profile].m_profile_flags                    =   m_profile_flags;

                                                        m_profile[which_profile].m_profile_worldsVisited            =   m_profile_worldsVisited;
                                                        
                                                        for( int i = 0; i < 11; i++ )
                                                            m_profile[which_profile].m_profile_worldprogression[i]  = m_profile_worldprogression[i];
                                              
                                                        m_profile[which_profile].m_profile_unlockprogression        = m_profile_unlockprogression;
                                                    }
                                                }
    
   
    /**
     * There is no bounds check here, unlike the load methods, so which_profile must be a valid
     * index into m_profile.
     */
    public      void            SaveProfile( int which_profile )
                                                {
                                                    // The char fields (item count, palettes, flags) are
                                                    // widened to int by putInt and must be narrowed back
                                                    // to char when read.
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_storyModeScore,              m_profile[which_profile].m_profile_storyModeScore);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_storyModeTime,               m_profile[which_profile].m_profile_storyModeTime);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_storyModeBurstBubbles,       m_profile[which_profile].m_profile_storyModeBurstBubbles);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_storyModeFallenBubbles,      m_profile[which_profile].m_profile_storyModeFallenBubbles);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_balloons,                    m_profile[which_profile].m_profile_balloons);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_endlessModeBestScore,        m_profile[which_profile].m_profile_endlessModeBestScore);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_endlessModeLevelReached,     m_profile[which_profile].m_profile_endlessModeLevelReached);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_endlessModeTime,             m_profile[which_profile].m_profile_endlessModeTime);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_endlessModeBurstBubbles,     m_profile[which_profile].m_profile_endlessModeBurstBubbles);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_endlessModeFallenBubbles,    m_profile[which_profile].m_profile_endlessModeFallenBubbles);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_itemCount,                   m_profile[which_profile].m_profile_itemCount);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_palette_man,                 m_profile[which_profile].m_profile_palette_man);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_palette_girl,                m_profile[which_profile].m_profile_palette_girl);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_palette_crab,                m_profile[which_profile].m_profile_palette_crab);
                                                    mEdit.putLong(m_profile[which_profile].m_StrProfile_unlockedItems,              m_profile[which_profile].m_profile_unlockedItems);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_flags,                       m_profile[which_profile].m_profile_flags);
                                                    
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_worldsVisited,               m_profile[which_profile].m_profile_worldsVisited);
                                                    for( int i = 0; i < 11; i++ )
                                                    {
                                                        // World progression keys are the bare strings "0" to
                                                        // "10" rather than per-profile names, so every slot
                                                        // would share them. Only slot 0 is saved, so they do
                                                        // not collide.
                                                        mEdit.putLong("" + i,                                                       m_profile[which_profile].m_profile_worldprogression[i]);
                                                    }
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_unlockprogression,           m_profile[which_profile].m_profile_unlockprogression);
                                                    mEdit.putInt(m_profile[which_profile].m_Str_nDirectGameplayMode,                m_profile[which_profile].m_nDirectGameplayMode);
                                                    mEdit.putInt(m_profile[which_profile].m_Str_nDirectWorld,                       m_profile[which_profile].m_nDirectWorld);
                                                    mEdit.putInt(m_profile[which_profile].m_Str_nDirectLevel,                       m_profile[which_profile].m_nDirectLevel);
                                                    mEdit.putBoolean(m_profile[which_profile].m_Str_bColorBlindMode,                m_profile[which_profile].m_bColorBlindMode);
                                                    mEdit.putBoolean(m_profile[which_profile].m_Str_bFireOnRelease,                 m_profile[which_profile].m_bFireOnRelease);
                                                    mEdit.putBoolean(m_profile[which_profile].m_Str_bUseAccelerometer,              m_profile[which_profile].m_bUseAccelerometer);
                                                    mEdit.putBoolean(m_profile[which_profile].m_Str_bAccelerometerQuestion,         m_profile[which_profile].m_bAccelerometerQuestion);
                                                    mEdit.putBoolean(m_profile[which_profile].m_Str_bIsMusicOn,                     m_profile[which_profile].m_bIsMusicOn);
                                                    mEdit.putBoolean(m_profile[which_profile].m_Str_bIsSfxOn,                       m_profile[which_profile].m_bIsSfxOn);
                                                }
     
    public      void            SaveBubbleProfile()
                                                {
                                                    // Known level modes save nothing here; any other mode is unexpected
                                                    switch ( m_nCurrentLevelMode )
                                                    {
                                                        case 0:
                                                        case 1:
                                                        case 2:
                                                        case 3:
                                                        case 4:
                                                        case 5:
                                                        case 6:
                                                            break;
                                                        default:
                                                            // Level modes 0..6 save nothing here. Any other
                                                            // value trips the assert and is otherwise ignored.
                                                            CDebug.ASSERT(0);
                                                            break;
                                                    }
                                                }
    
    /**
     * This returns a fresh snapshot of the level in progress. It holds copies of the int fields,
     * so later play does not change it.
     */
    public      ProfileLevel    SaveLevelProfileCommon()
                                                {
                                                    ProfileLevel result = new ProfileLevel();
            
                                                    result.m_nLevelTick = m_nLevelTick;
                                                    result.m_nLevelTimer1 = m_nLevelTimer1;
                                                    result.m_nLevelTimer2 = m_nLevelTimer2;

                                                    result.m_currentScore = m_currentScore;
                                                    result.m_levelScore = m_levelScore;
                                                    result.m_nBalloonHits = m_nBalloonHits;
                                                    result.m_nFallenBubbles = m_nFallenBubbles;
                                                    result.m_nTotalBubblesBurst = m_nTotalBubblesBurst;
                                                    result.m_nAiminglineMode = m_aiminglineMode;
                                                    result.m_nFirstBubbleCursor = m_nFirstBubbleCursor;
                                                    result.m_nNextBubbleColor = m_gunNextBubbleType;
                                                    result.m_nLoadedBubbleColor = m_gunLoadedBubbleType;
                                                    // This value is read through the static m_pGame, not
                                                    // this instance's own field.
                                                    result.m_nConsecutiveExplosions = m_pGame.m_nConsecutiveShotsWithExplosions;

                                                    if ( m_birdTargetBubble != null )
                                                    {
                                                    result.m_nBirdBubbleBunch = m_birdTargetBubble.m_nBunch;
                                                    result.m_nBirdBubbleColor = m_birdTargetColor;
                                                    // The saved position is the cell next to the target
                                                    // bubble in m_birdTargetDir, offset by the
                                                    // per-direction deltas, not the target bubble's own
                                                    // i and j.
                                                    result.m_nBirdBubble_i = m_birdTargetBubble.m_i + Bubble.DeltaIFromDirection(m_birdTargetDir);
                                                    result.m_nBirdBubble_j = m_birdTargetBubble.m_j + Bubble.DeltaJFromDirection(m_birdTargetDir);
                                                    }
                                                    else 
                                                    {
                                                        // A bunch of -1 marks "no bird target". In that case
                                                        // colour, i and j are left at whatever ProfileLevel
                                                        // initialises them to.
                                                        result.m_nBirdBubbleBunch = -1;
                                                    }
                                                    result.m_nTutorial_State = m_tutorial_state;

                                                    result.m_nCurrentWave = m_nCurrentWave;
                                                    result.m_nNumWaves = m_nNumWaves;
                                                    result.m_TutorialMsgTextId = m_inGameMessageTextId;
                                                    result.m_TutorialMsgSpriteId = m_inGameMessageSpriteId;
                                                    result.m_TutorialMsgSpriteFrame = m_inGameMessageSpriteFrame;
                                                    result.m_TutorialMsgSpritePal = m_inGameMessageSpritePal;
                                                    result.m_nDirectState = m_nDirectState;
            
                                                    return result;
                                                }
          
    public  void            LoadProfile()
                                                {
                                                    SetToLastProfileLevel();
            
                                                    InitScore();
            
                                                    // Set your previously selected character sex
                                                    boolean IsHitterFemale = GetProfileFlag( 4 );
                                                    SetCharactersSex( IsHitterFemale, ( !IsHitterFemale ) );
            
                                                    SetCharactersPalettes( m_profile_palette_man, m_profile_palette_girl, m_profile_palette_crab );
                                                }
            
    public  void            SetProgression( int world, int level, int progression )
                                                {
                                                int currentprogression = GetProgression( world, level );
                                                // Progression only ever rises here. An equal or
                                                // lower value is ignored, so this method cannot
                                                // downgrade a level that is already further along.
                                                if ( progression > currentprogression )
                                                {
                                                    // four bits of progression per level
                                                    int bitshift = level << 2;
                                                    // The progression is widened to long before
                                                    // shifting. With an int, Java masks the shift count
                                                    // to five bits, so level 8 (shift 32) would land on
                                                    // level 0's bits. Example: level 3, progression 5
                                                    // gives a bitshift of 12, clears mask 0xF000 and ORs
                                                    // in 0x5000. The progression must fit in 0..15,
                                                    // because larger values are not masked and would
                                                    // spill into the next level's four bits.
                                                    m_profile_worldprogression[world] = ( m_profile_worldprogression[world] & ~( 0xfL << bitshift ) ) | ( (long) progression << bitshift );
                                                }
                                                }
                    
    public  void            SetToLastProfileLevel()
                                                {
                                                    
                                                    // Progression of 1 or less counts as not completed.
                                                    // This branch runs while world 9's last level (level
                                                    // 10) is still not completed.
                                                    if( GetProgression( 9, 10 ) <= 1 )
                                                    {
                                                        // This world always has level 10 at progression 1 or
                                                        // less when reached from this branch, so the loop
                                                        // below always assigns m_nCurrentLevel by i = 10 at
                                                        // the latest.
                                                        m_nCurrentWorld = GetLastProfileWorld();
                        
                                                        for( int i = 0; i < 11; i++ )
                                                        {
                                                            int levelProgression = GetProgression( m_nCurrentWorld, i );
                        
                                                            // The first level with progression 1 or less becomes
                                                            // the current level.
                                                            if ( levelProgression <= 1 )
                                                            {
                                                                m_nCurrentLevel = i;
                                                                return;
                                                            }
                                                        }
                                                    }
                                                    else
                                                    {
                                                        // last world completed: pick a random world and level
                                                        m_nCurrentWorld = GetSyncRandomNumber( 10 );
                                                        m_nCurrentLevel = GetSyncRandomNumber( 11 ); 
                                                    }
                                                }
                        
    public  int             GetLastProfileWorld()
                                                {
                                                    // Only worlds 0..9 are scanned, even though the
                                                    // progression array holds 11 entries.
                                                    for( int i = 0; i < 10; i++ )
                                                    {
                                                        int result = GetProgression( i, 10 ) ;
                        
                                                        // first world whose last level is not completed
                                                        if ( result <= 1 )
                                                            return i;
                                                    }
                                                    // This is reached only when the last level of worlds
                                                    // 0..9 is past progression 1, so it falls back to
                                                    // world 9.
                                                    return 9;
                                                }
    
    public  void            SetProfileFlag( int whichFlag, boolean val )
                                                {
                                                    // whichFlag is a bit mask, not a bit index: 4 means
                                                    // 0x04 and 2 means 0x02. Passing several bits sets
                                                    // or clears them all together.
                                                    if ( val )
                                                    m_profile_flags |= whichFlag;
                                                    else
                                                    m_profile_flags &= ~whichFlag;
                                                }

    public  CSprite         CreateFont( int ARRAY_NAME, byte[] _characterMap, int length )
                                                {
                                                    CDebug.OccMem( "before loading font " + Integer.toHexString(ARRAY_NAME) );
                                    
                                                    CSprite newFont = new CSprite();
                                                    InputStream file = MY_openRawResource( ARRAY_NAME );
                                    
                                                    byte fontData[] = Read( file );
                                    
                                                    newFont.Load( fontData, 0 );
                                    
                                                    // Generate all the sprite frames cache images from the font sprite sheet
                                                    for( int p = 0; p < newFont._palettes; p++ )
                                                    {
                                                        newFont.BuildCacheImages( p, 0, -1, -1, true );
                                                    }
                                                    
                                                    Close( file );
                                                    
                                                    // The map fields on CSprite are static and shared by
                                                    // every sprite. Each CreateFont call therefore
                                                    // replaces the character map for all fonts, and the
                                                    // last call wins.
                                                    if ( CSprite._map_short != null )
                                                    {
                                                        CSprite._map_short = null;
                                                    }
                                                    
                                                    if ( m_CharacterMap_unicode != null )
                                                    {
                                                        m_CharacterMap_unicode = null;
                                                    }
                                                    
                                                    
                                                    // This switches text lookup to the byte character
                                                    // map: the short map and unicode map are dropped and
                                                    // the unicode flag is cleared.
                                                    CSprite._map_char = _characterMap;
                        
                                                    CSprite.m_bIsUnicode =  false; 
                                                    
                                                    CSprite.m_bNoWords = false;                                 
                                                    
                                                    CDebug.OccMem( "after loading font " + Integer.toHexString(ARRAY_NAME) );
                                                    return newFont;
                                                }
                                                

	int m_nFirstBubbleLoopCountConst;
	/*End Game rewards*/
	//list of messages displayed after each level, if any
	int m_postgameLoseTextDialogCount, m_postgameWinTextDialogCount, m_pregameDialogCount;
	int m_levelGold_time, m_levelSilver_time, m_levelGold_value, m_levelValue;
	//rewarding Summary window
	int m_rewards_rewardId;

	int m_nRemainingHits, m_nRequiredHits;
	int m_nCurrentLevelResource;
	int m_nCurrentLevelFlags;

	int m_nBkgdFrameToLoad, m_nBkgdResIdToLoad;
	int m_nBkgdFrameToLoadLayer2, m_nBkgdResIdToLoadLayer2;
	int m_nBkgdPaletteToLoad, m_nBkgdPaletteToLoadLayer2;

	int m_pregameInitialText;

	int m_level_tipTextId, m_level_tipSprite, m_level_tipFrame, m_level_tipSpritePal, m_level_tipRandom;
	boolean m_levelIsChallenge;

	int m_lastLevel, m_lastWorld;

	int m_tutorial_currentStep;

	/** ASCII character map used for loading fonts*/
	byte[] m_CharacterMap_ascii;

	public CSprite CreateFont(int res, String characterMap, int chrMapCnt)
	{
		CDebug.OccMem("before loading font " + Integer.toHexString(res));
		CSprite fontSprite = new CSprite();

		InputStream file = MY_openRawResource(res);
		byte [] data = Read(file);
		fontSprite.Load(data,0);

		// Image caches for every palette are built before the file is closed.
		for (int p = 0; p < fontSprite._palettes; p++)
			fontSprite.BuildCacheImages(p, 0, -1, -1, true);

		Close(file);

		if (CSprite._map_char != null) CSprite._map_char = null;
		if (m_CharacterMap_ascii != null) m_CharacterMap_ascii = null;

		// The character map and the unicode and no-words flags are static on CSprite, so they
		// apply to every font.
		CSprite.ConstructMap(characterMap);
		CSprite.m_bIsUnicode = true;
		CSprite.m_bNoWords = true;

		CDebug.OccMem("after loading font " + Integer.toHexString(res));
		return fontSprite;
	}

	public void LoadFonts()
	{
		if (ISJP)
		{
			if (m_CharacterMap_unicode != null) return;

			// japanese_txt holds the map one byte per char: byte i is the char of glyph i.
			m_CharacterMap_unicode = new String(GetRawResource(R.raw.japanese_txt), StandardCharsets.ISO_8859_1);

			m_fonts[0] = CreateFont(R.raw.japanese_sprite, m_CharacterMap_unicode, m_CharacterMap_unicode.length());
			m_fonts[1] = CreateFont(R.raw.japanese_sprite, m_CharacterMap_unicode, m_CharacterMap_unicode.length());
			m_fonts[2] = CreateFont(R.raw.japanese_sprite, m_CharacterMap_unicode, m_CharacterMap_unicode.length());
		}
		else
		{
			if (m_CharacterMap_ascii != null) return;

			m_CharacterMap_ascii = new byte[256];

			// The ASCII map is the identity, with each of the 256 codes mapping to itself.
			for (int i = 0; i < 256; i++)
				m_CharacterMap_ascii[i] = (byte)i;

			m_fonts[0] = CreateFont(R.raw.small_font_sprite, m_CharacterMap_ascii, sizeof(m_CharacterMap_ascii));
			m_fonts[1] = CreateFont(R.raw.big_font_sprite, m_CharacterMap_ascii, sizeof(m_CharacterMap_ascii));
			m_fonts[2] = CreateFont(R.raw.menu_font_sprite, m_CharacterMap_ascii, sizeof(m_CharacterMap_ascii));
		}

		System.gc();
	}

	/**
	 * Digits are written right to left down to index 0, so short values get leading zeros, and no
	 * terminator is written.
	 */
	public void Itoa(int val, char[] str, int InsertPos, int str_length)
	{
		int org_val = val;
		for(int i = (str_length-1)-InsertPos; i >= 0; --i)
		{
			// Every fourth character from the right end is a group separator. With str_length 10,
			// InsertPos 0 and val 1234567, language 0 gives "01,234,567". Languages 1 and 2 use a
			// space only above 9999 and a digit otherwise. Unlisted languages always get a digit.
			if (((str_length-1)-InsertPos-i+1)%4 == 0)
			{
				switch(g_LanguageInternalId)
				{
				case 0:
					str[i] = ',';
					continue;

				case 1:
				case 2:
					if(org_val > 9999)
					{
						str[i] = ' ';
						continue;
					}
					break;
				case 3:
				case 4:
				case 5:
					str[i] = '.';
					continue;
				}
			}
			str[i] = (char)(val % 10 + '0');
			val /= 10;
		}
	}

	public void RemoveTrailingZeros(char[] str, int pos, int minLength)
	{
		int i;
		// At most this many leading characters are cleared, so at least pos + minLength - 1
		// characters remain before the empty-string fallback.
		int maxRemovals = STRLEN(str) - pos - minLength + 1;

		for(i = 0; i < maxRemovals; i++)
		{
			// Leading '0's and separators are blanked until the first nonzero digit, so
			// "01,234,567" becomes "1,234,567".
			if( str[i] != '0' && (str[i] >= '0' && str[i] <= '9')) break;
			str[i] = ' ';
		}

		STRCPY(str, 0, str, i);

		if (STRLEN(str) == 0)
		{
			str[0] = '0';
			str[1] = '\0';
		}
	}

	char[] ConcatenateStrings(char[][] stringArray, int stringArray_length, char[] newArray)
	{
		int len;
		int temp = 0;

		CDebug.ASSERT(stringArray != null);
		CDebug.ASSERT(newArray != null);

		for(int i = 0; i < stringArray_length; i++)
		{
			CDebug.ASSERT(stringArray[i] != null);
			temp += STRLEN(stringArray[i]);
		}

		temp = 0;

		for(int i = 0; i < stringArray_length; i++)
		{
			len = STRLEN(stringArray[i]);

			STRCAT(newArray, stringArray[i]);

			temp += len;
		}

		return newArray;
	}

	public char[] ExpandVariableInString(char[] originalString, int firstVar, int secondVar, char[] output)
	{
		CDebug.ASSERT(output != null);
		CDebug.ASSERT(originalString != null);

		int len = STRLEN(originalString);
		// len + 4 is rounded down to a multiple of four, so len 13 gives 16.
		int bufferSize = (len + 4) & ~3;
		char[] buffer = new char[bufferSize];
		// The buffer is zero-filled so the text copied to output ends at the first unused slot.
		MEMSET(buffer, 0, bufferSize);

		int length = 0;
		boolean isPlural = false;

		// %i and %j insert the values, %% a percent sign,
		// %s is followed by the singular and the plural character
		for(int i = 0; i < len; i++)
		{
			char character = originalString[i];

			if (character != '%')
			{
				buffer[length++] = character;
				continue;
			}

			i++;
			character = originalString[i];

			switch(character)
			{
			case '%':
				buffer[length++] = character;
				break;

			case 'i':
				length += InsertIntoExpansion(firstVar, buffer, length);
				isPlural = firstVar > 1;
				break;

			case 'j':
				length += InsertIntoExpansion(secondVar, buffer, length);
				isPlural = secondVar > 1;
				break;

			case 's':
				// The two characters after 's' are the singular and plural letters, and a space as
				// the singular writes nothing. "%i ball%s s" gives "1 ball" for 1 and "3 balls"
				// for 3, and zero counts as singular.
				if (isPlural)
				{
					buffer[length++] = originalString[i + 2];
				}
				else if (originalString[i + 1] != ' ')
				{
					buffer[length++] = originalString[i + 1];
				}
				isPlural = false;
				// This skips both letters so they are not copied as text.
				i += 2;
				break;

			default:
				CDebug.ASSERT(false);
				break;
			}
		}

		STRCPY(output, buffer);
		return output;
	}

	public int InsertIntoExpansion(int val, char[] str, int posInString)
	{
		CDebug.ASSERT(str != null);

		int numDigits = 0;
		int tempval = val;

		// The loop runs while val is nonzero, so 305 counts three digits and writes them at
		// posInString to posInString + 2.
		for(; val % 10 != 0 || val / 10 != 0; val /= 10)
			numDigits++;

		// zero is still written as one digit
		if (numDigits == 0)
			numDigits = 1;

		val = tempval;

		for(int i = posInString + numDigits - 1; i >= posInString; i--)
		{
			str[i] = (char)(val % 10 + '0');
			val /= 10;
		}

		return numDigits;
	}

	public void InitWorldLevelCounts()
	{
		InputStream worldsstream = RM_GetStreamUsingTmpBuffer(R.raw.worlds_xml);
		int numworlds = ReadIntBE(worldsstream);
		int numlevels = 11;

		for (int w = 0; w < numworlds; w++)
		{
			// The leading int of each world record is read and discarded.
			ReadIntBE(worldsstream);
			m_worldNames[w] = ReadShortBE(worldsstream);
			m_worldShortNames[w] = ReadShortBE(worldsstream);

			// the last world has more levels
			if (w == numworlds - 1)
				numlevels = 15;

			for (int l = 0; l < numlevels; l++)
			{
				m_worldLevelFiles[w][l] = ReadShortBE(worldsstream);
				m_worldLevelNames[w][l] = ReadShortBE(worldsstream);
				m_worldLevelIcons[w][l] = ReadShortBE(worldsstream);
			}
		}

		// -1 matches no world or level, so the first ResetLevel after this counts as a new level
		// with load count 1.
		m_lastLevel = -1;
		m_lastWorld = -1;
		m_nFirstBubbleCursor = 0;
	}

	public void LoadLevel()
	{
		int lvlResource;

		m_nRequiredHits = 0;

		if (m_nGameplayMode == 4)
		{
			lvlResource = m_TUTORIAL_LEVELS[m_tutorial_currentTutorial];
			LoadTutorialTexts(m_tutorial_currentTutorial);
		}
		else if (m_nGameplayMode == 3)
		{
			lvlResource = 343;
		}
		else
		{
			lvlResource = m_worldLevelFiles[m_nCurrentWorld][m_nCurrentLevel];
		}

		m_nCurrentLevelResource = lvlResource;
		// lvlResource is an index into Res.res_mapping, not a resource id itself.
		LoadLevelDefinitionFile(Res.res_mapping[lvlResource]);
	}

	public void ResetLevel()
	{
		m_nBalloonHits = 0;
		m_nFallenBubbles = 0;
		m_nTotalBubblesBurst = 0;

		if (m_nGameplayMode == 4)
		{
			m_currentLevelLoadCount = 1;
			m_tutorial_currentStep = 0;
		}
		else if (m_nGameplayMode == 3)
		{
			m_currentLevelLoadCount = 1;
			m_aiminglineMode = 0;
		}
		else
		{
			// replaying the same level
			if (m_lastWorld == m_nCurrentWorld && m_lastLevel == m_nCurrentLevel)
			{
				// m_bIsLevelOver still holds the previous attempt's result here and is cleared
				// only further down, so this check must stay before that reset.
				if (m_aiminglineMode == 2)
				{
					m_aiminglineMode = 0;
				}
				else if (m_bIsLevelOver && !m_bIsLevelWon)
				{
					m_aiminglineMode = 1;
				}
				m_currentLevelLoadCount++;
			}
			else
			{
				m_aiminglineMode = 0;
				m_currentLevelLoadCount = 1;
			}

			// These are recorded after the comparison, so the next call sees this level as the
			// last one played.
			m_lastWorld = m_nCurrentWorld;
			m_lastLevel = m_nCurrentLevel;
		}

		m_nLevelTick = 0;
		m_nLevelTimer1 = 0;
		m_nLevelTimer2 = 0;
		m_bIsLevelOver = false;

		if (m_nGameplayMode == 2)
			m_currentScore = m_profile_storyModeScore;
		else
			m_currentScore = 0;

		m_cloudmode_platformAnim = null;
		m_cloudmode_shakeStep = 0;
		framesToShake = 0;
	}

	public void LoadLevelDefinitionFile(int in_nResId)
	{
		InputStream lvlstream = RM_GetStreamUsingTmpBuffer(in_nResId);

		m_blindModeSet = false;
		m_nCurrentWave = 0;
		m_nNumWaves = 1;

		// The header sets the level mode and flags, so it must be read before the mode switch and
		// the blind-mode check.
		LoadLevelHeader(lvlstream);
		InitBubbleBunchConstants();
		Bubble.InitBubbles();

		m_nDesiredDrawMode = 0;
		// The stored profile is rewound so every resume path reads it from the start.
		m_Level_Store.SetPosition(0);

		switch (m_nCurrentLevelMode)
		{
		case 0:
			{
				boolean bIsResume = false;

				// A resume happens only when both the direct world and the direct level are set,
				// not -1.
				if (m_nDirectWorld != -1 && m_nDirectLevel != -1)
					bIsResume = Bubble.LoadBubbleProfile(m_Level_Store);

				// After a successful resume the level bubbles are skipped, not loaded, so the
				// stream still reaches the first-bubble list and triggers that follow.
				if (!bIsResume)
					Bubble.LoadLevelBubbles(lvlstream);
				else
					Bubble.SkipLevelBubbles(lvlstream);

				SetHudBarHitCount(m_nRemainingHits);
				break;
			}
		case 1:
			LoadBoss(lvlstream);
			if (m_nDirectWorld != -1 && m_nDirectLevel != -1)
			{
				Bubble.LoadBubbleProfile(m_Level_Store);

				for (int bunch = 0; bunch < m_bossRootNumPositions; bunch++)
				{
					// Inactive boss bunches get a spawn delay of 8 and active ones get 0.
					if (!s_bunchPool[bunch].m_bunchIsActive)
						m_bossRootSpawnDelay[bunch] = 8;
					else
						m_bossRootSpawnDelay[bunch] = 0;
				}
			}
			break;
		case 2:
			LoadEndlessMode(lvlstream);
			break;
		case 3:
			LoadCloudMode(lvlstream);
			break;
		case 4:
			LoadBirdShoot(lvlstream);
			break;
		case 5:
			LoadShootingGallery(lvlstream);
			if (m_nDirectWorld != -1 && m_nDirectLevel != -1)
				Bubble.LoadBubbleProfile(m_Level_Store);
			break;
		case 6:
			LoadBalloonCommand(lvlstream);
			if (m_nDirectWorld != -1 && m_nDirectLevel != -1)
				Bubble.LoadBubbleProfile(m_Level_Store);
			break;
		}

		// Bit 0 of the level flags turns blind mode on.
		if ((m_nCurrentLevelFlags & 1) != 0)
			Bubble.SetBlindMode(true, true);

		int i = ReadIntBE(lvlstream);
		m_nFirstBubbleCursor = i;
		m_nFirstBubbleCount = i;

		// first bubbles are stored in reverse order
		while (i-- > 0)
			m_FirstBubbles[i] = (byte)ReadByte(lvlstream);

		Bubble.SetBorders();
		LoadLevelTriggers(lvlstream);
	}

	public void LoadResumeProfile()
	{
	}

	public void LoadShootingGalleryProfile()
	{
		// The store is read little-endian: remaining hits first, then seven bunch positions.
		m_nRemainingHits = m_Level_Store.ReadIntLE();

		for (int i = 0; i < 7; i++)
			m_shootinggallery_bunchPositions[i] = m_Level_Store.ReadIntLE();
	}

	public void ConvertParams()
	{
		m_levelParameters[2] = GetNumberOfFrames(m_levelParameters[2]);
		m_levelParameters[3] = GetNumberOfFrames(m_levelParameters[3]);
		m_levelParameters[4] = 55;
		m_levelParameters[5] = 55;
		// Parameters 4 and 5 always end up as 55 * 320 / 1000 = 17 after integer division.
		// Whatever the level file held for them is discarded.
		m_levelParameters[4] = m_levelParameters[4] * 320 / 1000;
		m_levelParameters[5] = m_levelParameters[5] * 320 / 1000;
		m_levelParameters[6] = GetNumberOfFrames(m_levelParameters[6]);
		m_levelParameters[7] = GetNumberOfFrames(m_levelParameters[7]);
	}

	public void LoadBubbleWave()
	{
		// The same level resource is reread from its start, and the header must be passed again to
		// reach the wave data. Only modes 0 and 3 have waves.
		InputStream lvlstream = RM_GetStreamUsingTmpBuffer(Res.res_mapping[m_nCurrentLevelResource]);

		LoadLevelHeader(lvlstream);

		if (m_nCurrentLevelMode == 0)
			Bubble.LoadLevelBubbles(lvlstream);
		else if (m_nCurrentLevelMode == 3)
			LoadCloudMode(lvlstream);
		else
			CDebug.ASSERT(false);
	}

	public void LoadLevelHeader(InputStream in)
	{
		m_nCurrentLevelMode = ReadByte(in);
		m_nCurrentLevelFlags = ReadByte(in);

		m_nBkgdResIdToLoad = ReadShortBE(in);
		m_nBkgdFrameToLoad = ReadByte(in);
		m_nBkgdPaletteToLoad = ReadByte(in);

		m_nBkgdResIdToLoadLayer2 = ReadShortBE(in);
		m_nBkgdFrameToLoadLayer2 = ReadByte(in);
		m_nBkgdPaletteToLoadLayer2 = ReadByte(in);

		m_pregameInitialText = ReadShortBE(in);
		m_nFirstBubbleLoopCountConst = m_nFirstBubbleLoopCount = ReadByte(in);
		m_hudbar_countdown = ReadByte(in) != 0;
		m_levelIsChallenge = ReadByte(in) != 0;
		// The byte cast keeps the stored id in -128..127.
		m_rewards_rewardId = (byte)ReadByte(in);

		m_levelValue = ReadIntBE(in);
		m_levelGold_time = GetNumberOfFrames(ReadIntBE(in));
		m_levelGold_value = ReadIntBE(in);
		// The silver limit is cumulative: gold frames plus the extra frames read here.
		m_levelSilver_time = m_levelGold_time + GetNumberOfFrames(ReadIntBE(in));

		m_gunPowerupProba_currentval = ReadByte(in);
		m_gunPowerupProba_lowval = ReadByte(in);
		m_gunPowerupProba_increment = ReadByte(in);

		for (int i = 0; i < 21; i++)
		{
			int prob = ReadByte(in);
			m_gunPowerUpProbabilities[i] = prob;
		}

		// Ten parameters are expected, and fewer leave the rest at zero.
		int numparams = ReadIntBE(in);
		if (numparams != 10)
			CDebug.ASSERT(false);

		for (int p = 0; p < 10; p++)
			m_levelParameters[p] = p < numparams ? ReadIntBE(in) : 0;

		ConvertParams();
		s_nBunchBlowUpColor = m_levelParameters[9];

		int i;

		// Each dialog array must hold at least the count read here.
		m_pregameDialogCount = ReadIntBE(in);
		for (i = 0; i < m_pregameDialogCount; i++)
		{
			m_pregameDialogTextId[i] = ReadShortBE(in);
			m_pregameDialogSprite[i] = ReadShortBE(in);
			m_pregameDialogFrame[i] = ReadByte(in);
			m_pregameDialogSpritePal[i] = ReadByte(in);
			m_pregameDialogType[i] = ReadByte(in);
			m_pregameVarExpansionType[i] = ReadByte(in);
			// This is the skipped last byte of each 9-byte pregame record.
			ReadByte(in);
		}

		m_level_tipTextId = ReadShortBE(in);
		m_level_tipSprite = ReadShortBE(in);
		m_level_tipFrame = ReadByte(in);
		m_level_tipSpritePal = ReadByte(in);
		// The tip and win/lose records are also 9 bytes, with two bytes skipped before the random
		// value.
		ReadByte(in);
		ReadByte(in);
		m_level_tipRandom = ReadByte(in);

		m_postgameWinTextDialogCount = ReadIntBE(in);
		for (i = 0; i < m_postgameWinTextDialogCount; i++)
		{
			m_postgameWinTextDialogTextId[i] = ReadShortBE(in);
			m_postgameWinTextDialogSprite[i] = ReadShortBE(in);
			m_postgameWinTextDialogFrame[i] = ReadByte(in);
			m_postgameWinTextDialogSpritePal[i] = ReadByte(in);
			ReadByte(in);
			ReadByte(in);
			m_postgameWinTextDialogRandom[i] = ReadByte(in);
		}

		m_postgameLoseTextDialogCount = ReadIntBE(in);
		for (i = 0; i < m_postgameLoseTextDialogCount; i++)
		{
			m_postgameLoseTextDialogTextId[i] = ReadShortBE(in);
			m_postgameLoseTextDialogSprite[i] = ReadShortBE(in);
			m_postgameLoseTextDialogFrame[i] = ReadByte(in);
			m_postgameLoseTextDialogSpritePal[i] = ReadByte(in);
			ReadByte(in);
			ReadByte(in);
			m_postgameLoseTextDialogRandom[i] = ReadByte(in);
		}
	}

	int                 m_nLastBkdgFrame;
	int                 m_nLastBkgdResId;
	int                 m_nLastBkgdPalette;
	int                 m_nLastBkdgFrameLayer2;
	int                 m_nLastBkgdResIdLayer2;
	int                 m_nLastBkgdPaletteLayer2;
	CSprite             m_tmpLoadingSprite;
	
    public void LoadLevelBackground(int in_nStep)
    {
    	// Result of this comparison is not used
    	if ((m_currentBackgroundType == 6) &&
			(m_nBkgdResIdToLoad == m_nLastBkgdResId) &&
			(m_nBkgdFrameToLoad == m_nLastBkdgFrame) &&
			(m_nBkgdPaletteToLoad == m_nLastBkgdPalette) &&
			(m_nBkgdResIdToLoadLayer2 == m_nLastBkgdResIdLayer2) &&
			(m_nBkgdFrameToLoadLayer2 == m_nLastBkdgFrameLayer2) &&
			(m_nBkgdPaletteToLoadLayer2 == m_nLastBkgdPaletteLayer2) &&
			(m_nLastBorderLeft == m_levelParameters[4]) &&
			(m_nLastBorderRight == m_levelParameters[5]))
    	{
    	}
    	switch(in_nStep)
    	{
    	case 0:
			// Steps 0..6 are run one per call. Step 0 must come first because later steps paint
			// into m_BackgroundGraphics.
			if (m_BackgroundImage == null)
			{
				if(m_BackgroundImage == null)
				{
					m_BackgroundImage = CImage.createImage(320, 480);
				}
				m_BackgroundGraphics = m_BackgroundImage.getGraphics();
				m_currentBackgroundType = -1;
			}
			
			m_BackgroundGraphics.ResetRenderObject(true);
    		break;
    	case 1:
    		// A negative id keeps whatever m_gameBackground already held.
    		if (m_nBkgdResIdToLoad >= 0)
	        {
	    		m_gameBackground = null;
	    		m_gameBackground = LoadSprite(Res.res_mapping[m_nBkgdResIdToLoad], false);
	        }
		    	break;
    	case 2:
    		if (m_gameBackground != null)
	        {
			m_gameBackground.SetCurrentPaletteSafe(m_nBkgdPaletteToLoad);
			m_gameBackground.PaintFrameSafe(m_BackgroundGraphics, m_nBkgdFrameToLoad, 160, 240);
	        }
			
	        if (m_hud == null)
	            m_hud = LoadSprite(R.raw.hud_sprite);
	        m_hudPlants = StartAnimation(m_hud, 0, 160, 240, 0, -1, 2, true, false, -1, -1, 0, false);
	        
	        break;
    	case 3:
    		if (m_ReadyGo == null)
	            m_ReadyGo = LoadSprite(R.raw.game_begin_sprite);
			if (m_pYouWinSpr == null)
                m_pYouWinSpr = LoadSprite(R.raw.youwin_sprite);
		
    		break;
    	case 4:
    		if(m_pYouLoseSpr == null)
                    m_pYouLoseSpr = LoadCachedSprite(R.raw.youlost_sprite);
		
			if (m_TouchGlow_Sprite == null)
	            m_TouchGlow_Sprite = LoadSprite(R.raw.touch_glow_sprite);
			m_TouchGlow_frame = 0;
    		break;
    	case 5:
    		m_skate = LoadSprite(R.raw.skate_sprite);
    		break;
    	case 6:
    		if ((m_levelParameters[4] > 0) || (m_levelParameters[5] > 0))
	        {
	           m_tmpLoadingSprite = null;
	        }
	        m_nLastBkgdResId = m_nBkgdResIdToLoad;
	        m_nLastBkdgFrame = m_nBkgdFrameToLoad;
	        m_nLastBkgdPalette = m_nBkgdPaletteToLoad;
	        m_nLastBkgdResIdLayer2 = m_nBkgdResIdToLoadLayer2;
	        m_nLastBkdgFrameLayer2 = m_nBkgdFrameToLoadLayer2;
	        m_nLastBkgdPaletteLayer2 = m_nBkgdPaletteToLoadLayer2;
	        m_nLastBorderLeft = m_levelParameters[4];
	        m_nLastBorderRight = m_levelParameters[5];
	        // Records what was loaded, so the next level can be compared against it.
	        m_currentBackgroundType= 6;
			
			//Create and load the bunch-limit line sprite
            if (m_bunchLine == null)
            {
                m_bunchLine = LoadCachedSprite(R.raw.limits_updown_sprite);
            }
            
            	if (m_nCurrentLevelMode == 3)
            	{
        		m_platform = LoadCachedSprite(R.raw.platform_sprite);
            	}
    		
    		break;
    	default:
    		break;
    	}
    }
	public void CreateFeedbackText(int in_nStep)
	{
		if (!m_feedbackText_isLoaded)
		{
			// Slot 1 is left as it is, and the reward strings start at slot 2, so m_feedbackInfo
			// needs at least length + 2 entries.
			m_feedbackInfo[0].nStringID = 4096;
			m_feedbackInfo[0].nFontID   = 0x1;
			m_feedbackInfo[0].nPaletteID= 0x1;
			
			for (int i = 0; i < (m_FEEDBACK_REAWRDS_MAP_length); i++)
			{
				m_feedbackInfo[i+2].nStringID = m_FEEDBACK_REAWRDS_MAP[i];
				m_feedbackInfo[i+2].nFontID = 0x1;
				m_feedbackInfo[i+2].nPaletteID = 0x1;
			}
			
			m_feedbackText_isLoaded = true;
		}
	}
	
	public void UnloadFeedbackText()
	{
		for (int i = 0; i < 14; i++)
		{
			// 0xFFFFFFFF is -1 as an int.
			m_feedbackInfo[i].nStringID = 0xFFFFFFFF;
			m_feedbackInfo[i].nFontID   = 0xFFFFFFFF;
			m_feedbackInfo[i].nPaletteID= 0xFFFFFFFF;
		}
		
		m_feedbackText_isLoaded = false;
	}

public void InitBird()
{
	//load sprite of bird
	if(m_birdSprite==null)
	{
		m_birdSprite = LoadCachedSprite(R.raw.bird_dropping_sprite);
	}
}

public void ResetBird()
{
	m_birdState = 0;
	m_birdBacklog = 0;
	m_birdAnimation = StartAnimation(m_birdSprite, 0, 0, 0, 0, 1, 2, true);
	SetAnimationVisible(m_birdAnimation, false);
	// Without a bubble sprite, m_birdCargoAnimation keeps its previous value.
	if(m_bubbleSprite != null)
	{
		m_birdCargoAnimation = StartAnimation(m_bubbleSprite, 0, 0, 0, 0, 3, 2, true);
	}
	SetAnimationVisible(m_birdCargoAnimation, false);
}

public boolean IsBubbleEligibleAsBirdTarget(Bubble b, int direction)
{
	// Bubbles with m_nBunch -1 never qualify. Loose bubbles dropped by BirdLetGoAndLeave get -2.
	return (b.m_nBunch != -1) && (b.m_Neighbors[direction] == null) && (b.CanAttachBubble(direction, false));
}

public void SummonBirdDropping()
{
	
		// Only one dropping flies at a time. Extra requests wait in m_birdBacklog, and UpdateBird
		// drains them one per idle frame.
		if(m_birdState != 0)
			{m_birdBacklog++;}
		else
		{	
			
			//Find non-full position on bubbles acquired by player
			m_birdTargetBubble = null;
			Bubble eligibleBubbles[];
			int  eligibleBubbleCount = 0;
			
			//adding +1 to avoid acquiredBubblelist empty exception, which can happen when acquiredBubbleList is empty and bird call summon bird
			eligibleBubbles = new Bubble[m_pGame.m_nNumAcquired+1];  
			
			for(int i=0; i<m_pGame.m_nNumAcquired; ++i)
			{
				Bubble b = m_pGame.m_acquiredBubbleList[i];
			
				if( IsBubbleEligibleAsBirdTarget(b, 1) ||
					IsBubbleEligibleAsBirdTarget(b, 2) )
				{
					eligibleBubbles[eligibleBubbleCount++] = b;
				}
			}
		
			if(eligibleBubbleCount>0)
			{
				m_birdTargetBubble = eligibleBubbles[GetSyncRandomNumber(eligibleBubbleCount)];
				
				// When both directions are free, direction 1 wins.
				m_birdTargetDir = IsBubbleEligibleAsBirdTarget(m_birdTargetBubble, 1) ? 1 : 2;
				
				m_birdTargetColor = (m_pGame.m_lastShotColor < 0)?GetRandomColorFromBunches():m_pGame.m_lastShotColor;
				// A last shot in direction 3 brings the bird in from the west. Offscreen x is 25
				// pixels beyond either edge of the 320-wide screen.
				m_birdArrivingFromWest = (m_pGame.m_lastShotDir == 3) ? true : false;
				m_birdOffscreenPosX = (m_birdArrivingFromWest ? (-25) : 345);
				m_birdOffscreenPosY = 240;
				
				// m_PosX is 16.16 fixed point. Each column adds 23 pixels (1507328 = 23<<16) and
				// each row adds 12 pixels (786432 = 12<<16). The result only sizes the flight; the
				// target itself is recomputed every frame in UpdateBird, so the bird follows the
				// bubble.
				int tPosX = (m_birdTargetBubble.m_PosX + Bubble.DeltaIFromDirection(m_birdTargetDir)*1507328 + Bubble.DeltaJFromDirection(m_birdTargetDir)*786432) >> 16;
				// About 6 pixels per frame. For example, from 345 to a target at x 165 takes 180/6
				// = 30 frames.
				m_birdCurrentStep = m_birdNumSteps = ((m_birdOffscreenPosX-tPosX<0)?(-(m_birdOffscreenPosX-tPosX)):(m_birdOffscreenPosX-tPosX))/6;
				if(m_birdNumSteps == 0){
					m_birdNumSteps = 1;
					m_birdCurrentStep = 1;
				}
				m_birdState = 1;
				SetAnimation(m_birdAnimation, (m_birdArrivingFromWest ? 1 : 0), 2);
				MoveAnimation(m_birdAnimation, m_birdOffscreenPosX, m_birdOffscreenPosY);
				SetAnimationVisible(m_birdAnimation, true);
				
				SetAnimation(m_birdCargoAnimation, m_birdTargetColor, 2);
				SetAnimationVisible(m_birdCargoAnimation, true);
			}
		}
	}

public void SummonBirdStreak(int birdHeight, boolean fromWest)
{
	// An overflight is not queued. The request is ignored unless the bird is idle.
	if(m_birdState == 0) //Can't have two incoming dropping at once
	{
		m_birdState = 4;
		
		m_birdArrivingFromWest = fromWest;
		m_birdCurrentStep = m_birdNumSteps = GetNumberOfFrames(3000);
		// Start and end are on opposite sides at the same height, so the bird crosses the screen
		// in 3000 ms of frames.
		m_birdOffscreenPosX = ((!m_birdArrivingFromWest) ? (-25) : 345);
		m_birdTargetPosX = (m_birdArrivingFromWest ? (-25) : 345);
		m_birdTargetPosY = birdHeight;
		m_birdOffscreenPosY = birdHeight;
		
		SetAnimation(m_birdAnimation, (m_birdArrivingFromWest ? 1 : 0), 2);
		MoveAnimation(m_birdAnimation, m_birdOffscreenPosX, m_birdOffscreenPosY);
		SetAnimationVisible(m_birdAnimation, true);
	}
}

public void UpdateBird() 
{
	if(ConsumeMessage(28))
	{
		SummonBirdDropping();
	}
	
	if(m_birdState == 0 && m_birdBacklog > 0)
	{	
		m_birdBacklog--;
		SummonBirdDropping();
		
	}
	if(m_birdState != 0)
	{
		int step = 0;
		
		if(m_birdState == 1)//Target running
		{
			//If the selected bubble has been popped, or if its neighbor is no longer free, start leaving
			if(m_birdTargetBubble.m_nExplosionCountdown < 0 && m_birdTargetBubble.m_Neighbors[m_birdTargetDir] == null)
			{
				//recompute tPosX
				m_birdTargetPosX = (m_birdTargetBubble.m_PosX + Bubble.DeltaIFromDirection(m_birdTargetDir)*1507328 + Bubble.DeltaJFromDirection(m_birdTargetDir)*786432) >> 16;
				// 1310720 = 20<<16, so the bird hovers 20 pixels above the slot it fills.
				m_birdTargetPosY = (m_birdTargetBubble.m_PosY + Bubble.DeltaIFromDirection(m_birdTargetDir)*0 + Bubble.DeltaJFromDirection(m_birdTargetDir)*-1310720) >> 16;
				
				step = m_birdCurrentStep;
			}
			else
			{
				BirdLetGoAndLeave();
			}
		}
		 if((m_birdState == 3) || (m_birdState == 4))
		{
			 step = m_birdNumSteps-m_birdCurrentStep;
			 }
				// This must run before the division above. A zero step count would divide by zero.
				if(m_birdNumSteps==0){ 
					m_birdNumSteps = 1;
					m_birdCurrentStep = 1;
				}
		
		
		//Zero to 256 for sine
			step = (256 - (step<<8)/m_birdNumSteps);
		int fac = (65536 - Fixed16Sin(step) );
		// A fac of 65536 puts the bird at the offscreen point and a fac of 0 puts it at the
		// target. The shift brings the 16.16 product back to pixels.
		m_birdCurrPosX = m_birdTargetPosX - (((m_birdTargetPosX - m_birdOffscreenPosX) * fac)>>16);
		m_birdCurrPosY = m_birdTargetPosY - (((m_birdTargetPosY - m_birdOffscreenPosY) * fac)>>16);
		
		MoveAnimation(m_birdAnimation, m_birdCurrPosX, m_birdCurrPosY);
		MoveAnimation(m_birdCargoAnimation, m_birdCurrPosX, m_birdCurrPosY);
		
		m_birdCurrentStep--;
		
		if(m_birdCurrentStep <= 0)
		{
			// Bird states: 0 idle, 1 approaching, 2 dropping (3 frames), 3 leaving, 4 overflight.
			// Reaching 0 posts 29 and 41.
			switch(m_birdState)
			{
				case 1:	//Bird just arrived
					m_birdState = 2;
					m_birdNumSteps = 3;
					m_birdCurrentStep = 3;
					break;
				
				case 2:	//Dropping plus
					m_birdState = 3;
					m_birdOffscreenPosX = ((!m_birdArrivingFromWest) ? (-25) : 345);
					m_birdOffscreenPosY = 240;
					m_birdCurrentStep = m_birdNumSteps = ((m_birdCurrPosX-m_birdOffscreenPosX<0)?(-(m_birdCurrPosX-m_birdOffscreenPosX)):(m_birdCurrPosX-m_birdOffscreenPosX))/6 ;
					
						if(m_birdNumSteps == 0){m_birdNumSteps = 1;m_birdCurrentStep = 1;}

					// The dropped bubble joins the target's bunch in the chosen direction, so the
					// slot must still be free. State 1 checks this every frame.
					Bubble b = Bubble.AcquireBubble();
					b.m_nColorindex = m_birdTargetColor;
					
					AddBubbleToBunch(b, m_birdTargetBubble, m_birdTargetDir);	
					
					//Fall off animation
					SetAnimationVisible(m_birdCargoAnimation, false);
					
					
					AddBubbleAnimation(b);
					break;
					
				case 3:	//Leaving
				case 4:	//Leaving overflight
					SetAnimationVisible(m_birdAnimation, false);
					m_birdState = 0;
					m_birdTargetBubble = null;
					PostMessage(29);
					PostMessage(41);
					break;
				
				default: break;
			}
		}
	}
}

public void BirdLetGoAndLeave()
{
	// Only an approaching bird can let go. The target is frozen at the current position, so
	// leaving starts from where the bird is.
	if(m_birdState == 1)
	{
		m_birdState = 3;
		m_birdTargetPosX = m_birdCurrPosX;
		m_birdTargetPosY = m_birdCurrPosY;
		
		m_birdOffscreenPosX = ((!m_birdArrivingFromWest) ? (-25) : 345);
		m_birdOffscreenPosY = 240;
		m_birdCurrentStep = m_birdNumSteps = ((m_birdCurrPosX-m_birdOffscreenPosX<0)?(-(m_birdCurrPosX-m_birdOffscreenPosX)):(m_birdCurrPosX-m_birdOffscreenPosX))/6 ;
		
		Bubble b = Bubble.AcquireBubble();
		b.m_nColorindex = m_birdTargetColor;
		// The bubble is not attached to any bunch. It starts free at the bird's position.
		b.m_nBunch = -2;
		b.PlaceAt(m_birdCurrPosX, m_birdCurrPosY);
		b.m_nFlags = b.m_nFlags | 0x100000;
		
		//bird fall fast anim
		SetAnimationVisible(m_birdCargoAnimation, false);
		
		
		AddBubbleAnimation(b);
	}
}

public void TestBirdIntersection(Bubble b)
{
	if(m_birdState != 0)
	{
		int halfW = 20;
		int halfH = 10;
		// This tests a 40 by 20 box centred on the bird.
		if(b.IsInScreenRect(m_birdCurrPosX - halfW, m_birdCurrPosY - halfH, halfW << 1, halfH << 1))		
		{
			PlaySoundSFX(R.raw.sfx_hit_bird_wav);	//SFX
			SetAnimation(m_birdAnimation, (m_birdArrivingFromWest ? 3 : 2), 1);
			SetPostSequenceAnimation(m_birdAnimation, (m_birdArrivingFromWest ? 1 : 0), 2);
			BirdLetGoAndLeave();
			Bubble.StartDelayedExplosion(b, 0, false);
			AddToScore(0);

		}
	}
}
 
 
 public void LoadBoss(InputStream bossstream)
 {		
		int i, j;
		
		// Fields are read in a fixed stream order. Any change to the order must match the data
		// file, and LoadStoredBunches must consume the rest.
		m_bossSpriteId = Res.res_mapping[ReadIntBE(bossstream)];
		m_bossPalette = ReadByte(bossstream);
		
		// Mode 0 always starts at full health, and only the next two thresholds come from the
		// data.
		m_bossHealthTresholds[0] = 100;
		m_bossHealthTresholds[1] = ReadByte(bossstream);
		m_bossHealthTresholds[2] = ReadByte(bossstream);
		m_bossIntersectionWidth = ReadByte(bossstream);
		
		// Durations in the stream are milliseconds and are stored as frame counts.
		for(i = 0; i < 3; ++i) { m_bossDazedTimes[i] = GetNumberOfFrames(ReadIntBE(bossstream)); }	
		
		m_bossBaloonDammage = ReadByte(bossstream);
		m_bossBubbleDammage = ReadByte(bossstream);
		m_bossPlayerDammage = ReadByte(bossstream);
		m_bossBunchSpawnDelay = GetNumberOfFrames(ReadIntBE(bossstream));
		m_bossColorChangeAllMin = ReadByte(bossstream);
		m_bossColorChangeAllMax = ReadByte(bossstream);
		m_bossHudTypeStorymode = ReadByte(bossstream);
		
		m_bossWaypointPositionsNum = ReadIntBE(bossstream);
		// The arrays must be presized; the counts read from the stream are not checked against
		// their length.
		for(i = 0; i <m_bossWaypointPositionsNum; ++i)
		{
			// Maps 0..1000 onto x 21..299. For example, 500 gives 139 + 21 = 160.
			m_bossWaypointPositionsX[i] = ReadShortBE(bossstream) * 278 / 1000 + 21;
			m_bossWaypointPositionsY[i] = ReadShortBE(bossstream) * 480 / 1000;
		}
		
		for(i = 0; i < 3; ++i) 
		{
			m_bossWaypointNum[i] = ReadIntBE(bossstream);
			
			for(j = 0; j < m_bossWaypointNum[i]; ++j)
			{
				// The byte cast makes stored values above 127 negative.
				m_bossWaypointTarget[i][j] = (byte) ReadByte(bossstream);
				m_bossWaypointPause[i][j] = ReadShortBE(bossstream);
				m_bossWaypointTravelTime[i][j] = ReadShortBE(bossstream);
				m_bossWaypointAttackMode[i][j] = (byte) ReadByte(bossstream);
				m_bossWaypointDefendProba[i][j] = (byte) ReadByte(bossstream);
				m_bossWaypointAttackProba[i][j] = (byte) ReadByte(bossstream);
			}
			
		}		
		
		m_bossRootNumPositions = ReadIntBE(bossstream);
		for(i = 0; i < m_bossRootNumPositions; ++i)
		{
			m_bossRootPositionsX[i] = ReadShortBE(bossstream) * 278 / 1000 + 21;
			// For example, 500 gives 148 - 29 = 119, then 119 * 480 / 267 = 213.
			m_bossRootPositionsY[i] = (ReadShortBE(bossstream) * 296 / 1000 - 29) * 480 / 267;
		}

		
		LoadStoredBunches(bossstream);
		
		//Initial state
		m_bossAttackMode = 0;
		m_bossHealth = 100;
		m_bossPlayerHealth = 100;
		m_bossHealthMode = 0; 
		m_bossCurrentWaypoint = -1;
		LoadNextWaypoint();
		// Adds 3500 ms of frames on top of the wait left by LoadNextWaypoint, delaying the first
		// move.
		m_bossWaitCounter += GetNumberOfFrames(3500);
		m_bossLastLoadedBunch = -1;
		
		for(i = 0; i < m_bossRootNumPositions; ++i) { m_bossRootSpawnDelay[i] = 8; }
		
		m_bJustDefended = false;
		
		if(R.raw.boss_spider_sprite == m_bossSpriteId||R.raw.boss_spider04_sprite == m_bossSpriteId)
		{
			m_boss_collision_halfwidth = 20;	//Hardcoded boss reference size
			m_boss_collision_halfheight = 18;
		}
		else if(m_bossSpriteId == R.raw.boss_parrot_sprite)
		{
			m_boss_collision_halfwidth = 18;	//Hardcoded boss reference size
			m_boss_collision_halfheight = 19;
		}
		else
		{
			m_boss_collision_halfwidth = 15;	//Hardcoded boss reference size
			m_boss_collision_halfheight = 21;
		}
		
		SetHudBarHitCount(m_nRemainingHits);
	}

	/*
	 * Boss mode drives the boss as a per-frame state machine with states 0 to 10, plus nests that
	 * refill bunches of bubbles.
	 */
	
	
	public void LoadStoredBunches(InputStream istream) {
	    int i, j;
	
	    // Stream layout: a byte count of bunches, then for each bunch a big-endian int bubble
	    // count and, per bubble, i and j as signed bytes, a color byte and big-endian short flags.
	    m_bossRootNumStoredBunches = ReadByte(istream);
	    m_bossInitialColors = 0;
	    for(i=0; i<m_bossRootNumStoredBunches; i++) {
	        m_bossStoredBunchesNumBubbles[i] = ReadIntBE(istream);
	        for(j=0; j<m_bossStoredBunchesNumBubbles[i]; j++) {
	            m_bossStoredBunchesI[i][j] = (byte) ReadByte(istream);
	            m_bossStoredBunchesJ[i][j] = (byte) ReadByte(istream);
	            m_bossStoredBunchesColor[i][j] = ReadByte(istream);
	            m_bossStoredBunchesFlags[i][j] = ReadShortBE(istream);
	            
	            // add the color bit to our initial colors bitwise bucket
	            m_bossInitialColors |= (1 << m_bossStoredBunchesColor[i][j]);
	        }
	    }
	    m_bossInitialColorsCount = GetActiveBitCount(m_bossInitialColors);
	}
	
	
	public void SpawnStoredBunch(int storedbunchnum, int outputbunchnum, int posX, int posY) {
	    int i, j;
	    int nNumbubblestomake, k;
	
	    nNumbubblestomake = m_bossStoredBunchesNumBubbles[storedbunchnum];
	    for(k=0; k<nNumbubblestomake; k++) {
	        Bubble b = Bubble.AcquireBubble();
	            
	        // anchor the root of the bunch to posXY
	        if(k == 0) {
	            b.m_nFlags |= 0x8000;
	            b.m_PosX = posX;
	            b.m_PosY = posY;
	        }
	        
	        i = m_bossStoredBunchesI[storedbunchnum][k];
	        j = m_bossStoredBunchesJ[storedbunchnum][k];
	        b.m_nColorindex = m_bossStoredBunchesColor[storedbunchnum][k];
	        b.m_nFlags |= m_bossStoredBunchesFlags[storedbunchnum][k];
	        AddBubbleToBunch(b, outputbunchnum, i, j);
	        b.m_nFlags |= 0x800000;
	        b.ResetLastDrawPosition();
	        b.UpdateOccupancyGridPosition();
	
	        // Blindmode color-changes apply also to bubbles from nests
	        if((m_blindModeSet) && ((b.m_nFlags & 0x40)==0))
	        {
	        	// transition from old to same color in order to force black
	        	b.m_nLastColorindex = b.m_nColorindex;
	        	b.m_nFlags |= 0x1000000;
	        	b.m_colortransition_preDelay = 0;
	        	b.m_colortransition_oldcolor = b.m_nLastColorindex;
	        	b.m_colortransition_step = 2;
	        }
	        else
	        {
	        	b.m_nLastColorindex = 42;
	        	// Bubble k gets argument 2k, so the bubbles start their transitions one after
	        	// another.
	        	b.StartColorTransition(k*2);
	        }
	        
	        AddBubbleAnimation(b);
	    }
	    
	    CBubbleBunch bunch = s_bunchPool[outputbunchnum];
	    // This runs after every bubble is added, so the last size matches the full spawned bunch.
	    bunch.m_bunchLastSize = bunch.m_bunchSize;
	    bunch.m_bunchCummulativeCount = 0;
	    bunch.m_bunchCummulativeCountNoExplosions = 0;
	}
	
	
	public void LoadBossSprite() {
		// release a previously loaded sprite first
	    if(m_bossSprite != null) {
	        // Dropping the old reference and collecting before the next load lets both sprites
	        // avoid being held at once.
	        m_bossSprite=null;
	        System.gc();
	    }
	    m_bossSprite = LoadSprite(m_bossSpriteId, m_bossPalette);
	}
	
	
	public void DestroyBoss() {
	    m_bossSprite = null;
	    m_bossAnimationHandle = null;
	}
	
	
	public void UpdateBoss() {
		if(m_nCurrentLevelMode != 1) {
	        return;
	    }
	
	    boolean bJustEnteredThisState = false;
	
	    // Boss death is checked before the level-over and player-health checks, so it wins when
	    // both happen in the same frame.
	    if(!m_bIsLevelOver && (m_bossHealth <= 0)) {
	        PostMessage(50);
	        m_bossState = 9;
	        PlaySoundSFX(R.raw.sfx_spider_dead_mp3);
	    } else if(m_bIsLevelOver && (9 != m_bossState) && (10 != m_bossState)) {
	        if(m_bIsLevelWon) {
	            m_bossState = 9;
	            PlaySoundSFX(R.raw.sfx_spider_dead_mp3);
	        } else {
	            m_bossState = 10;
	        }
	    } else if (!m_bIsLevelOver && (m_bossPlayerHealth <= 0)) {
	        PostMessage(51);
	        m_bossState = 10;
	    }
	
	    // This is computed before the switch. A state set inside the switch is seen as just
	    // entered on the next update, which is where its entry actions run.
	    if(m_bossLastState != m_bossState) { bJustEnteredThisState = true; }
	    m_bossLastState = m_bossState;
	
	    switch(m_bossState) {
	        case 0: // wait at current waypoint
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, (m_bIsVulnerable?11:0));
	            m_bossPosX = m_bossWaypointPositionsX[m_bossTravelSrcPoint];
	            m_bossPosY = m_bossWaypointPositionsY[m_bossTravelSrcPoint];
	            // Post-decrement: a wait counter of N keeps the boss here for N+1 updates.
	            if((m_bossWaitCounter--) <= 0) {
	                PlaySoundSFX(-1);
	                m_bossState = 1;
	            }
	            break;
	        case 1: // travel between waypoints
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, (m_bIsVulnerable?12:1));
	            // One roll per travel leg, made only while no shot is in play. The flag is set
	            // even when the roll fails.
	            if(!m_bossAttackAttempted) {
	                if(!m_pGame.m_bIsShotInPlay) {
	                    Bubble root = null; // updated if possible to attack
	                    int testRadius = 3;
	                    for(int i=0; i<m_bossRootNumPositions; i++) {
	                        Bubble b = s_bunchPool[i].m_bunchRootbubble;
	                        if(b != null) {
	                            // Only bunch roots within 3 pixels of the boss's x count; when
	                            // several match, the last one scanned is the target.
	                            if((b.m_ScreenPosX >= m_bossPosX-testRadius) && (b.m_ScreenPosX <= m_bossPosX+testRadius)) {
	                                // we can actually smash this bunch that is ready to fall
	                                root = b;
	                                m_bossAttackBunch = b.m_nBunch;
	                            }
	                        }
	                    }
	                    
	                    // root stays null when no bunch root is within reach
	                    if(root != null) {
	                        m_bossAttackAttempted = true;
	                        if(m_bossAttackProbability >= GetSyncRandomNumber(100)) {
	                            m_bossPreAttackState = m_bossState;
	                            // attack after a 12 frame delay
	                            m_bossAttackDelayCounter = 12;
	                            m_bossState = m_bossAttackMode;
	                        }
	                    }
	                } // if no shot in play
	            } // if no attack attempted yet
	            
	            // With zero travel steps this branch runs at once, so the division below never
	            // divides by zero.
	            if((m_bossTravelCurrentStep >= m_bossTravelNumSteps)) {
	                LoadNextWaypoint();
	            } else {
	                // interpolate correct position over time
	                m_bossPosX = (m_bossWaypointPositionsX[m_bossTravelDstPoint] - m_bossWaypointPositionsX[m_bossTravelSrcPoint]) * m_bossTravelCurrentStep / m_bossTravelNumSteps;
	                m_bossPosX += m_bossWaypointPositionsX[m_bossTravelSrcPoint];
	                m_bossPosY = (m_bossWaypointPositionsY[m_bossTravelDstPoint] - m_bossWaypointPositionsY[m_bossTravelSrcPoint]) * m_bossTravelCurrentStep / m_bossTravelNumSteps;
	                m_bossPosY += m_bossWaypointPositionsY[m_bossTravelSrcPoint];
	                m_bossTravelCurrentStep++;
	            }
	            break;
	        case 2: // just got hit by something
	            if(!m_bJustDefended) {
	                SetAnimationLoopIfChanges(m_bossAnimationHandle, 7); // dazzle loop
	            }
	            // Checked before decrementing until the counter is below zero, so a value of N
	            // lasts N+2 updates.
	            if((m_bossHitDelayCounter--) < 0) {
	                // delayed states need to restore vulnerability
	                m_bIsVulnerable = m_bWasVulnerable;
	                m_bossState = m_bossPreHitState;
	                m_bJustDefended = false;
	            }
	            break;
	        case 3: // bigdrop
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, 2);
	            if(bJustEnteredThisState) {
	                // Only on the entry frame, so the bunch is told to drop just once.
	                s_bunchPool[m_bossAttackBunch].m_bunchStartBigdrop = true;
	            }

	            if((m_bossAttackDelayCounter--) < 0) {
	                m_bossState = m_bossPreAttackState;
	            }
	            break;
	        case 4: // stop sign
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, 3);
	            if(bJustEnteredThisState) {
	                PostMessage(28);
	            } else {
	            	// return to the previous state once the stop attack ends
	                if(ConsumeMessage(29)) {
	                    m_bossState = m_bossPreAttackState;
	                }
	            }
	            break;
	        case 5: // color change, all bubbles
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, 4);
	            if(bJustEnteredThisState) {
	                PlaySoundSFX(-1);
	            	int nNumbubblestochange = GetSyncRandomNumber(m_bossColorChangeAllMin, m_bossColorChangeAllMax);
	            	int i;
	            	while (nNumbubblestochange > 0) {
	            		nNumbubblestochange--;
	            		
	                	// Picks may repeat the same bubble, and null slots are skipped. The new
	                	// color is taken only from the colors found in the stored bunches.
	                	Bubble b = m_pGame.m_acquiredBubbleList[GetSyncRandomNumber(m_pGame.m_nNumAcquired)];
	                	if (b != null) {
	                		b.m_nLastColorindex = b.m_nColorindex;
	                		i = GetSyncRandomNumber(m_bossInitialColorsCount);
	                		b.m_nColorindex = GetNthBitPosWithWrap(m_bossInitialColors, i+1);
	                        // The delay shrinks by 4 per pick, so the last bubble picked starts
	                        // first.
	                        b.StartColorTransition(nNumbubblestochange << 2);
	                	}
	            	}
	            }
	            
	            if((m_bossAttackDelayCounter--) < 0) {
	                m_bossState = m_bossPreAttackState;
	            }
	            break;
	        case 6: // color change, single bunch
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, 4);
	            if(bJustEnteredThisState) {
	                PlaySoundSFX(-1);

	                Bubble b;
	                int i, j;
	                int bunchNum = m_bossAttackBunch;
	                CBubbleBunch bunch = s_bunchPool[bunchNum];

	                // recolor a random number of the bunch's first bubbles
	                int numbubblestochange = GetSyncRandomNumber(2, bunch.m_bunchSize);
	                for(i=0; i<numbubblestochange; i++) {
	                    b = bunch.m_bunchBubbles[i];
	                    if (b != null) {
	                    	b.m_nLastColorindex = b.m_nColorindex;
	                    	j = GetSyncRandomNumber(m_bossInitialColorsCount);
	                    	b.m_nColorindex = GetNthBitPosWithWrap(m_bossInitialColors, j+1);
	                        b.StartColorTransition(i << 2);
	                    }
	                }
	            }
	            
	            if((m_bossAttackDelayCounter--) < 0) {
	                m_bossState = m_bossPreAttackState;
	            }
	            break;
	        case 7:
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, 5);
	            if(bJustEnteredThisState) {
	            	PostMessage(44);
	            }
	            if((m_bossAttackDelayCounter--) < 0) {
	                m_bossState = m_bossPreAttackState;
	            }
	            break;
	        case 8: // bubble-frozen
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, 13);
	            if((m_bossHitDelayCounter--) < 0) {
	                m_bIsVulnerable = m_bWasVulnerable;
	                m_bossState = m_bossPreFreezedState;
	            }
	            break;
	        case 9: // death animation
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, 10, false);
	            break;
	        case 10:  // level lost
	        	SetAnimationLoopIfChanges(m_bossAnimationHandle, 9);
	            break;
	    }
	    MoveAnimation(m_bossAnimationHandle, m_bossPosX, m_bossPosY);
	
	    // Automatically refill the bunch nests slowly
	    if(!m_bIsLevelOver && (m_bossState != 9)) {
	        for(int bunch = 0; bunch < m_bossRootNumPositions; bunch++) {
	            // A spawn delay of 0 puts 0 back here, so that nest is never refilled.
	            if(m_bossRootSpawnDelay[bunch] == 0) {
	                CBubbleBunch b = s_bunchPool[bunch];
	                if(!b.m_bunchIsActive) {
	                    m_bossRootSpawnDelay[bunch] = m_bossBunchSpawnDelay;
	                }
	            } else if(m_bossRootSpawnDelay[bunch] > 0) {
	                m_bossRootSpawnDelay[bunch]--;
	                if(m_bossRootSpawnDelay[bunch] == 0) {
	                    LoadBunch(bunch);
	                }
	            }
	            
	            // Automatically check intersections of free balloons with the boss
	            if(
	            		(m_bossFreeBalloons[bunch] != null)
	            		&& (m_bossFreeBalloons[bunch].m_animationsCurrentAnim == 5)
	            		&& ((m_bossFreeBalloons[bunch].m_animationsFlags & 8)==0)
	            		&& (m_bossState != 8)
	            	)
	            {
	            	int self_top = m_bossFreeBalloons[bunch].m_animationsLastRect_PosY;
	            	int self_bot = self_top + m_bossFreeBalloons[bunch].m_animationsLastRect_SizeY;

	            	int bal_top = m_bossPosY - m_boss_collision_halfheight;
	            	int bal_bot = m_bossPosY + m_boss_collision_halfheight;
	            	
	            	// if either the balloon's top side or its bottom side is within vertical boundary of the boss
	            	if(
	            			((self_top > bal_top) && (self_top < bal_bot))
	            			|| ((self_bot > bal_top) && (self_bot < bal_bot))
	            		)
		            {
	            		int self_left = m_bossFreeBalloons[bunch].m_animationsLastRect_PosX;
	            		int self_rig = self_left + m_bossFreeBalloons[bunch].m_animationsLastRect_SizeX;
		            	int bal_left = m_bossPosX - m_boss_collision_halfwidth;
		            	int bal_rig = m_bossPosX + m_boss_collision_halfwidth;
		            	
		            	// if either the balloon's left side or its right side is within horizontal boundary of the boss
		            	if(
		            			((self_left > bal_left) && (self_left < bal_rig))
		            			|| ((self_rig > bal_left) && (self_rig < bal_rig))
		            		)
		            	{
		            		// Clearing the slot means each balloon can freeze the boss only once.
		            		m_bossFreeBalloons[bunch] = null;
		            		m_bossHitDelayCounter = m_bossDazedTimes[m_bossHealthMode];
		            		m_bossPreFreezedState = m_bossState;
		            		m_bossState = 8;
		            		PlaySoundSFX(-1);
		            	}
		            }
	            }
	        }
	    }
	}
	
	
	// Something hit the boss. Afterwards he is not vulnerable and switches to reflecting mode.
	public void HurtBoss(int in_dammage) {
	    m_bossHealth -= in_dammage;
	    for(int i=0; i<3; i++) {
	        // With thresholds 100, 60, 30, health 50 gives mode 1. Health above every threshold
	        // leaves the mode unchanged.
	        if(m_bossHealth <= m_bossHealthTresholds[i]) {
	            m_bossHealthMode = i;
	        }
	    }
	    m_bossHitDelayCounter = m_bossDazedTimes[m_bossHealthMode];
	
	    // keep the earlier pre-hit state when frozen out of a hit state
	    if((m_bossState != 8) || (m_bossPreFreezedState != 2)) {
	        m_bossPreHitState = (m_bossState==8?m_bossPreFreezedState:m_bossState);
	    }
	    
	    m_bossState = 2;
	    
	    // remember vulnerability, then switch to reflect mode
	    m_bWasVulnerable = m_bIsVulnerable;
	    m_bIsVulnerable = false;
	    m_hudbar_requiresRegen = true;
	}
	
	
	public void TestBossIntersection(Bubble shotBubble) {
	    int halfwidth;
	    int halfheight;
	
	    // test 1: Destroyed pieces do not count
	    if(m_bossState == 9) return;
	    
	    // test 2: bubble in boss rect
	    halfwidth = m_bossIntersectionWidth >> 1;
	    // The hit box is a square: width 40 spans 20 on each side of the boss position.
	    halfheight = halfwidth;
	    if(shotBubble.IsInScreenRect(
	                m_bossPosX - halfwidth, m_bossPosY - halfheight,
	                m_bossIntersectionWidth, m_bossIntersectionWidth)) {
	        // Hits only count while the bottom of the boss's collision box is below y=0.
	        if((m_bossPosY + m_boss_collision_halfheight) > 0) {
	            boolean defend;
	
	            // reflect unless vulnerable or frozen; always reflect while being hit
	            defend = ((!m_bIsVulnerable) && (m_bossState != 8)) || (m_bossState == 2);
	            
	            if(defend) {
	                // Bubble falls off like it collided with another
	                int prevAnim = m_bossAnimationHandle.m_animationsCurrentAnim;
	                
	                // already dazed: restart the daze
	                if(prevAnim == 7) {
	                    prevAnim = 0;
	                    m_bJustDefended = true;
	                    m_bossHitDelayCounter = m_bossDazedTimes[m_bossHealthMode];
	                }
	                
	                // Start reflect
	                SetAnimation(m_bossAnimationHandle, 6, 1);
	                SetPostSequenceAnimation(m_bossAnimationHandle, prevAnim, 2);
	                // Bunch -2 and flag 0x100000 mark the shot as bounced off, so it no longer
	                // joins a bunch.
	                shotBubble.m_nBunch = -2;
	                shotBubble.m_SpeedX >>= 1; // slower speed
	                shotBubble.m_SpeedY = 0;   // cancel out vertical speed
	                
	                shotBubble.m_nFlags |= 0x100000;
	            } else {
	                // This is a position that can be hit for damage
	                if(m_bossBubbleDammage > 0) {
	                    HurtBoss(m_bossBubbleDammage);
	                    PlaySoundSFX(-1);
	                } else {
	                    // Special handling for frozen bubbles
	                    m_bossHitDelayCounter = m_bossDazedTimes[m_bossHealthMode];
	                    m_bossPreFreezedState = m_bossState;
	                    m_bossState = 8;
	                }
	                Bubble.StartDelayedExplosion(shotBubble, 0, false);
	            }
	        }
	    }
	}
	
	
	public void BubbleHitGroundInBossMode(Bubble b) {
	    FreeBunch(b.m_nBunch);
	    // UpdateBoss checks for health at or below zero and ends the level on its next run.
	    m_bossPlayerHealth -= m_bossPlayerDammage;
	}
	
	
	public void DrawBoss() {
	}
	
	
	public void LoadBunch(int bunchnum) {
		// Round robin over the stored bunches, so the first load uses bunch 1. With no stored
		// bunches the modulo throws ArithmeticException.
		m_bossLastLoadedBunch++;
	    m_bossLastLoadedBunch %= m_bossRootNumStoredBunches;
	    int rootX = m_bossRootPositionsX[bunchnum];
	    int rootY = m_bossRootPositionsY[bunchnum];
	    // Root positions are shifted into 16.16 fixed point: 5 becomes 327680.
	    SpawnStoredBunch(m_bossLastLoadedBunch, bunchnum, (rootX << 16), (rootY << 16));
	}
	
	
	public void LoadNextWaypoint() {
	    int waypointmode = m_bossHealthMode;
	    
	    // Currently still at source. calculate next waypoint index
	    m_bossTravelSrcPoint = (m_bossCurrentWaypoint == -1 ? 0 : m_bossTravelDstPoint);
	    m_bossCurrentWaypoint++;
	    // The index wraps by the current health mode's waypoint count, so after a mode change it
	    // continues modulo the new count.
	    m_bossCurrentWaypoint %= m_bossWaypointNum[waypointmode];
	
	    // update target with new waypoint and its parameters
	    m_bossTravelDstPoint = m_bossWaypointTarget[waypointmode][m_bossCurrentWaypoint];
	    // Every new leg starts with a wait at the source, for the waypoint's pause time.
	    m_bossState = 0;
	    m_bossAttackMode = m_bossWaypointAttackMode[waypointmode][m_bossCurrentWaypoint];
	    m_bossDefendProbability = m_bossWaypointDefendProba[waypointmode][m_bossCurrentWaypoint];
	    m_bossAttackProbability = m_bossWaypointAttackProba[waypointmode][m_bossCurrentWaypoint];
	    m_bossWaitCounter = GetNumberOfFrames(m_bossWaypointPause[waypointmode][m_bossCurrentWaypoint]);
	    m_bossTravelCurrentStep = 0;
	    m_bossTravelNumSteps = GetNumberOfFrames(m_bossWaypointTravelTime[waypointmode][m_bossCurrentWaypoint]);
	    m_bossAttackAttempted = false;
	    
	    // The boss is open to damage on this leg only when its defend probability is zero.
	    m_bIsVulnerable = (m_bossDefendProbability == 0);
	}


	//Gameplay state variables
	// Global animation management
	int m_nAnimStep;
	
	short m_m_endless_ball_positions[];
	//************************
	
	public void LoadEndlessMode(InputStream endlessmodestream){
		int x, c;
		
		// Stream layout: one byte of starting lines, a big-endian int level count, then per level
		// the fields below in this order. The tables hold 20 levels, so the count must not exceed
		// 20.
		int nStartingLines = ReadByte(endlessmodestream);
		m_endless_num_levels = ReadIntBE(endlessmodestream);
		m_endless_num_colors = new int[20];
		m_endless_num_shots_before_new_line = new int[20];
		m_endless_max_num_specials_per_line = new int[20];
		m_endless_num_bubbles_required = new int[20];
		m_endless_hurry_up_time = new int[20];
		m_endless_auto_shoot_time = new int[20];
		
		m_endless_allowed_powerups = new int[20];
		
		m_endless_line_powerup_start_probability = new int[20];
		m_endless_line_powerup_lower_probability = new int[20];
		m_endless_line_powerup_increment = new int[20];
		
		m_endless_gun_powerup_start_probability = new int[20];
		m_endless_gun_powerup_lower_probability = new int[20];
		m_endless_gun_powerup_increment = new int[20];
		
		m_endless_crab_type = new int[20][];
		
		for(x = 0; x < m_endless_num_levels; x++)
		{
			m_endless_num_colors[x] = ReadByte(endlessmodestream);
			
			m_endless_num_shots_before_new_line[x] = ReadByte(endlessmodestream);
			m_endless_max_num_specials_per_line[x] = ReadByte(endlessmodestream);

			m_endless_num_bubbles_required[x] = ReadByte(endlessmodestream);
			// The (char) cast keeps the low 16 bits of the frame count.
			m_endless_hurry_up_time[x] = (char) GetNumberOfFrames(ReadIntBE(endlessmodestream));
			m_endless_auto_shoot_time[x] = (char)GetNumberOfFrames(ReadIntBE(endlessmodestream));

			m_endless_allowed_powerups[x] = ReadIntBE(endlessmodestream);

			m_endless_line_powerup_start_probability[x] = ReadByte(endlessmodestream);
			m_endless_line_powerup_lower_probability[x] = ReadByte(endlessmodestream);
			m_endless_line_powerup_increment[x] = ReadByte(endlessmodestream);

			m_endless_gun_powerup_start_probability[x] = ReadByte(endlessmodestream);
			m_endless_gun_powerup_lower_probability[x] = ReadByte(endlessmodestream);
			m_endless_gun_powerup_increment[x] = ReadByte(endlessmodestream);

			// Crab types are stored as a big-endian int count followed by that many bytes.
			int tempint = ReadIntBE(endlessmodestream);
			m_endless_crab_type[x] = new int[tempint];
				
			for(c = 0; c < tempint; c++){
				m_endless_crab_type[x][c] = ReadByte(endlessmodestream);
			}
			// Each level has four triple and six double thresholds. Both tables must already hold
			// rows of those sizes.
			m_endless_triple_probability[x][0] = ReadByte(endlessmodestream);
			m_endless_triple_probability[x][1] = ReadByte(endlessmodestream);
			m_endless_triple_probability[x][2] = ReadByte(endlessmodestream);
			m_endless_triple_probability[x][3] = ReadByte(endlessmodestream);
		
			m_endless_double_probability[x][0] = ReadByte(endlessmodestream);
			m_endless_double_probability[x][1] = ReadByte(endlessmodestream);
			m_endless_double_probability[x][2] = ReadByte(endlessmodestream);
			m_endless_double_probability[x][3] = ReadByte(endlessmodestream);
			m_endless_double_probability[x][4] = ReadByte(endlessmodestream);
			m_endless_double_probability[x][5] = ReadByte(endlessmodestream);
		}
		m_endless_currentLevel = 0;
		m_endless_RealLevel = 0;
		m_endless_newlinerequestcount = 0;
		m_endless_explodedInitialBubbleCount = 0;
		
		if(m_bubbleSprite == null)
			m_bubbleSprite = LoadCachedSprite(R.raw.fruits_sprite);
		
		if(m_nDirectGameplayMode == 0)
			InitEndlessBubble(nStartingLines); 
		else
			Bubble.LoadBubbleProfile(m_Level_Store);
		
		// Create new line animations
		m_endless_newline_colors = new int[11];
		GenerateNewLineColors();
		m_endless_newline_bubbles = new CAnimation[11];
		m_endless_anim_steps = new char[11];

		for(x = 10; x >= 0  ; x--)
		{
			m_endless_newline_bubbles[x] = StartAnimation(m_bubbleSprite, 0,
					m_gravityOffsetX + 203,
					448, 
					m_endless_newline_colors[x], 4, 2, true);
			SetAnimationVisible(m_endless_newline_bubbles[x], false);
			m_endless_anim_steps[x] = 0;
		}

		m_endless_newline_x = 34;
		
		// num_shots_before_new_line must be nonzero: 1 shot digs 12, 3 shots dig 4.
		m_endless_numBubbles_per_dig = (11 / m_endless_num_shots_before_new_line[m_endless_currentLevel]) + 1; //ex. two shots per line then dig 6 at a time
		// A negative count keeps the loop in UpdateEndlessMode from showing any preview bubble
		// until a line is added and the count is reset to 0.
		m_endless_numBubbles_dug = -m_endless_numBubbles_per_dig;
		
		CDebug.DBGOUT(m_endless_numBubbles_per_dig + " aaaaa " + m_endless_numBubbles_dug);
		
		// Slot 1 holds the level-up text started in UpdateEndlessMode.
		m_feedbackInfo[1].nStringID = 4102;
		m_feedbackInfo[1].nFontID = 1;
		m_feedbackInfo[1].nPaletteID = 0;
		
		SetHudBarHitCount(m_nRemainingHits);
	}
	
	/**
	 * StartLevel(0) runs before the starting lines so they use level 0's tables.
	 */
	public void InitEndlessBubble(int nStartingLines){
		AddBubble(42 , 0, 0, 0, 8388864, 149, 20);
		int i;
		for(i = 1; i <= 6; i++)
		{
			AddBubble(42, 0, i, 0, 8388864, 0, 0);
			AddBubble(42, 0, -i, 0, 8388864, 0, 0);
		}

		m_endless_lineNum = 0;
		StartLevel(0);
		
		for(i = 0; i < nStartingLines; i++)
			AddEndlessLine();
	}

	/**
	 * Treats vals as ascending thresholds and returns i with vals[i-1] < prob < vals[i], or i when
	 * prob equals vals[i]. Example with {0, 20, 50, 80} and prob 30: it starts at i = 2, 30 < 50
	 * and 30 > 20, so it returns 2. A prob of 90 walks i up to valscount and returns 0.
	 */
	public int GetNumGroupsByProbability(int type, int prob){
		int []vals;
		int i;
		int valscount;
		// type 0 are triples, anything else doubles
		if(type == 0){
			vals = m_endless_triple_probability[m_endless_currentLevel];
			valscount = 4;
		}
		else{
			vals = m_endless_double_probability[m_endless_currentLevel];
			valscount = 6;
		}
		
		// search from the middle for the range that holds prob
		i = valscount >> 1;
		while(i != 0 && i != valscount)
		{
			if(prob < vals[i])
			{
				if(prob > vals[i - 1])
					return i;
					
				i--;
			}
			else if(prob == vals[i])
				return i;
			else
				i++;
		}
		
		return 0;
	}

	/**
	 * Fills the 11 preview colors: num_triples runs of three equal colors, then num_doubles pairs,
	 * then one random color per slot no group took.
	 */
	public void GenerateNewLineColors()
	{
		//get how many 1/2/3 groups
		int num_triples	= GetNumGroupsByProbability(0, GetSyncRandomNumber(100));
		int num_doubles	= GetNumGroupsByProbability(1, GetSyncRandomNumber(100));
		int num_extra_colors_avail;
		
		//make sure we don't have more balls than currently 'allowed' in colors vector
		//Max of 11 balls per line!!!
		if((num_doubles << 1) > 11 - (3 * num_triples)){
			num_doubles = (11 - (3 * num_triples)) >> 1;
		}
		
		//set max possible positions for balls
		num_extra_colors_avail = (12 - 3 * num_triples);
		
		int last_new_extra_color_position = 0;  // keeps track where in array to place other balls
		int extra_color_positions = 0;  	    	// mask to signal used positions
		int extra_color_added = 0;				// mask to signal used colors

		int i = 0 ;
		// Each triple starts at or after the end of the previous one, and the range grows by the 3
		// slots just filled. So triples never overlap and the last ends by index 10, given
		// GetSyncRandomNumber(n) stays below n. With 2 triples, the first starts at most at 5 and
		// the second at most at 8.
		while( i < num_triples)
		{
			// find one special color
			// get the color as many times as we need since we want to doublecheck with used colors
			//max to check color is 100 times, else we just take last added color
			int repeats = 0;
			int new_color;
			do 	{
				new_color = GetSyncRandomNumber(m_endless_num_colors[m_endless_currentLevel]);		/* one special is 3 equal balls */
				repeats++;
			} while (((extra_color_added & (1 << new_color)) != 0) && (repeats < 100));

			//random offset
			last_new_extra_color_position += GetSyncRandomNumber(num_extra_colors_avail - last_new_extra_color_position);

			extra_color_positions				|= 7 << last_new_extra_color_position;
			m_endless_newline_colors[last_new_extra_color_position++] = new_color;			// 1 out of 3
			m_endless_newline_colors[last_new_extra_color_position++] = new_color;			// 1 out of 3
			m_endless_newline_colors[last_new_extra_color_position++] = new_color;			// 1 out of 3

			num_extra_colors_avail += 3;
			i++;
		}

		i = 0;
		while( i < num_doubles )
		{
			// find one special color
			// get the color as many times as we need since we want to doublecheck with used colors
			//max to check color is 100 times, else we just take last added color
			int repeats = 0;
			// Probing for a free first slot always ends: the cap on num_doubles keeps at most 9
			// slots set before each double.
			int new_color;
			
			do 	{
				new_color = GetSyncRandomNumber(m_endless_num_colors[m_endless_currentLevel]);
				repeats++;
			} while (((extra_color_added & (1 << new_color)) != 0) && (repeats < 100));

			//find position on line, must begin at random
			//and also end on a random position since doubles also may 'wrap' around
			last_new_extra_color_position = 0;
			
			//Find random start position
			last_new_extra_color_position += GetSyncRandomNumber(11);

			//jump through extra positions
			while ((extra_color_positions & 1<<(last_new_extra_color_position)) != 0)
				last_new_extra_color_position = (last_new_extra_color_position + 1) % 11;

			//set the position as filled
			extra_color_positions |= 1 << (last_new_extra_color_position);
			//and set the color
			m_endless_newline_colors[last_new_extra_color_position++] = new_color;							// 1 out of 2
			// A pair starting at slot 10 wraps its second ball to slot 0.
			if(last_new_extra_color_position == 11)
					last_new_extra_color_position = 0;
			//set as filled & keep known as last
			extra_color_positions |= 	1 << (last_new_extra_color_position) ;
			m_endless_newline_colors[last_new_extra_color_position] = new_color;							// 1 out of 2

			i++;
		}

		
		// Generate rest of colors
		int		all_extra_color_positions =	2047;//(1 << 11) - 1;
		int		array_position =			0;
		int		last_color =				0;

		extra_color_added = 0;
		// Max number of each color
		int		maxno = 1 + (11 - (num_triples * 3 + num_doubles * 2)) / 
			m_endless_num_colors[m_endless_currentLevel];
		// maxno above: 5 colors with 1 triple and 1 double gives 1 + 6 / 5 = 2. The color count
		// must be nonzero here and in every GetSyncRandomNumber call using it.
		int []color_vector = new int[m_endless_num_colors[m_endless_currentLevel]];

		// Clear the color vector
		for(i = 0; i < m_endless_num_colors[m_endless_currentLevel]; i++)
			color_vector[i] = 0;

		// 2047 has all 11 slot bits set, so the remaining colors are drawn only when some slot is
		// still free.
		if((extra_color_positions ^ all_extra_color_positions) != 0){
			for(array_position = 0;array_position < 11; array_position++){
				if((extra_color_positions & (1 << array_position)) == 0)
				{
					int repeats = 0;
					do {
						last_color = 
								GetSyncRandomNumber(m_endless_num_colors[m_endless_currentLevel]);
						repeats++;
					} while((extra_color_added & (1 << last_color)) != 0 && repeats < 100);

					// try not to have too many of this color
					if(repeats >= 100 && (color_vector[last_color] > maxno)) {
						for(i = 0; i < m_endless_num_colors[m_endless_currentLevel]; i++)
						{
							if (color_vector[i] <= maxno)
							{
								color_vector[i]++;
								break;
							}
						}
					}

					m_endless_newline_colors[array_position] = last_color;
				}
			}
		}
	}

	public void InitNewLine() {
		GenerateNewLineColors();

		int x;
		for(x = 10; x >= 0; x--) {
			SetAnimation(m_endless_newline_bubbles[x], m_endless_newline_colors[x], 2);
			MoveAnimation(m_endless_newline_bubbles[x], m_gunPosX + 43, m_gunPosY + 5 - 37);
			SetAnimationVisible(m_endless_newline_bubbles[x], false);
			m_endless_anim_steps[x] = 0;
		}
		
		boolean bOddNumLines;
		
		if((m_endless_lineNum & 1) != 0)
			bOddNumLines = true;
		else
			bOddNumLines = false;
		
		int tx;
		// The preview x start alternates between 34 (odd m_endless_lineNum) and 45 (even),
		// following the row shift in AddEndlessLine.
		if(bOddNumLines)
			tx = 0;
		else
			tx = 11;

		tx += 34;
		
		m_endless_newline_x = tx;
	}
	
	/**
	 * Only (0, 0) becomes the root and uses rootPosX/Y in 16.16 fixed point: 149 becomes 9764864.
	 */
	public Bubble AddBubble(int color, 
			int bunch, 
			int i, 
			int j, 
			int flags, 
			int rootPosX, 
			int rootPosY) {
		
		Bubble b = Bubble.AcquireBubble();
		
		// the bubble at (0, 0) is the root of the bunch
		if(i == 0 && j == 0) {
			b.m_nFlags |= 0x8000;
			b.m_PosX = rootPosX << 16;
			b.m_PosY = rootPosY << 16;
		}

		b.m_nColorindex = color;
		AddBubbleToBunch(b, bunch, i, j);

		b.m_nFlags |= flags;
		b.ResetLastDrawPosition();

		b.UpdateOccupancyGridPosition();
		AddBubbleAnimation(b);
		return b;
	}
	
	public void AddBubbleAnimation(Bubble b){
		b.m_BubbleAnimation = StartAnimation(m_pGame.m_bubbleSprite, 0, b.m_ScreenPosX, b.m_ScreenPosY, 0, 4, 2, true);
		SetAnimationVisible(b.m_BubbleAnimation, true);
		SetAnimation(b.m_BubbleAnimation, b.m_nColorindex, 2);
	}
	
	/**
	 * Shifts the wall down one row. A new row of placeholder bubbles (color 42) goes in at j = 1,
	 * then every bubble moves to j - 1. The new row becomes the top row at j = 0, and the previous
	 * top row gets its real colors as it moves to j = -1.
	 */
	public void AddEndlessLine() {
		int i;
		
		m_bFullRedrawRequired = true;
		
		// Every bubble changes i and j, so the occupancy grid has to be rebuilt.
		m_pGame.m_bBubbleForceOccupancyGridReset = true;
		
		boolean bOddNumLines;
		
		if((m_endless_lineNum & 1) != 0)
			bOddNumLines = true;
		else
			bOddNumLines = false;
		
		Bubble newroot, oldroot;

		oldroot = s_bunchPool[0].m_bunchRootbubble;
		
		int ioffset;
		
		if(bOddNumLines)
			ioffset = -1;
		else
			ioffset = 0;

		newroot = AddBubble(42, 0, 0 + ioffset, 1, 
			8388864, 160, 20);
		
		for(i = 1; i <= 6; i++)
		{
			AddBubble(42, 0, i + ioffset, 1, 
				8388864, 160, 20);
			AddBubble(42, 0, -i + ioffset, 1, 
					8388864, 160, 20);
		}

		s_bunchPool[0].m_bunchRootbubble = newroot;
		
		oldroot.m_nFlags = oldroot.m_nFlags & ~0x8000;

		newroot.m_nFlags |= 0x8000;
		// The new root takes over the old root's position and flag 0x8000, so the bunch anchor
		// stays put. 720896 is 11 << 16, i.e. 11 pixels in 16.16, with the sign alternating by
		// line parity.
		newroot.m_PosX = oldroot.m_PosX;
		newroot.m_PosY = oldroot.m_PosY;
		
		// shift by half a bubble (fixed point 16.16)
		newroot.m_PosX += (bOddNumLines ? -720896 : 720896);

		int powerup_positions = 0, num_powerups = 0, j = 0;

		// The line powerup chance rises by the level's increment on every line and drops back to
		// the lower value once it beats the roll out of 100.
		m_endless_currentLinePowerupProbability += m_endless_line_powerup_increment[m_endless_currentLevel];

		if(m_endless_currentLinePowerupProbability > GetSyncRandomNumber(100)) {
			m_endless_currentLinePowerupProbability = m_endless_line_powerup_lower_probability[m_endless_currentLevel];
			// This loop has an empty body: one powerup, plus one more on each 1-in-4 roll, capped
			// at the level's max specials per line.
			for(num_powerups = 1; num_powerups < m_endless_max_num_specials_per_line[m_endless_currentLevel] && GetSyncRandomNumber(4) == 0; num_powerups++);
			
			// Start with all 11 slot bits set and clear one still-set bit per powerup (rndpos
			// counts from 1 among the 11 - j left). Then invert, so the set bits are the chosen
			// slots. num_powerups must stay at most 11.
			powerup_positions = 2047;
			
			j = 0;
			for(i = 0; i < num_powerups; i++, j++){
				int rndpos = GetSyncRandomNumber(11-j) + 1;				/* pick a random positive bit in the range */
				int a = GetNthBitPosWithWrap(powerup_positions, rndpos);
				powerup_positions ^= (1 << a);
			}
			
			powerup_positions ^= 0xffffffff;
		}
		
		// Move
		for(i = 0; i < m_pGame.m_nNumAcquired; i++)
		{
			Bubble b = m_pGame.m_acquiredBubbleList[i];

			// When we reach the edge, remove them
			if((b.m_j == 0) && (b.m_i == 6 || b.m_i == -6))
			{
				// The top row spans i = -6..6. Trimming both ends leaves the 11 bubbles i = -5..5.
				// When m_endless_lineNum is even, i = -5 goes too, leaving 10.
				RemoveBubbleFromBunch(b);
				b.m_nFlags |= 0x20000;
			}

			if((!bOddNumLines) && (b.m_j == 0) && (b.m_i == -5))
			{
				RemoveBubbleFromBunch(b);
				b.m_nFlags |= 0x20000;
			}
			else
			{
				// Generate powerups
				if(b.m_j == 0) {
					// Clears 0x100, one of the bits of the creation flags 8388864 (0x800100), as
					// the row gets its real color.
					b.m_nFlags &= ~0x100;
					
					/*bit number for ordering*/
					int a = b.m_i + 5;
					// Bit i + 5 maps the row's i = -5..5 onto powerup slots 0..10.
					if((powerup_positions & (1 << a)) != 0){
						final int allowed = m_endless_allowed_powerups[m_endless_currentLevel];		/* powerups that are allowed in this level */
						int num_allowed = GetActiveBitCount(allowed);
						int type = GetNthBitPosWithWrap(allowed, GetSyncRandomNumber(num_allowed) + 1);

						b.m_nColorindex = m_POWERUP_MAP[type];
					} else if(m_endless_newlinerequestcount == 0) {
						// This branch is reached only when no line is requested, as for the
						// starting lines. Otherwise slot (i + |ioffset| + 6) % 11 of the preview
						// is used; for example, i = -5 on an odd line takes slot 2.
						b.m_nColorindex = GetSyncRandomNumber(m_endless_num_colors[m_endless_currentLevel]);
					} else 
						b.m_nColorindex = 
						m_endless_newline_colors[(b.m_i + (ABS(ioffset) + 6)) % 11];
				}

				// Reposition
				b.m_i -= ioffset;
				// Every bubble moves up in j, so the new row at j = 1 ends at j = 0. i -= ioffset
				// undoes the new row's odd-line offset of -1 and shifts older rows by one to
				// match.
				b.m_j--;
			}
		}
		
		m_endless_lineNum++;
	}
	
	public void StartLevel(int level){
		SetHudBarEndlessLevel(level);
		// Levels past the table reuse its last entry, while the HUD shows the requested level.
		m_endless_currentLevel = level >= m_endless_num_levels ? m_endless_num_levels - 1: level;
		
		m_gunShotCount = 0;
		m_pGame.m_nConsecutiveShotsWithoutExplosions = 0;
		m_endless_explodedInitialBubbleCount = 0;
		
		// Initialize powerup probabilities
		m_endless_currentLinePowerupProbability = m_endless_line_powerup_start_probability[m_endless_currentLevel];
		m_gunPowerupProba_currentval = m_endless_gun_powerup_start_probability[m_endless_currentLevel];
		m_gunPowerupProba_lowval = m_endless_gun_powerup_lower_probability[m_endless_currentLevel];
		m_gunPowerupProba_increment = m_endless_gun_powerup_increment[m_endless_currentLevel];
	}

	public void UpdateEndlessMode() {
		int x;

		if(m_nCurrentLevelMode != 2 || m_bIsLevelOver)
			return;

		if ( m_endless_newlinerequestcount > 0 )
		{
			AddEndlessLine();
	
			// This is decremented only after AddEndlessLine, so that call sees a nonzero request
			// count and colors the row from the preview in m_endless_newline_colors. InitNewLine
			// then draws the next preview.
			m_endless_newlinerequestcount--;

			m_endless_numBubbles_dug = 0;

			InitNewLine();
		}

		// one shot before the next line the crab gives a warning
		if(m_pGame.m_bBubbleContactAtCurrentUpdate && 
				m_pGame.m_nBubbleContactCount == (m_endless_num_shots_before_new_line[m_endless_currentLevel] - 1)){
			PlayAnimation(m_crab_Animation, 10, 2, true, -1, -1, 0);
			m_crab_flashStep = 24;
			Vibrate();
		}
		else if(m_pGame.m_nBubbleContactCount >= m_endless_num_shots_before_new_line[m_endless_currentLevel] || 
				(m_pGame.m_nNumAcquired == 11 && !(m_bIsCrabShooting))){
			
			// Reaching the shot limit, or 11 acquired bubbles while the crab is idle, starts the
			// crab shot.
			m_nDesiredDrawMode = 0;

			m_bIsCrabShooting = true;
			m_nAnimStep = 0;

			SetAnimationVisible(m_gunNextBubbleAnimation, false);
			
			PlayAnimation(m_crab_Animation, 8, 1,  true, 0, 2, 0);
			m_pGame.m_nBubbleContactCount = 0;
		}
			
		int nDelayMusic = 0;

		if(m_endless_explodedInitialBubbleCount >= m_endless_num_bubbles_required[m_endless_currentLevel])
		{
			
			// m_endless_RealLevel keeps counting past m_endless_num_levels; StartLevel clamps the
			// table index.
			StartLevel(++m_endless_RealLevel);
			
			nDelayMusic = 30;
			short h = StartTextEffect(m_feedbackInfo[1], 1, 160, 240, 2000, 2);
			SetTextEffectTansitions(h, 0,0,0,0,1,0,0, 500);
			m_endless_numBubbles_per_dig = (11 / m_endless_num_shots_before_new_line[m_endless_currentLevel]) + 1; //ex. two shots per line then dig 6 at a time
		}
		
		// Level music
		if (nDelayMusic >= 0)
		{
			// Tracks repeat every 10 levels: level 13 plays offset 3.
			if ( nDelayMusic == 0 )
			{
				// 2130968847 is the resource id of the first of the 10 background tracks
				PlaySound(2130968847 + m_endless_RealLevel % 10, true);
			}
			nDelayMusic--;
		}
		
		// Dug preview bubble x reads the x, y pair at x * 5 + step * 2 of
		// m_m_endless_ball_positions. Steps 0..2 advance and step 3 is held.
		for(x = 0; x < m_endless_numBubbles_dug; x++)
		{
			// Update bubbles
			if(m_endless_anim_steps[x] < 3) {
				int ay = x*5 + (m_endless_anim_steps[x] << 1);

				SetAnimationVisible(m_endless_newline_bubbles[x], true);
				MoveAnimation(m_endless_newline_bubbles[x], m_m_endless_ball_positions[ay], m_m_endless_ball_positions[ay+1]);
				
				m_endless_anim_steps[x]++;
			} else {
				int ay = x*5 + (m_endless_anim_steps[x] << 1);
				MoveAnimation(m_endless_newline_bubbles[x], m_m_endless_ball_positions[ay ], m_m_endless_ball_positions[ay +1]);
				SetAnimationVisible(m_endless_newline_bubbles[x], true);
			}
		}
			
		// Progress in percent: 15 of 60 required bubbles gives 25. The required count must be
		// nonzero.
		int k = m_endless_explodedInitialBubbleCount*100/m_endless_num_bubbles_required[m_endless_currentLevel];
		
		SetHudBarProgress(k);	
	}

  // Miscellaneous variables for cloud mode
  int m_nDropDelay;
  int m_initShotPosX;
  /// Total number of initial bubbles for all bunches  
  int s_nNumInitialBubbles;
  /// Total number of initial bubbles for all bunches left in game
  int s_nNumInitialBubblesLeft;
  
    // Tutorial
    int m_tutorial_stepText_stringId[];
    int m_tutorial_stepText_spriteId[];
    int m_tutorial_stepText_frameNum[];
    int m_tutorial_stepText_spritePal[];


  /**
   * Draws and updates the special behaviors for Endless mode
   */
  public void DrawEndlessMode()
  {
    if (m_nGameplayMode == 3)
    {
      if (m_crab_flashStep > 0)
      {
        m_crab_flashStep--;

        // The flash counts down once per frame, and the crab animation restarts when it reaches
        // zero.
        if (m_crab_flashStep == 0)
          PlayAnimation(m_crab_Animation, 3, 2, true, -1, -1, 0);
      }

      if (m_bIsCrabShooting)
      {
        // Step 8 is one past the final interpolation step and ends the new-line animation.
        if (m_nAnimStep == 8)
        {
          // New line added, show the next bubble at the launcher again
          SetAnimationVisible(m_gunNextBubbleAnimation, true);

          m_bIsCrabShooting = false;
          m_endless_newlinerequestcount++;
        }
        else
        {
          // Even line numbers give 1 and odd ones 0; even lines then move 10 bubbles from index 1,
          // and odd lines 11 from index 0, so the array needs at least 11 entries.
          int firstBubble = 1 - (m_endless_lineNum & 1);

          int initialX = m_gunPosX + 43;
          int initialY = m_gunPosY + 5 - 37;

          int finalX = 0;
          int finalY = 17;

          int incX = 0;
          // The interpolation reaches its final value at step 7, so the bubbles rest on the top
          // row for one frame before step 8 ends the animation.
          int incY = initialY - ((initialY - finalY) * m_nAnimStep / 7);

          for (int i = 0; i < 11 - firstBubble; ++i)
          {
            // Bubbles in a new line are 23 pixels apart, so the eleventh one lands at newline_x +
            // 230.
            finalX = m_endless_newline_x + i * 23;
            incX = initialX + ((finalX - initialX) * m_nAnimStep / 7);

            int bubbleid = firstBubble == 1 ? i + 1 : i;

            MoveAnimation(m_endless_newline_bubbles[bubbleid], incX, incY);
          }

          m_nAnimStep++;
        }
      }
    }
  }

  /**
   * Releases all arrays used in Endless mode
   */
  public void ReleaseEndlessMode()
  {
    m_endless_num_colors = null;
    m_endless_num_shots_before_new_line = null;
    m_endless_max_num_specials_per_line = null;
    m_endless_num_bubbles_required = null;
    m_endless_hurry_up_time = null;
    m_endless_auto_shoot_time = null;
    m_endless_allowed_powerups = null;
    m_endless_line_powerup_start_probability = null;
    m_endless_line_powerup_lower_probability = null;
    m_endless_line_powerup_increment = null;
    m_endless_gun_powerup_start_probability = null;
    m_endless_gun_powerup_lower_probability = null;
    m_endless_gun_powerup_increment = null;
    m_endless_crab_type = null;
    m_endless_newline_colors = null;
    m_endless_newline_bubbles = null;
    m_endless_anim_steps = null;
  }


  public void LoadCloudMode(InputStream cloudmodestream)
    {
        m_cloudmode_bunchnum = m_nCurrentWave;   
      
        // When a world and level were picked directly, the profile comes from the stored level and
        // the stream's bubble data is only skipped, so later reads stay aligned.
        if(m_nDirectWorld != -1 && m_nDirectLevel != -1)
        {
               Bubble.LoadBubbleProfile(m_Level_Store);
               Bubble.SkipLevelBubbles(cloudmodestream);
        }
        else
        {
            Bubble.LoadLevelBubbles(cloudmodestream);
        }
        // The grid is rebuilt after loading because the bubble layout has changed.
        m_pGame.m_bBubbleForceOccupancyGridReset = true;

        Bubble root = s_bunchPool[m_cloudmode_bunchnum].m_bunchRootbubble;
        
        // The root is placed only when the current bunch has one.
        if(root != null)
            root.PlaceAt(160, 20);

        // Set initial position for clouds
    m_cloudmode_dropHeight = 13;
    // The clouds start at 383 and fall 13 pixels per drop.
    m_cloudmode_currentHeight = 383;
    m_cloudmode_LastHeight = m_cloudmode_currentHeight;
    m_cloudmode_lastDrawnHeight = m_cloudmode_currentHeight;
        
        m_cloudmode_dropRequested = false;
        
        m_nDropDelay = 0;
        SetHudBarHitCount(0);
    }
    
    public void UpdateCloudMode()
	{
        if(m_nCurrentLevelMode == 3 && !m_bIsLevelOver)
        {
            // This message is posted on every update while bubbles remain only in the first line,
            // except in gameplay mode 4.
            if(m_pGame.m_bBubbleOnlyInFirstLine)
            {
                if(m_nGameplayMode != 4)
                {
                    PostMessage(50);
                }
            }
            
            // The drop is held until explosions finish, even when requested earlier, so bubbles
            // and sprites do not move mid-explosion.
            if(m_cloudmode_dropRequested  && !Bubble.AreExplosionsRunning() && !m_bIsLevelOver)
            {
                m_cloudmode_currentHeight -= m_cloudmode_dropHeight;
                m_cloudmode_dropRequested = false;
                
                // Update bubble occupancygrid
                m_pGame.m_bBubbleForceOccupancyGridReset = true;
        
                // Every sprite tied to the clouds drops by the same amount, so they stay level
                // with the clouds.
                m_characterhitter_posY -= m_cloudmode_dropHeight;
                m_characterloader_posY -= m_cloudmode_dropHeight;
                m_crab_posY -= m_cloudmode_dropHeight;
                m_launcher_posY -=m_cloudmode_dropHeight;
                m_gunPosY -= m_cloudmode_dropHeight;
            }
            if(m_pGame.m_nBubbleContactCount >= m_levelParameters[8])
            {
                // The shake is started only while no shake is running; after 43 frames past the
                // contact threshold, a drop is requested and the counters start over.
                if(m_nDropDelay < 43)
                {
                    m_nDropDelay++;
                    if(m_cloudmode_shakeStep == 0)
                    {
                        // Start shake
                        PlaySoundSFX(-1);
                        StartEarthquake(36, 1);
                    }
                }
                else
                {
            m_cloudmode_dropRequested = true;
            m_pGame.m_nBubbleContactCount = 0;
            m_cloudmode_shakeStep = 0;
            m_nDropDelay = 0;
                    PlaySoundSFX(-1);
                }
        }
            
            // With 100 initial bubbles and 61 left, the progress is 50 percent.
            int step = s_nNumInitialBubblesLeft - 11;
      
            SetHudBarProgress(step * 100 / s_nNumInitialBubbles);
            
            m_currentBackgroundType = -1;
            
            // Calculate shake effect
            int adjustedHeight = m_cloudmode_currentHeight;
            if(m_cloudmode_shakeStep > 0)
      {
                // The offset flips sign every frame and the positions below are shifted by the
                // difference, not reset. An even duration, such as the 36 passed on shake start,
                // cancels out in pairs and leaves every position where it started.
                adjustedHeight += (m_cloudmode_shakeStep & 1) == 0 ? m_cloudmode_shakeHeight : -m_cloudmode_shakeHeight;
                m_cloudmode_shakeStep--;
            }

            int realHeightDiff = m_cloudmode_currentHeight - adjustedHeight;
            
            m_characterhitter_posY -= realHeightDiff;
            m_characterloader_posY -= realHeightDiff;
            m_crab_posY -= realHeightDiff;
            m_launcher_posY -=realHeightDiff;
            m_gunPosY -= realHeightDiff;
            
            MoveAnimation(m_cloudmode_platformAnim,160,m_characterhitter_posY);
            
            // The OR keeps a full redraw that something else has already requested in this frame.
            m_bFullRedrawRequired |= (adjustedHeight != m_cloudmode_LastHeight ? true : false);

            m_cloudmode_LastHeight = adjustedHeight;
        }
    }
    
    public void DrawCloudMode()
    {
        if(m_nCurrentLevelMode == 3)
        {
            SetClipToPlayfield();
        }
    }
    
    public void ReleaseCloudMode()
    {
        if(m_nCurrentLevelMode == 3)
        {
            m_cloudModeBkgdImg = null;
            m_cloudModeGfxBuffer = null;
            
            UnloadCachedSprite(R.raw.platform_sprite);
            
            m_platform = null;
            m_cloudmode_platformAnim = null;
            
            m_cloudmode_shakeStep = 0;
        }
    }

    public void StartEarthquake(int duration, int height)
    {
        m_cloudmode_shakeStep = duration;
        m_cloudmode_shakeHeight = height;

        // The gun position is recorded at the moment the shake starts.
        m_initShotPosX = m_gunPosX;
        m_initShotPosY = m_gunPosY;
        Vibrate();
    }

    public void LoadTutorialTexts(int in_nTutorialNum)
    {
        InputStream txtstream = RM_GetStreamUsingTmpBuffer(R.raw.tutorialtexts_xml);

        int numSections = ReadIntBE(txtstream);

        // Fewer sections than requested is treated as bad data, and nothing is read.
        if(numSections < in_nTutorialNum)
        {
            CDebug.ASSERT(false);
            return;
        }

        // Skip the sections of the preceding tutorials
        while(in_nTutorialNum-- > 0)
        {
            // The count is stored three times over, so dividing by 3 gives the steps; each step
            // holds three 9-byte records (2+2+1+1 bytes plus 3 ignored bytes), so 27 bytes per
            // step, matching the skip below.
            int numSteps = ReadIntBE(txtstream) / 3;
            while(numSteps-- > 0)
            {
                Skip(txtstream, 27);

            }
        }

        int numSteps = ReadIntBE(txtstream) / 3;

        for (int i= 0; i < numSteps; i++)
        {
            m_tutorial_stepText_stringId[i] = ReadShortBE(txtstream);
            m_tutorial_stepText_spriteId[i] = ReadShortBE(txtstream);
            m_tutorial_stepText_frameNum[i] = ReadByte(txtstream);
            m_tutorial_stepText_spritePal[i] = ReadByte(txtstream);
            // Three bytes per record are read and ignored.
            ReadByte(txtstream);
            ReadByte(txtstream);
            ReadByte(txtstream);

            m_tutorial_stepTextPass_stringId[i] = ReadShortBE(txtstream);
            m_tutorial_stepTextPass_spriteId[i] = ReadShortBE(txtstream);
            m_tutorial_stepTextPass_frameNum[i] = ReadByte(txtstream);
            m_tutorial_stepTextPass_spritePal[i] = ReadByte(txtstream);
            ReadByte(txtstream);
            ReadByte(txtstream);
            ReadByte(txtstream);

            m_tutorial_stepTextFail_stringId[i] = ReadShortBE(txtstream);
            m_tutorial_stepTextFail_spriteId[i] = ReadShortBE(txtstream);
            m_tutorial_stepTextFail_frameNum[i] = ReadByte(txtstream);
            m_tutorial_stepTextFail_spritePal[i] = ReadByte(txtstream);
            ReadByte(txtstream);
            ReadByte(txtstream);
            ReadByte(txtstream);
        }
    }


	int m_nNumBalloonsTemp;

	// =============================
	// Tutorial info
	// -----------------------------
	int m_tutorial_endDelay;
	boolean m_tutorial_success;
	boolean m_tutorial_targetContact;
	int s_nNumInitialWaveBubbles;

	public void UpdateTutorials() {
		
		// only the tutorials gameplay mode runs tutorials
		if( m_nGameplayMode != 4 )
			return;
		
		switch ( m_tutorial_state )
		{
		// -----------------------------------------
		// Pre tutorial step setup
		// -----------------------------------------
		case 0:
			SetAnimation(m_characterhitter_Animation,m_characterhitter_IdleAnim,2);
			SetAnimation(m_characterloader_Animation,m_characterloader_IdleAnim,2);
			SetAnimation(m_crab_Animation,0,2);
			
			m_inGameMessageTextId = m_tutorial_stepText_stringId[m_tutorial_currentStep];
			m_inGameMessageSpriteId = m_tutorial_stepText_spriteId[m_tutorial_currentStep];
			m_inGameMessageSpriteFrame = m_tutorial_stepText_frameNum[m_tutorial_currentStep];
			m_inGameMessageSpritePal = m_tutorial_stepText_spritePal[m_tutorial_currentStep];

			PushState( State.InGameMessage );
			m_nLevelTimer1 = 0;

			m_tutorial_targetContact = false;
			m_tutorial_endDelay = 0;
			m_tutorial_bunchNudgedLeft = false;
			m_tutorial_bunchNudgedRight = false;
			CGame.m_pGame.m_explosion_startedFlag = false;
			CGame.m_pGame.m_bIsShotFired = false;

			m_gunShotCount = 0;
			// Balloon hits are parked so the step counts only its own hits; state 2 puts them
			// back.
			m_nNumBalloonsTemp = m_nBalloonHits;
			m_nBalloonHits = 0	;
			m_accelTouchedSide = 0;
			m_aimingMoved = 0;
			
			// Arrows are created only when absent, so re-entering setup for a step does not start
			// a second animation.
			if( m_tutorial_currentTutorial == 7 ) // set up accelerometer arrows
			{
				if ( m_arrowAnimation1 == null )
					m_arrowAnimation1 = StartAnimation(m_ArrowSprite, 0, 0,240,8,4,2,true);
				if ( m_arrowAnimation2 == null )
					m_arrowAnimation2 = StartAnimation(m_ArrowSprite, 0, 320,240,9,4,2,true);
			}
			else if( m_tutorial_currentTutorial == 8 && m_tutorial_currentStep == 0 ) // set up aiming arrow
			{
				if ( m_arrowAnimation1 == null )
					m_arrowAnimation1 = StartAnimation(m_ArrowSprite, 0, m_launcher_posX + m_gravityOffsetX + 5, m_launcher_posY - 15 + 15 + 30 + 10 + 5, 10,1,2,true);
			}
			else if( m_tutorial_currentTutorial == 9 )
			{
				// Tutorial 9 always stops and restarts the arrow, so the null checks below always
				// pass.
				if ( m_arrowAnimation1 != null )
					StopAnimation(m_arrowAnimation1);
				m_arrowAnimation1 = null;
				
				switch ( m_tutorial_currentStep )
				{
				case 0:
					if ( m_arrowAnimation1 == null )
					{
						m_arrowAnimation1 = StartAnimation(m_ArrowSprite, 0, 25,25,10,1,2,true);
					}
					break;
				case 1:
					if ( m_arrowAnimation1 == null )
					{
						m_arrowAnimation1 = StartAnimation(m_ArrowSprite, 0, 170,25,10,1,2,true);
					}
					break;
				case 2:
					if ( m_arrowAnimation1 == null )
					{
						m_arrowAnimation1 = StartAnimation(m_ArrowSprite, 0, 295,25,11,1,2,true);
					}
					break;
				}
			}
			else
			{
				if ( m_arrowAnimation1 != null )
					StopAnimation(m_arrowAnimation1);
				m_arrowAnimation1 = null;
			}
			m_tutorial_state = 1;
			break;
		// =========================================================
		// Process the player input.
		// ---------------------------------------------------------
		case 1:
			boolean endStep = false;
			boolean tutorialFailed = false;

			// step timeout
			if ( m_nLevelTimer1 > m_levelParameters[6] )
			{
				tutorialFailed = true;
			}
			
			if ( m_tutorial_currentTutorial == 0 )
			{
				switch ( m_tutorial_currentStep )
				{
				case 0:
					// Message 25 fails these steps, and the break skips the angle test.
					if ( ConsumeMessage(25) )
					{
						tutorialFailed = true;
						break;
					}
					
					// The angle uses the same scale as 66 << 16, so the gun must pass 66 in that
					// unit.
					if( m_gunAngle > 66 << 16 )
					{
						endStep = true;
					}
					else
					{
						endStep = false;
					}
					break;
				case 1:
					if ( ConsumeMessage(25) )
					{
						tutorialFailed = true;
						break;
					}
					
					if( m_gunAngle < ( -66 << 16) )
					{
						endStep = true;
					}
					else
					{
						endStep = false;
					}
					break;
				case 2:
					endStep = m_tutorial_targetContact;
					m_tutorial_endDelay = 15;
					break;
				}
			} //END OF MOVEAIM
			else if ( m_tutorial_currentTutorial == 1 )
			{
				endStep = m_tutorial_targetContact;
				m_tutorial_endDelay = 15;
			} //END OF AIMSHOOT
			else if ( m_tutorial_currentTutorial == 2 )
			{
				switch ( m_tutorial_currentStep )
				{
				case 0:
					endStep = m_tutorial_targetContact;
					m_tutorial_endDelay = 15;
					break;
				case 1:
					if ( s_nNumBubblesInBunches > s_nNumInitialWaveBubbles && ! CGame.m_pGame.m_explosion_startedFlag )
					{
						endStep = true;
					}
					else
					{
						endStep = false;
					}
					m_tutorial_endDelay = 15;
					break;
				case 2:
					if ( s_nNumBubblesInBunches > s_nNumInitialWaveBubbles + 3 )
					{
						endStep = true;
					}
					else
					{
						endStep = false;
					}
					m_tutorial_endDelay = 15;
					break;
				}
				// Any balloon hit fails tutorial 2 even when the step goal was met, because
				// endStep is cleared.
				if ( m_nBalloonHits != 0 ) // balloons will destroy your success instantly
				{
					tutorialFailed = true;
					endStep = false;
				}
			} //END OF STARTABILITY
			else if ( m_tutorial_currentTutorial == 3 )
			{
				switch ( m_tutorial_currentStep )
				{
				case 0: // nudge cluster right
					endStep = m_tutorial_bunchNudgedRight;
					m_tutorial_endDelay = 15;
					break;
				case 1: // nudge cluster left
					endStep = m_tutorial_bunchNudgedLeft;
					m_tutorial_endDelay = 15;
					break;
				case 2:	// shoot cluster
					endStep = m_tutorial_targetContact;
					m_tutorial_endDelay = 15;
					break;
				}
			} //END OF GRABNUDGESHOOT
			else if ( m_tutorial_currentTutorial == 4 )
			{
				if ( s_nNumBubblesInBunches <= s_nNumInitialWaveBubbles - (6) )
				{
					endStep = true;
				}
				else
				{
					endStep = false;
				}
				m_tutorial_endDelay = 15;
			} //END OF BUNCHPOP
			else if ( m_tutorial_currentTutorial == 5 )
			{
				// Only exactly one balloon hit passes; more can only end by timeout or failure.
				if ( m_nBalloonHits == 1 ) // exactly 1 balloon hit is needed
				{
					endStep = true;
				}
				else
				{
					endStep = false;
				}
				m_tutorial_endDelay = 15;
			} //END OF BALLOONPOP
			else if ( m_tutorial_currentTutorial == 6 )
			{
				if ( ConsumeMessage(25) )
				{
					tutorialFailed = true;
				}
				else
				{
					switch ( m_tutorial_currentStep )
					{
					case 0:
						// Step 0 passes within 10 << 20 of the maximum angle, and step 1 mirrors
						// this on the negative side.
						if( m_gunAngle > ( m_gunMaxAngle - ( 10 << 20 ) ) )
						{
							endStep = true;
							m_tutorial_endDelay = 15;
						}
						break;
					case 1:
						if( m_gunAngle < -( m_gunMaxAngle - ( 10 << 20 ) ) )
						{
							endStep = true;
							m_tutorial_endDelay = 15;
						}
						break;
					}
				}
			} //END OF TRAVERSEWALLS
			else if ( m_tutorial_currentTutorial == 7 )
			{
				switch( m_tutorial_currentStep )
				{
				case 0:
					// Bit 0x2 passes step 0 and bit 0x1 passes step 1, with a one-update outro.
					if ( ( m_accelTouchedSide & 0x2 ) == 0x2 )
						endStep = true;
					else
						endStep = false;
					m_tutorial_endDelay = 1;
					break;
				case 1:
					if ( ( m_accelTouchedSide & 0x1 ) == 0x1 )
						endStep = true;
					else
						endStep = false;
					m_tutorial_endDelay = 1;
					break;
				}
			} //END OF MOVEACCELEROMETER
			else if ( m_tutorial_currentTutorial == 8 )
			{
				switch ( m_tutorial_currentStep )
				{
					case 0:
						if( m_bIsShotFired && !Bubble.IsShotInPlay() && !m_explosion_startedFlag )
						{
							endStep = true;
						}
						m_tutorial_endDelay = 15;
						
						// Fire-on-release stays on after the first launcher step passes.
						if ( endStep )
							m_bFireOnRelease = true;
						break;
					case 1:
						if( m_bIsShotFired && !Bubble.IsShotInPlay() && !m_explosion_startedFlag )
						{
							endStep = true;
						}
						m_tutorial_endDelay = 15;
						break;
				}
			} //END OF LAUNCHERTYPES
			else if ( m_tutorial_currentTutorial == 9 )
			{
				// Every tutorial 9 step passes on its first input update with no outro delay.
				endStep = true;
				m_tutorial_endDelay = 0;

				if( m_arrowAnimation1 != null )
					StopAnimation(m_arrowAnimation1);
				m_arrowAnimation1 = null;
				
				switch ( m_tutorial_currentStep )
				{
				case 0:
					if ( m_arrowAnimation1 == null )
						m_arrowAnimation1 = StartAnimation(m_ArrowSprite, 0, 110, 25, 10, 1,2,true);
					break;
				case 1:
					if ( m_arrowAnimation1 == null )
						m_arrowAnimation1 = StartAnimation(m_ArrowSprite, 0, 265, 25, 11, 1,2,true);
					break;
				}
			} //END OF WAVES 
			else
			{
				endStep = ConsumeMessage(25);
				m_tutorial_endDelay = 15;
			}
			
			// a finished shot that did not end the step fails it
			if( CGame.m_pGame.m_bIsShotFired && ! Bubble.IsShotInPlay()	&& ! CGame.m_pGame.m_explosion_startedFlag )
			{
				if( m_tutorial_currentTutorial != 2 || m_tutorial_currentStep != 2)
					tutorialFailed = true;
			}
			
			// A pass is tested before a failure, so a step that both passes and fails (timeout or
			// finished shot) in the same update counts as passed.
			if( endStep )
			{
				// The pass text uses the step index before it is incremented.
				m_inGameMessageTextId = m_tutorial_stepTextPass_stringId[m_tutorial_currentStep];
				m_inGameMessageSpriteId = m_tutorial_stepTextPass_spriteId[m_tutorial_currentStep];
				m_inGameMessageSpriteFrame = m_tutorial_stepTextPass_frameNum[m_tutorial_currentStep];
				m_inGameMessageSpritePal = m_tutorial_stepTextPass_spritePal[m_tutorial_currentStep];
				m_tutorial_currentStep ++;
				m_nCurrentWave++;
				m_tutorial_state = 2;  // switch to outro

				// Tutorial 9 with waves left skips the outro and goes straight back to setup.
				if ( (m_tutorial_currentTutorial == 9) && (m_nCurrentWave < m_nNumWaves) )
				{
					LoadBubbleWave();
					m_tutorial_state = 0;  // switch to intro
					PushState( State.InGameMessage );
				}
				
				m_tutorial_success = true;
				break;
			}
			else if ( tutorialFailed )
			{
				m_tutorial_success = false;
				TutorialFailed();
			}
			break;
		case 2:
			// The delay drops by one per update and the move happens once it is negative. A delay
			// of 15 reaches state 3 on the 17th update here, and 0 on the 2nd. When it hits
			// exactly 0 on the last wave, state 20 is pushed once.
			if ( m_tutorial_endDelay == 0 && m_nCurrentWave >= m_nNumWaves )
			{
				PushState( State.InGameMessage );
			}
			else if ( m_tutorial_endDelay < 0 )
			{
				if ( m_nCurrentWave >= m_nNumWaves )
				{
					PushState( State.InGameMessage );
					PostMessage( 50 );
				}
				else
				{
					// Bubbles are released only when another wave follows, before state 3 loads
					// it.
					Bubble.ReleaseAllBubbles();
				}
				
				PostMessage( 40 );
				m_tutorial_state = 3;
				m_nBalloonHits = m_nNumBalloonsTemp;
			}
			m_tutorial_endDelay--;
			break;
		// ----------------------------------------
		// Post tutorial step cleanup.
		// ----------------------------------------
		case 3:
			LoadBubbleWave();
			m_gunState = 0;
			m_gunTimeSinceLastShot = 0;
			m_nFirstBubbleCursor = m_nFirstBubbleCount;
			
			// Only step 1 of tutorial 1 starts with gun bubble type 1; other steps take the next
			// gun color.
			if ( m_tutorial_currentTutorial == 1 && m_tutorial_currentStep == 1 )
			{
				m_gunNextBubbleType = 1;
			}
			else
			{
				m_gunNextBubbleType = GetNextGunColor();
			}
			LoadNextBubble();
			
			PushState( State.InGameMessage );
			m_tutorial_state = 0;
			break;
		}
	}
	

	/**
	 * The step and wave are left unchanged, so after the outro the same step is set up again. The
	 * outro uses the delay that the input branch last set.
	 */
	public void TutorialFailed()
	{
		m_inGameMessageTextId = m_tutorial_stepTextFail_stringId[m_tutorial_currentStep];
		m_inGameMessageSpriteId = m_tutorial_stepTextFail_spriteId[m_tutorial_currentStep];
		m_inGameMessageSpriteFrame = m_tutorial_stepTextFail_frameNum[m_tutorial_currentStep];
		m_inGameMessageSpritePal = m_tutorial_stepTextFail_spritePal[m_tutorial_currentStep];
		
		m_tutorial_state = 2;
	}
	

	public void ResetItemDrop() {
		// Clear item drop effects.
		m_dropitems_sprite = null;
		m_dropitems_isActive = false;
		m_dropitems_feedback_isShown = false;
		m_dropitems_anim = null;
	}

	public void StartItemDrop(int posX, int posY, CSprite itemSprite,
			int itemFrame, boolean a_bIsGoingUp) {
		m_dropitems_posX = posX;
		m_dropitems_posY = posY;
		m_dropitems_sprite = itemSprite;
		m_dropitems_frame = itemFrame;

		PlaySoundSFX(-99);

		m_dropitems_dying = false;
		m_bIsGoingUp = a_bIsGoingUp;
		m_dropitems_isActive = true;
	}

	public void RestartItemDrop(int posX, int posY, boolean a_bIsGoingUp) {
		// A restart with no sprite marks the drop as finished rather than active.
		if ( m_dropitems_sprite != null )
		{
			m_dropitems_posX = posX;
			m_dropitems_posY = posY;
			m_dropitems_dying = false;
			m_dropitems_isActive = true;
			m_bIsGoingUp = a_bIsGoingUp;
		}
		else
		{
			m_dropitems_dying = true;
			m_dropitems_isActive = false;
		}
	}

	public void UpdateItemDrop() {
		if (m_dropitems_isActive) {
			if (m_bIsGoingUp) {
				m_dropitems_posY -= 6;
				
				// Rising items clamp at 180 and stop; falling items stop once past 480 without
				// clamping.
				if (m_dropitems_posY < 180) {		// check if item has gone off the level bounds
					m_dropitems_posY = 180;
					m_dropitems_dying = true;
					m_dropitems_isActive = false;
				}

			} else {
				m_dropitems_posY += 6;
				
				if (m_dropitems_posY > 480) { // check if item has gone off the screen
					m_dropitems_dying = true;
					m_dropitems_isActive = false;
				}
			}
		}
	}

	/**
	 * Render the item drop background.
	 */
	public void DrawItemDropBackground() {
		// The background is repainted at the last drawn position so that it covers the previous
		// frame's item, not its new position.
		if (m_dropitems_isActive) {
			m_dropitems_sprite.GetFrameRect(s_tmpRc, m_dropitems_frame, 0, 0,
					0, 0, 0);

			int posX = m_dropitems_lastdrawposX + s_tmpRc[0];
			int posY = m_dropitems_lastdrawposY + s_tmpRc[1];
			int szX = s_tmpRc[2] - s_tmpRc[0];
			int szY = s_tmpRc[3] - s_tmpRc[1];

			AnimationsDrawBackground(posX, posY, szX, szY, true);
		}
	}

	/**
	 * Render the item drop foreground.
	 */
	public void DrawItemDropForeground() {
		if (m_dropitems_isActive) {
			m_dropitems_sprite.PaintFrameSafe(m_graphics,
					m_dropitems_frame, m_dropitems_posX,
					m_dropitems_posY);
			// Record where the item was painted for the next background pass.
			m_dropitems_lastdrawposX = m_dropitems_posX;
			m_dropitems_lastdrawposY = m_dropitems_posY;
		}
	}

	public void LoadBirdShoot(InputStream istream) {
		int num_waypoints;
		int pathId;
		short posX, posY, duration;
		int pathPoints;
		int numsequences;
		
		num_waypoints = ReadIntBE(istream);
		m_bossWaypointPositionsNum = num_waypoints;

		// The waypoint arrays are not allocated here and must already hold num_waypoints entries.
		for (int i = 0; i < num_waypoints; i++) {
			posX = ReadShortBE(istream);
			posY = ReadShortBE(istream);

			// level uses 1000x1000 coordinate system - so convert to screen
			// coordinates
			m_bossWaypointPositionsX[i] = (posX * 320 / 1000);
			// Multiply before dividing so integer division keeps precision; for example posY 1000
			// gives 296 - 29 = 267, then 267 * 380 / 267 = 380, while posY 500 gives 148 - 29 =
			// 119, then 45220 / 267 = 169.
			m_bossWaypointPositionsY[i] = ((posY * 296 / 1000) - 29) * 380/ 267;
			
		}

		// Fields are read in stream order (waypoints, paths, birds, hits, sequence), so this order
		// must follow the file layout.
		m_birdshoot_numpaths = ReadIntBE(istream);
		for (int i = 0; i < m_birdshoot_numpaths; i++) {
			pathId = ReadIntBE(istream);
			// The length keeps only its low 8 bits as a signed byte, so it must be 0..127 to match
			// the stream.
			m_birdshoot_pathLength[i] = (byte) pathId;

			pathPoints = m_birdshoot_pathLength[i];

			for (int p = 0; p < pathPoints; p++) {
				// Each path point is one byte followed by a big-endian short duration, stored as a
				// frame count.
				m_birdshoot_path_point[i][p] = (byte) ReadByte(istream);

				duration = ReadShortBE(istream);
				m_birdshoot_path_duration[i][p] = (byte) GetNumberOfFrames(duration);
			}
		}

		int num_birds;
		num_birds = ReadByte(istream);
		m_birdshoot_num_birds = num_birds;

		int num_required_hits;
		num_required_hits = ReadByte(istream);
		m_nRequiredHits = num_required_hits;
		m_nRemainingHits = m_nRequiredHits;

		numsequences = ReadIntBE(istream);
		m_birdshoot_sequenceLength = numsequences;

		for (int i = 0; i < numsequences; i++) {
			pathId = ReadByte(istream);
			m_birdshoot_sequence[i] = (byte) pathId;
		}

		if (m_birdSprite == null)
			m_birdSprite = LoadSprite(R.raw.bird_dropping_sprite);

		for (int i = 0; i < m_birdshoot_num_birds; i++) {
			// -1 marks a bird that has no path assigned yet.
			m_birdshoot_birdPath[i] = -1;
		}
		m_birdshoot_pathCursor = 0;
		m_bReloadBird = false;

		// Set the hit bar to show the number of hits required.
		SetHudBarHitCount(m_nRemainingHits);
	}


	// Bird-shoot, shooting-gallery, balloon-command and multi-page help logic.
	
	boolean m_justCleanedAnims;
	
	void Update_MultiPage()
	{
		int nItemPosX;
		int nItemPosY;
		
		UpdateAnimationLayer(6);
		UpdateAnimationLayer(7);
		
		if(m_lastPressX != _pressX && _pressX !=0)
		{
			originalPageOffsetX = currentPageOffsetX;
			// The value 1 marks "no target page"; real targets are 0 or negative multiples of 320.
			m_targetPageOffset = 1;
			m_lastDragX = _dragX;
			m_pageSpeed = 0;
		}
		m_lastPressX = _pressX;
		if(_dragX !=0 || _dragY!=0)
		{
			m_targetPageOffset = 1;
			currentPageOffsetX = originalPageOffsetX + (_dragX - _pressX);
			m_pageSpeed = (int)((_dragX - m_lastDragX) * 0.8f);
			m_lastDragX  = _dragX;
		}

		if(m_targetPageOffset<=0)
		{
		// Ease a third of the remaining distance each frame; once that step truncates to 0 (under
		// 3 px), jump to the target and clear it.
		if(ABS((m_targetPageOffset-currentPageOffsetX) / 3)>0)
			currentPageOffsetX += (m_targetPageOffset-currentPageOffsetX) / 3;
		else
		{
			currentPageOffsetX = m_targetPageOffset;
			m_targetPageOffset = 1;
		}	m_pageSpeed = 0;
		}
		
		if(m_pageSpeed!=0 && _dragX ==0&&_dragY ==0)
		{			
			// Position within the current page. A drop in it after moving means a page edge was
			// crossed, which triggers a snap when the fling is slow.
			int lastResult = ABS(currentPageOffsetX) % 320;
			currentPageOffsetX += m_pageSpeed;
			m_pageSpeed = (int)(m_pageSpeed  * 0.8f);
			if(ABS(m_pageSpeed)<2)
				m_pageSpeed = 0;
			
			if(ABS(currentPageOffsetX) % 320 < lastResult && ABS(m_pageSpeed)<30)
			{
				// Snap to the nearest page: Java division truncates toward zero, so -200 gives
				// (-360/320)*320 = -320 and -100 gives 0. The result is clamped to the range 0 to
				// -(numPages-1)*320.
				m_targetPageOffset = ((currentPageOffsetX-160)/320)*320;
				if(m_targetPageOffset/320 >0)
					m_targetPageOffset=0;
				if(m_targetPageOffset/320 < -(numPages-1))
					m_targetPageOffset = (numPages-1)*-320;
				m_pageSpeed = 0;
			}
		}
		// A fling that stopped without a target still settles on the nearest page.
		if(ABS(currentPageOffsetX)>0 && m_pageSpeed==0 && m_targetPageOffset ==1)
		{

				m_targetPageOffset = ((currentPageOffsetX-160)/320)*320;
				if(m_targetPageOffset/320 >0)
					m_targetPageOffset=0;
				if(m_targetPageOffset/320 < -(numPages-1))
					m_targetPageOffset = (numPages-1)*-320;
		}
		
		if(m_targetPageOffset==currentPageOffsetX)
			m_targetPageOffset = 1;
		int lastPage = currentPage;
		// Offsets are 0 or negative, so -650 is page 2.
		currentPage = ABS(currentPageOffsetX)/320;
		
		// A page change drops both help animations so the new page starts its own.
		if(lastPage!=currentPage)
		{
			
			m_HelpAnimationStep = 0;
			m_bStartMultiPageItemAnimation = true;
			StopAnimation(m_HelpItemAnimation);
			StopAnimation(m_HelpItemAnimation2);
			m_HelpItemAnimation = null;
			m_HelpItemAnimation2 = null;
			m_justCleanedAnims = true;
		}
		// Overscroll is damped before the first page and on the last page.
		if(currentPageOffsetX>0)
			m_pageSpeed /=15; 
		if(currentPage > numPages-2)
			m_pageSpeed /=15; 
		// Java % keeps the sign of the dividend, so offset -330 gives 160 + (-10) = 150. The
		// second animation sits one page (320) to the right.
		nItemPosX = 160 +  currentPageOffsetX%320;
		nItemPosY = 60;
		
		{
		    if (m_HelpItemAnimation != null)
		    {
		        SetAnimationVisible(m_HelpItemAnimation, true);
		        MoveAnimation(m_HelpItemAnimation, nItemPosX, nItemPosY + 40);
		    }
		    if (m_HelpItemAnimation2 != null) {
		        SetAnimationVisible(m_HelpItemAnimation2, true);
		        MoveAnimation(m_HelpItemAnimation2, nItemPosX + 320, nItemPosY + 40);
		    }


			  if (isBackPressed())
			  {
			      // Leaving skips all remaining page handling this frame.
			      SwitchState(returnState);
			      return;
			  }
		      
			  // Page arrows only act while the pages are at rest.
			  if ((isRegionReleased(277, 149, 43, 40) && currentPage < numPages-1 && m_pageSpeed==0))
		      {
		    	  m_targetPageOffset =  -(currentPage+1)*320;
		    	  
		          m_HelpAnimationStep = 0;
		          m_bFullRedrawRequired = true;
		          m_bStartMultiPageItemAnimation = true;
		          StopAnimation(m_HelpItemAnimation);
		          StopAnimation(m_HelpItemAnimation2);
		          m_HelpItemAnimation = null;
		          m_HelpItemAnimation2 = null;
		          PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
		      }
			  else if((isRegionReleased(0, 149, 43, 40)&& currentPage>0 && m_pageSpeed==0))
		      {
	  	    	  m_targetPageOffset =  -(currentPage-1)*320;
		          m_HelpAnimationStep = 0;
		          m_bFullRedrawRequired = true;
		          m_bStartMultiPageItemAnimation = true;
		          StopAnimation(m_HelpItemAnimation);
		          StopAnimation(m_HelpItemAnimation2);
		          m_HelpItemAnimation = null;
		          m_HelpItemAnimation2 = null;
		          PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
		      }
		      
		      else if( IsKeyPressed(65536) )
		      {
		    
		          // The key steps forward a page, or leaves on the last one.
		          if (currentPage < numPages-1)
		          {
		              currentPage++;

		              m_HelpAnimationStep = 0;
		              m_bFullRedrawRequired = true;
			          m_bStartMultiPageItemAnimation = true;

			          StopAnimation(m_HelpItemAnimation);
			          m_HelpItemAnimation = null;
			          PlaySoundSFX(R.raw.sfx_menu_confirm_wav);

			          m_bDrawLeftArrow = (currentPage != 0);
			          m_bDrawRightArrow = (currentPage != numPages - 1);
		          }
		          else
		          {
		              PlaySoundSFX(R.raw.sfx_menuback_mid);
		              SwitchState(returnState);
		          }
		      }

		  }
		 
	}
	int numPages;
	
	public void UpdateBirdshoot()
	{
		// Runs only in mode 4, and not on tick 0.
		if (m_nCurrentLevelMode!=4 || m_nLevelTick==0) return;
		
		// Animations are rebuilt on the first level frame or after a reload request.
		if (m_nLevelTick==1 || m_bReloadBird) // first level frame or reload requested, prepare the birds!
		{
			m_bReloadBird = false;
			
			for (int i=0;i<m_birdshoot_num_birds;i++)
			{
				m_birdshoot_anims[i] = StartAnimation(m_birdSprite,0,0,0, 0, 4, 1,false);
				SetPostSequenceAnimation(m_birdshoot_anims[i],0,1);
				if (m_bubbleSprite!=null) m_birdshoot_cargoanims[i] = StartAnimation(m_bubbleSprite,0,0,0, 0, 5, 2,true);
			}
		}
		// update stuff from path...
		for (int i=0;i<m_birdshoot_num_birds;i++)
		{
			if (m_birdshoot_birdPath[i]<0) // bird is dead or needs initialization at the start of a run
			{
				// The sequence holds (path, cargo color) pairs, read two at a time, so its length
				// must be even or the second read runs past the end before the wrap.
				m_birdshoot_birdPath[i] = m_birdshoot_sequence[m_birdshoot_pathCursor++];
				m_birdshoot_birdCargoColor[i] = m_birdshoot_sequence[m_birdshoot_pathCursor++];
				// if we're using fruit sprites, select the cargo to drop
				if (m_birdshoot_birdCargoColor[i]>=0 && m_birdshoot_cargoanims[i].m_animationsSprite!=null && 
						(m_birdshoot_cargoanims[i].m_animationsSprite.resID == R.raw.fruits_sprite || m_birdshoot_cargoanims[i].m_animationsSprite.resID == R.raw.fruits_colorblind_sprite))
					SetAnimation(m_birdshoot_cargoanims[i],m_birdshoot_birdCargoColor[i],2);
				// step the path cursor to the next bird
				if (m_birdshoot_pathCursor<=48 && m_birdshoot_sequenceLength>48) {}
				m_birdshoot_pathCursor%=m_birdshoot_sequenceLength;
				m_birdshoot_birdWaypoint[i] = 0;
				m_birdshoot_birdStep[i] = 1;
			}
			{
				if (m_birdshoot_birdPath[i]>=16 || m_birdshoot_birdWaypoint[i]>=12) {}
				int path_point[] = m_birdshoot_path_point[m_birdshoot_birdPath[i]];
				int w1 = path_point[m_birdshoot_birdWaypoint[i]];
				// On the last segment the wrap returns to the first point of the path.
				int w2 = path_point[(m_birdshoot_birdWaypoint[i]+1)%m_birdshoot_pathLength[m_birdshoot_birdPath[i]]];
				int duration = m_birdshoot_path_duration[m_birdshoot_birdPath[i]][m_birdshoot_birdWaypoint[i]];
				// Set when the next waypoint has the larger X.
				m_birdshoot_birdGoingWest[i] = m_bossWaypointPositionsX[w1]<m_bossWaypointPositionsX[w2];
				
				SetPostSequenceAnimation(m_birdshoot_anims[i],(m_birdshoot_birdGoingWest[i] ? 1 : 0),1);
				if (duration>0)
				{
					// Linear step along the segment: from x 100 to 200 over duration 4, step 1
					// gives 125 and step 4 gives 200. With duration 0 the position is kept and the
					// segment ends this frame.
					m_birdshoot_birdPosX[i] = m_bossWaypointPositionsX[w1] + ((m_bossWaypointPositionsX[w2]-m_bossWaypointPositionsX[w1])*m_birdshoot_birdStep[i])/duration;
					m_birdshoot_birdPosY[i] = m_bossWaypointPositionsY[w1] + ((m_bossWaypointPositionsY[w2]-m_bossWaypointPositionsY[w1])*m_birdshoot_birdStep[i])/duration;
				}
				MoveAnimation(m_birdshoot_anims[i],m_birdshoot_birdPosX[i],m_birdshoot_birdPosY[i]);
				MoveAnimation(m_birdshoot_cargoanims[i],m_birdshoot_birdPosX[i],m_birdshoot_birdPosY[i]);
				//if color>=0 but no cargoanim, that means we're using bubble sprites and haven't loaded the cargo bubbles yet, so don't show them
				if (m_birdshoot_cargoanims[i]!=null) SetAnimationVisible(m_birdshoot_cargoanims[i],m_birdshoot_birdCargoColor[i]>=0 && m_birdshoot_cargoanims[i].m_animationsSprite!=null && 
						(m_birdshoot_cargoanims[i].m_animationsSprite.resID == R.raw.fruits_sprite || m_birdshoot_cargoanims[i].m_animationsSprite.resID == R.raw.fruits_colorblind_sprite));
				m_birdshoot_birdStep[i]++;
				// waypoint finished, go to next
				if (m_birdshoot_birdStep[i]>duration)
				{
					m_birdshoot_birdWaypoint[i]++;
					m_birdshoot_birdStep[i] = 1;
					
					// Marking the path -1 makes the next frame take a new pair from the sequence.
					if (m_birdshoot_birdWaypoint[i]>=m_birdshoot_pathLength[m_birdshoot_birdPath[i]])
					{
						// we got to the end, kill bird!
						m_birdshoot_birdPath[i] = -1;
						// we'll switch animation and change the color next frame!
					}
				}
			}
		}
	}
	
	public void TestBirdShootIntersection(Bubble b)
	{
		final int birdw = 30;
		final int birdh = 30;
		for (int i=0;i<m_birdshoot_num_birds;i++)
		{
			// The hit box is 30x30 centered on the bird.
			if (b.IsInScreenRect(m_birdshoot_birdPosX[i]-(birdw>>1),m_birdshoot_birdPosY[i]-(birdh>>1),birdw,birdh)) // bird shot!
			{
				PlaySoundSFX(R.raw.sfx_hit_bird_wav);
				SetAnimation(m_birdshoot_anims[i],(m_birdshoot_birdGoingWest[i] ? 3 : 2),1);
				Bubble.StartDelayedExplosion(b,0,false); // explode this bubble
				AddToScore(0);
				// cargo exists? release it
				if (m_birdshoot_birdCargoColor[i]>=0)
				{
					Bubble bds = Bubble.AcquireBubble();
					bds.m_nColorindex = m_birdshoot_birdCargoColor[i];
					bds.m_nBunch = -2;
					bds.PlaceAt(m_birdshoot_birdPosX[i],m_birdshoot_birdPosY[i]);
					// The released cargo is a free bubble (bunch -2) and counts as one hit.
					bds.m_nFlags |= 0x100000;
					m_nRemainingHits--;
					SetHudBarHitCount(m_nRemainingHits);
					if (m_nRemainingHits==0) PostMessage(50);
				}
				// the bird carries no cargo any more
				m_birdshoot_birdCargoColor[i] = -1;
			}
		}
	}
	
	//ShootingGallery mode
	int m_shootinggallery_scrollHalfLength;
	int m_shootinggallery_bunchspread;
	int m_shootinggallery_bunchspeed;
	int m_shootinggallery_birdspawn_countdown;
	int m_shootinggallery_birdspawn_minframes;
	int m_shootinggallery_birdspawn_maxframes;
	public void LoadShootingGallery(InputStream istream)
	{
		LoadStoredBunches(istream);
		int numbunchheights = ReadIntBE(istream);
		for (int i=0;i<numbunchheights;i++)
		{
			// A per-mille height is mapped into pixels, then to 16.16. For example, 500 gives 148
			// - 29 = 119, then 119*480/267 = 213.
			int height = (ReadShortBE(istream)*296)/1000 - 29;
			
			height*= 480 ;
			height/= 267;
			m_shootinggallery_bunchStartingHeights[i] = height<<16;
		}
		m_nRequiredHits = ReadIntBE(istream);
		m_nRemainingHits = m_nRequiredHits;
		// The speed value is divided over 30 frames in 16.16, so 60 gives 2 px per frame.
		m_shootinggallery_bunchspeed = (ReadIntBE(istream)<<16)/30;
		
		// The per-mille value is scaled to 320 px in 16.16 fixed point, so 50 gives 160<<16; the
		// multiply overflows int for values above 102.
		m_shootinggallery_bunchspread = (ReadIntBE(istream)<<16)*320;
		
		m_shootinggallery_bunchspread/= 100;
		
		m_shootinggallery_birdspawn_minframes = GetNumberOfFrames(ReadIntBE(istream));
		m_shootinggallery_birdspawn_maxframes = GetNumberOfFrames(ReadIntBE(istream));
		// Half the length of the whole row; bunches wrap at 160 px plus or minus this value.
		m_shootinggallery_scrollHalfLength = (m_bossRootNumStoredBunches*m_shootinggallery_bunchspread)>>1;
		
		for (int i=0;i<m_bossRootNumStoredBunches;i++)
		{
			// 16.16 positions spread evenly, spacing bunchspread, centered on 139<<16.
			m_shootinggallery_bunchPositions[i] = 9109504 + i*m_shootinggallery_bunchspread
													- m_shootinggallery_scrollHalfLength + (m_shootinggallery_bunchspread>>1);
			if ((m_shootinggallery_bunchspeed>0 && m_shootinggallery_bunchPositions[i]<1376256) ||
					(m_shootinggallery_bunchspeed<0&& m_shootinggallery_bunchPositions[i]>19595264))
			{//spawn bunches now that start beyond the side they move in from, unless a level was opened directly
				if (m_nDirectWorld == -1 || m_nDirectLevel ==-1)
					SpawnStoredBunch(i,i,m_shootinggallery_bunchPositions[i],m_shootinggallery_bunchStartingHeights[i]);
			}
		}
		SetHudBarHitCount(m_nRemainingHits);
		// A negative countdown makes the first update draw a random delay.
		m_shootinggallery_birdspawn_countdown = -1;
	}
	public void UpdateShootingGallery()
	{
		if (m_nCurrentLevelMode==5)
		{
			int leftborder = 10485760 - m_shootinggallery_scrollHalfLength;
			int rightborder = 10485760 + m_shootinggallery_scrollHalfLength;
			int activeregionleft = -(m_shootinggallery_bunchspread>>1);
			int activeregionright = 20971520 + (m_shootinggallery_bunchspread>>1);
			for (int bunchnum=0;bunchnum<m_bossRootNumStoredBunches;bunchnum++)
			{
				int posX = m_shootinggallery_bunchPositions[bunchnum] + m_shootinggallery_bunchspeed;
				// Wrapping sets the bunch exactly on the opposite border, so any overshoot is
				// dropped.
				if (posX>rightborder) posX = 10485760 - m_shootinggallery_scrollHalfLength;
				else if (posX<leftborder) posX = 10485760 + m_shootinggallery_scrollHalfLength;
				m_shootinggallery_bunchPositions[bunchnum] = posX;
				CBubbleBunch bunch = s_bunchPool[bunchnum];
				// bunch empty?
				if (bunch.m_bunchSize==0)
				{
					// outside the active region? respawn
					if (!m_bIsLevelOver)
					{
						// Empty bunches respawn only off screen, outside 0..320 px widened by half
						// a spread, so they never appear in view.
						if (posX>=activeregionleft && posX<=activeregionright)
						{
							// still inside, nothing to do
						}
						else
						{
							SpawnStoredBunch(bunchnum,bunchnum,posX,m_shootinggallery_bunchStartingHeights[bunchnum]);
						}
					}
				}
				else
				{
					bunch.m_bunchRootbubble.m_PosX = posX;
				}
			}
			// bird spawn management
			if (m_shootinggallery_birdspawn_countdown==0)
			{
				// Birds are summoned only while the top state, with its high bit masked off, is 8.
				if ((m_sm_stack[m_sm_depth]&0x7FFFFFFF) == 8)
				{
					int birdHeight = GetSyncRandomNumber(96, 384);
					// The parity of the random height picks the streak direction.
					SummonBirdStreak(birdHeight,(birdHeight&1)==0);
				}
				else
				{
					m_sm_depth = m_sm_depth;
				}
			}
			else if (m_shootinggallery_birdspawn_countdown<0)
			{
				m_shootinggallery_birdspawn_countdown = GetSyncRandomNumber(m_shootinggallery_birdspawn_minframes,m_shootinggallery_birdspawn_maxframes);
			}
			// 0 summons a streak; the following -1 draws a fresh countdown on the next frame.
			m_shootinggallery_birdspawn_countdown--;
		}
	}
	public void MiniGameBunchFreed(int bunchnum)
	{
		if (m_nCurrentLevelMode==5 || m_nCurrentLevelMode==6)
		{
			if (!m_bIsLevelOver)
			{
				m_nRemainingHits--;
				// Posted only when the count reaches exactly zero, so it fires once.
				if (m_nRemainingHits==0) PostMessage(50);
			}
			SetHudBarHitCount(m_nRemainingHits);
		}
	}
	
	public void LoadBalloonCommand(InputStream istream)
	{
		LoadStoredBunches(istream);
		m_ballooncommand_lastSpawnTime = 0;
		m_ballooncommand_numBunches = ReadIntBE(istream);
		for (int i=0;i<m_ballooncommand_numBunches;i++)
		{
			m_ballooncommand_bunch_indexes[i] = ReadByte(istream);
			// One frame is added so the time is compared against m_nLevelTick by exact equality;
			// the short cast keeps 16 bits.
			m_ballooncommand_bunch_spawntimes[i] = (short)(GetNumberOfFrames(ReadIntBE(istream)) + 1);
			if (m_ballooncommand_bunch_spawntimes[i]>m_ballooncommand_lastSpawnTime) m_ballooncommand_lastSpawnTime = m_ballooncommand_bunch_spawntimes[i];
			// Per-mille across the screen, so 500 gives 139 + 21 = 160.
			m_ballooncommand_bunch_xpositions[i] = (short)((ReadShortBE(istream)*278)/1000 + 21);
			m_ballooncommand_bunch_speeds[i] = ReadByte(istream);
		}
		m_bossPlayerDammage = ReadByte(istream); 
		m_nRequiredHits = ReadByte(istream);//read bubble popping requirement for win
		m_nRemainingHits = m_nRequiredHits;
		m_ballooncommand_numSpawnedBunches = 0;
		m_bossPlayerHealth = 100;
		SetHudBarHitCount(m_nRemainingHits);

		
	}
	public void UpdateBalloonCommand()
	{
		if (m_nCurrentLevelMode==6)
		{
			// more bunches can spawn?
			if (!m_bIsLevelOver && m_nRemainingHits!=0)
			{
				int bunchnum;
				// no bunch active, spawn a new one
				if (GetNumActiveBunches()==0) AssignBunch(GetEmptyBunch(),m_ballooncommand_numSpawnedBunches);
				// is this the right moment to spawn a bunch?
				for (int i=m_ballooncommand_numSpawnedBunches;i<m_ballooncommand_numBunches;i++)
				{
					// Spawns happen only on the exact tick; if no bunch is empty then (-1), that
					// spawn is skipped.
					if (m_ballooncommand_bunch_spawntimes[i]==m_nLevelTick)
					{
						bunchnum = GetEmptyBunch();
						if (bunchnum>=0) AssignBunch(bunchnum,i);
					}
				}
				// player dead?
				if (m_bossPlayerHealth<=0) PostMessage(51);
			}
			SetHudBarHitCount(m_nRemainingHits);
		}
	}
	public void BubbleHitGroundInBalloonCommandMode(Bubble b)
	{
		m_nBalloonHits--;
		// A bubble reaching the ground puts one hit back on the requirement and costs the damage
		// read at load.
		m_nRemainingHits++;
		m_bossPlayerHealth -= m_bossPlayerDammage;
		FreeBunch(b.m_nBunch); // free the bunch.. otherwise the bubble will get dropped again
	}
	public void AssignBunch(int freeBunch,int balloonCommandBunch)
	{
		// Indexes past the loaded table are ignored.
		if (balloonCommandBunch<m_ballooncommand_numBunches)
		{
			s_bunchPool[freeBunch].m_bunchBalloonAnimIdleMode = 4;
			// Spawned 30 px above the top edge.
			SpawnStoredBunch(m_ballooncommand_bunch_indexes[balloonCommandBunch],freeBunch,(m_ballooncommand_bunch_xpositions[balloonCommandBunch]<<16),-30<<16);
			s_bunchPool[freeBunch].m_bunchForcedDropSpeed = (m_ballooncommand_bunch_speeds[balloonCommandBunch]<<16)/30;
			m_ballooncommand_numSpawnedBunches++;
		}
	}
	
	int 		m_pageSpeed;
	int 		originalPageOffsetX;
	int 		m_targetPageOffset;
	int 		m_lastPressX;
	int 		m_lastDragX;


    public void DrawHelpDescription(int PageNum, int xOffset) {
        int RectOffset_X = 10;
        CSprite font = m_fonts[2];
        switch (PageNum) {
            // Only page 1 has a description layout. Any other page asserts.
            default: CDebug.ASSERT(0);
            break;
            
            case 1:
            {
                // Message 1 is posted when a help sequence ends. The step then advances, wrapping
                // after 5, and both animations are dropped so the next even step starts a fresh
                // one.
                if(ConsumeMessage(1)) {
                    m_HelpAnimationStep++;
                    if (m_HelpAnimationStep >= 6) {
                        m_HelpAnimationStep = 0;   
                    }
                    
                    StopAnimation(m_HelpItemAnimation);
                    StopAnimation(m_HelpItemAnimation2);
                    m_HelpItemAnimation = null;
                    m_HelpItemAnimation2 = null;
                }
                
                int offset = 65;
                int i = offset + 40;
                font.DrawString(m_graphics, RM_GetString(m_multipage_text1[currentPage]), xOffset + 160, 60 + i + 3, CGraphics.HCENTER | CGraphics.VCENTER);
                
                i = 100 + i + 11;
                int nDescriptionHeight = 146;
                DrawSimpleRect(m_graphics, xOffset + RectOffset_X, i, 320 - RectOffset_X*2, nDescriptionHeight);
                    
                int nSprPosX = 160;
                int nSprPosY = i + nDescriptionHeight - 37;
                // Even steps start sequence step/2 (0, 1 or 2). The increment below makes the step
                // odd, so the animation is not restarted on every redraw.
                if (m_HelpAnimationStep % 2 == 0) {
                    // Pages are 320 px wide, so the integer division gives the page that is
                    // settled on screen. An offset of -640 gives page 2. Otherwise the page is
                    // mid-slide and the second animation slot is used.
                    if (ABS(currentPageOffsetX)/320 == currentPage) {
                        if (m_HelpItemAnimation == null) {
                            m_HelpItemAnimation = StartAnimation(m_multipage_Description_Sprite, 0, nSprPosX + xOffset , nSprPosY, m_HelpAnimationStep/2, 6, 1, true);
                            SetPostSequenceMessage(m_HelpItemAnimation, 1);
                        }    
                    } else {
                        if (m_HelpItemAnimation == null) {
                            m_HelpItemAnimation2 = StartAnimation(m_multipage_Description_Sprite, 0, nSprPosX + xOffset, nSprPosY, m_HelpAnimationStep/2, 6, 1, true);
                            SetPostSequenceMessage(m_HelpItemAnimation2, 1);
                        }
                    }
                   m_HelpAnimationStep++;
                }
                if (ABS(currentPageOffsetX)/320 == currentPage)
                    MoveAnimation(m_HelpItemAnimation, nSprPosX + xOffset, nSprPosY);
                else
                    MoveAnimation(m_HelpItemAnimation2, nSprPosX + xOffset , nSprPosY);
    
                font = m_fonts[0];
                // After the increment the step is odd (1, 3 or 5), so step/2 picks the same index
                // 0 to 2 as the running sequence.
                char[] txt = RM_GetString(m_HelpAnimationStep/2 + 2358);
                int nDescriptionWidth = 300;
                font.WrapText(txt, nDescriptionWidth);
                font.DrawPageB(m_graphics, txt, null, xOffset + 160, i + 5, 0, 10, CGraphics.HCENTER | CGraphics.TOP);
            }
        }
    }

    void Draw_MultiPage(boolean inHelp, int xOffset) {
        // Nothing is drawn unless a full redraw was requested.
        if(m_bFullRedrawRequired) {
            int offsetY = 40; 
            if (usingOneTitle) {
                DrawTopTitle(m_graphics, m_multipage_titles[0]);
            } else {
                DrawTopTitle(m_graphics, m_multipage_titles[currentPage]);
            }
            
            int offset = 65;
            int RectOffset_X = xOffset + 10;
            // Japanese text gets a box 8 px taller, starting 6 px higher.
            if (ISJP)
            {
                DrawSimpleRect(m_graphics, RectOffset_X, offsetY + 93 - 8 + 2, 300, 81);
            }
            else 
            {
                DrawSimpleRect(m_graphics, RectOffset_X, offsetY + 93, 300, 73);
            }
                
            CSprite font = m_fonts[2];
            int nItemPosX = xOffset + 160;
            int nItemPosY = 60;
            
            char[] txt;
            txt = RM_GetString(m_multipage_text1[currentPage]);
            font.WrapText(txt, 225);
            // Each page has one of three layouts: an animated description, an item sprite in a
            // framed box, or text only. A description id of -1 (the default) means no description.
            if(m_multipage_Description_spriteId[currentPage] >= 0) {
                DrawHelpDescription(currentPage, xOffset);
            } else if (m_multipage_spriteId[currentPage] >= 0) {
                font.DrawPageB(m_graphics, txt, null, xOffset + 160, offsetY + 128 - 6, 0, 10, CGraphics.HCENTER | CGraphics.VCENTER);
                
                font = m_fonts[0];
    
                // The fruits sprite is loaded only into the first slot, and only while that slot
                // is empty, because it is animated from there. Every other item sprite goes to the
                // second slot.
                if (m_multipage_spriteId[currentPage] != m_multipage_cachedSpriteId) {
                    // the fruits sprite goes to the first cache slot, it gets animated
                    if (m_multipage_cachedSprite == null && R.raw.fruits_sprite == Res.res_mapping[m_multipage_spriteId[currentPage]]) {
                        m_multipage_cachedSprite = LoadSprite(Res.res_mapping[m_multipage_spriteId[currentPage]]);
                        m_multipage_cachedSpriteId = m_multipage_spriteId[currentPage];
                    } else if (m_multipage_cachedSprite2 == null) {
                        m_multipage_cachedSprite2 = LoadSprite(Res.res_mapping[m_multipage_spriteId[currentPage]]);
                        m_multipage_cachedSpriteId = m_multipage_spriteId[currentPage];
                    }
                }
                
                // Animations are restarted once per raise of the flag. The next page's animation
                // is placed 320 px to the right so it slides in together with the page.
                if (m_bStartMultiPageItemAnimation && R.raw.fruits_sprite == Res.res_mapping[m_multipage_spriteId[currentPage]]) {            
                    if (ABS(currentPageOffsetX)/320 == currentPage) {
                        StopAnimation(m_HelpItemAnimation);
                        m_HelpItemAnimation = null;
                        m_HelpItemAnimation = StartAnimation(m_multipage_cachedSprite, 0, nItemPosX, nItemPosY + offsetY, m_multipage_frame[currentPage], 6, 2, true);
                    } 
                    
                    if (currentPage < numPages && R.raw.fruits_sprite == Res.res_mapping[m_multipage_spriteId[currentPage+1]]) {
                        int frame = m_multipage_frame[currentPage+1];
                        if (ABS(currentPageOffsetX)/320 != currentPage) {
                            frame = m_multipage_frame[currentPage];
                        }
                        StopAnimation(m_HelpItemAnimation2);
                        m_HelpItemAnimation2 = null;
                        m_HelpItemAnimation2 = StartAnimation(m_multipage_cachedSprite, 0, nItemPosX + 320, nItemPosY + offsetY, frame, 6, 2, true);
                    }
                    m_bStartMultiPageItemAnimation = false;
                }

                int nMinItemWidth = 38;
                int frameHeight;
                int nItemWidth;
                if (R.raw.fruits_sprite == Res.res_mapping[m_multipage_spriteId[currentPage]]) {
                    m_multipage_cachedSprite.GetAFrameRect(s_tmpRc , m_multipage_frame[currentPage], 0, 0, 0, 0, 0, 0);
                } else {
                    m_multipage_cachedSprite2.GetFrameRect(s_tmpRc , m_multipage_frame[currentPage], 0, 0, 0, 0, 0);
                }
                // The frame rect is left, top, right, bottom. 8 px of padding is added, and the
                // width never drops below 38. A 20 px wide frame gives 28, which is raised to 38.
                frameHeight = s_tmpRc[3] - s_tmpRc[1] + 8;
                nItemWidth = s_tmpRc[2] - s_tmpRc[0] + 8;
                if (nItemWidth < nMinItemWidth) nItemWidth = nMinItemWidth;
    
                int nItemHeight = 54;// Use a fixed height.
                DrawSimpleRect(m_graphics, 160 - (nItemWidth>>1) + xOffset, offsetY + 60 - (nItemHeight >>1), nItemWidth, nItemHeight);
                
                DrawSide(m_graphics , nItemPosX - nItemWidth/2, nItemPosY - nItemHeight/2 - 1 + offsetY, nItemWidth, nItemHeight);
                // The fruits item is drawn by its animation, so only the other sprites are painted
                // here.
                if (R.raw.fruits_sprite != Res.res_mapping[m_multipage_spriteId[currentPage]]) {
                    m_multipage_cachedSprite2.PaintFrameSafe(m_graphics, m_multipage_frame[currentPage], nItemPosX, nItemPosY + offsetY);
                }
                
                // The top of the state stack is compared with its high bit masked off. State 29 is
                // the scrolling text state pushed below, so while it is on top the lower text box
                // is neither drawn nor pushed again.
                if ((m_sm_stack[m_sm_depth] & 0x7FFFFFFF) != 29) {
                    txt = RM_GetString(m_multipage_text2[currentPage]);
                    int nTextWidth = 290;
                    int wrappedLines = font.WrapText(txt, nTextWidth); 
                    font.SetCurrentPalette(0);
                    int page_y =  offsetY + 176 - 5;
                    int page_w = 300;
                    int page_h = 146;
                    DrawSimpleRect(m_graphics, RectOffset_X, page_y , page_w, page_h);
                    // text too long for the box: show it in the scrolling text state
                    if (wrappedLines > page_h / font.GetFontHeight()) {
                        m_scrolltext_textId = m_multipage_text2[currentPage];
                        m_scrolltext_captionId = -1;
                        m_scrolltext_postStateNext = -1;
                        // Backing out of the scrolling text returns to the state that opened this
                        // multipage screen.
                        m_scrolltext_postStateBack = returnState;
                        m_nSoftkeyLeft = 1324;
                        m_nSoftkeyRight = -1;
                        m_scrolltext_isLooping = true; 
                        m_scrolltext_enableScrolling = true; 
                        m_scrolltext_enableClip = true;
                        m_scrolltext_ClipX = RectOffset_X; 
                        m_scrolltext_ClipY = page_y; 
                        m_scrolltext_ClipYH = page_h; 
                        m_scrolltext_ClipXH = page_w;
                        m_scrolltext_isInMultiPage = true;
                        m_scrolltext_NeedConfirm = false;
                        PushState(State.Scrolltext);            
                        
                    } else {
                        font.DrawPageB(m_graphics, txt, null, xOffset + 160, page_y + (page_h/2), 0, 10, CGraphics.HCENTER | CGraphics.VCENTER);
                    }
                }
            }  else {
                font.DrawPageB(m_graphics, txt, null, xOffset + 160, offsetY + 128, 0, 10, CGraphics.HCENTER | CGraphics.VCENTER);
                if ((m_sm_stack[m_sm_depth] & 0x7FFFFFFF) != 29) {
                    font = m_fonts[0];
                    txt = RM_GetString(m_multipage_text2[currentPage]);
                    int nTextWidth = 290;
                    font.WrapText(txt, nTextWidth); 
                    font.SetCurrentPalette(0);
                    int page_y =  offsetY + 176;
                    int page_w = 300;
                    int page_h = 146;
                    DrawSimpleRect(m_graphics, RectOffset_X, page_y , page_w, page_h);
                    font.DrawPageB(m_graphics, txt, null, xOffset + 160, page_y + (page_h/2), 0, 10, CGraphics.HCENTER | CGraphics.VCENTER);
                }
            }
    
            // The page counter is centred on x = 270. The separator sits in the middle, the
            // current page is right-aligned 6 px to its left, and the total is left-aligned 6 px
            // to its right.
            final int PageNum_PosX = xOffset + 270;
            final int pagecount_y = 50;
            
            char [] temp = new char[2];
            temp[0] = m_multipage_pagenum_seperator[0];
            temp[1] = '\0';
            font = m_fonts[2];
            font.SetCurrentPalette(1);
            font.DrawString(m_graphics, temp, PageNum_PosX, pagecount_y, CGraphics.HCENTER | CGraphics.VCENTER);
            
            // The buffer is held to two digits plus a terminator at index 2.
            m_multipage_tmpbuf[2] = '\0';
            Itoa(currentPage + 1, m_multipage_tmpbuf, 0, 2);
            RemoveTrailingZeros(m_multipage_tmpbuf, 1);
    
            char[] cs = new char[2];
            final int nSeperatorWidth = 6;
            font.DrawString(m_graphics, m_multipage_tmpbuf, PageNum_PosX - nSeperatorWidth, pagecount_y, CGraphics.RIGHT | CGraphics.VCENTER);
            
            cs[0] = m_multipage_pagenum_seperator[0];
            
            Itoa(numPages, m_multipage_tmpbuf, 0, 2);
            font.DrawString(m_graphics, m_multipage_tmpbuf, PageNum_PosX + nSeperatorWidth, pagecount_y, CGraphics.LEFT | CGraphics.VCENTER);
            
            // The left arrow is hidden on the first page and the right arrow on the last page.
            m_bDrawLeftArrow = currentPage != 0;
            if (currentPage == 1 && xOffset > 320) {
                m_bDrawLeftArrow = false;
            }
            m_bDrawRightArrow = currentPage != numPages - 1;
            
            SetAnimationVisible(m_ArrowLTAnimation, m_bDrawLeftArrow);
            MoveAnimation(m_ArrowLTAnimation, 26, offsetY + offset + 60 + 2);
            
            SetAnimationVisible(m_ArrowRBAnimation, m_bDrawRightArrow);
            MoveAnimation(m_ArrowRBAnimation, 320 - 26, offsetY + offset + 60 + 2);
        }
    }
    
    public void Constructor_MultiPage() {
        // All per-page arrays are sized MAX_NUM_HELP_PAGES, so the page count is capped to that
        // size.
        if (numPages > MAX_NUM_HELP_PAGES) {
            numPages = MAX_NUM_HELP_PAGES;
        }
        if (usingOneTitle) {
            // MEMSET lengths for short arrays are byte counts, two per element.
            m_multipage_titles  = new short[1];     
            MEMSET(m_multipage_titles, 0, 2);
        } else {
            m_multipage_titles  = new short[MAX_NUM_HELP_PAGES];
            MEMSET(m_multipage_titles, 0, MAX_NUM_HELP_PAGES*2);
        }
        m_multipage_text1   = new short[MAX_NUM_HELP_PAGES]; 
        MEMSET(m_multipage_text1, 0, MAX_NUM_HELP_PAGES*2);
        m_multipage_text2   = new short[MAX_NUM_HELP_PAGES];
        MEMSET(m_multipage_text2, 0, MAX_NUM_HELP_PAGES*2);
        m_multipage_spriteId     = new short[MAX_NUM_HELP_PAGES];
        MEMSET(m_multipage_spriteId, 0, MAX_NUM_HELP_PAGES*2);
        m_multipage_Description_spriteId = new short[MAX_NUM_HELP_PAGES];
        // -1 marks a page without a description animation.
        MEMSET(m_multipage_Description_spriteId, -1, MAX_NUM_HELP_PAGES*2);
        m_multipage_frame   = new int[MAX_NUM_HELP_PAGES];
        MEMSET(m_multipage_frame, 0, MAX_NUM_HELP_PAGES);
        m_multipage_palette = new int[MAX_NUM_HELP_PAGES];
        MEMSET(m_multipage_palette, 0, MAX_NUM_HELP_PAGES);
        
        currentPage     = 0;
        // The arrows must have been released by Destructor_MultiPage before this runs again.
        CDebug.ASSERT(m_ArrowLTAnimation == null);  
        CDebug.ASSERT(m_ArrowRBAnimation == null);
        m_ArrowLTAnimation = StartAnimation(m_ArrowSprite, 0, 0, 0 , 5, 6, 2, true, false, -1, -1, 0);
        m_ArrowRBAnimation = StartAnimation(m_ArrowSprite, 0, 0, 0 , 4, 6, 2, true, false, -1, -1, 0);
    }
    
    public void Destructor_MultiPage() {
        m_multipage_cachedSprite = null;
        m_multipage_cachedSprite2 = null;
        // -1 matches no sprite id, so the next page shown reloads its sprite.
        m_multipage_cachedSpriteId = -1;
        m_multipage_titles = null;
        m_multipage_text1 = null;
        m_multipage_text2 = null;
        m_multipage_spriteId = null;
        m_multipage_Description_spriteId = null;
        
        m_multipage_frame = null;
        m_multipage_palette = null;

        // The animations are stopped before their references are cleared.
        if (m_ArrowLTAnimation != null) StopAnimation(m_ArrowLTAnimation);
        if (m_ArrowRBAnimation != null) StopAnimation(m_ArrowRBAnimation);
        m_ArrowLTAnimation = null;
        m_ArrowRBAnimation = null;
    }

    
    public void State_GameInit(int depth, int mode) {
        if (mode == 2) {
            
            // Loading runs only while state 0 is on top of the stack.
            if ((m_sm_stack[m_sm_depth] & 0x7FFFFFFF) == 0) {
                // The transition starts only when loading has finished and the logo has been
                // visible for at least 1500 ms.
                if (m_bIsComplete && CGame.GetTimeMS() - m_logoFirstDrawnTime >= 1500L) {
                    if (m_bIsFirstRun)
                        StartTransitionEffect(0, 2, 4);
                    else
                        StartTransitionEffect(0, 4, 4);
                } else {
                    // loading is spread over several frames, one step each
                    switch(m_nCurrentLoadingStep) {
                        // One loading step runs per update, so the logo is drawn between steps.
                        // Step 0 does nothing, giving the logo a frame first.
                        case 0:break;
                        case 1:
                            InitSpriteCache();
                            ResetMessageStack();
                            InitAnimations();
                            break;
                        case 2:
                            m_crabLoading = LoadSprite(R.raw.crab_loading_sprite);
                            m_crabLoadingAnimation = StartAnimation(m_crabLoading, 0, 240, 470, 0, -1, 2, true, false, -1, -1, 0, false);
                            m_backgroundMenuSprite = m_soundBackground;
                            break;
                        case 3:
                        {
                            MIDlet mid = null;
                            // A null MIDlet and a 320x480 screen are passed.
                            IGP.initialize(mid, 320, 480);
                            break;
                        }
                        case 4:
                            LoadFonts();
                            ResetAnimations();
                            break;
                        case 5:
                            m_loadingBackground = m_backgroundMenuSprite;
                            break;
                        case 6:
                            // The border sprite is kept if already loaded and is shared as the
                            // arrow sprite.
                            if (m_borderSprite == null)
                                m_borderSprite = LoadSprite(R.raw.menu_border_sprite);
                            m_ArrowSprite = m_borderSprite;
                            break;
                        default:
                            // The step counter keeps increasing past 6, but completion and the
                            // crab animation switch happen only once.
                            if (!m_bIsComplete) {
                                SetAnimation(m_crabLoadingAnimation, 1, 3, false);
                                m_bIsComplete = true;
                            }                                
                    }
                    m_nCurrentLoadingStep++;
                }
                
                
            }

            
        }  else if (mode == 3) {
            m_graphics.setClip(0, 0, 320, 480);
            m_graphics.SetARGBColor(0xffffffff);
            m_graphics.fillRect(0, 0, 320, 480, false);
            m_logo.PaintFrameSafe(m_graphics, 0, 160, 240);
            
            // 0 means the logo has not been drawn yet. The time of the first paint is kept for the
            // 1500 ms check.
            if (0 == m_logoFirstDrawnTime) {
                m_logoFirstDrawnTime = GetTimeMS();
            }
        } else if (mode == 0) {
            m_nCurrentLoadingStep = 0;
            m_bIsComplete = false;
            m_logo = LoadSprite(R.raw.logo_sprite);
            m_soundBackground = LoadSprite(R.raw.gui_bg_sprite, false);
            InitProfile();
            // Language id 6 selects the taller Japanese text boxes.
            ISJP = (g_LanguageInternalId == 6);
        }
    }
    
    public void State_GLSplash (int depth, int mode) {
        if (mode == 0) {
            ResetMessageStack();
            LoadFonts();
            ResetAnimations();
            // Fonts must be loaded before switching to state 2.
            SwitchState(State.SoundYesNo);   
        }
    }
    
    public void State_CreateProfile(int depth, int mode) {
        if(mode == 2 || mode == 3) {
            // nothing to do here
        } else if(mode == 0) {

            // Creating the profile passes straight on to the stored forward state.
            SwitchState(m_nForwardState);
            ResetAnimations();
            
            
        } else if(mode == 1) {
            // Leaving the state releases its sprites.
            m_ProfileBG = null;
            m_ComfirmAndBack = null;
        }

    }
    
    int m_nForwardState;
    
    /**
     * The array must contain a 0 terminator. The string is cut after the last space or uppercase
     * letter. Index nPos+1 is always written, so even an empty string needs room for two chars.
     */
    public void RemoveTrailingSpaces(char [] pName) {
        if (pName == null) return;
        int nPos = 0;
        
        for (int i = 0; pName[i] != 0; i++) {
            CDebug.ASSERT(pName[i] == ' ' || pName[i] <= 'Z' && pName[i] >= 'A');
            if (pName[i] == ' ' || pName[i] <= 'Z' && pName[i] >= 'A') {
                nPos = i;
            }
        }
        pName[nPos+1] = '\0';
    
    }
    
    int m_scrolltext_textId, m_scrolltext_captionId;
    int m_scrolltext_ClipX, m_scrolltext_ClipY, m_scrolltext_ClipYH, m_scrolltext_ClipXH;
    boolean m_scrolltext_isLooping;
    // loading
    CSprite m_loadingBackground;
    CSprite m_logo;
    CSprite m_multipage_Description_Sprite;
    short[] m_multipage_Description_spriteId;
    CSprite m_multipage_cachedSprite;
    CSprite m_multipage_cachedSprite2;
    int m_multipage_cachedSpriteId;
    int[] m_multipage_frame;
    int[] m_multipage_palette;
    short[] m_multipage_spriteId;
    short[] m_multipage_text1;
    short[] m_multipage_text2;
    short[] m_multipage_titles;
    int m_nCurrentLoadingStep;
    CSprite m_soundBackground;
    boolean usingOneTitle;
    

	char[] m_jukeboxString;
	short[] m_m_WorldJingles;
	int m_m_WorldJingles_length;
	/*Fireworks data definition (time, x, y)*/
	short[] m_m_fireworks_data;
	short[] m_m_tipTexts;
	int m_m_tipTexts_length;
	int m_menuCounter; // used for a lot of things on menus
	int m_nCrabHitSoundCount;
	int m_nDelay;
	int m_nTouchGlowX;
	CSprite m_selectionGlow;
	CSprite m_splashAnimationSprite;
	CSprite m_sprIconGirl;
	CSprite m_sprIconMan;
	CSprite m_sprSparkles;
	int m_timeToPlayBubbleBashSound;
	byte[] m_worldmap_navigationMap;
	CSprite m_worldmap_sprite;
	CSprite m_worldmapbg_sprite;
	boolean mbReturnToMainMenu;

	CAnimation[] m_aSplashAnimations = new CAnimation[6];;

	/**
	 * In these state handlers, mode 0 sets up, 1 tears down, 2 runs the frame logic and 3 paints.
	 */
	public void State_SoundYesNo(int depth, int mode) {
		if (mode == 2) {
			SimpleMenuUpdate();
			UpdateAnimation(m_crabLoadingAnimation);
			// Selecting action 21 does nothing. Any other selection starts the slide-out, and the
			// choice is read when it ends.
			if (ConsumeMessage(12)) {
				if (GetSelectActionId(0) == 21)
					return;
				m_menuOffsetAccel = -15;
				m_menuOffsetY = -1;
			}
			// Acts once the menu has slid more than 481 pixels up, past the 480-pixel screen.
			if (m_menuOffsetY < -481) {
				m_menuOffsetAccel = 0;
				m_menuOffsetSpeed = 0;
				m_bRunMenuAnimation = false;
				m_menuCounter = 0;
				int actionId = GetSelectActionId(0);
				// Action 1 turns music and effects on together. Every other action turns both off.
				if (actionId == 1) {
					m_bIsMusicOn = true;
					m_bIsSfxOn = true;
				} else {
					m_bIsMusicOn = false;
					m_bIsSfxOn = false;
				}
				SwitchState(State.Loading);
			}
		} else if (mode == 3) {
			m_soundBackground.PaintFrameSafe(m_graphics, 0, 160, 240);
			DrawAnimation(m_crabLoadingAnimation, 255);
			SimpleMenuDraw(false);
			if (m_bFullRedrawRequired) {
				CSprite font = m_fonts[1];
				font.SetCurrentPalette(1);
				char[] txt = RM_GetString(3408);
				font.WrapText(txt, 225);
				font.DrawPageB(m_graphics, txt, null, 160, 320, 0, -1, CGraphics.HCENTER | CGraphics.VCENTER);
			}
		} else if (mode == 0) {
			m_fonts[1].WrapText(RM_GetString(3408), 290);
			InitSelectorControl(0, R.raw.menu_soundyesno_xml);
			// Both stay off unless action 1 is picked, so backing out leaves sound disabled.
			m_bIsMusicOn = false;
			m_bIsSfxOn = false;
		} else if (mode == 1)
			DestroySelectorControl(0);
	}
	
	public void State_GameSplash(int depth, int mode) {
		if (mode == 2) {
			// Leaves after the first step has passed.
			if (m_sm_current_state_step > 0)
				SwitchState(State.Loading);
		} else if (mode == 3) {
			if (m_bFullRedrawRequired)
				FullBackgroundDraw();
		} else if (mode == 0) {
			// Background 3 is for a normal start, 7 for a direct launch.
			if (m_nDirectWorld == -1 && m_nDirectLevel == -1) {
				LoadBackgroundImage(3);
			} else {
				LoadBackgroundImage(7);
			}
		}
	}
	
	public void State_Loading(int depth, int mode)
    {
        if(mode == 2)
        {
            UpdateAnimation(m_crabLoadingAnimation);
            
            // Plays only on a normal start, and only once. Ten frames later the effect sequence
            // follows.
            if(!alreadyPlayedStartingSound && m_nDirectWorld== -1 && m_nDirectLevel==-1)
            {
                PlaySound(R.raw.m_title_mp3);
                m_timeToPlayBubbleBashSound = 10;
                alreadyPlayedStartingSound = true;
            }
            
            if(m_timeToPlayBubbleBashSound > 0)
            {
                m_timeToPlayBubbleBashSound--;

                if(m_timeToPlayBubbleBashSound == 0)
                {
                    PlaySoundSFX(-1);
                    PlaySoundSFX(0);
                    PlayDelayedSoundSFX(-1, 12);
                }
            }
            
            if(m_nCrabHitSoundCount > 0)
            {
                m_nCrabHitSoundCount--;

                if(m_nCrabHitSoundCount == 0)
                    PlaySoundSFX(-1);
            }
            
            if(m_aSplashAnimations[0] != null)
            {
                // Before the tap, animation 0 is skipped because step 27 hid it. After the tap,
                // animation 1 is skipped because it was stopped. Draw uses the same rule, so the
                // two stay in step.
                for(int i=0; i<=5; i++)
                {
                    if(!m_bSplashTransition)
                    {
                        if(i>0)
                            UpdateAnimation(m_aSplashAnimations[i]);
                    }
                    else if(m_bSplashTransition && i != 1)
                        UpdateAnimation(m_aSplashAnimations[i]);
                }
            }
           
            // Until the sound bank reports it is done, this frame keeps taking the loading branch
            // below. Each such frame runs the default case again, so ChangeLanguage repeats and
            // the step counter keeps rising.
            if(m_bFinishedLoading && m_sound.IsLoadSFXComplete())
            {
                // The update starts a direct launch if either value is set. The draw path below
                // shows the crab only when both are set.
                if(m_nDirectWorld != -1 || m_nDirectLevel != -1)
                {
            		m_nGameplayMode = m_nDirectGameplayMode;
            		
            		// In gameplay mode 4 the direct world and level are reused as the tutorial
            		// index and step.
            		if(m_nGameplayMode == 4)
            		{
            			m_tutorial_currentTutorial = m_nDirectWorld;
            			m_tutorial_currentStep = m_nDirectLevel;
            		} else {
                    	m_nCurrentWorld = m_nDirectWorld;
                    	m_nCurrentLevel = m_nDirectLevel;
            		
                        // World 10 is the only one flagged isMoreFun, which sends Preload down its
                        // separate path.
                        if(m_nCurrentWorld == 10)
                            isMoreFun = true;
            		}

                    SwitchState(State.Loadlevel);
                }
                else
                {
                    if(ConsumeMessage(87))
                    {
                        m_splashAnimationSprite = null;

                        for(int i=0; i<=5; i++)
                        {
                                StopAnimation(m_aSplashAnimations[i]);
                                m_aSplashAnimations[i]=null;
                        }

                        SwitchState(State.MenuMain);
                    }
                    else if(IsKeyPressed(65552) || isRegionReleased(0,0,320,480))
                    {
                        m_bInitComplete = true;
                        m_bSplashTransition = true;
                        // The crab hit effect plays 16 frames after the tap.
                        m_nCrabHitSoundCount = 16;
                        StopAnimation(m_aSplashAnimations[1]);
                        StopAnimation(m_aSplashAnimations[3]);
                        SetAnimationVisible(m_aSplashAnimations[0], true);
                        SetAnimationVisible(m_aSplashAnimations[1], false);
                        SetAnimationVisible(m_aSplashAnimations[3], false);
                    }
                }
            }
            else
            {
                // one loading step per frame
                switch (m_nCurrentLoadingStep) {
                    case 0: // dummy step
                        break;

                    case 1:
                        // Null-guarded steps keep sprites already loaded if this state runs again.
                        // Steps 17, 19 to 21 and 25 reload every time.
                        if (m_backgroundMenuSprite == null)
                            m_backgroundMenuSprite = LoadSprite(R.raw.gui_bg_sprite, false);
                        break;

                    case 2:
                        break;

                    case 3:
                        break;

                    case 4:
                        if (m_nDirectWorld == -1 && m_nDirectLevel == -1)
                            m_splashAnimationSprite = LoadSprite(R.raw.splash_animation_sprite);
                        break;

                    case 5:
                        // m_arrowsAlpha must already be allocated with at least 2 entries. The
                        // same goes for m_customizeItemSprite, with 3 entries, for steps 19 to 21.
                        m_arrowsAlpha[0] = 0;
                        m_arrowsAlpha[1] = 0;

                        break;

                    case 6: 
                        InitWorldLevelCounts();
                        break;

                    case 7:
                        InitFixed1616TrigTables();
                        break;

                    case 8:
                        if (m_progressBar == null)
                            m_progressBar = LoadCachedSprite(R.raw.progress_bar_sprite);
                        break;

                    case 9:
                        if(m_bubbleSprite == null)
                            m_bubbleSprite = LoadCachedSprite(R.raw.fruits_sprite);
                        break;

                    case 10:				
                        if (m_worldmapbg_sprite == null)
                            m_worldmapbg_sprite = LoadSprite(R.raw.islandmapbg_sprite, false);
                        break;

                    case 11: 
                    break;

                    case 12: 
                    break;

                    case 13:
                        break;

                    case 14:
                        if (m_borderSprite == null) {
                            m_borderSprite = LoadSprite(R.raw.menu_border_sprite);
                            m_ArrowSprite = m_borderSprite;
                        }
                        break;

                    case 15:
                        InitCheats();
                        InitScore();
                        
                        if(m_sprIconMan == null)
                            m_sprIconMan = LoadSprite(R.raw.man_select_body_sprite, m_profile_palette_man);
                    break;

                case 16: {

                        m_sound.LoadSoundBank(0);

                            if(m_sprIconGirl == null)
                                m_sprIconGirl = LoadSprite(R.raw.girl_select_body_sprite, m_profile_palette_girl);
                        }
                        break;

                    case 17:
                        m_sprSparkles = LoadSprite(R.raw.sparks_sprite);
                        break;

                    case 18:
            		InitMiscTables();
                        break;

                    case 19:

                    m_customizeItemSprite[0] = LoadSprite(R.raw.man_select_outfit_sprite);
                        break;

                    case 20:
                     
                            m_customizeItemSprite[1] = LoadSprite(R.raw.crab_outfit_sprite);
                    
                         break;

                    case 21:
                            m_customizeItemSprite[2] = LoadSprite(R.raw.girl_select_outfit_sprite);  
                        break;

                    case 22:                   
                    CreateFeedbackText(0);
                        break;

                    case 23:
                          LoadProfile();                      

                        if(m_CharacterSelectRect == null)
                            m_CharacterSelectRect = LoadSprite(R.raw.character_selection_sprite);

                        if(m_selectionGlow == null)
                        {
                            m_selectionGlow = m_CharacterSelectRect;
                        }
                        break;

                    case 24:
                        if (m_LevelSelectIcons == null)
                            m_LevelSelectIcons = LoadSprite(R.raw.level_select_sprite);
                        break;

                    case 25:
                        m_volumeSprite = LoadSprite(R.raw.volume_sprite);
                        break;

                    case 26:
                        if (m_worldmap_sprite == null)
                            m_worldmap_sprite = LoadSprite(R.raw.islandmap_sprite);
                        break;

                    case 27:
            		// Needs m_splashAnimationSprite from step 4. On a direct launch step 4 skips
            		// that load, so the sprite is still unset here.
            		for(int i=0; i<=5; i++)
            		{
                            // Animation 0 gets 87 as its last id, the same id that is consumed
                            // above to leave the splash.
                            m_aSplashAnimations[i] = StartAnimation(m_splashAnimationSprite, 0, 160, 240, i, -1,
                                            (i==0)?3:2, true, false, -1, -1, (i==0)?87:0, false);
            		}
            		
                        SetAnimationVisible(m_aSplashAnimations[0], false);
            		break;

                    default:
            		ChangeLanguage();
            			
                        // Steps 0 to 27 all have their own case, so the first time this runs is at
                        // step 28, which ends loading. The step > 0 test is always true here.
                        if(m_nCurrentLoadingStep > 0)
                            m_bFinishedLoading = true;

                        break;
                }

                m_nCurrentLoadingStep++;
                CDebug.Memory("after loading step "+ m_nCurrentLoadingStep);
            }
        }
        else if(mode == 3)
        {
        	m_soundBackground.PaintFrameSafe(m_graphics, 0,160,240);
        	
            if(m_aSplashAnimations[0] != null)
            {
                for(int i=0; i<=5; i++)
                {
                    if(!m_bSplashTransition)
                    {
                        if(i>0)
                            DrawAnimation(m_aSplashAnimations[i], 255);
                    }
                    else if(m_bSplashTransition && i != 1)
                        DrawAnimation(m_aSplashAnimations[i], 255);
                }
            }

            if(m_nDirectWorld!=-1 && m_nDirectLevel!=-1)
                DrawAnimation(m_crabLoadingAnimation, 255);
            else
            {
                if(!m_bFinishedLoading)
                {
                    // The bar is hidden during the first two steps.
                    if(m_nCurrentLoadingStep > 1)
                        DrawLoadingBar(305, 472, false);
                }
                else
                {
                    if(!m_bSplashTransition)
                    {
                        int yPos = 450;

                        // Blinks the prompt: ticks 7 to 15 of each 16 draw it and 0 to 6 do not.
                        // So it shows for 9 frames in every 16.
                        if((m_frame_tick & 15) >= 7)
                        {
                    		int _font = 0;
                    		char[] _txt = RM_GetString(1329);
                    		m_fonts[_font].WrapText(_txt, 290);
                    		m_fonts[_font].SetCurrentPalette(0);
                    		m_fonts[_font].DrawPageB(m_graphics, _txt, null, 160, yPos, 0, -1, CGraphics.HCENTER | CGraphics.VCENTER);
                        }
                    }
                }
            }
        }
        else if(mode == 0)
        {
            // Restarts the step sequence from the dummy step 0.
            m_bFinishedLoading = false;
            m_nCurrentLoadingStep = 0;
            m_nAnimStep = -1;
        
            m_nDelay = 20;
        }
        else if(mode == 7)
        {
            m_nDelay = 20;
        }
        else if(mode == 1)
        {

            // Drops the splash data, so the splash animations cannot be used again after this
            // state exits.
            m_jukeboxString = null;
            m_nAnimStep = 0;
            m_bTempBool = false;
            System.gc();
            m_aSplashAnimations = null;
            m_splashAnimationSprite = null;
        }
    }
	public void UpdateJukebox() {}
	public void DrawJukeboxBackground(){}
	public void DrawJukebox(){}
	public void InitMiscTables() {
		
        // Every table is read from one stream in sequence. The order of these calls must match the
        // layout of misctables_xml, or every later table shifts.
        InputStream data = RM_GetStreamUsingTmpBuffer(R.raw.misctables_xml);
		
		m_worldmap_navigationMap = LoadByteArray(data);
		
		m_TUTORIAL_LEVELS = LoadShortArray(data);
		
		m_FEEDBACK_REAWRDS_MAP = LoadShortArray(data);
		m_FEEDBACK_REAWRDS_MAP_length = m_FEEDBACK_REAWRDS_MAP.length;
		
		m_POWERUP_MAP = LoadShortArray(data);
		
		m_GUN_SPAWN_MESSAGE_LIST = LoadShortArray(data);
		m_GUN_SPAWN_RESULT_LIST = LoadShortArray(data);

		m_pGame.m_i_offset_Table = LoadByteArray(data);
		m_pGame.m_j_offset_Table = LoadByteArray(data);
		m_pGame.m_OpposedDir = LoadByteArray(data);
		m_pGame.m_SemirandomDir= LoadByteArray(data);
		m_m_rewardThresholds = LoadShortArray(data);
		m_m_rewardThresholds_length = m_m_rewardThresholds.length;
		
		m_m_tipTexts = LoadShortArray(data);
		m_m_tipTexts_length = m_m_tipTexts.length;
		
		m_m_WorldJingles = LoadShortArray(data);
		m_m_WorldJingles_length = m_m_WorldJingles.length;
		
		m_m_endless_ball_positions = LoadShortArray(data);
		m_m_fireworks_data = LoadShortArray(data);
		
	}

    /**
     * The format is a count from ReadIntBE, then that many single bytes. A count of zero gives an
     * empty array, and a negative count throws NegativeArraySizeException.
     */
    public byte[] LoadByteArray(InputStream data) {

        int length = ReadIntBE(data);

        byte[] buff = new byte[length];

        // The cast keeps only the low 8 bits of each value ReadByte returns.
        for(int i=0; i<length; i++)
            buff[i] = (byte)ReadByte(data);

        return buff;
    }
    
    public short[] LoadShortArray(InputStream data) {

        int length = ReadIntBE(data);

        short[] buff = new short[length];

        for(int i=0; i<length; i++)
            buff[i] = ReadShortBE(data);

        return buff;
    }
    
    public int[] LoadIntArray(InputStream data) {

        int length = ReadIntBE(data);

        int[] buff = new int[length];

        for(int i=0; i<length; i++)
            buff[i] = ReadIntBE(data);

        return buff;
    }
	 
	public void State_Gameplay(int depth, int mode) {
		if(mode == 2)
		{
			m_nLevelTick++;

			if(ConsumeMessage(9))
				m_nLevelTimer1 = 0;
			else
				m_nLevelTimer1++;
			
			if(ConsumeMessage(10))
				m_nLevelTimer2 = 0;
			else
				m_nLevelTimer2++;

			UpdateGun();
			
			UpdateTutorials();
			
			UpdateAllGameplay();

            // Losing is tested first, so if both messages arrive in the same frame the level
            // counts as lost. Message 50 then stays unconsumed.
            if(ConsumeMessage(51))
            {
                PlaySound(R.raw.m_losing_mp3);
                m_bIsLevelWon = false;
                SwitchState(State.PostGame);
            }
            else		
            if(ConsumeMessage(50))
            {
                m_bIsLevelWon = true;
                SwitchState(State.PostGame);
            }	
					
			if(IsKeyPressed(2097152) || isRegionReleased(280, 0, 40, 40) || IsKeyPressed(16777216))
			{
			    PlaySoundSFX(R.raw.sfx_menuback_mid);
			    	
			    m_nLastInGameMenuItemSelected = 0;
			    // Pushed, not switched, so gameplay stays on the stack under the in-game menu.
			    PushState(State.InGameMenu);
			}

			if(ConsumeMessage(55))
				AddToScore(1000000);
			
			// The top bit of a stack entry is masked off before the compare. The touch glow only
			// runs while state 8 is on top, not while pushed states such as 19 cover it.
			if((m_sm_stack[m_sm_depth] & 0x7fffffff) == 8)
			{
				UpdateAnimation(m_aTouchGlowAnimation);
				
				if(isRegionPressed(0,400,320,80))
				{
					m_nTouchGlowX = _dragX;

					// Keeps the glow inside 25..292. For example, a drag at x=300 gives 292 and a
					// drag at x=5 gives 25.
					if(m_nTouchGlowX > 310-18)
						m_nTouchGlowX = 310-18;
					if(m_nTouchGlowX < 10+15)
						m_nTouchGlowX = 10+15;
					SetAnimationVisible(m_aTouchGlowAnimation, false);
					m_nNoTouchTime = 0;
				}
				
				// Post-increment makes this true on exactly one frame, the 81st without a touch.
				// It cannot fire again until a press resets the counter.
				if(m_nNoTouchTime++ == 80)
				{
					m_aTouchGlowAnimation.m_animationsFlags = 0;
					SetAnimation(m_aTouchGlowAnimation,1,2);	
					MoveAnimation(m_aTouchGlowAnimation, m_nTouchGlowX, 440);
					SetAnimationVisible(m_aTouchGlowAnimation, true);
				}			
			}

		}
		else if(mode == 3)
		{
			// Shakes once per frame until the count runs out.
			if(framesToShake > 0)
			{
				ShakeScreen();
				framesToShake--;
			}
			DrawPlayfield();

				m_hud.PaintFrameSafe(m_graphics, 25, 160, 240);

			if(m_aTouchGlowAnimation != null)
				DrawAnimation(m_aTouchGlowAnimation,255);
			// The frame 10 above the aiming-line colour is the pressed look.
			if(isRegionPressed(0,400,320,80))
				m_TouchGlow_Sprite.PaintFrameSafe(m_graphics,m_aiminglineColor+10,m_nTouchGlowX,440);
			else
				m_TouchGlow_Sprite.PaintFrameSafe(m_graphics, m_aiminglineColor,m_nTouchGlowX,440);

			if(isRegionPressed(280,0,40,40))
				m_hud.PaintFrameSafe(m_graphics, 23, 160, 240);

		}
		else if(mode == 7)
		{	
		    PushState(State.InGameMenu);
		}
	}
	/**
	 * Only mode 0 does anything here: it picks the next state straight away. Modes other than 2
	 * and isMoreFun go to 5.
	 */
	public void State_Preload(int depth, int mode) {
		if(mode == 0)
		{
            if(isMoreFun)
            {			
                PlaySound(R.raw.m_interlude_mp3, true);
                if(mbReturnToMainMenu)
                {
                    mbReturnToMainMenu = false;
                    SwitchState(State.MenuMain);
                }
                else
                    SwitchState(State.LevelSelection);
            }
            else
            if(m_nGameplayMode == 2)
            {
			// The first story-mode visit shows scrolling text in state 57, then goes to 33 on next
			// or 17 on back.
			if(!IsStorymodePlayed())		
			{
                m_scrolltext_textId = 1342;
                m_scrolltext_captionId = 4366;
                m_scrolltext_postStateNext = 33;
                m_scrolltext_postStateBack = 17;
                
                m_nSoftkeyLeft = 1324;
                m_nSoftkeyRight = 1335;
                
                m_scrolltext_isLooping = true;
                m_scrolltext_enableScrolling = true;
                m_scrolltext_enableClip = false;
                m_scrolltext_NeedConfirm = true;
                
                PlaySound(R.raw.m_story_mode_mp3, true);
                m_nDelay = 30;
                
                SwitchState(State.History);
			}
			else
			{
			    PlaySound(R.raw.m_interlude_mp3, true);
				// If the world has not changed and is below 10, state 33 is skipped.
				// mbReturnToMainMenu is cleared when it is used.
				if((m_lastWorld == m_nCurrentWorld) && m_lastWorld < 10)
				{
	            if(mbReturnToMainMenu)
	            {
	                mbReturnToMainMenu = false;
	                SwitchState(State.MenuMain);
	            }
	            else
	                SwitchState(State.LevelSelection);
				}
				else
				{
					m_nDelay = 30;
					SwitchState(State.WorldMap);
				}
			}
            }
            else
			SwitchState(State.Loadlevel);
		}
	}
	
	void SelectBackgroundAnimations() {
};

	/*
	 * Game view. In each State_ method, eAction 0 sets the state up, 1 tears it down, 2 advances it by
	 * one call and 3 draws it; 7 only requests a full redraw.
	 */

	int m_inGameMessageNumLines; //!< @brief The number of lines of the current in-game message - set on every draw
	CSprite m_mapCloud;
	CSprite m_mapSky;
	int m_nLastMenuFirstLine;
	CAnimation m_newLabelAnimation;
	CSprite m_playerIcon; //!< @brief The character icon shown next to the in-game message
	CSprite m_rewards_highlight;
	CSprite m_rewards_image;
	int m_rewards_spriteId;
	boolean m_tempFireOnRelease;
	boolean m_tempUseAccelerometer;
	long m_time_last_mark;
	CSprite m_worldmap_sea;


	public void State_Loadlevel(int depth, int eAction) {
		if (eAction == 2) {
			// advance the loading screen animation
			UpdateAnimation(m_crabLoadingAnimation);

			// Loading is spread over update calls, one step per call, so the loading animation
			// keeps moving between heavy loads. Step 0 records the start time that the final wait
			// measures against.
			switch (m_nCurrentLoadingStep) {
			case 0:
				m_time_last_mark = GetTimeMS();
				break;
			case 1:
				GC_WAIT(1000);
				break;
			case 2:
				GC_WAIT(1000);
				break;
			case 3:
				// Runs only when no direct world and level was requested; both must be -1.
				if (m_nDirectWorld == -1 && m_nDirectLevel == -1)
					ResetGL();
				break;
			case 4:
				GC_WAIT(1000);
				break;
			case 5:
				GC_WAIT(1000);
				break;
			case 6:
				ResetAllLevelData();
				LoadLevel();
				LoadBossResource();
				break;
			case 7:
				if (m_nCurrentLevelMode == 1) {
					LoadBossSprite();
				}
				break;

			case 8:
			case 22:
				break;
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				// Steps 9 to 15 pass background parts 0 to 6, for example step 12 loads part 3.
				LoadLevelBackground(m_nCurrentLoadingStep - 9);
				break;

			case 16:

				InitBird();
				break;

			case 17:
				// A sprite kept from an earlier load is reused as is, even if gender or palette
				// changed since; it reloads only once this field is null.
				if (m_characterhitter == null) {
					m_characterhitter = LoadSprite(
							m_characterhitter_IsFemale ? R.raw.girl_strike_sprite
									: R.raw.man_strike_sprite,
							m_characterhitter_Palette);
				}
				break;
			case 18:
				if (m_characterloader == null) {
					m_characterloader = LoadSprite(
							m_characterloader_IsFemale ? R.raw.girl_help_sprite
									: R.raw.man_help_sprite,
							m_characterloader_Palette);
				}
				break;
			case 19:
				InitGun();
				InitCharacters();
				break;
			case 20:
				InitHudBar();
				// Level 10 never shows reward graphics. Both fields are cleared otherwise, so an
				// image from the previous level is not drawn.
				if (m_rewards_rewardId >= 0 && m_nCurrentLevel != 10)
					LoadRewardGfx();
				else {
					m_rewards_image = null;
					m_rewards_highlight = null;
				}
				break;
			case 21:
				int nAwardSoundNum = 0;
				// Boss sound banks load only on level 10 in gameplay mode 2 when isMoreFun is off.
				// An unknown boss sprite asserts and falls back to bank 4.
				if (m_nCurrentLevel == 10 && !isMoreFun && m_nGameplayMode == 2) {

					switch (m_bossSpriteId) {
					case R.raw.boss_monkey_sprite:
						m_sound.LoadSoundBank(10);
						break;
					case R.raw.boss_parrot_sprite:
						m_sound.LoadSoundBank(9);
						break;
					case R.raw.boss_spider_sprite:
						m_sound.LoadSoundBank(11);
						break;
					case R.raw.boss_spider04_sprite:
						m_sound.LoadSoundBank(12);
						break;
					default:
						CDebug.ASSERT(0);
						m_sound.LoadSoundBank(4);

						break;
					}
				} else {
					m_sound.LoadSoundBank(4 + nAwardSoundNum % 5);
					nAwardSoundNum++;
				}
				break;
			// Step 23 onward repeats every call until three conditions hold together: more than
			// 3000 ms since step 0, sound effects loaded, and animation 0 on its last frame. The
			// counter keeps rising while this waits.
			default:
				if (!m_bIsComplete) {
					if (GetTimeMS() - m_time_last_mark > 3000
							&& m_sound.IsLoadSFXComplete()
							&& m_crabLoadingAnimation.m_animationsCurrentFrame == (m_crabLoading._anims_naf[0] - 1)) {
						SetAnimation(m_crabLoadingAnimation, 1, 3, false);
						m_bIsComplete = true;
					}
				}

				// Once complete, every later update requests state 6.
				if (m_bIsComplete)
					SwitchState(State.PreGame);
				break;
			}
			// next step
			m_nCurrentLoadingStep += 1;
		} else if (eAction == 3) {
			if (m_bFullRedrawRequired) {
				m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);
				DrawTopTitle(m_graphics, 3840);
			}

			// text shown once loading is complete
			boolean bDrawPressStart = false;
			// "Press start" text is only for normal entry, never for a direct world or level
			// start.
			if (m_nDirectWorld == -1 && m_nDirectLevel == -1) {
				bDrawPressStart = m_bIsComplete;
			}

			if (bDrawPressStart) {
				int nBlinkTick2 = m_frame_tick;

				if ((m_frame_tick - nBlinkTick2) % 28 <= 14) {
					char txt[] = RM_GetString(1329);
					m_fonts[0].WrapText(txt, 290);
					m_fonts[0].SetCurrentPalette(0);
					m_fonts[0].DrawPageB(m_graphics, txt, null, 160, 370, 0, -1,
							CGraphics.HCENTER | CGraphics.VCENTER );
				}
			}

			DrawAnimation(m_crabLoadingAnimation, 255);
		} else if (eAction == 0) {
			CDebug.Memory("constructor");

			unloadMainMenu();

			m_bIsComplete = false;
			m_nCurrentLoadingStep = 0;
			// Index comes from GetSyncRandomNumber bounded by m_m_tipTexts_length.
			m_currentTip = m_m_tipTexts[GetSyncRandomNumber(m_m_tipTexts_length)]; // random tip
			ResetAnimations();
			StopSound();
			// Flags are set before SetAnimation starts the looping loading animation.
			m_crabLoadingAnimation.m_animationsFlags = 64;
			SetAnimation(m_crabLoadingAnimation, 0, 2, true); // start loading animation
			m_aiminglineMode = 0;
		} else if (eAction == 1) {
			m_currentBackgroundType = 6;
			if (m_tmpLoadingSprite != null)
				m_tmpLoadingSprite = null;
		} else if (eAction == 7) {
			m_bRedrawScreen = true;
		}
	}


	public void unloadMainMenu() {
		m_worldmap_sprite = null;
		m_mapSky = null;
		m_mapCloud = null;
		m_worldmapbg_sprite =  null;
		m_worldmap_sea =  null;
		m_sprIconGirl = null;
		m_sprIconMan =  null;
	
		// Needs m_customizeItemSprite non-null with at least three entries; there is no null check
		// here.
		m_customizeItemSprite[0] = null;
		m_customizeItemSprite[1] = null;
		m_customizeItemSprite[2] = null;
		
	}


	public void unloadBeforeExit() {
		
		DestroyAnimations();
		m_logo =  null ;	
		m_backgroundMenuSprite =  null;	
		m_soundBackground =  null ;	
		m_crabLoading =  null;
		m_borderSprite =  null;
	
		m_progressBar =  null;
		m_splashAnimationSprite =  null;
		m_bubbleSprite =  null;
		m_worldmapbg_sprite =  null;
		m_sprIconMan =  null;
		m_sprIconGirl =  null;
		//CCustomize
		if (m_customizeItemBodySprite!=null){	
			for (int i = 0; i < 3; i++) {
				m_customizeItemBodySprite[i] = null;
			}
		}
		if (m_customizeItemSprite!=null){
			for (int i = 0; i < 3; i++) {
				m_customizeItemSprite[i] = null;
			}
		}
		
		m_sprSparkles =  null;
		m_CharacterSelectRect =  null;
		m_selectionGlow =  null;
		m_LevelSelectIcons =  null;
		m_ItemSide =  null;
	
		m_volumeSprite =  null;
		m_worldmap_sprite =  null;
		m_multipage_Description_Sprite =  null;
		// References are dropped first so the following System.gc() call can reclaim the sprites.
		m_sound.releaseAllPlayers();
		System.gc();
		
	}

	public void LoadRewardGfx() {
		// Runs before the sprite lookup, which reads m_rewards_spriteId.
		LoadRewardItemDefinition(m_rewards_rewardId);
		m_rewards_image = LoadSprite(Res.res_mapping[m_rewards_spriteId],
				0, true);
		// The highlight sprite loads once and is kept across levels.
		if (m_rewards_highlight == null)
			m_rewards_highlight = LoadSprite(R.raw.rewards_anim_sprite);
	}

	public void ResetAll() {
		ResetMessageStack();
		ResetTriggers();
		ResetItemDrop();
		ResetLevel();
		ResetTextEffects();
		ResetBird();
		ResetGun();
		ResetCharacters();
		ResetHudBar();
	}

	public void State_MenuMain(int depth, int eAction) {
		if (eAction == 2) {
			SimpleMenuUpdate();
			
			// A positive in-game query starts play directly: no direct world or level, mode 0,
			// profile saved, then state 24 pushed on top.
			if (m_ingamequery_result) {
				m_bHideHightlight = true;
				m_nDirectGameplayMode = 0;
				m_nDirectWorld = -1;
				m_nDirectLevel = -1;
				SaveProfile();
				PushState(State.MenuQuit);
			} else {
				if (ConsumeMessage(12)) {
					// start the menu exit animation
					m_menuOffsetAccel = -15;
					// The offset moves upward; below -481 the menu is fully off the 480-pixel-high
					// screen.
					m_menuOffsetY = -1;
				}
				if (m_menuOffsetY < -481) // animation finished
				{
					m_menuOffsetAccel = 0;
					m_menuOffsetSpeed = 0;
					m_bRunMenuAnimation = false;
					m_menuCounter = 0;
					// Saved so entering this menu again restores the same selection and scroll
					// position.
					m_nLastMenuItemSelected = (m_listcontrolCurrentSelection[0]);
					m_nLastMenuFirstLine = (m_listcontrolFirstLine[0]);
					int nextstate = GetSelectActionId(0);
					// Action 5 resumes from the last profile level in gameplay mode 2 and marks
					// the first tutorials as passed.
					if (nextstate == 5)
					{
						SetToLastProfileLevel();
						m_nGameplayMode = 2;
						m_profile_flags |= 8;
						m_bIsInstantPlay=true;
						m_bPassesFirstTutorials = true;
					}
					
					SwitchState(nextstate);
				}

				checkAboutPress();
			}
		} else if (eAction == 3) {
			// The top bit of this state's stack entry flags an extra queued redraw.
			boolean bAdditionalRedrawIsQueued = (m_sm_stack[depth] & 0x80000000) != 0;

			if (bAdditionalRedrawIsQueued || m_bRedrawMenu) {
				SimpleMenuDraw(bAdditionalRedrawIsQueued);
			}
			drawAboutIcon();
			// Blinks the border while the IGP is unvisited: shown 5 frames out of every 10.
			if (!m_bHasIGPBeenVisited && (CGame.m_frameCounter % 10) < 5)
				m_borderSprite.PaintFrame(m_graphics, 50, 220, 380, 0);
		} else if (eAction == 0) {
			
			m_nGameplayMode = 0;
			m_ingamequery_result = false;
			m_lastWorld = -1;
			isMoreFun = false;
		
			SimpleMenuInit(R.raw.menu_main_xml);
			SetToLastProfileLevel();
			// enable option 'Continue'
			if (m_nCurrentWorld > 0 || m_nCurrentLevel > 0) {
				m_listcontrolStringIds[0][0] = 3409;
			}
				
			m_listcontrolCurrentSelection[0] = m_nLastMenuItemSelected;
			m_listcontrolFirstLine[0] = m_nLastMenuFirstLine;
			m_bIsInFirstStoryModeCharacterSelection = false;
		} else if (eAction == 1) {
			m_newLabelAnimation = null;			
			DestroySelectorControl(0);
		}
	}

	public void State_TutorialBasic(int depth, int eAction) {
		if (eAction == 2) {
			SimpleMenuUpdate();

			if (ConsumeMessage(12)) {
				// start the menu exit animation
				GetSelectActionId(0);

				m_menuOffsetAccel = -15;
				m_menuOffsetY = -1;
			} else if (isBackPressed()) {
				// go back
				SwitchState(State.MenuTutorials);
			}

			if (m_menuOffsetY < -481) // animation finished
			{
				
				m_menuOffsetAccel = 0;
				m_menuOffsetSpeed = 0;
				m_bRunMenuAnimation = false;
				m_menuCounter = 0;
				int nextstate = GetSelectActionId(0);
				// Tutorial ids are the menu selection plus 6, so selection 1 gives tutorial 7.
				m_tutorial_currentTutorial = nextstate + 6;
				// setup tutorial
				{
					// The player's control settings are saved to the temp fields before the
					// tutorial overrides them. Only selection 1 uses the accelerometer, and
					// fire-on-release is always off.
					m_tempUseAccelerometer = m_bUseAccelerometer;
					m_tempFireOnRelease = m_bFireOnRelease;
					m_bUseAccelerometer = (nextstate==1); 
					m_bFireOnRelease = false;
					SwitchState(State.Preload, true);
				}
			}
		} else if (eAction == 3) {
			boolean bAdditionalRedrawIsQueued = (m_sm_stack[depth] & 0x80000000) != 0;

			if (bAdditionalRedrawIsQueued || m_bRedrawMenu) {						
				SimpleMenuDraw(bAdditionalRedrawIsQueued);
			}
		} else if (eAction == 0) {
			SimpleMenuInit(R.raw.menu_tutorial_basic_xml);			
		} else if (eAction == 1) {
			DestroySelectorControl(0);
		}
	}

	public void State_TutorialMenu(int depth, int eAction) {
		if (eAction == 2) {
			SimpleMenuUpdate();
			
			if (ConsumeMessage(12))
			{
				// start the menu exit animation
				GetSelectActionId(0);
				m_menuOffsetAccel = -15;
				m_menuOffsetY = -1;
			}

			if (m_menuOffsetY < -481) // animation finished
			{
				m_menuOffsetAccel = 0;
				m_menuOffsetSpeed = 0;
				m_bRunMenuAnimation = false;
				m_menuCounter = 0;
				int nextstate = GetSelectActionId(0);
				// Selections other than 0 to 3 finish the exit animation without changing state.
				switch (nextstate) {
				case 0:
				case 1:
				case 2:
					m_arrowAnimation1 = null;
					m_arrowAnimation2 = null;
					m_tempUseAccelerometer = m_bUseAccelerometer;
					m_tempFireOnRelease = m_bFireOnRelease;
					if(nextstate == 1)
					{
						m_bUseAccelerometer = true; 
					}
					else
					{ 
						m_bUseAccelerometer = false;
					}
					m_bFireOnRelease = false;
					
					m_tutorial_currentTutorial = nextstate + 6;					
					m_nGameplayMode = 4;				
					SwitchState(State.Preload, true);
					break;
				case 3:
					// Returns to the level and mode saved when the tutorials were entered. Endless
					// mode resumes through state 25, otherwise through state 5.
					m_nCurrentLevel = m_tutLevelWasLoading;
					m_nCurrentLevelMode = m_tutLastLevelMode;
					if(m_bTutWasInEndlessMode) 
					{
						m_nGameplayMode = 3;
						SwitchState(State.LoadEndlessMode, true);
					}
					else 
					{
						m_nGameplayMode = 2;
						SwitchState(State.Loadlevel, true);
					}
					m_bIsFisrtTutorialsActive = false;
					break;
				}

			}
			UpdateAnimations();	
			// When the delayed sound finishes, the icon switches to animation 0 but keeps its
			// current frame so it does not jump. The delayed id is then cleared so this runs once.
			if(m_bIsSfxOn &&	(m_sound.m_lastDelayedId != 0) && !m_sound.isSFXPlaying(m_sound.m_lastDelayedId)){
				short frame = m_IconAnimation.m_animationsCurrentFrame ;
				SetAnimation(m_IconAnimation, 0, 2);
				m_IconAnimation.m_animationsCurrentFrame  = frame;
				m_sound.m_lastDelayedId = 0;
			}
			
			
		} else if (eAction == 3) {
			boolean bAdditionalRedrawIsQueued = (m_sm_stack[depth] & 0x80000000) != 0;

			if (bAdditionalRedrawIsQueued || m_bRedrawMenu) {
				SimpleMenuDraw(bAdditionalRedrawIsQueued);
			}
			
			final int W = 300;
            final int XPOS = 10;
        
            CSprite font = m_fonts[0];
            int textHeight = font.GetFontHeight();
           
            char [] txt = RM_GetString(4651);
            // Wrap width 280 leaves 10 pixels of padding on each side of the 300-wide box.
            m_inGameMessageNumLines = font.WrapText(txt, W-20);        
            textHeight *= 6;
            // The box is six font lines tall and sits half a line above the bottom. With a
            // 20-pixel font: 120 tall, top at 480 - 120 - 10 = 350.
            int YPOS = 480 - textHeight - font.GetFontHeight() / 2;
            DrawSimpleRect(m_graphics, XPOS, YPOS, W, textHeight - (ISJP ? 6 : 0));
            font.SetCurrentPaletteSafe(0);
            font.DrawPageB(m_graphics, txt, null,  160 ,YPOS + (textHeight>>1)-1,0, m_inGameMessageNumLines,CGraphics.HCENTER |CGraphics.VCENTER); 
            MoveAnimation(m_IconAnimation, 160, YPOS);   
            DrawAnimationsLayer(6, false);
            m_selectionGlow.PaintAFrameSafe(m_graphics, 2, 0, XPOS,YPOS);
		} else if (eAction == 0) {
			InitSelectorControl(0, R.raw.menu_tutorials_iphone_xml);
			
			// Any earlier icon and animation are released before loading again, so re-entering
			// never holds two copies.
			if(m_IconAnimation !=null)
			{
				StopAnimation(m_IconAnimation);
				m_IconAnimation = null;
				System.gc();
			}
			if(m_playerIcon != null)
			{
				m_playerIcon = null;
				System.gc();
			}
			m_playerIcon = LoadSprite(R.raw.icon_crab_sprite);
			m_IconAnimation = StartAnimation(m_playerIcon, 0, 0,0, m_bIsSfxOn?1:0, 6, 2,true, false, -1, -1, 0);
			
			
		} else if (eAction == 1) {
			DestroySelectorControl(0);
			m_playerIcon = null;
			StopAnimation(m_IconAnimation);
			m_IconAnimation = null;
			
		}
	}

	public void State_TutorialQuestion(int depth, int eAction) {		
		if (eAction == 2) {
			SimpleMenuUpdate();			
			UpdateAnimations();	
			if(m_bIsSfxOn &&	(m_sound.m_lastDelayedId != 0) && !m_sound.isSFXPlaying(m_sound.m_lastDelayedId)){
				short frame = m_IconAnimation.m_animationsCurrentFrame ;
				SetAnimation(m_IconAnimation, 0, 2);
				m_IconAnimation.m_animationsCurrentFrame  = frame;
				m_sound.m_lastDelayedId = 0;
			}
			
			if (ConsumeMessage(12))
			{
				// start the menu exit animation
				m_menuOffsetAccel = -15;
				m_menuOffsetY = -1;
			}

			if (m_menuOffsetY < -481) // animation finished
			{
				m_menuOffsetAccel = 0;
				m_menuOffsetSpeed = 0;
				m_bRunMenuAnimation = false;
				m_menuCounter = 0;
				int nextstate = GetSelectActionId(0);			
				// Set for every answer. Answer 56 replays the first tutorials and keeps them
				// active; any other answer leaves them.
				m_bPassesFirstTutorials = true;
				if(nextstate != 56) {
					// Endless mode overrides the chosen state and resumes through state 25 in mode
					// 3.
					if(m_bTutWasInEndlessMode) {
						m_nGameplayMode = 3;
						SwitchState(State.LoadEndlessMode, true);
					}
					else {
						SwitchState(nextstate, true);
					}
					m_bIsFisrtTutorialsActive = false;
					m_playerIcon = null;
				}
				else {
					m_bIsFisrtTutorialsActive = true;
					SwitchState(State.TutorialMenu);
				}
			}
		} else if (eAction == 3) {
			boolean bAdditionalRedrawIsQueued = (m_sm_stack[depth] & 0x80000000) != 0;

			if (bAdditionalRedrawIsQueued || m_bRedrawMenu) {						
				SimpleMenuDraw(bAdditionalRedrawIsQueued);
			}
			
			final int W = 300;
            final int XPOS = 10;
        
            CSprite font = m_fonts[0];
            int textHeight = font.GetFontHeight();
           
            char [] txt = RM_GetString(4646);
            m_inGameMessageNumLines = font.WrapText(txt, W-20);        
            textHeight *= 6;
            int YPOS = 480 - textHeight - font.GetFontHeight() / 2;
            DrawSimpleRect(m_graphics, XPOS, YPOS, W, textHeight - (ISJP ? 6 : 0));
            font.SetCurrentPaletteSafe(0);
            font.DrawPageB(m_graphics, txt, null,  160 ,YPOS + (textHeight>>1)-1,0, -1,CGraphics.HCENTER |CGraphics.VCENTER); 
            MoveAnimation(m_IconAnimation, 160, YPOS);   
            DrawAnimationsLayer(6, false);
            m_selectionGlow.PaintAFrameSafe(m_graphics, 2, 0, XPOS,YPOS);
		} else if (eAction == 0) {
			InitSelectorControl(0, R.raw.menu_tutorials_iphone_question_xml);
			m_inGameMessageTextId = 4646;
			if(m_IconAnimation !=null)
			{
				StopAnimation(m_IconAnimation);
				m_IconAnimation = null;
				System.gc();
			}
			if(m_playerIcon != null)
			{
				m_playerIcon = null;
				System.gc();
			}
			m_playerIcon = LoadSprite(R.raw.icon_crab_sprite);
			m_IconAnimation = StartAnimation(m_playerIcon, 0, 0,0, m_bIsSfxOn?1:0, 6, 2,true, false, -1, -1, 0);		
		} else if (eAction == 1) {
			m_newLabelAnimation = null;	
			StopAnimation(m_IconAnimation);
			m_IconAnimation = null;
			DestroySelectorControl(0);
		}
	}


    // querys
    int m_ingamequery_interruptBehavior; 
    //Query
    int m_postConfirmAction;
    
    /**
     * Mode 0 sets up, 1 tears down, 2 updates and picks the next state, 3 draws.
     */
    public void State_GravityQuestion(int depth, int mode)
    {
	    int result = 0;
	
	    if (mode == 2)
	    {
		    SimpleMenuUpdate();
            
            // Confirming starts the menu sliding up. The choice below is acted on only after the
            // menu has moved past the 480-pixel screen height.
            if( ConsumeMessage(12) )
            {
                m_menuOffsetAccel = -15;
                m_menuOffsetY = -1;
            }
		    
		    if (m_menuOffsetY < -481)
		    {
			    m_menuOffsetAccel = 0;
			    m_menuOffsetSpeed = 0;
			    m_bRunMenuAnimation = false;
			    m_menuCounter = 0;
			    result = GetSelectActionId(0);
			    if (result == 1) // yes
			    {
				    m_bUseAccelerometer = true;
				    SwitchState(State.GravityTutorialQuestion);
				    
			    }
			    else
			    {
				    m_bAccelerometerQuestion = false;
				    m_playerIcon = null;
				    SwitchState(State.Loadlevel);
			    }
		    }
		    UpdateAnimations();
		
		    // estas animaciones solamente solo dibuja frame 2 cuando termina de
		    // cantar
		    if (m_bIsSfxOn && (m_sound.m_lastDelayedId != 0)
					    && !m_sound.isSFXPlaying(m_sound.m_lastDelayedId))
		    {
			    // The current frame is saved and written back so switching animation keeps its
			    // position. Clearing m_lastDelayedId makes this run once per delayed sound.
			    short frame =
							    m_IconAnimation.m_animationsCurrentFrame;
			    SetAnimation(m_IconAnimation, 0, 2);
			    m_IconAnimation.m_animationsCurrentFrame = frame;
			    m_sound.m_lastDelayedId = 0;
		    }
	    }
	    else if (mode == 3)
	    {
		    // The high bit of this stack entry requests a full menu redraw. Otherwise the menu is
		    // drawn only when m_bRedrawMenu is set.
		    boolean state = (m_sm_stack[depth] & 0x80000000) != 0;
		
		    if (state || m_bRedrawMenu)
		    {
			    SimpleMenuDraw(state);
		    }
            int txtWidth = 300;
		    int txtPosX = 10;
		    CSprite font = m_fonts[0];
		    int lineHeight = font.GetFontHeight();
		    char[] txt = RM_GetString(m_inGameMessageTextId);
		    m_inGameMessageNumLines = font.WrapText(txt,
						    txtWidth - 20);
		    // Box is six lines tall, sitting half a line above the bottom edge. With 20-pixel
		    // lines it is 120 high at y = 480 − 120 − 10 = 350. The text is centred at x 160, the
		    // middle of the 10..310 box.
		    int boxHeight = lineHeight * 6;
		    int boxYPos = (480 - boxHeight)
						    - (lineHeight / 2);
		
		    DrawSimpleRect(m_graphics, txtPosX, boxYPos, txtWidth, boxHeight - (ISJP? 6:0));
		
		    font.SetCurrentPaletteSafe(0);
		    font.DrawPageB(m_graphics, txt, null, 160,
						    ((boxHeight >> 1) + boxYPos) - 1, 0, -1,
						    CGraphics.HCENTER | CGraphics.VCENTER);
		
		    MoveAnimation(m_IconAnimation, 160, boxYPos);
		    DrawAnimationsLayer(6,false);
		    m_selectionGlow.PaintAFrameSafe(m_graphics, 2, 0, txtPosX,
						    boxYPos);
	    }
	    else if (mode == 0)
	    {
		    InitSelectorControl(0,R.raw.menu_soundyesno_xml);
		    m_listcontrolTopLabel[0] = 4647;
		    //Load Animation sprite --------------------------------------
		    m_inGameMessageTextId = 1369;
		    // Any previous animation and sprite are released before the crab sprite is loaded
		    // again, so re-entering this state does not keep two copies.
		    if (m_IconAnimation != null)
		    {
			    StopAnimation(m_IconAnimation);
			    m_IconAnimation = null;
				System.gc();
		    }
		
		    if (m_playerIcon != null)
		    {
			    m_playerIcon = null;
				System.gc();
		    }
		
		    m_playerIcon = LoadSprite(R.raw.icon_crab_sprite);
		
		    m_IconAnimation = StartAnimation(m_playerIcon, 0, 0, 0,
					    (m_bIsSfxOn ? 1 : 0), 6, 2, true, false, -1, -1, 0);
	    }
	    else if (mode == 1)
	    {
        
            m_newLabelAnimation = null;
            
            DestroySelectorControl(0);
            
            StopAnimation(m_IconAnimation);
            m_IconAnimation = null;
	    }
    }
    
    public void State_GravityTutorialQuestion(int depth, int mode)
    {
	    int result = 0;
	
	    if (mode == 2)
	    {
		    SimpleMenuUpdate();
            
            if( ConsumeMessage(12) )
            {
                m_menuOffsetAccel = -15;
                m_menuOffsetY = -1;
            }
		
		    if (m_menuOffsetY < -481)
		    {
			    m_menuOffsetAccel = 0;
			    m_menuOffsetSpeed = 0;
			    m_bRunMenuAnimation = false;
			    m_menuCounter = 0;
			    result = GetSelectActionId(0);
			    if (result == 1) // yes
			    {
				    // Accepting the tutorial forces the accelerometer on for it and copies the
				    // current fire-on-release setting into the temporary field.
				    m_bReturningFromSpecialGravityTutorial = true;
				    m_tutorial_currentTutorial = 7;
				    m_nGameplayMode = 4;
				    m_tempUseAccelerometer = true;
				    m_tempFireOnRelease = m_bFireOnRelease;
				    SwitchState(State.Preload, true);
			    }
			    else
			    {
				    m_bAccelerometerQuestion = false;
				    SwitchState(State.Loadlevel);
			    }
		    }
		    UpdateAnimations();
		
		    // estas animaciones solamente solo dibuja frame 2 cuando termina de
		    // cantar
		    if (m_bIsSfxOn && (m_sound.m_lastDelayedId != 0)
					    && !m_sound.isSFXPlaying(m_sound.m_lastDelayedId))
		    {
			    short frame =
							    m_IconAnimation.m_animationsCurrentFrame;
			    SetAnimation(m_IconAnimation, 0, 2);
			    m_IconAnimation.m_animationsCurrentFrame = frame;
			    m_sound.m_lastDelayedId = 0;
		    }
	    }
	    else if (mode == 3)
	    {
		    boolean state = (m_sm_stack[depth] & 0x80000000) != 0;
		
		    if (state || m_bRedrawMenu)
		    {
			    SimpleMenuDraw(state);
		    }
            int txtWidth = 300;
		    int txtPosX = 10;
		    CSprite font = m_fonts[0];
		    int lineHeight = font.GetFontHeight();
		    char[] txt = RM_GetString(m_inGameMessageTextId);
		    m_inGameMessageNumLines = font.WrapText(txt,
						    txtWidth - 20);
		    int boxHeight = lineHeight * 6;
		    int boxYPos = (480 - boxHeight)
						    - (lineHeight / 2);
		
		    DrawSimpleRect(m_graphics, txtPosX, boxYPos, txtWidth, boxHeight - (ISJP?6: 0));
		
		    font.SetCurrentPaletteSafe(0);
            font.DrawPageB(m_graphics, txt, null, 160,
						    ((boxHeight >> 1) + boxYPos) - 1, 0, -1,
						    CGraphics.HCENTER | CGraphics.VCENTER);
		    MoveAnimation(m_IconAnimation, 160, boxYPos);
		    DrawAnimationsLayer(6,false);
		    m_selectionGlow.PaintAFrameSafe(m_graphics, 2, 0, txtPosX,
						    boxYPos);
	    }
	    else if (mode == 0)
	    {
		    InitSelectorControl(0,R.raw.menu_soundyesno_xml);
		    m_listcontrolTopLabel[0] = 4647;
		    //Load Animation sprite --------------------------------------
		    m_inGameMessageTextId = 1370;
		    if (m_IconAnimation != null)
		    {
			    StopAnimation(m_IconAnimation);
			    m_IconAnimation = null;
				System.gc();
		    }
		
		    if (m_playerIcon != null)
		    {
			    m_playerIcon = null;
				System.gc();
		    }
		
		    m_playerIcon = LoadSprite(R.raw.icon_crab_sprite);
		
		    m_IconAnimation = StartAnimation(m_playerIcon, 0, 0, 0,
					    (m_bIsSfxOn ? 1 : 0), 6, 2, true, false, -1, -1, 0);
        
	    }
	    else if (mode == 1)
	    {
            m_newLabelAnimation = null;
            
            DestroySelectorControl(0);
            StopAnimation(m_IconAnimation);
            m_IconAnimation = null;
	    }
    }
    
    public void State_MenuOptions(int depth, int mode)
    {
	    if (mode == 2)
	    {
		    SimpleMenuUpdate();
		
		    //save it in current page
		    m_nLastOptionMenuItemSelected = m_listcontrolCurrentSelection[0];

		    // Runs the profile reset and save, then clears the flag so it happens once.
		    if( m_ingamequery_result )
		    {
			    ResetProfile(0);
			    ResetCurrentProfile();
			    SaveProfile();
			    // Reset ingamequery boolean
			    m_ingamequery_result = false;
		    }
		
		    // Back keys save the profile, then return to the in-game or the main menu depending on
		    // m_bIsInGame.
		    if (IsKeyPressed(131072) || IsKeyPressed(2097152) || isBackPressed())
		    {
			    SaveProfile();
                if (m_bIsInGame)
			    {
				    SwitchState(State.InGameMenu);
			    }
			    else
			    {
				    SwitchState(State.MenuMain);
			    }
		    }
		    else if( ConsumeMessage(12) )
            {
                // Same slide-out as the gravity questions, with a gentler acceleration of −5.
                m_menuOffsetAccel = -5;
                m_menuOffsetY = -1;
            }
		    
		    if (m_menuOffsetY < -481)
		    {
			    m_menuOffsetAccel = 0;
			    m_menuOffsetSpeed = 0;
			    int actionId = GetSelectActionId(0);
			    if (actionId == 1)
			    {
                    PushQuery(1792, true);
                    m_ingamequery_interruptBehavior = 0;
				    m_ingamequery_result = true;
                    m_bMenuResultinQuery = false; //no is default
                    m_postConfirmAction = 0;
			    } 
			    else
			    {
				    // Any action other than 1 is used directly as the next state id.
				    SwitchState(actionId);
			    }
		    }
	    }
	    else if (mode == 3)
	    {
		    SimpleMenuDraw(true);
	    }
	    else if (mode == 0)
	    {
		    if (m_bIsInGame)
		    {
			    InitSelectorControl(0,R.raw.menu_ingame_options_xml);
			    int item_index = FindItemByActionId(0, 1);
			    // The fire-on-release item shows sub-index 1 when on and 0 when off.
			    SetSelectSubIndex(0,item_index,(m_bFireOnRelease?1:0));
		    }
		    else
		    {
			    InitSelectorControl(0,R.raw.menu_options_xml);
            }
            
	    }
	    else if (mode == 1)
	    {
		    DestroySelectorControl(0);
	    }
    }
    
    				
    // MENUS --------------------------------------------------------------
    				
    public void State_MenuTutorials(int depth, int mode)
    {
	    if (mode == 2)
	    {
		    SimpleMenuUpdate();
		
		    if (IsKeyPressed(131072) || IsKeyPressed(2097152) || isBackPressed())
		    {
				    SwitchState(State.SelectPlayMode);
		    }
		    else if( ConsumeMessage(12) )
		    {
			    // Remembered here and restored on the next entry, so the menu reopens on the same
			    // item.
			    m_nLastTMenuItemSelected = m_listcontrolCurrentSelection[0];
			    m_tutorial_currentTutorial = GetSelectedItem(0);
			    // Item 0 goes to its own state. Every other item first copies the live
			    // accelerometer and fire settings into the temporary fields.
			    if( m_tutorial_currentTutorial == 0 )
				    SwitchState(State.MenuTutorialBasic);
			    else
			    {
				    m_tempUseAccelerometer = m_bUseAccelerometer;
				    m_tempFireOnRelease = m_bFireOnRelease;
				    SwitchState(State.Preload);
			    }
		    }
	    }
	    else if (mode == 3)
	    {
		    SimpleMenuDraw(true);
	    }
	    else if (mode == 0)
	    {
		    m_nGameplayMode = 4;
		    SimpleMenuInit(R.raw.menu_tutorials_xml);
		
		    m_listcontrolCurrentSelection[0] = m_nLastTMenuItemSelected;
	    }
	    else if (mode == 1)
	    {
		    DestroySelectorControl(0);
	    }
    }


    // MENUS --------------------------------------------------------------
    				
    void State_MenuLanguage(int depth, int mode)
    {
	    if (mode == 2)
	    {
		    SimpleMenuUpdate();
		
		    if (IsKeyPressed(131072) || IsKeyPressed(2097152) || isBackPressed())
		    {
				    SwitchState(State.MenuOptions);
		    }
		    else if( ConsumeMessage(12) )
		    {
			    int selItem = GetSelectActionId(0);
			    m_bRunMenuAnimation = false;
			    // Action ids 16–20 and 88 map to internal language ids. Anything else falls back
			    // to 0.
			    switch (selItem)
			    {
			    case 16:
			    g_LanguageInternalId = 2;
			    break;
			    case 17:
			    g_LanguageInternalId = 4;
			    break;
			    case 18:
			    g_LanguageInternalId = 1;
			    break;
			    case 19:
			    g_LanguageInternalId = 3;
			    break;
			    case 20:
			    g_LanguageInternalId = 5;
			    break;
                case 88:
                g_LanguageInternalId = 6;
                break;
			    default:
			    g_LanguageInternalId = 0;
			    break;
			    }

			    g_LanguageOption = g_LanguageInternalId;

                // Only internal id 6, picked by action 88, sets ISJP, which shortens the message
                // boxes by 6 pixels.
                ISJP = (g_LanguageInternalId == 6);

			    // Language changes first, then fonts reload, then the list is rebuilt, so the new
			    // fonts and language apply to it.
			    ChangeLanguage();
			    LoadFonts();

			    m_bIsMenuPressed = false;

			    InitSelectorControl(0,R.raw.menu_lang_xml);
		    }
	    }
	    else if (mode == 3)
	    {
		    SimpleMenuDraw(true);
	    }
	    else if (mode == 0)
	    {
		    SimpleMenuInit(R.raw.menu_lang_xml);
	    }
	    else if (mode == 1)
	    {
		    DestroySelectorControl(0);
	    }
    }
    
    
    public void State_MenuProfileStoryModeStats(int depth, int mode)
    {
	    if( mode == 2 )
	    {
			    UpdateAnimation(m_crab_Animation);
			    UpdateAnimationLayer(7);
			    if (IsKeyPressed(131072) || IsKeyPressed(2097152) || isBackPressed())
			    {
					    SwitchState(State.MenuStats);
			    }
	    }
	    else if( mode == 3 )
	    {
		    // Background and statistics are drawn only on a full redraw. The animation layers and
		    // arrow are drawn every frame.
		    if( m_bFullRedrawRequired )
		    {
			    m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);
			    DrawStoryModeStatisticsScreen();
		    }
		    DrawAnimationsLayer(3);
		    DrawWoodArrow(false);
		    DrawAnimationsLayer(7);
	    }
	    else if( mode == 0 )
	    {
		    // The flag records that m_crab was set up for this screen, so exit clears it. It is
		    // also set when only m_LevelSelectIcons is missing.
		    m_MenuProfileStoryModeStatsFree = false;
		    if((m_LevelSelectIcons == null) || (m_crab == null))
                    {
			    m_MenuProfileStoryModeStatsFree = true;
                            if (m_crab == null)
                            	if (m_customizeItemSprite[1] != null)
                            		m_crab = m_customizeItemSprite[1];
                            	else
                                    	m_crab = LoadSprite(R.raw.crab_outfit_sprite,m_crab_Palette);
		    }
		
		    if( m_CupIcons == null)
			    m_CupIcons = LoadSprite(R.raw.cup_sprite);
		
		    m_crab_Animation = StartAnimation(m_crab,m_crab_Palette, 165, 476, 0, 3, 2 ,true,false,-1,-1,0);
		    PlaySound(R.raw.m_interlude_mp3, true);
	    }
	    else if( mode == 1 )
	    {
		    StopAnimation(m_crab_Animation);
		    m_crab_Animation = null;
		    m_CupIcons = null;
		
		    if( m_MenuProfileStoryModeStatsFree)
		    {
			    m_crab = null;
		    }
	    }
    }
    
    public void DrawStoryModeStatisticsScreen()
    {
	    DrawTopTitle(m_graphics, 4382);
	
	
	    int i;
	    int MAX_NAME_LENGTH = 11;
	    for( i = 0; i < MAX_NAME_LENGTH; i++)
	    {
		    m_SummaryTagValue[i] = -1;
	    }
	    m_SummaryFlags[0] = 2;
	    m_SummaryFlags[1] = 3;
	    m_SummaryFlags[2] = 16;
	    m_SummaryFlags[4] = 8;
	    m_SummaryFlags[6] = 4;
	    m_SummaryFlags[8] = 0;
	    m_SummaryFlags[9] = 0;
	    m_SummaryFlags[10] = 0;
	
	    m_SummaryTitles[0] = 2817;
	    m_SummaryTitles[1] = 2818;
	    m_SummaryTitles[2] = 2819;
	    m_SummaryTitles[3] = 2816;
	    m_SummaryTitles[4] = 2820;
	    m_SummaryTitles[5] = 2816;
	    m_SummaryTitles[6] = 2820;
	    m_SummaryTitles[7] = 2816;
	    m_SummaryTitles[8] = 2821;
	    m_SummaryTitles[9] = 2822;
	    m_SummaryTitles[10] = 2823;
	
	    int goldcups = GetNumCups(8);
	    int silvercups = GetNumCups(4);
	    int bronzecups = GetNumCups(2);
	    int totalCups = goldcups+silvercups+bronzecups;
	    int totalLevels = 110;
	
	    // The stored score is shown divided by 10.
	    m_SummaryValue[0] = m_profile_storyModeScore/10;
	    m_SummaryValue[1] = m_profile_storyModeTime;
	    // Completion is integer percent of cups over 10 worlds × 11 levels: 55 cups gives 5500/110
	    // = 50. Each cup type is counted on its own, so a level with more than one of these bits
	    // set adds once per bit.
	    m_SummaryValue[2] = (totalCups*100)/totalLevels;    // completion should be (cups/levels) *100
	    m_SummaryValue[6] = totalCups;
	    m_SummaryValue[8] = m_profile_storyModeBurstBubbles;
	    m_SummaryValue[9] = m_profile_storyModeFallenBubbles;
	    m_SummaryValue[10] = m_profile_balloons;
	
	    int LineY = 88;
	
	    int LineNum = 0;
	    // LineNum ends as one past the last non-spacer row among rows 0–9. With these titles that
	    // is 10, so Height = 9 × 24 = 216 and the box spans y 88 to 304.
	    for(i = 0;i<MAX_NAME_LENGTH-1;i++)
	    {
		    if(m_SummaryTitles[i] != 2816)
		    {
			    LineNum = i+1;
		    }
	    }
	
	    int Height = (LineNum-1)*24;
	
	    DrawSimpleRect(m_graphics, 10, LineY, 300, Height);
	
	    LineY = 100;
	
	    for(i = 0;i<MAX_NAME_LENGTH;i++)
	    {
		    // rows 3 and 7 are spacers and are skipped
		    if(i == 3 || i == 7)
		    {
			    if(i == 3)
			    {
				    LineY+=8;
			    }
			    i++;
		    }
		
		    // Title 2816 marks a spacer row: it advances one line and draws nothing.
		    if( m_SummaryTitles[i] == 2816)
		    {
			    LineY += 24;
			    continue;
		    }
		
		    CSprite font = m_fonts[0];
		    font.SetCurrentPalette(0);
		
		    if( (m_SummaryFlags[i]&8) != 0 )
		    {
			    int offsetX = 80;
			    int cupOffsetX = -17;
			    int valueOffsetX = 5;
                int anchor = CGraphics.LEFT | CGraphics.VCENTER;
			
			    // Columns start at x 240 and step left by 80: bronze at 240, silver at 160, gold
			    // at 80.
			    int posX = offsetX*3;
			    for( int j = 0; j < 3; j++)
			    {
				    m_CupIcons.PaintFrameSafe(m_graphics, j+39, posX+cupOffsetX, (LineY-28)+25);
				    int starheight = 30;
				    int numCups;
				    if( j == 0 )
				    {
					    numCups = bronzecups;
				    }
				    else if( j == 1 )
				    {
					    numCups = silvercups;
				    }
				    else
				    {
					    numCups = goldcups;
				    }
				    Itoa(numCups,m_SummaryScore,0,10);
				    RemoveTrailingZeros(m_SummaryScore,0);
				    // Two characters of ": " come first, then the count copied in after them.
				    char[] Score = new char[12];
				    Score[0] = ':';
				    Score[1] = ' ';
				    substring(m_SummaryScore,0,9);
				    STRCPY(Score,2,m_SummaryScore,0);
				    font.DrawString(m_graphics, Score, posX+valueOffsetX, (LineY-20)+(starheight>>1), anchor);
                    posX-=offsetX;
			    }
			    // Cancels the 24 added at the end of the loop, so the cup row does not advance
			    // LineY. The spacer row 5 that follows supplies its line.
			    LineY -= 24;
		    }
		    else
		    {
			    int posLineLeft = 30;
			    int posLineRight = 290;
			    int anchorLineLeft = CGraphics.LEFT | CGraphics.VCENTER;
                int anchorLineRight = CGraphics.RIGHT | CGraphics.VCENTER;

			    char[] SummaryLine = RM_GetString(m_SummaryTitles[i]);
			    font.DrawString(m_graphics, SummaryLine, posLineLeft, LineY, anchorLineLeft );
			    // Bit 2 switches the value to palette 1.
			    if( (m_SummaryFlags[i]&2) != 0 )
				    font.SetCurrentPaletteSafe(1);
			
			    if( (m_SummaryFlags[i]&1) != 0 )
			    {
				    // Bit 1 shows the value as time, scaled by 1/30 before formatting.
				    HoursToString(m_SummaryValue[i]/30,m_SummaryScore);
				    font.DrawString(m_graphics, m_SummaryScore, posLineRight, LineY, anchorLineRight);
			    }
			    else
			    {
				    MEMSET( m_SummaryScore, 0, 9);
				    // Bit 16 appends '%', bit 4 appends "/110", and a row with neither gets a
				    // plain number.
				    if( (m_SummaryFlags[i]&16) != 0 )
				    {
					    Itoa(m_SummaryValue[i],m_SummaryScore,1,7);
					    RemoveTrailingZeros(m_SummaryScore,1);
					    int len = STRLEN(m_SummaryScore);
					    m_SummaryScore[len] = '%';
					    m_SummaryScore[len+1] = 0;
				    }
				    else if( (m_SummaryFlags[i]&4) != 0 )
				    {
					    Itoa(m_SummaryValue[i],m_SummaryScore,0,4);
					    RemoveTrailingZeros(m_SummaryScore,0);
					    int len = STRLEN(m_SummaryScore);
					    // "/110" is fixed text and must match totalLevels.
					    m_SummaryScore[len] = '/';
					    m_SummaryScore[len+1] = '1';
					    m_SummaryScore[len+2] = '1';
					    m_SummaryScore[len+3] = '0';
				    }
				    else
				    {
					    Itoa(m_SummaryValue[i],m_SummaryScore,0,10);
					    RemoveTrailingZeros(m_SummaryScore,0);
				    }
				    font.DrawString(m_graphics, m_SummaryScore, posLineRight, LineY, anchorLineRight);
			    }
		    }
		    LineY += 24;
	    }
    }
    
    /**
     * type is a bit mask inside each level's 4-bit group; callers pass 8 for gold, 4 for silver
     * and 2 for bronze.
     */
    public int GetNumCups(int type)
    {
	    int cupType = type;
	    int numCups = 0;
	    // Ten worlds of eleven levels each; this must stay in step with totalLevels = 110 and the
	    // "/110" suffix in DrawStoryModeStatisticsScreen.
	    for(int i = 0;i<10;i++)
	    {
		    long progression = m_profile_worldprogression[i];
		    // each level keeps its cup flags in 4 bits
		    for( int j = 0; j<11; j++)
		    {
			    // Shift binds tighter than &, so this tests cupType inside the level's 4-bit
			    // group. Level 2 uses bits 8–11, and type 8 tests bit 11. Eleven groups use 44
			    // bits, which fits in the long.
			    if(  (progression>>(j<<2)&cupType) > 0 )
				    numCups++;
		    }
	    }
	
	    return numCups;
    }


	// Users menu
	int m_nReturnState;

	//Profile Character Select
	CAnimation m_iconMan;
	CAnimation m_iconGirl;
	
	CAnimation m_sparkles, m_manAnim;

	public void DrawEndlessModeStatisticsScreen() {
		DrawTopTitle(m_graphics, 4382);

		int i, y, Height;

		char SummaryLine[] = null;

		for (i = 0; i < 11; i++) {
			m_SummaryTagValue[i] = -1;
		}

		// flag bit 1: value is a time, bit 2: value drawn highlighted
		m_SummaryFlags[0] = 0;
		m_SummaryFlags[1] = 0;
		m_SummaryFlags[2] = 1;
		m_SummaryFlags[3] = 0;
		m_SummaryFlags[4] = 0;

		// 2816 marks an empty line
		m_SummaryTitles[0] = 2824;
		m_SummaryTitles[1] = 2825;
		m_SummaryTitles[2] = 2818;
		m_SummaryTitles[3] = 2816;
		m_SummaryTitles[4] = 2821;
		m_SummaryTitles[5] = 2822;
		m_SummaryTitles[6] = 2816;
		m_SummaryTitles[7] = 2816;
		m_SummaryTitles[8] = 2816;
		m_SummaryTitles[9] = 2816;
		m_SummaryTitles[10] = 2816;

		m_SummaryValue[0] = m_profile_endlessModeBestScore;
		// Adding 1 shows the level reached counting from 1.
		m_SummaryValue[1] = m_profile_endlessModeLevelReached + 1;
		m_SummaryValue[2] = m_profile_endlessModeTime;
		// Index 3 is left unset because its title marks an empty row, which is never drawn.
		m_SummaryValue[4] = m_profile_endlessModeBurstBubbles;
		m_SummaryValue[5] = m_profile_endlessModeFallenBubbles;

		int j = 0;
		for (i = 0; i < 10; i++) {
			if (m_SummaryTitles[i] != 2816) {
				j = i + 1;
			}
		}
		// The box height counts rows up to the last non-empty title, gaps included. With titles 0
		// to 5 set, j is 6, so Height is 14 + 24 * 6 = 158.
		Height = 14 + 24 * j;
		y = 88;
		DrawSimpleRect(m_graphics, 10, y, 300, Height);

		for (i = 0; i < 11; i++) {
			if (m_SummaryTitles[i] != 2816) {
				// Rows keep their index position, so empty titles leave gaps. Each row is centred
				// 12 px into its 24 px slot: row 0 at y 100, row 5 at y 220.
				y = 88 + 24 * i + 12;

				CSprite font = m_fonts[0];
				font.SetCurrentPalette(0);
				SummaryLine = RM_GetString(m_SummaryTitles[i]);
				font.DrawString(m_graphics, SummaryLine, 30, y,
						CGraphics.VCENTER);
				Itoa(m_SummaryTagValue[i], m_SummaryTag, 0, 3);
				if ((m_SummaryFlags[i] & 2) != 0) {
					font.SetCurrentPalette(1);
				}
				if ((m_SummaryFlags[i] & 1) != 0) {
					// Only row 2 has bit 1 set. The stored time is divided by 30 before
					// formatting, so 900 is passed as 30.
					HoursToString(m_SummaryValue[i] / 30, m_SummaryScore);
				} else {
					Itoa(m_SummaryValue[i], m_SummaryScore, 0, 10);
					// Integer rows are written into m_SummaryScore, then RemoveTrailingZeros runs
					// on the result before drawing.
					RemoveTrailingZeros(m_SummaryScore, 0);
				}
				font.DrawString(m_graphics, m_SummaryScore, 290, y,
						CGraphics.RIGHT | CGraphics.VCENTER);
			}
		}
	}

	public void State_MenuProfileEndlessModeStats(int depth, int mode) {
		if (mode == 2) {
			UpdateAnimation(m_crab_Animation);
			UpdateAnimationLayer(7);
			if (IsKeyPressed(131072)
					|| IsKeyPressed(2097152) || isBackPressed()) {
				SwitchState(State.MenuStats);
			}
		} else if (mode == 3) {
			if (m_bFullRedrawRequired) {
				m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);
				DrawEndlessModeStatisticsScreen();
				DrawAnimationsLayer(3);
				DrawWoodArrow(false);
				DrawAnimationsLayer(7);
			}

		} else if (mode == 0) {

			if (m_crab == null) {
				// Customize sprite slot 1 is reused when loaded. On exit only m_crab is cleared;
				// the array entry stays.
				if (m_customizeItemSprite[1] != null) {
					m_crab = m_customizeItemSprite[1];
				} else {
					m_crab = LoadSprite(R.raw.crab_outfit_sprite,
							m_crab_Palette);
				}
			}
			// Enter must not run twice without an exit in between, because exit clears this
			// animation.
			CDebug.ASSERT(m_crab_Animation == null);
			m_crab_Animation = StartAnimation(m_crab, m_crab_Palette, 165, 476,
					0, 3, 2, true, false, -1, -1, 0);
			PlaySound(R.raw.m_interlude_mp3, true);

		} else if (mode == 1) {

			StopAnimation(m_crab_Animation);
			m_crab = null;
			m_crab_Animation = null;
		}
	}

	public void State_MenuProfileMain(int depth, int mode) {
		if (mode == 2) {
			SimpleMenuUpdate();

			if (m_ingamequery_result) {
				ResetProfile(m_nCurrentSelectUser);
				m_nCurrentLevel = 0;
				m_nCurrentWorld = 0;

				SaveProfile();

				m_ingamequery_result = false;

			} else if (IsKeyPressed(131072)
					|| IsKeyPressed(2097152) || isBackPressed()) {
				SwitchState(State.MenuMain);
			} else {
				if (ConsumeMessage(12)) {
					m_menuOffsetAccel = -5;
					m_menuOffsetY = -1;
				}
			}

			// The chosen item's action only runs once the offset, started at -1 with acceleration
			// -5, passes -481.
			if (m_menuOffsetY < -240 - 240 - 1) {
				// Acceleration and speed are cleared so the offset stops changing once the state
				// switches.
				m_menuOffsetAccel = m_menuOffsetSpeed = 0;
				// The selected row is remembered before leaving so it can be restored later.
				m_nLastProfileItemSelected = m_listcontrolCurrentSelection[0];
				int switchstate = GetSelectActionId(0);
				SwitchState(switchstate);
			}

		} else if (mode == 3) {
			// The menu is drawn only when the top bit of this state's stack entry is set.
			int flag = (m_sm_stack[depth] & 0x80000000);
			boolean b = false;

			if (flag != 0) {
				b = true;
			}

			if (b) {
				SimpleMenuDraw(b);
			}
		} else if (mode == 0) {
			SimpleMenuInit(R.raw.menu_profile_main_xml);

			m_ingamequery_result = false;

			SetSelectControl(0, 0);

		} else if (mode == 1) {

			DestroySelectorControl(0);
		}
	}

	void State_MenuStats(int depth, int mode) {
		if (mode == 2) {
			SimpleMenuUpdate();

			if (IsKeyPressed(131072) || isBackPressed()) {
				SwitchState(State.MenuProfileMain);
			} else {
				if (ConsumeMessage(12)) {
					m_menuOffsetAccel = -5;
					m_menuOffsetY = -1;
				}
			}

			if (m_menuOffsetY < -240 - 240 - 1) {
				m_menuOffsetAccel = m_menuOffsetSpeed = 0;
				m_nLastProfileItemSelected = m_listcontrolCurrentSelection[0];
				int switchstate = GetSelectActionId(0);
				SwitchState(switchstate);
			}
		} else if (mode == 3) {
			SimpleMenuDraw(true);
		} else if (mode == 0) {
			SimpleMenuInit(R.raw.menu_stats_xml);

			m_ingamequery_result = false;
			SetSelectControl(0, 0);

		} else if (mode == 1) {

			DestroySelectorControl(0);
		}
	}

	void State_MenuUsers(int depth, int mode) {
		if (mode == 2) {
			SimpleMenuUpdate();
			if (IsKeyPressed(131072) || isBackPressed()) {
				SwitchState(State.MenuOptions);
			} else {

				if (ConsumeMessage(12)) {
					m_nLastProfileItemSelected = m_listcontrolCurrentSelection[0];

					int switchstate = GetSelectActionId(0);
					{
						// Both return and forward targets are set to 52 before switching, so the
						// next state goes back to this menu either way.
						m_nReturnState = 52;
						m_nForwardState = 52;

						SwitchState(switchstate);
					}
				}

			}
		} else if (mode == 3) {
			SimpleMenuDraw(true);
		} else if (mode == 0) {
			m_nAddUser = 3352;
			m_nDeleteUser = 3351;
			m_nSelectUser = 3353;
			m_nEditUser = 3350;
			int nUserNum = 0;
			if (nUserNum < 5)
				m_nAddUser = -1;
			if (nUserNum > 1)
				m_nSelectUser = -1;
			if (nUserNum > 0) {
				m_nDeleteUser = -1;
				m_nEditUser = -1;
			}
			SimpleMenuInit(R.raw.menu_users_xml);
			m_ingamequery_result = false;
			SetSelectControl(0, 0);
			PlaySound(R.raw.m_selection_screen_mp3, true);
		} else if (mode == 1) {
			DestroySelectorControl(0);
		}
	}

	/** Option state **/
	void State_MenuVolume(int depth, int mode) {
		if (mode == 2) {
			SimpleMenuUpdate();
			if (IsKeyPressed(131072) || isBackPressed()) {
				SwitchState(State.MenuOptions);
			} else if (ConsumeMessage(12)) {
				m_menuOffsetAccel = -5;
				m_menuOffsetY = -1;
			}

			if (m_menuOffsetY < -240 - 240 - 1) {
				m_menuOffsetAccel = m_menuOffsetSpeed = 0;
				m_nLastProfileItemSelected = m_listcontrolCurrentSelection[0];
				int switchstate = GetSelectActionId(0);
				SwitchState(switchstate);
			}
		} else if (mode == 3) {
			SimpleMenuDraw(true);
		} else if (mode == 0) {
			InitSelectorControl(0, R.raw.menu_volume_xml);
			m_ingamequery_result = false;
			SetSelectControl(0, 0);

			// For music, sound effects, colour-blind mode and accelerometer, sub-index 0 means on.
			SetSelectSubIndex(0, FindItemByActionId(0, 0), m_bIsMusicOn ? 0 : 1);
			SetSelectSubIndex(0, FindItemByActionId(0, 1), m_bIsSfxOn ? 0 : 1);
		} else if (mode == 1) {
			DestroySelectorControl(0);
		}
	}

	public void State_MenuGameplayOptions(int depth,int mode) {
		if(mode== 2) {
			SimpleMenuUpdate();
			
			if (IsKeyPressed(131072) || isBackPressed()) {
				SwitchState(State.MenuOptions);
			} else if (ConsumeMessage(12)) {
				
				m_menuOffsetAccel = -5;
				m_menuOffsetY = -1;
			}

			if (m_menuOffsetY < -240 - 240 - 1) {
				m_menuOffsetAccel = m_menuOffsetSpeed = 0;
				m_nLastProfileItemSelected = m_listcontrolCurrentSelection[0];
				int switchstate = GetSelectActionId(0);
				SwitchState(switchstate);
			}
		} else if(mode == 3) {
	  		SimpleMenuDraw(true);
		} else if(mode == 0) {
			SimpleMenuInit(R.raw.menu_gameplay_options_xml);
			m_ingamequery_result = false;
			SetSelectControl(0, 0);
			SetSelectSubIndex(0, FindItemByActionId(0, 0), m_bColorBlindMode ? 0 : 1);
			// This one is reversed: sub-index 1 means fire-on-release is on.
			SetSelectSubIndex(0, FindItemByActionId(0, 1), m_bFireOnRelease ? 1 : 0);
			
			SetSelectSubIndex(0, FindItemByActionId(0, 2), m_bUseAccelerometer ? 0 : 1);
			
		} else if(mode == 1) {
			DestroySelectorControl(0);
    		// The profile is saved on exit so option changes are stored.
    		SaveProfile();
		}
	}


	public void State_MenuProfileSex(int depth, int mode) {
		if (mode == 2) {
			UpdateAnimations();

			// Touches are ignored until sound effects finish loading.
			if (m_sound.IsLoadSFXComplete()) {

				// Selection has two phases. A tap picks a character and starts its icon animation.
				// Then nothing else is accepted until message 2, posted when that animation
				// sequence ends, confirms the choice.
				if (!m_bCharacterSelected) {
					if (isRegionReleased(45, 205, 115, 190))
					{
						m_sparkles = StartAnimation(m_sprSparkles, 0,
								_releaseX, _releaseY, 0, 1, 1, true);
						m_bGirlIsSelect = false;
						
						SetAnimation(m_iconMan,1,1);
						
						m_bFullRedrawRequired = true;
						SetPostSequenceMessage(m_iconMan,2);
						m_bCharacterSelected = true;

						PlaySoundSFX(-1);

					} else if (isRegionReleased(170, 205, 115, 190))
					{
						m_sparkles = StartAnimation(m_sprSparkles, 0,
								_releaseX, _releaseY, 0, 1, 1, true);
						m_bGirlIsSelect = true;
						
						SetAnimation(m_iconGirl,1,1);
							
						m_bFullRedrawRequired = true;
						SetPostSequenceMessage(m_iconGirl,2);
						m_bCharacterSelected = true;

						PlaySoundSFX(-1);
					} else if (IsKeyPressed(131072)
							|| IsKeyPressed(2097152) || isBackPressed()) {
						// Back goes to 39 during the first story-mode selection and to 16
						// otherwise.
						SwitchState(m_bIsInFirstStoryModeCharacterSelection ? 39
								: 16);
					}
				} else {
					if (ConsumeMessage(2)) {

						SetProfileFlag(4, m_bGirlIsSelect);

						// The profile is saved and then loaded again right after the sex flag is
						// set.
						SaveProfile();
						LoadProfile();

						// Confirming goes to 32 during the first story-mode selection and to 16
						// otherwise.
						SwitchState(m_bIsInFirstStoryModeCharacterSelection ? 32
								: 16);
						// The flag is cleared so the next entry into this state starts in the tap
						// phase.
						m_bCharacterSelected = false;
					}
				}
			}
		} else if (mode == 3) {

			// The static background, title and names are repainted only when a full redraw is
			// flagged. The arrow and animations are drawn every frame.
			if (m_bFullRedrawRequired) {
				m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);

				//Draw title
				DrawTopTitle(m_graphics, 4383);

				if (ISJP) {
					DrawSimpleRect(m_graphics, 10, 62, 300, 72);
				} else {
					DrawSimpleRect(m_graphics, 10, 62, 300, 36);
				}
				
				CSprite font = m_fonts[2];
				font.SetCurrentPalette(1);
				font.DrawString(m_graphics, RM_GetString(3330),
						160, ISJP ? 85 : 80, CGraphics.HCENTER | CGraphics.VCENTER);
				
				m_iconMan.m_animationsSprite.GetFModuleRect(s_tmpRc, 1, 0,0,0,0,0, 0);		
				// Names are placed half the icon's module-1 width plus 10 px to the right of each
				// icon's x (50 and 175).
				int imgHalfWidth	= (s_tmpRc[2] >> 1);
				
				font = m_fonts[1];
				int nNameOffsetX = imgHalfWidth + 10;
				// Each name uses palette 1 only after its character has been chosen.
				font.SetCurrentPalette(m_bCharacterSelected && !m_bGirlIsSelect ? 1 : 0);
				font.DrawString(m_graphics,RM_GetString(3328),50+nNameOffsetX,410,CGraphics.HCENTER | CGraphics.VCENTER);
				font.SetCurrentPalette(m_bCharacterSelected && m_bGirlIsSelect ? 1 : 0);
				font.DrawString(m_graphics,RM_GetString(3329),175+nNameOffsetX,410,CGraphics.HCENTER | CGraphics.VCENTER);
			}
			DrawWoodArrow(false);
			DrawAnimationsAll();
		} else if (mode == 0) {
			ResetMessageStack();
			ResetAnimations();
			
			if (m_sprIconMan == null)
				m_sprIconMan = LoadSprite(R.raw.man_select_body_sprite, m_profile_palette_man);

			if (m_sprIconGirl == null)
				m_sprIconGirl = LoadSprite(R.raw.girl_select_body_sprite, m_profile_palette_girl);

			m_iconMan = StartAnimation(m_sprIconMan, 0, 50, 210,0, 4,2,true);
			m_iconGirl = StartAnimation(m_sprIconGirl, 0, 175, 210,0, 4,2,true);
			
			m_manAnim = StartAnimation(m_selectionGlow, 0, 50, 210,0, 1,2,true);
			m_girlAnim = StartAnimation(m_selectionGlow, 0, 175, 210,0, 1,2,true);
			
			m_bCharacterSelected = false;
			PlaySound(R.raw.m_selection_screen_mp3, true);
		} else if (mode == 1) {
			CDebug.DBGOUT("statemenuprofileee sex ");
			StopAnimation(m_iconMan);
			StopAnimation(m_iconGirl);
			StopAnimation(m_CharacterSelectAnim);
			StopAnimation(m_sparkles);
			StopAnimation(m_manAnim);
			StopAnimation(m_girlAnim);
			
			m_sparkles = null;
			m_iconMan = null;
			m_iconGirl = null;
		}
	}

	public void DrawCharacterHighlightBackground() {
		//ARGB highlight color
		int highlightcolor = 0x94FCF888;
		m_graphics.setColor(	highlightcolor, true);

		//highlight behind the selected character
		if (m_bGirlIsSelect)
			m_graphics.fillRect(173, 207, 74, 102);
		else
			m_graphics.fillRect(47, 205, 74, 102);
		// The colour is reset so later drawing is not tinted by the highlight.
		m_graphics.setColor(0x00FFFFFF);
	}

	public void DrawCharacterSelectRectangle() {
		// !GIRL
		// !CHOOSED
		m_CharacterSelectRect.PaintAFrameSafe(m_graphics, (!m_bGirlIsSelect && !m_bCharacterSelected)?1:0, 0, 45, 203);

		// GIRL
		// !CHOOSED
		m_CharacterSelectRect.PaintAFrameSafe(m_graphics, (m_bGirlIsSelect && !m_bCharacterSelected)?1:0, 0, 171, 205);
	}


	int s_currentSoundId;
	int s_inGameSoundID;

	//animations
	CAnimation m_iconCrab;

	/**
	 * Phase 0 sets up the screen, 2 handles input, 3 draws and 1 stops the icon animations.
	 * m_customizePalette is indexed man 0, crab 1, girl 2, while SetCharactersPalettes takes man,
	 * girl, crab.
	 */
	void State_MenuProfileCustomize(int params, int phase) {
		switch (phase) {
			case 0:
				ResetMessageStack();
				ResetAnimations();

				// The working copies start from the saved profile values.
				m_customizePalette[0] = m_profile_palette_man;
				m_customizePalette[1] = m_profile_palette_crab;
				m_customizePalette[2] = m_profile_palette_girl;

				for (int i = 0; i < 3; i++) {
					int x = m_customizePalette[i];
					m_customizeItemUnlocked[i] = IsItemUnlocked(m_customizeItemIndex[i]);
				}

				// Reuse a body sprite that is already loaded, otherwise load it here.
				if (m_sprIconMan != null)
					m_customizeItemBodySprite[0] = m_sprIconMan;
				else m_customizeItemBodySprite[0] = LoadSprite(
						R.raw.man_select_body_sprite, 0);

				if (m_sprIconGirl != null)
					m_customizeItemBodySprite[2] = m_sprIconGirl;
				else m_customizeItemBodySprite[2] = LoadSprite(
						R.raw.girl_select_body_sprite, 0);

				m_iconMan = StartAnimation(m_customizeItemSprite[0],
						m_customizePalette[0],
						m_customizeItemX[0] - 30,
						210, 0, 4, 2, true);
				m_iconGirl = StartAnimation(m_customizeItemSprite[2],
						m_customizePalette[2],
						m_customizeItemX[2] - 30,
						210, 0, 4, 2, true);

				// Body and selection frame for the man and the girl; the crab has its own below
				for (int i = 0; i < 3; i++) {
					if (i != 1) {
						int nPosX = m_customizeItemX[i] - 30;
						m_iconBody[i] = StartAnimation(
								m_customizeItemBodySprite[i], 0, nPosX,
								210, 0, 5, 2, true);
						// Each start overwrites this field, so it ends up holding the crab's frame
						// started below.
						m_CharacterSelectAnim = StartAnimation(m_CharacterSelectRect, 0, nPosX,
								210, 0, 1, 2, true);

					}
				}

				m_iconCrab = StartAnimation(m_customizeItemSprite[1], 0,
						165, 390, 0, 4, 2, true);
				m_CharacterSelectAnim = StartAnimation(m_CharacterSelectRect, 0,
						165, 367, 11, 1, 2, true);

				// The labels read m_customizePalette, so they must follow its setup above.
				InitCustomizeLabel((short) 3363, 0);
				InitCustomizeLabel((short) 3363, 2);
				InitCustomizeLabel((short) 3362, 1);

				SetMaxPalettes();

				m_customizeState = 0;
				// RefreshOutfit sets the palette and visibility on the icon animations, so it must
				// run after they are started.
				RefreshOutfit(0);
				RefreshOutfit(1);
				RefreshOutfit(2);

				PlaySound(R.raw.m_selection_screen_mp3, true);
				break;

			case 2:
				UpdateAnimations();
				{
					if (isRegionReleased(15, 210, 115, 190)) {
						// A tap steps the palette and wraps; a locked result falls back to 0
						// instead of skipping ahead. With a count of 9, palette 8 steps to 0. A
						// tap writes straight to the profile.
						m_customizePalette[0]++;
						m_customizePalette[0] %= m_customizeItemPaletteCount;
						// A palette p above 0 needs unlock entry p - 1 + m_customizeItemIndex for
						// that item.
						boolean b_isValidItem = m_customizePalette[0] == 0
							|| IsItemUnlocked(m_customizePalette[0] - 1
							+ m_customizeItemIndex[0]);
						if (!b_isValidItem) {
							m_customizePalette[0] = 0;
						} else {

							m_sparkles = StartAnimation(m_sprSparkles, 0, _releaseX, _releaseY, 0, 1, 1, true);
						}
						m_profile_palette_man = (char) m_customizePalette[0];
						SetCharactersPalettes(m_profile_palette_man,
								m_profile_palette_girl, m_profile_palette_crab);
						PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
						RefreshOutfit(0);

					}
					if (isRegionReleased(130, 332, 70, 70)) {
						m_customizePalette[1]++;
						// The crab's cycle is one shorter than the current count.
						m_customizePalette[1] %= (m_customizeItemPaletteCount - 1);
						boolean b_isValidItem = m_customizePalette[1] == 0
							|| IsItemUnlocked(m_customizePalette[1] - 1
							+ m_customizeItemIndex[1]);
						if (!b_isValidItem)
							m_customizePalette[1] = 0;
						else {

							m_sparkles = StartAnimation(m_sprSparkles, 0, _releaseX, _releaseY, 0, 1, 1, true);
						}
						m_profile_palette_crab = (char) m_customizePalette[1];
						SetCharactersPalettes(m_profile_palette_man,
								m_profile_palette_girl, m_profile_palette_crab);
						PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
						RefreshOutfit(1);
					}
					if (isRegionReleased(200, 210, 115, 190)) {
						m_customizePalette[2]++;
						m_customizePalette[2] %= m_customizeItemPaletteCount;
						boolean b_isValidItem = m_customizePalette[2] == 0
							|| IsItemUnlocked(m_customizePalette[2] - 1
							+ m_customizeItemIndex[2]);
						if (!b_isValidItem)
							m_customizePalette[2] = 0;
						else {

							m_sparkles = StartAnimation(m_sprSparkles, 0, _releaseX, _releaseY, 0, 1, 1, true);
						}
						m_profile_palette_girl = (char) m_customizePalette[2];
						SetCharactersPalettes(m_profile_palette_man,
								m_profile_palette_girl, m_profile_palette_crab);
						PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
						RefreshOutfit(2);
					}
				}
				if (IsKeyPressed(1048576) || IsKeyHold(1048576)) {
					int Angle = GetWheelAngle();

					// The wheel has to turn past a threshold before one step is taken
					if (Angle > 23 || Angle < -23) {
						ClearWheelAngle();
						if (m_customizeState == 0) {
							// State 0 moves the selection between items 0 and 2 without wrapping.
							if (m_customizeItem - 1 >= 0 && Angle < 0) {
								m_customizeItem--;
								PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
							} else if (m_customizeItem + 1 < 3 && Angle > 0) {
								m_customizeItem++;
								PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
							}
							SetMaxPalettes();
							m_bFullRedrawRequired = true;
						} else {
							// State 1 keeps the palette within 0 to count - 1; a step onto a
							// locked palette is undone, so the wheel stops there.
							if (m_customizePalette[m_customizeItem] - 1 >= 0
									&& Angle < 0) {
								m_customizePalette[m_customizeItem]--;
								boolean b_isValidItem = m_customizePalette[m_customizeItem] == 0
									|| IsItemUnlocked(m_customizePalette[m_customizeItem]
									- 1 + m_customizeItemIndex[m_customizeItem]);
								if (!b_isValidItem) {
									m_customizePalette[m_customizeItem]++;
								} else {
									PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
									RefreshOutfit(m_customizeItem);
								}
							} else if (Angle > 0
									&& (m_customizePalette[m_customizeItem] + 1 < m_customizeItemPaletteCount)) {
								m_customizePalette[m_customizeItem]++;
								boolean b_isValidItem = m_customizePalette[m_customizeItem] == 0
									|| IsItemUnlocked(m_customizePalette[m_customizeItem]
									- 1 + m_customizeItemIndex[m_customizeItem]);
								if (!b_isValidItem) {
									m_customizePalette[m_customizeItem]--;
								} else {
									PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
									RefreshOutfit(m_customizeItem);
								}
							}
						}
					}
				}
				if (IsKeyPressed(2097152) || isBackPressed()) {
					if (m_customizeState == 0)
						SwitchState(State.MenuProfileMain);
					else {
						// Leaving palette choice without confirming drops the uncommitted palettes
						// by reloading the profile values.
						m_customizeState = 0;
						SetAnimationVisible(m_SelectArrowAnim, false);
						m_customizePalette[0] = m_profile_palette_man;
						m_customizePalette[1] = m_profile_palette_crab;
						m_customizePalette[2] = m_profile_palette_girl;
						RefreshOutfit(m_customizeItem);
					}
				}
				if (IsKeyPressed(65536)) {
					PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
					// Confirm toggles between choosing an item (0) and choosing its palette (1);
					// leaving state 1 commits the palette.
					if (1 == m_customizeState) {
						m_customizeState = 0;
						switch (m_customizeItem) {
						case 0:
							m_profile_palette_man = (char) m_customizePalette[0];
							break;
						case 1:
							m_profile_palette_crab = (char) m_customizePalette[1];
							break;
						case 2:
							m_profile_palette_girl = (char) m_customizePalette[2];
							break;
						default:
							break;
						}
						SetCharactersPalettes(m_profile_palette_man,
								m_profile_palette_girl, m_profile_palette_crab);
						SetAnimationVisible(m_SelectArrowAnim, false);
					} else {
						m_customizeState = 1;
						SetAnimationVisible(m_SelectArrowAnim, true);
					}
				}
				// Palette number shown as a digit in the item label
				m_customizeItemStrings[m_customizeItem][3] = (char) (m_customizePalette[m_customizeItem] + 1 + '0');
				break;

			case 3:
				// Nothing is drawn unless a full redraw was requested.
				if (m_bFullRedrawRequired == true) {
					m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);
					DrawTopTitle(m_graphics, 4384);
					int offsetY = ISJP ? 57 : 62;
					DrawSimpleRect(m_graphics, 0, offsetY, 320, 36);
					int nItemWidth = 73;
					int i = 48 + m_customizeItem * nItemWidth;
					// A hint text is shown when no item is unlocked.
					if (m_customizeItemUnlocked[0] == false
							&& m_customizeItemUnlocked[1] == false
							&& m_customizeItemUnlocked[2] == false) {
						char[] szTxt = RM_GetString(3405);
						CSprite pSpr = m_fonts[0];
						pSpr.WrapText(szTxt, 300);
						pSpr.DrawPageB(m_graphics, szTxt, null, 160, 150, 0, -1, CGraphics.VCENTER | CGraphics.HCENTER);
					}

                    m_fonts[1].SetCurrentPalette(1);

					m_fonts[1].DrawString(m_graphics,
							RM_GetString(3361),
							160, 75, CGraphics.HCENTER
									| CGraphics.VCENTER);
					DrawWoodArrow(false);
					DrawAnimationsAll();
				}
				break;

			case 1:
				StopAnimation(m_iconMan);
				StopAnimation(m_iconCrab);
				StopAnimation(m_iconGirl);
				// Only the man's and girl's bodies are started, so the crab has none to stop.
				StopAnimation(m_iconBody[0]);
				StopAnimation(m_iconBody[2]);
				m_iconMan = null;
				m_iconCrab = null;
				m_iconGirl = null;
				m_iconBody[0] = null;
				m_iconBody[2] = null;
				break;
		}
	}

	/**
	 * Man and girl use palette - 1 and are hidden at palette 0; the crab uses its palette as is.
	 */
	void RefreshOutfit(int item) {
		if (item == 0) {
			if (m_customizePalette[item] != 0) {
				SetAnimationPalette(m_iconMan, m_customizePalette[item] - 1);

				SetAnimationVisible(m_iconMan, true);

			} else {

				SetAnimationVisible(m_iconMan, false);
			}
		} else if (item == 2) {
			if (m_customizePalette[item] != 0) {
				SetAnimationPalette(m_iconGirl, m_customizePalette[item] - 1);

				SetAnimationVisible(m_iconGirl, true);

			} else {

				SetAnimationVisible(m_iconGirl, false);
			}
		} else {
			SetAnimationPalette(m_iconCrab, m_customizePalette[item]);
		}
	}

	/**
	 * Copies the resource text, then puts a space at 2, the palette digit at 3 and a terminator at
	 * 4. The buffer must hold the whole text and at least 5 chars.
	 */
	void InitCustomizeLabel(short index, int item) {
		char[] tmpStr = RM_GetString(index);
		int tmpLen = STRLEN(tmpStr);
		for (int i = 0; i < tmpLen; i++) {
			m_customizeItemStrings[item][i] = tmpStr[i];
		}
		m_customizeItemStrings[item][2] = ' ';
		// Palette 3 shows as '4'; a single digit covers palettes 0 to 8.
		m_customizeItemStrings[item][3] = (char) (m_customizePalette[item] + 1 + '0');
		m_customizeItemStrings[item][4] = '\0';
	}

	/**
	 * Man and girl get 9 palettes, the crab 8; any other item keeps the previous count.
	 */
	void SetMaxPalettes() {
		switch (m_customizeItem) {
		case 0:
		case 2:
			m_customizeItemPaletteCount = 9;
			break;
		case 1:
			m_customizeItemPaletteCount = 8;
			break;
		}
	}

	public void State_InGameMenu(int params, int phase) {

		switch (phase) {
		case 0:
			// Remember the sound that was playing when the menu opened.
			s_inGameSoundID = s_currentSoundId;
			int menuId;

			m_bRedrawMenu = false;

			menuId = R.raw.menu_ingame_xml;
			// Item 3383 is hidden unless the gameplay mode is 2.
			if (m_nGameplayMode != 2)
				m_nMenuItemToHide = 3383;

			InitSelectorControl(0, menuId);
			m_listcontrolFont[0] = 1;
			m_listcontrolFontColorNormal[0] = 0;
			m_listcontrolFontColorHighlighted[0] = 1;
			SetSelectControl(0, m_nLastInGameMenuItemSelected);

			// The entry for action 4 shows sub index 0 when the accelerometer is on and 1 when it
			// is off.
			SetSelectSubIndex(
					0,
					FindItemByActionId(0, 4),
					m_bUseAccelerometer ? 0 : 1);

			m_ingamequery_result = false;

			break;
		case 2:
			SimpleMenuUpdate();
			int iAction = GetSelectActionId(0);

			// This is set when a query is pushed below, and then the recorded m_postConfirmAction
			// runs: 0 restarts the level, 1 and 2 quit to the main menu.
			if (m_ingamequery_result) {
				if (m_postConfirmAction == 0) {
					m_bRestartLevel = true;
					// Mode 0 becomes 2, and any other mode becomes 1.
					m_aiminglineMode = m_aiminglineMode == 0 ? 2 : 1;
					m_bIsLevelWon = false;
					SwitchState(State.PostGame, true);

				} else if (m_postConfirmAction == 1 || m_postConfirmAction == 2) {
					QuitToMainMenu(false);
				}
			}

			// Message 12 starts the menu sliding out upward.
			if (ConsumeMessage(12)) {
				m_menuOffsetAccel = -15;
				m_menuOffsetY = -1;
			}

			// The chosen action runs only once the slide has passed -481; the slide fields are
			// reset for the next opening.
			if (m_menuOffsetY < -481) {
				m_menuOffsetAccel = 0;
				m_menuOffsetSpeed = 0;
				m_menuOffsetY = 0;
				m_bRunMenuAnimation = false;
				m_menuCounter = 0;

				// Kept so the menu reopens on the same item.
				m_nLastInGameMenuItemSelected = m_listcontrolCurrentSelection[0];

				if (iAction == 0) {
					// Resume jumps straight to state 20 when a direct world and level were set,
					// otherwise it returns to the previous state.
					if (m_nDirectWorld != -1 && m_nDirectLevel != -1
							&& 20 == m_nDirectState) {
						SwitchState(m_nDirectState);
					} else {
						PopState();
					}
				} else if (iAction == 1) {
					// Ask before restarting the level
					PushQuery(1794);
					m_ingamequery_result = true;
					m_bMenuResultinQuery = false;
					m_ingamequery_interruptBehavior = 0;
					m_postConfirmAction = 0;

				} else if (iAction == 2) {
					PushQuery(1793);
					m_ingamequery_result = true;
					m_bMenuResultinQuery = true;
					m_ingamequery_interruptBehavior = 0;
					m_postConfirmAction = 1;

				} else if (iAction == 3) {
					PushQuery(1798);
					m_ingamequery_result = true;
					m_bMenuResultinQuery = true;
					m_ingamequery_interruptBehavior = 0;
					m_postConfirmAction = 2;
				} else if (iAction == 10) {
					SwitchState(iAction);
				}
			}
			break;
		case 3:
			SimpleMenuDraw(true);
			break;
		case 1:
			DestroySelectorControl(0);
			// The direct-jump targets are cleared so they apply only once.
			m_nDirectGameplayMode = 0;
			m_nDirectWorld = -1;
			m_nDirectLevel = -1;
			m_nDirectState = -1;
			break;
		case 7:
			// Phase 7 puts the selection back on the first item.
			m_listcontrolCurrentSelection[0] = 0;
			break;

		}
	}

boolean m_inInMoreFunMessage;
int m_inGameVarExpansionType;
int m_inGameMessageRandom;

int m_scrolltext_currHeight;
int m_scrolltext_maxHeight;


    public void State_InGameMessage_Plus(int depth, int mode)
    {
        if ( mode == 2 ) // logic
        {
            UpdateAnimations();
            UpdateAnimation(m_IconAnimation);
            UpdateAnimation(m_glowAnimation);
            
            // These messages are consumed only while m_sm_current_state_step is 1.
            if ( m_sm_current_state_step == 1 )
            {
                if ( this.ConsumeMessage(65) == true )
                {
                    // update profile
                    SaveProfile();
                }
                if ( ConsumeMessage(66) )
                {
                        LoadRewardGfx();
                }
            }

            boolean bRequireForward = false;
            boolean bRequireBackward = false;
            
            // With an icon, only a release inside x 10-310, y 325-475 goes forward. Without an
            // icon, any screen press does.
            if ( (m_playerIcon != null && isRegionReleased(10, 325, 300, 150)) ||
                 (m_playerIcon == null && isScreenPressed()) )
            {
                bRequireForward = true; 
            } else
            if ( IsKeyPressed(131072) || IsKeyPressed(2097152) )
            {
                    bRequireBackward = true;
            } else
            if ( IsKeyPressed(1048576) || IsKeyHold(1048576) )
            {
                    int Angle = GetWheelAngle();
                        // Integer division truncates toward zero, so angles from -22 to 22 give 0
                        // and do nothing. 50 gives 2 (forward) and -30 gives -1 (backward). The
                        // angle is cleared only when a step is taken.
                        int SelectionNum = Angle / 23;
                        
                        if ( SelectionNum > 0 )
                    {
                        bRequireForward = true;
                        ClearWheelAngle();
                    }
                    else if ( SelectionNum < 0 )
                    {
                        bRequireBackward = true;
                        ClearWheelAngle();
                    }
            }        
            
            if ( bRequireForward == true )
            {
                // A page is advanced only if lines remain past the current one. For example, 10
                // lines, page 4, start 4 gives 8 < 10, so the start becomes 8.
                if ( m_inGameMessageStartingLine + m_inGameMessageNumDisplayedLines < m_inGameMessageNumLines )
                {
                    m_inGameMessageStartingLine += m_inGameMessageNumDisplayedLines;
                    m_bFullRedrawRequired = true;
                }
                else
            if ( IsKeyPressed(65536) || isScreenPressed() )
            {
                        m_bInGameMessageBackOutResult = false;
                        PopState();
                        // The release point is cleared after popping so the same coordinates are
                        // not carried into the next state.
                        _releaseX = 0;
                        _releaseY = 0;
            }                
            }
            else if ( bRequireBackward == true )
            {
                if ( m_inGameMessageStartingLine > 0 )
                {
                    // The start steps back one page and is clamped at 0. For example, start 2 with
                    // page 4 gives 0.
                    m_inGameMessageStartingLine -= m_inGameMessageNumDisplayedLines;
                    if ( m_inGameMessageStartingLine < 0 )
                        m_inGameMessageStartingLine = 0;
                        // This line belongs to the outer if, so it runs on every backward page
                        // step, not only when the start is clamped.
                        m_bFullRedrawRequired = true;
                }
                else
                {
                    // On the first page, backing out needs m_bInGameMessageAllowBackOut. It
                    // reports true and can jump to m_InGameMessageBackState. When backing out is
                    // not allowed, only key 2097152 closes the message, and it reports false.
                    if ( m_bInGameMessageAllowBackOut == true && (IsKeyPressed(131072) || IsKeyPressed(2097152) ) )
                {
                    PlaySoundSFX(R.raw.sfx_menuback_mid);
                    m_bInGameMessageBackOutResult = true;
                    PopState();
                    // Only a positive back state is used, so both 0 and -1 mean none. It is reset
                    // to -1 so it fires once.
                    if ( m_InGameMessageBackState > 0 )
                    {
                        SwitchState(m_InGameMessageBackState);
                            m_InGameMessageBackState = -1;
                        }
                    } 
                    else
                    if ( m_bInGameMessageAllowBackOut == false && IsKeyPressed(2097152) )
                    {
                        m_bInGameMessageBackOutResult = false;
                        PopState();
                    }
                }
            }

            // The delayed sound id is cleared once that sound has finished, but only while an icon
            // animation exists and sfx are on.
            if ( m_IconAnimation != null && m_bIsSfxOn == true && m_sound.m_lastDelayedId != 0 )
            {
                if ( m_sound.isSFXPlaying(m_sound.m_lastDelayedId) == false )
                    m_sound.m_lastDelayedId = 0;
            }
        }
        else if ( mode == 3 ) // draw
        {
            if ( m_bIsInGame == true )
            {
                DrawPlayfield();
                // draw tap, if appropriate
                if ( m_playerIcon == null && (m_frameCounter%40) > 13 )
                {
                    char[] txt;
                    txt = RM_GetString(1329);
                    m_fonts[0].WrapText(txt, 225);
                    m_fonts[0].DrawPageB(m_graphics, txt, null, 160, 437, 0, -1, CGraphics.VCENTER|CGraphics.HCENTER);
                }
            }
            else
            {
                if ( depth > 0 )
                {
                    DrawParentState(1);
                }
                else
                {
                DrawAnimationsLayer(6);
                }
                
            }
            
            if ( m_tutorial_currentTutorial == 9 && m_tutorial_state == 1 && m_tutorial_currentStep == 2 )
            {
                m_hud.PaintFrameSafe(m_graphics, 25, 160, 240);
            }
            
            SetClipToFullScreen();
            // With no text the line count is set to 0 after the background is drawn, so logic
            // finds no pages.
            if ( m_inGameMessageTextId < 0 )
            {
                m_inGameMessageNumLines = 0;
                return;
            }

            int txtWidth;
            int txtPosX;
            // In game without an icon the box is 268 wide and centred: 160 - 134 = 26, spanning x
            // 26 to 294.
            if ( m_bIsInGame && m_playerIcon == null )
            {
                txtWidth = 268;
                txtPosX = 160 - txtWidth/2;
            }
            else
            {
                txtWidth = 300;
                txtPosX = 10;
            }
            
        CSprite font = m_fonts[0];
        int LineHeight = font.GetFontHeight();
        char[] txt = new char[400];
        STRCPY(txt, RM_GetString(m_inGameMessageTextId));

        font.SetCurrentPalette(0);

        // Substitute certain variables in the text
        char[] temp = new char[400];
        char[] txt2 = ExpandVariables(txt, temp);
    
        char[] title = HasMessageTitle(txt2);
        if ( title != null )
        {
            txt2 = DrawMessageTitle(title);
        }
    
        // Text wraps 20 px narrower than the box it is drawn in.
        m_inGameMessageNumLines =  font.WrapText(txt2, txtWidth - 20);
        
        // When exactly one line would be left after this page, the page grows to 5 lines so that
        // line is not shown alone. For example, 5 lines, start 0, page 4 gives 5 - 0 - 4 = 1, so 5
        // are shown. The field keeps the new value until the next init.
        if ( m_inGameMessageNumLines - m_inGameMessageStartingLine - m_inGameMessageNumDisplayedLines == 1 )
        {
            m_inGameMessageNumDisplayedLines = 5;
        }
        int nOffsetX;
        
        // Japanese text is shifted 6 px left, and with an icon its box is drawn 6 px shorter.
        if ( ISJP )
            nOffsetX = -6;
        else
            nOffsetX = 0;
        
        int boxHeight;
        int boxYPos;
        if ( m_playerIcon == null )
        {
            // Without an icon the whole text is one page. Setting the page to lines+1 makes the
            // forward check start+page < lines false, so any press closes the message. The box is
            // centred on y 240: 3 lines of 20 give height 66 and top 207.
            m_inGameMessageNumDisplayedLines = m_inGameMessageNumLines+1; 

                boxHeight = m_inGameMessageNumLines * LineHeight + 6;
                boxYPos = 240 - (boxHeight>>1);
        } else
        {
            // With the icon shown, the expression reduces to 6 * LineHeight + 2 whatever the page
            // size is. For example, with LineHeight 20 that gives 122, placed at y = 480 - 122 -
            // 10 = 348.
            boxHeight = (m_inGameMessageNumDisplayedLines+(6-m_inGameMessageNumDisplayedLines))*LineHeight+2;
            boxYPos = 480 - boxHeight - LineHeight/2;
        }
            DrawSimpleRect(m_graphics, txtPosX, boxYPos, txtWidth, boxHeight - ((ISJP && m_playerIcon != null)?6:0));
            
            // Overflow is how many page slots fall past the end of the text, so DrawPageB is only
            // asked for lines that exist. For example, 10 lines, start 8, page 4 leaves 2, so
            // overflow is 2 and 2 lines are drawn.
            int overflow = 0;
            if ( (m_inGameMessageNumLines - m_inGameMessageStartingLine) < m_inGameMessageNumDisplayedLines )
            {
                overflow = m_inGameMessageNumDisplayedLines - (m_inGameMessageNumLines - m_inGameMessageStartingLine);
            }
        font.DrawPageB(m_graphics, 
                             txt2, 
                                 null, 
                                 160 + nOffsetX,
                                 boxYPos, 
                                 m_inGameMessageStartingLine,
                                 (m_inGameMessageNumDisplayedLines-overflow),
                                 CGraphics.HCENTER | CGraphics.TOP);

            
        
            if ( m_IconAnimation != null && m_playerIcon != null )
            {
                MoveAnimation(m_IconAnimation, 160, boxYPos);
                        DrawAnimation(m_IconAnimation, 0xff);
            }
            
        // This is computed during draw, so logic sees the value from the last drawn frame. It is
        // true once the last page is on screen.
        m_bIsComplete = m_inGameMessageStartingLine >= (m_inGameMessageNumLines - m_inGameMessageNumDisplayedLines);
        
            if ( (m_glowAnimation != null) && (m_selectionGlow != null) )
            {
                MoveAnimation(m_glowAnimation, txtPosX, boxYPos);
                        DrawAnimation(m_glowAnimation, 0xff);
            }
        }
    else if ( mode == 0 ) // init
    {
            // A message is shown only when it has a text id and skipping is off. Otherwise the
            // skip flag is cleared and the state pops at once, so a skip affects just one message.
            if ( m_inGameMessageTextId >= 0 && m_bSkipNextMessage == false )
            {
            if ( m_inGameMessageSpriteId >= 0 )
            {
                    
                    PlaySoundForCharacter(m_inGameMessageSpriteId, m_inGameMessageSpriteFrame);
                    // use the palette for the current icon 
                    if ( m_inGameMessageSpriteId == R.raw.icon_girl_sprite )
                        m_inGameMessageSpritePal = m_profile_palette_girl;
                    else
                    if ( m_inGameMessageSpriteId == R.raw.icon_crab_sprite )
                        m_inGameMessageSpritePal = m_profile_palette_crab;
                    else
                    if ( m_inGameMessageSpriteId == R.raw.icon_man_sprite )
                        m_inGameMessageSpritePal = m_profile_palette_man;

                    // if we are currently displaying an animation, stop it
                    if ( m_IconAnimation != null )
                    {
                        StopAnimation(m_IconAnimation);
                        m_IconAnimation = null;
                            System.gc();
                        }

                    // if we are currently displaying a playerIcon, deallocate it
                    if ( m_playerIcon != null )
                    {
                        m_playerIcon = null;
                        System.gc();
                    }
                    m_playerIcon = LoadSprite(Res.res_mapping[m_inGameMessageSpriteId]);
                    // If the animation from a previous GetSprite is stilled stored here, then we are messing up
                    CDebug.ASSERT(m_IconAnimation == null);
                    if ( m_bIsSfxOn == true )
                    {
                        // Icon frames come in pairs: the odd index is used with sfx on, the even
                        // one with sfx off. Frame 3 becomes 7 or 6. The field itself is
                        // overwritten; destroy resets it to 0.
                        m_inGameMessageSpriteFrame = m_inGameMessageSpriteFrame*2+1;
    		} else
                    {
                        m_inGameMessageSpriteFrame = m_inGameMessageSpriteFrame*2;
                    }    
                    m_IconAnimation = StartAnimation(m_playerIcon, 0, 0, 0, m_inGameMessageSpriteFrame, -1, 2, true, false, -1, -1, 0);
                    m_glowAnimation = StartAnimation(m_selectionGlow, 0, 160, 240, 2, - 1, 2, true, false, -1, -1, 0);
            } else {
                // With no sprite id the icon is dropped, so draw uses the no-icon layout and input
                // falls back to a press anywhere on screen.
                StopAnimation(m_IconAnimation);
                m_IconAnimation = null;
                m_playerIcon = null;
                System.gc();
            }
            
                    m_inGameMessageStartingLine = 0;
                    // The page size goes back to 4 for every message because draw may have raised
                    // it to 5 or to lines+1.
                    m_inGameMessageNumDisplayedLines = 4;
                m_inGameMessageNumLines = 0;
    
                            // A random offset is added to the text id. Destroy resets
                            // m_inGameMessageRandom to 1, which gives an argument of 0.
                            m_inGameMessageTextId += GetSyncRandomNumber(ABS(m_inGameMessageRandom-1));
            } else
            {
                m_bSkipNextMessage = false;
                
                PopState();
            }
        }
        else if ( mode == 1 ) // destroy
        {
            StopAnimation(m_IconAnimation);
            StopAnimation(m_glowAnimation);

            m_IconAnimation = null;
            m_glowAnimation = null;
            
             System.gc();
        
            // Destroy resets these so the next push has to set its text and sprite again. A
            // negative value means none.
            m_inGameMessageTextId = -1;
            m_inGameMessageSpriteId = -1;
            m_inGameMessageSpriteFrame = 0;
            m_inGameVarExpansionType = 0;
            m_inGameMessageRandom = 1;
            m_inInMoreFunMessage = false;
        }
    }
    
    public void State_ThanksForPlaying(int depth, int mode)
    {
        if ( mode == 2 ) // logic
        {
            // A release anywhere on the 320x480 screen closes this state.
            if ( isRegionReleased(0, 0, 320, 480) )
            {
                PopState();
                _releaseX = 0;
                _releaseY = 0;
            }
        } 
        else
        if ( mode == 3 ) // draw
        {
            
            int _font = 0;
            m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);
            
            DrawSimpleRect(m_graphics, 20, 110, 280, 100);
            
            DrawSimpleRect(m_graphics, 20, 240, 280, 80);
            
            char[] _txt = RM_GetString(1373);
            m_fonts[_font].WrapText(_txt, 240);
            m_fonts[_font].SetCurrentPalette(0);
            m_fonts[_font].DrawPageB(m_graphics, _txt, null, 160, 155, 0, -1, CGraphics.HCENTER|CGraphics.VCENTER);
            
            _txt = RM_GetString(1374);
            m_fonts[_font].WrapText(_txt, 240);
            m_fonts[_font].SetCurrentPalette(0);
            m_fonts[_font].DrawPageB(m_graphics, _txt, null, 160, 275, 0, -1, CGraphics.HCENTER|CGraphics.VCENTER);
            
            if ( (m_frameCounter%40) > 13 )
            {                               
                _txt = RM_GetString(1329);
                m_fonts[0].WrapText(_txt, 240);
                m_fonts[0].SetCurrentPalette(1);
                m_fonts[0].DrawPageB(m_graphics, _txt, null, 160, 420, 0, -1, CGraphics.HCENTER|CGraphics.VCENTER);
            }
        }
    }

    public void State_History(int depth, int mode)
    {
        if ( mode == 2 ) // logic
        {
            UpdateAnimations();

            boolean bRequireForward = false;

            // tap on the text box, or next once the last page is shown
            if ( (isRegionReleased(10, 280, 300, 150)) ||
				 (isNextPressed() && m_inGameMessageStartingLine >= (m_inGameMessageNumLines - m_inGameMessageNumDisplayedLines))
			)
            {
                bRequireForward = true; 
            }
            else 
            if ( m_scrolltext_postStateBack != -1 && isBackPressed() )
            {
                SwitchState(m_scrolltext_postStateBack);
            }

            // The bottom-right 20x20 corner goes forward only on the last page, where the arrow is
            // drawn.
            if ( isRegionReleased(300, 460, 20, 20) && m_inGameMessageStartingLine >= (m_inGameMessageNumLines - m_inGameMessageNumDisplayedLines) )
                bRequireForward = true;

            if ( bRequireForward == true )
            {
                if ( m_inGameMessageStartingLine + m_inGameMessageNumDisplayedLines < m_inGameMessageNumLines )
            {
                m_inGameMessageStartingLine += m_inGameMessageNumDisplayedLines;
            } else
            {
                SwitchState(m_scrolltext_postStateNext);
            }
            }

            if ( m_bIsSfxOn == true && m_sound.m_lastDelayedId != 0 )
            {
                if ( m_sound.isSFXPlaying(m_sound.m_lastDelayedId) == false )
                {
                    // When the delayed sound ends, the icon switches to animation 0 but keeps its
                    // current frame. This relies on init having created m_IconAnimation.
                    short frame = m_IconAnimation.m_animationsCurrentFrame;

                    SetAnimation(m_IconAnimation, 0, 2);
                    m_IconAnimation.m_animationsCurrentFrame = frame;
                    m_sound.m_lastDelayedId = 0;
                }
            }
        }
        else
        if ( mode == 3 ) // draw
        {
            m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);
        DrawTopTitle(m_graphics, m_scrolltext_captionId, 2);

            int txtWidth = 300;
            int txtPosX = 10;

            CSprite font = m_fonts[0];
            int LineHeight = font.GetFontHeight();
            char[] txt = RM_GetString(m_scrolltext_textId);

            font.SetCurrentPaletteSafe(0);

            m_inGameMessageNumLines =  font.WrapText(txt, txtWidth - 20);
            
            if ( m_inGameMessageNumLines - m_inGameMessageStartingLine - m_inGameMessageNumDisplayedLines == 1 )
            {
                m_inGameMessageNumDisplayedLines = 5;
            }
            // This is always 6 * LineHeight. For example, with LineHeight 20, y = 480 - 120 - 10 -
            // 45 = 305.
            int boxHeight = (m_inGameMessageNumDisplayedLines+(6-m_inGameMessageNumDisplayedLines))*LineHeight;
            int     boxYPos = 480 - boxHeight - LineHeight/2 - 45;

            if ( ISJP )
                boxHeight -= 4;
            
            DrawSimpleRect(m_graphics, txtPosX, boxYPos, txtWidth, boxHeight);

        int overflow = 0;
        if ( (m_inGameMessageNumLines - m_inGameMessageStartingLine) < m_inGameMessageNumDisplayedLines )
        {
            overflow = m_inGameMessageNumDisplayedLines - (m_inGameMessageNumLines - m_inGameMessageStartingLine);
        }
        font.DrawPageB(m_graphics, 
                           txt, 
                           null, 
                                   160, 
                                   boxYPos + (LineHeight>>1), 
                           m_inGameMessageStartingLine,
                                   (m_inGameMessageNumDisplayedLines-overflow),
                                   CGraphics.HCENTER | CGraphics.TOP);


            if ( m_IconAnimation != null )
            {
                SetAnimationVisible(m_IconAnimation, true);
                MoveAnimation(m_IconAnimation, 160, boxYPos);
                        DrawAnimationsLayer(6, false);
                MoveAnimation(m_glowAnimation, txtPosX, boxYPos);
                DrawAnimation(m_glowAnimation, 0xff);
            }

            if ( m_scrolltext_postStateBack != -1 )
                DrawWoodArrow(false);

            if ( m_inGameMessageStartingLine >= (m_inGameMessageNumLines - m_inGameMessageNumDisplayedLines) )
                DrawWoodArrow(true);
        }
    else
    if ( mode == 0 ) // init
    {
            if ( m_IconAnimation != null )
            {
                StopAnimation(m_IconAnimation);
                m_IconAnimation = null;
                System.gc();
            }

            if ( m_playerIcon != null )
            {
                m_playerIcon = null;
                System.gc();
            }

            m_playerIcon = LoadSprite(R.raw.icon_crab_sprite);
            m_IconAnimation = StartAnimation(m_playerIcon, 0, 0, 0, (m_bIsSfxOn?1:0), 6, 2, true, false, -1, -1, 0);

        PlayDelayedSoundSFX(GetSyncRandomNumber(0) - 1, 2);

                m_inGameMessageStartingLine = 0;
                m_inGameMessageNumDisplayedLines = 4;
            m_inGameMessageNumLines = 0;

        m_glowAnimation = StartAnimation(m_selectionGlow, 0, 160, 240, 2, - 1, 2, true, false, -1, -1, 0, false);
        }
    else if ( mode == 1 ) // destroy
    {
            if ( m_IconAnimation != null )
            {
                StopAnimation(m_IconAnimation);
                m_IconAnimation = null;
                System.gc();
            }

        m_playerIcon = null;

        StopAnimation(m_glowAnimation);
        m_glowAnimation = null;
        }
    }

    public void State_Eula(int depth, int mode)
    {
        if ( mode == 2 ) // logic
        {        
            // The bottom bar buttons are the left 120 px and the right 140 px. Both are ignored
            // while a drag is active. A press above y 440 starts a drag.
            if ( isRegionReleased(0, 440, 120, 40) && !m_aboutDragging  )
            {
                SwitchState(State.GameInit);
            }
            else if ( isRegionReleased(180, 440, 140, 40) && !m_aboutDragging  )
            {
                RequestExit();
        }      
            else if ( isRegionPressed(0, 0, 320, 440) && !m_aboutDragging  )
            {
                m_aboutDragging = true;
                m_aboutLastY = _pressY;
            }
            else if ( isRegionReleased(0, 0, 320, 480) && m_aboutDragging  )
            {
                m_aboutDragging = false;
                // Fling speed is the pixels moved in the last drag frame. Last y 200 and release
                // 180 give 20, so the text keeps moving up.
                m_aboutSpeedY = m_aboutLastY - _releaseY;
            }
            
            if ( m_aboutDragging )
            {
                // Dragging down (dragY above the last y) lowers currHeight, which moves the text
                // down because it is drawn at 480 - currHeight.
                m_scrolltext_currHeight -= _dragY - m_aboutLastY;
                m_aboutLastY = _dragY;
            }
            else
            {
                if ( m_aboutSpeedY != 0 )
                {
                    m_scrolltext_currHeight += (int) m_aboutSpeedY;
                    // Speed decays by 0.8 per frame (20, 16, 12.8, ...) and is zeroed once it is
                    // inside (-1, 1). The cast above truncates toward zero.
                    m_aboutSpeedY *= 0.8f;
                    if ( m_aboutSpeedY < 1 && m_aboutSpeedY > -1 )
                        m_aboutSpeedY = 0;
                }
                
                // When not dragging, the text auto-scrolls 1 px per frame.
                m_scrolltext_currHeight ++;
        }      
        
            // This keeps currHeight within 0 to max-1. Reaching max wraps to 0, and going negative
            // wraps to max-1.
            if ( m_scrolltext_currHeight >= m_scrolltext_maxHeight )
            m_scrolltext_currHeight = 0;
            else
            if ( m_scrolltext_currHeight < 0 )
                m_scrolltext_currHeight = m_scrolltext_maxHeight-1;      
        }
        else if ( mode == 3 ) // draw
        {
            m_graphics.setClip(0, 0, 320, 480);
            m_graphics.SetARGBColor(0xFF000000);
            m_graphics.fillRect(0, 0, 320, 480, false);
        
            if ( lines != null )
            {
                    m_graphics.SetARGBColor(0xFFFFFFFF);
                    // Text is drawn from y 480 - currHeight, so at height 0 it starts at the
                    // bottom edge.
                    m_graphics.drawPage(lines, 160, 480 - m_scrolltext_currHeight, 300, Paint.Align.CENTER);
            }

            m_graphics.SetARGBColor(0xFF000000);
            // The bottom bar is painted after the text with the clip limited to y 440-480, so
            // scrolled text never covers the buttons. The clip is reset at the start of the next
            // draw.
            m_graphics.setClip(0, 440, 320, 40);
            m_graphics.fillRect(0, 440, 320, 40, false);
            m_graphics.SetARGBColor(0xFFFFFFFF);
            m_graphics.drawLine(0, 442, 320, 442);
            
            m_graphics.SetARGBColor(0xFFFFFFFF);
            m_graphics.drawString(RM_GetString(2363), 4, 472, 20, Paint.Align.LEFT);
            m_graphics.drawString(RM_GetString(2364), 330, 472, 20, Paint.Align.RIGHT);
        }
        else if ( mode == 0 ) // init
        {
            ChangeLanguage();
        SwitchState(State.GameInit);
        } else if ( mode == 1 ) // destroy
    {    
            // Draw checks lines for null before using it.
            lines = null;
        }
    }


    int m_nCurrentLevelSelector;

    int m_numLines;

    int m_pregameCurrentDialog;

    int m_pregameInitialTextCounter;

    char m_scrolltext_text[];

    boolean m_showDialogs;

    int m_tempMenuFrameIndex;

    public void State_About(int depth, int mode) {
        CSprite PageFont = m_fonts[0];

        if (mode == 2) {
            // The 40x40 box at the bottom-left is the back button and acts only on release while
            // no drag is running. The press areas below leave that box out, so tapping it never
            // starts a drag.
            if (isRegionReleased(0, 440, 40, 40) && !m_aboutDragging) {
                StartTransitionEffect(59, m_aboutReturnState, 5);
            } else if ((isRegionPressed(0, 0, 320, 440) || isRegionPressed(40, 440, 320, 40)) && !m_aboutDragging) {
                m_aboutDragging = true;
                m_aboutLastY = _pressY;
            } else if (isRegionReleased(0, 0, 320, 480) && m_aboutDragging) {
                m_aboutDragging = false;
                // The release speed is the last drag y minus the release y. An upward flick gives
                // a positive speed, which keeps raising the offset and moving the text up.
                m_aboutSpeedY = (float)(m_aboutLastY - _releaseY);
            }

            if (m_aboutDragging) {
                // Moving the finger down lowers the offset, and since the page is drawn at 480
                // minus the offset, the text follows the finger. A press at 200 dragged to 230
                // subtracts 30 and moves the text 30 pixels down.
                m_scrolltext_currHeight -= _dragY - m_aboutLastY;
                m_aboutLastY = _dragY;
            } else {
                // Keep scrolling with the release speed, slowing it down each frame
                if (m_aboutSpeedY != 0) {
                    m_scrolltext_currHeight += (int) m_aboutSpeedY;
                    m_aboutSpeedY = 0.8f * m_aboutSpeedY;

                    // The 0.8 factor only approaches zero and never reaches it, so once the speed
                    // is under one pixel it is cut to 0. Starting from 20, the speed falls below 1
                    // on the fourteenth frame.
                    if (m_aboutSpeedY < 1.0f && m_aboutSpeedY > -1.0f) {
                        m_aboutSpeedY = 0;
                    }
                }

                // The page also creeps up one pixel every frame it is not dragged, including while
                // it coasts.
                m_scrolltext_currHeight += 1;
            }

            // Keeps the offset in 0 to maxHeight-1 and wraps in both directions. At 0 the page's
            // top sits at the screen bottom, and at maxHeight it has left the top, because
            // maxHeight is the text height plus 480.
            if (m_scrolltext_currHeight >= m_scrolltext_maxHeight) {
                m_scrolltext_currHeight = 0;
            } else if (m_scrolltext_currHeight < 0) {
                m_scrolltext_currHeight = m_scrolltext_maxHeight - 1;
            }

            UpdateAnimationLayer(7);
        } else if (mode == 3) {
            m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);

            PageFont.DrawPageB(m_graphics, m_scrolltext_text, null, 160, 480 - m_scrolltext_currHeight, 0, -1, ((CGraphics.HCENTER | CGraphics.TOP)));

            // Resets the clip to the whole 320x480 screen so the border and title are drawn
            // without being cut.
            m_graphics.setClip(0, 0, 320, 480);

            m_borderSprite.PaintFrameSafe(m_graphics, 0, 160, 240);

            m_fonts[2].SetCurrentPalette(0);

            m_fonts[2].DrawString(m_graphics, 4373, 160 - m_aboutTitleXoffset, m_menuOffsetY + 2, 0);

            m_borderSprite.PaintFrameSafe(m_graphics, 41, 0, 480);
        } else if (mode == 0) {
            m_fonts[2].WrapText(RM_GetString(4373), 225);

            // This is half of the value left in CSprite._sizes[2] by the WrapText call above. The
            // title is drawn at 160 minus it.
            m_aboutTitleXoffset = CSprite._sizes[2] >> 1;

            m_aboutDragging = false;
            m_aboutSpeedY = 0.0f;
            m_aboutLastY = 0;
            int loc1 = 0;

            m_scrolltext_text = RM_GetString(2361);

            // Put the version string over the '%' marker and blank the rest of that line
            while (loc1 < STRLEN(m_scrolltext_text)) {
                // Only the first '%' is replaced. The version overwrites the marker and the
                // characters after it, and the rest of that line is blanked up to its '\n'. That
                // line therefore needs at least as many characters as g_version before the '\n'.
                if (m_scrolltext_text[loc1] == '%') {
                    int loc2;
                    for (loc2 = 0; loc2 < STRLEN(g_version); loc2++) {
                        m_scrolltext_text[loc1 + loc2] = g_version[loc2];
                    }
                    while (m_scrolltext_text[loc1 + loc2] != '\n') {
                        m_scrolltext_text[loc1 + loc2] = ' ';
                        loc2++;
                    }
                    break;
                }

                loc1++;
            }

            int numlines = PageFont.WrapText(m_scrolltext_text, 290);

            m_numLines = numlines + 2;

            // With 20 wrapped lines and a spacing plus height of 18, the text is 360 pixels tall
            // and the scroll range is 840.
            int textHeight = (PageFont.GetLineSpacing() + PageFont.GetFontHeight()) * numlines;

            PageFont.SetCurrentPalette(0);

            m_scrolltext_maxHeight = textHeight + 480;

            m_scrolltext_currHeight = 0;

            ResetAnimations();

            LoadBackgroundImage(R.raw.menu_main_xml);
        } else if (mode == 1) {
            m_aboutSprite = null;
        }
    }

    public void drawAboutIcon() {
        m_borderSprite.PaintFrameSafe(m_graphics, 23, 0, 480);
    }

    public void checkAboutPress() {
        if (isRegionReleased(0, 440, 40, 40)) {
            // The top bit of a state stack entry is a flag, so it is masked off to get the plain
            // state id. The About state (59) later goes back to the saved id.
            m_aboutReturnState = m_sm_stack[m_sm_depth] & 0x7FFFFFFF;

            StartTransitionEffect(m_sm_stack[m_sm_depth] & 0x7FFFFFFF, 59, 5);
        }
    }

    public char[] ExpandVariables(char[] in_input, char[] in_output) {
        char[] str = in_input;
        int index1, index2;

        // Negative world or selector values are clamped to 0 so they can index the name table.
        if (m_nCurrentWorld < 0) {
            index1 = 0;
        } else {
            index1 = m_nCurrentWorld;
        }

        if (m_nCurrentLevelSelector < 0) {
            index2 = 0;
        } else {
            index2 = m_nCurrentLevelSelector;
        }

        switch (m_inGameVarExpansionType) {
            case 0:
                return in_input;

            case 1:
                try {
                    switch (m_worldLevelNames[index1][index2]) {
                        case 1296:
                        case 1297:
                        case 1298:
                        case 1299:
                        case 1301:
                            return ExpandVariableInString(in_input, m_nRequiredHits, 0, in_output);
                        case 1300:
                            // The level parameter is divided by 30, so 900 becomes 30.
                            return ExpandVariableInString(in_input, m_levelParameters[6] / 30, m_nRequiredHits, in_output);
                        case 1303:
                            return ExpandVariableInString(in_input, m_nRequiredHits, m_levelParameters[6] / 30, in_output);
                        default:
                            break;
                    }
                } catch (Exception e) {
                    return in_input;
                }
                // Level names not listed above expand both variables as 0.
                str = ExpandVariableInString(in_input, 0, 0, in_output);
                break;
            default:
                str = ExpandVariableInString(in_input, 0, 0, in_output);
                break;
        }
        return str;
    }

    public void State_LoadMenuIGP(int depth, int mode) {
    }

    public void State_MenuIGP(int depth, int mode) {
        if (mode == 2) {
            int nKeyClicked = 0;
            if (IsKeyPressed(131072)) {
                nKeyClicked = 26;
            } else if (IsKeyPressed(65552)) {
                nKeyClicked = 25;
            } else if (IsKeyPressed(16386)) {
                nKeyClicked = 21;
            } else if (IsKeyPressed(32896)) {
                nKeyClicked = 32;
            } else if (IsKeyPressed(4104)) {
                nKeyClicked = 23;
            } else if (IsKeyPressed(8224)) {
                nKeyClicked = 24;
            }
            // Leaves to state 9 once IGP.update returns true.
            if (IGP.update(nKeyClicked))
                SwitchState(State.MenuMain);
        } else if (mode == 3) {
            Canvas canvas = m_graphics.getCanvas();
            IGP.paint(new Graphics(canvas));
        } else if (mode == 0) {
            StopSound();
            igpSpriteId = 0;

            if (igpSprite != null) {
                igpSprite = null;
            }

            igpSprite = LoadSprite(R.raw.igp_game01_sprite);
            if (m_ArrowSprite == null) {
                // If no arrow sprite is loaded, the arrows are drawn from the border sprite.
                m_ArrowSprite = m_borderSprite;
            }

            m_ArrowLTAnimation = StartAnimation(m_ArrowSprite, 0, 24, 240, 16, 6, 2, true, false, -1, -1, 0);
            m_ArrowRBAnimation = StartAnimation(m_ArrowSprite, 0, 296, 240, 17, 6, 2, true, false, -1, -1, 0);
            IGP.enterIGP("", g_LanguageInternalId);
            m_bHasIGPBeenVisited = true;
            // Saves the profile so the visited flag persists.
            SaveProfile();
        } else if (mode == 1) {
            StopAnimation(m_ArrowLTAnimation);
            StopAnimation(m_ArrowRBAnimation);

            m_ArrowLTAnimation = null;
            m_ArrowRBAnimation = null;
            igpSprite = null;
        }
    }

    public void DrawIGPBackBufferGradient(int iInteriorColor, int iExteriorColor) {
        CDebug.ASSERT(false);
    }

    public void DrawIGPBackBuffer() {
    }

    public void BuildURLCache() {
        CDebug.ASSERT(false);
    }

    public char[] GetAdsUrlFromCache(int iPage, int iRow) {
        CDebug.ASSERT(false);
        return null;
    }

    public char[] GetAdsUrl(int iPage, int iRow) {
        CDebug.ASSERT(false);
        return null;
    }

    public boolean IsAdDeleted(int iPage, int iRow) {
        return false;
    }

    public void State_CheatMenu(int depth, int mode) {
        if (mode == 2) {
            // Rows are centred on their y, so hit-testing starts half a row higher. With position
            // 100 and row height 40, the first row covers y 84 to 122, which matches the drawn
            // box.
            int nCurrPos = m_listcontrolPositionY[1] - m_listcontrolLineHeight[1] / 2;

            for (int i = 0; i < m_listcontrolNumLines[1]; i++) {
                if (isRegionReleased(40, nCurrPos + 4, 240, m_listcontrolLineHeight[1] - 1)) {
                    m_bIsMenuPressed = true;
                    SetSelectControl(1, i);
                    break;
                }
                nCurrPos += m_listcontrolLineHeight[1];
            }

            // A message is posted only when the tapped item has a message id or an action.
            if (m_bIsMenuPressed && (GetSelectMsgId(1) != 0 || GetSelectActionId(1) != -1)) {
                PostMessage(GetSelectMsgId(1));
                PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
            }

            // Any row tap closes the menu and restores the frame index saved on entry.
            if (m_bIsMenuPressed) {
                PlaySoundSFX(R.raw.sfx_menuback_mid);
                PopState();
                m_menuFrameIndex = m_tempMenuFrameIndex;
            }
        } else if (mode == 3) {
            int nCurrYPos = m_listcontrolPositionY[1];

            CGame.m_graphics.setColor(1712867368);
            CGame.m_graphics.fillRect(0, 0, 320, 480);
            // No title is drawn when the top label is 1294.
            if (m_listcontrolTopLabel[1] != 1294) {
                DrawTopTitle(CGame.m_graphics, m_listcontrolTopLabel[1], 2);
            }

            for (int i = 0; i < m_listcontrolNumLines[1]; i++) {
                int nIndxToDraw = m_listcontrolFirstLine[1] + i;

                // Rows past the item count stay empty.
                if (nIndxToDraw >= m_listcontrolItemCount[1]) {
                    continue;
                }

                CGame.m_graphics.setColor(-2063597568, true);
                CGame.m_graphics.fillRoundRect(40, nCurrYPos + 4 - m_listcontrolLineHeight[1] / 2, 240, m_listcontrolLineHeight[1] - 1);

                char[] text = new char[128];

                STRCPY(text, RM_GetString(m_listcontrolStringIds[1][nIndxToDraw]));

                m_fonts[m_listcontrolFont[1]].SetCurrentPalette(m_listcontrolFontColorNormal[1]);

                m_fonts[m_listcontrolFont[1]].WrapText(text, 225);

                m_fonts[m_listcontrolFont[1]].DrawPageB(CGame.m_graphics, text, null, 160, nCurrYPos, 0, -1, m_listcontrolLineAlignment[1]);

                nCurrYPos += m_listcontrolLineHeight[1];
            }
        } else if (mode == 0) {
            m_tempMenuFrameIndex = m_menuFrameIndex;

            InitSelectorControl(1, R.raw.menu_cheats_xml);

            m_listcontrolFont[1] = 0;
            // Cheat entry 0 is left out. With 5 cheats the list holds 4 rows, taken from entries 1
            // to 4.
            m_listcontrolItemCount[1] = m_cheatCount - 1;
            for (int i = 0; i < m_cheatCount - 1; i++) {
                m_listcontrolMsgIds[1][i] = m_cheatMessages[i + 1];
                m_listcontrolStringIds[1][i] = m_cheatDescriptions[i + 1];
            }

            m_animationsUseUniqueBackgroudColor = true;
            m_animationsBackgroudColor = -2063597568;
        } else if (mode == 1) {
            DestroySelectorControl(1);
        }
    }

    int nQuitDelay;

    public void State_MenuQuit(int depth, int mode) {
        if (mode == 0) {
            nQuitDelay = 30;
        } else if (mode == 2) {
            --nQuitDelay;
            if (nQuitDelay <= 0) {
                isShutDown = true;
            }
        } else if (mode == 3) {
            CSprite PageFont = m_fonts[0];

            char[] PageText = RM_GetString(1366);
            PageFont.WrapText(PageText, 290);

            PageFont.SetCurrentPalette(0);

            PageFont.DrawPageB(m_graphics, PageText, null, 150, 240, 0, -1, (CGraphics.LEFT | CGraphics.VCENTER));

            DrawLoadingBar(140, 250, false);

            if (isShutDown) {
                RequestExit();
            }
        }
    }

    public void State_PreGame(int depth, int mode) {
        if (mode == 2) {
            UpdateAllGameplay();

            UpdateGun();

            // The skip key works only once the dialogs and tip are done (state 4 or later).
            if (IsKeyPressed(262144) && m_pregameState >= 4) {
                PushState(State.InGameMenu);
            } else if (m_nDirectWorld != -1 && m_nDirectLevel != -1) {
                m_bInitComplete = true;

                SetAnimationVisible(m_gunArrowAnim, true);
                SwitchState(State.Gameplay);
                PushState(State.InGameMenu);
                PostMessage(39);
            } else {
                switch (m_pregameState) {
                    case 0:
                        m_pregameState = 2;
                        break;

                    case 1:
                        if (m_showDialogs && m_pregameCurrentDialog < m_pregameDialogCount) {
                            // A dialog of type 1 shows on every load, and the others only on the
                            // first load. The index advances even when a dialog is skipped.
                            if (m_pregameDialogType[m_pregameCurrentDialog] == 1
                                    || m_currentLevelLoadCount == 1) {
                                m_inGameMessageTextId = m_pregameDialogTextId[m_pregameCurrentDialog];
                                m_inGameMessageSpriteId = m_pregameDialogSprite[m_pregameCurrentDialog];
                                m_inGameMessageSpriteFrame = m_pregameDialogFrame[m_pregameCurrentDialog];
                                m_inGameMessageSpritePal = m_pregameDialogSpritePal[m_pregameCurrentDialog];
                                m_inGameVarExpansionType = m_pregameVarExpansionType[m_pregameCurrentDialog];

                                PushState(State.InGameMessage);
                            }
                            m_pregameCurrentDialog++;
                        } else {
                            SetAnimationVisible(m_gunArrowAnim, true);
                            // Gameplay mode 4 skips the start text and goes straight to the start
                            // of play.
                            m_pregameState = (m_nGameplayMode == 4 ? 6 : 4);
                        }
                        break;

                    case 2:
                        // The tip shows only on load counts 3, 5, 7 and so on, and never when the
                        // tip id is negative. After this step the state always goes to 1.
                        if (m_level_tipTextId >= 0 && m_currentLevelLoadCount > 2
                                && (m_currentLevelLoadCount - 3) % 2 == 0) {
                            m_inGameMessageTextId = m_level_tipTextId;
                            m_inGameMessageSpriteId = m_level_tipSprite;
                            m_inGameMessageSpriteFrame = m_level_tipFrame;
                            m_inGameMessageSpritePal = m_level_tipSpritePal;
                            m_inGameMessageRandom = m_level_tipRandom;

                            PushState(State.InGameMessage);
                        }
                        m_pregameState = 1;
                        break;

                    case 3:
                        if (m_ingamequery_result) {
                            m_pregameState = 0;
                            PostMessage(80);
                        } else if ((m_sm_stack[depth] & 0x80000000) != 0) {
                            m_pregameState = 0;
                            PostMessage(81);
                        }
                        break;

                    case 4:
                        // This is a post-decrement, so the state holds for the initial counter
                        // value plus one frame before moving to 5 with a fresh counter.
                        if (m_pregameInitialTextCounter-- <= 0) {
                            m_pregameInitialTextCounter = GetNumberOfFrames(500);
                            m_pregameState = 5;
                        }
                        break;

                    case 5:
                        if (m_pregameInitialTextCounter <= 0) {
                            PushState(State.RainbowYouWin);

                            m_pregameState = 6;

                            if (m_nCurrentLevelMode == 2) {
                                PlaySoundSFX(-1);
                            } else if (m_characterhitter_IsFemale) {
                                PlaySoundSFX(-1);
                            } else {
                                PlaySoundSFX(-1);
                            }

                            m_goCounter = 33;
                        }
                        m_pregameInitialTextCounter--;
                        break;

                    case 6:
                        m_tutorial_state = 0;

                        SwitchState(State.Gameplay);
                        PostMessage(41);
                        PostMessage(39);
                        break;

                    default:
                        break;
                }
            }
        } else if (mode == 3) {
            DrawPlayfield((m_sm_stack[depth] & 0x80000000) == 0);

            if ((m_pregameState == 4 || m_pregameState == 5)
                    && m_nGameplayMode != 3 && m_nGameplayMode != 4) {
                m_fonts[1].SetCurrentPalette(0);

                char[] PageText = m_pregameInitialTextString;

                m_fonts[1].WrapText(PageText, 225);

                m_fonts[1].DrawPageB(m_graphics, PageText, null, 160, 255, 0, -1, ((CGraphics.HCENTER | CGraphics.VCENTER)));
            }
        } else if (mode == 0) {
            int i;

            m_nTouchGlowX = 160;
            m_nNoTouchTime = 0;
            m_controlAreaScale = 65536;
            m_bontrolAreaScaleGrowing = true;

            ResetAll();

            LoadResumeProfile();

            if (m_nGameplayMode != 3) {
                PlayWorldJingle(m_nCurrentWorld);
            }

            SetAnimationVisible(m_gunArrowAnim, false);
            if (m_nGameplayMode == 4) {
                // Mode 4 starts at the dialogs and skips the level tip.
                m_pregameState = 1;
            } else {
                m_pregameState = 0;
            }

            PostMessage(40);

            m_pregameCurrentDialog = 0;

            m_pregameInitialTextCounter = GetNumberOfFrames(500);
            // The buffer is cleared first so no characters from a longer earlier string remain
            // after the copy.
            MEMSET(m_pregameInitialTextString, 0, 64);
            STRCPY(m_pregameInitialTextString, RM_GetString(m_pregameInitialText));
            m_showDialogs = true;

            // Replace the %W and %L markers with the world and level numbers
            for (i = 0; i < STRLEN(m_pregameInitialTextString) - 1; i++) {
                // The loop stops one short of the end so i+1 stays inside the string. Only two
                // digits fit in each marker.
                char c1 = m_pregameInitialTextString[i];
                char c2 = m_pregameInitialTextString[i + 1];

                if (c1 == '%' && c2 == 'W') {
                    int wrld = m_nCurrentWorld + 1;
                    // The world number is one-based and right-aligned. Index 0 gives " 1" and
                    // index 11 gives "12".
                    m_pregameInitialTextString[i] = (wrld < 10 ? ' ' : (char) (wrld / 10 + 48));
                    m_pregameInitialTextString[i + 1] = (char) (wrld % 10 + 48);
                }

                if (c1 == '%' && c2 == 'L') {
                    // The level number is one-based and left-aligned. Index 4 gives "5 " and index
                    // 11 gives "12".
                    if (m_nCurrentLevel < 9) {
                        m_pregameInitialTextString[i] = (char) ((m_nCurrentLevel + 1) % 10 + 48);
                        m_pregameInitialTextString[i + 1] = ' ';
                    } else {
                        m_pregameInitialTextString[i] = (char) ((m_nCurrentLevel + 1) / 10 + 48);
                        m_pregameInitialTextString[i + 1] = (char) ((m_nCurrentLevel + 1) % 10 + 48);
                    }
                }
            }

            RegenHud();

            m_levelScore = 0;

            if (m_nGameplayMode == 2) {
                SetStorymodePlayed();
            }

            m_bIsInGamePlay = true;
            m_bRestartLevel = false;
            m_bIsInGame = true;
        } else if (mode == 1) {
            m_pregameState = 0;
        } else if (mode == 7) {
            PushState(State.InGameMenu);
        }
    }


	boolean				mbFromIGM;

	int					m_nPrevWorld;

	int					m_nCurrentTransitionStep;

	int					m_rewards_frame;	

	int					m_previousLevelMedal;

	CAnimation			m_treasure_anim;

	CSprite				m_treasureChest;

	int					m_nFireWork_tick;

	int					m_postgameCurrentDialog;

	boolean				m_ingamequery_isYesDefault;

	int					m_nMoreFunTierToUnlock;

	/**
	 * Postgame state handler. Mode 0 resets it, mode 1 runs cleanup on leaving, mode 2 advances
	 * m_postgameState by at most one step per call, and mode 3 draws. In mode 2, a case that ends
	 * with break falls through to UpdateAllGameplay and UpdateGun; a case that ends with return
	 * skips both for that call.
	 */
	public void State_PostGame(int depth, int mode) {
        if(mode == 2) {
            // A yes from the in-game query becomes a level restart. The flag is consumed here so
            // it is acted on only once.
            if(m_ingamequery_result) {
                m_bRestartLevel = true;
                m_ingamequery_result = false;
            }

            switch(m_postgameState)
            {
                // Runs exactly once, because it always leaves state 0. Mode 4 and restarts skip
                // the medal, progression and reward work and jump straight to state 11.
                case 0:
                    UpdateHudBar(m_nRequiredHits);
                    m_bIsLevelOver = true;
                    FreeAllBunches();
                    PostMessage(40);
                    gunEndLevel();
                    if(m_nGameplayMode != 4 && !m_bRestartLevel) {
                        int worldsSolved;
                        m_previousLevelMedal = GetProgression(m_nCurrentWorld, m_nCurrentLevel);
                        // Medal values are 1 for a loss, 2 for a plain win, 4 for silver and 8 for
                        // gold, so a larger value is always the better medal.
                        m_currenLevelMedal = 1;
                        if(m_bIsLevelWon) {
                            m_sound.LoadSoundBank(1);
                            m_aiminglineMode = 2;
                            int score = m_levelValue;
                            m_currenLevelMedal = 2;
                            // The comparisons are strict, so finishing exactly on m_levelGold_time
                            // earns silver, not gold.
                            if(m_nLevelTick < m_levelGold_time) {
                                m_currenLevelMedal = 8;
                            } else if(m_nLevelTick < m_levelSilver_time) {
                                m_currenLevelMedal = 4;
                            }
                            //Score awarding here
                            AddToScore(score);
                            // The gold bonus is paid only the first time gold is reached on this
                            // level, so replaying a gold level does not pay it again.
                            if(m_currenLevelMedal == 8 && m_previousLevelMedal != 8) {
                                AddToScore(m_levelGold_value);
                            }
                            if(m_nGameplayMode == 2) {
                                if(m_nCurrentLevelMode == 4)  {
                                    // Birdshoot animations are stopped and cleared on both win and
                                    // loss. The count is zeroed so no later loop touches the
                                    // nulled slots.
                                    for(int i=0; i<m_birdshoot_num_birds; i++ ) {
                                        StopAnimation(m_birdshoot_cargoanims[i]);
                                        StopAnimation(m_birdshoot_anims[i]);
                                        m_birdshoot_cargoanims[i] = null;
                                        m_birdshoot_anims[i] = null;
                                    }
                                    m_birdshoot_num_birds = 0;
                                }
                            }
                        }
                        else
                        {
                            //lose
                            if(m_nGameplayMode == 3) {
                                //endless
                                for(int i=0; i<11; i++) {
                                    StopAnimation(m_endless_newline_bubbles[i]);
                                    m_endless_newline_bubbles[i] = null;
                                }

                            }
                            if(m_nGameplayMode == 2) {
                                if(m_nCurrentLevelMode == 4)  {
                                    for(int i=0; i<m_birdshoot_num_birds; i++ ) {
                                        StopAnimation(m_birdshoot_cargoanims[i]);
                                        StopAnimation(m_birdshoot_anims[i]);
                                        m_birdshoot_cargoanims[i] = null;
                                        m_birdshoot_anims[i] = null;
                                    }
                                    m_birdshoot_num_birds = 0;
                                }
                            }
                        }
                        // The last profile world is read before and after storing the medal. A
                        // rise means this result opened a new world, except when the new value is
                        // 10.
                        m_nPrevWorld = GetLastProfileWorld();
                        SetProgression(m_nCurrentWorld, m_nCurrentLevel, m_currenLevelMedal);
                        worldsSolved = GetLastProfileWorld();
                        if (worldsSolved > m_nPrevWorld && worldsSolved != 10) {
                            m_bIsWorldUnlocking = true;
                        }
                        if (m_nCurrentLevel == 10 && m_nCurrentWorld == 9 && m_bIsLevelWon)
                        {
                            m_bIsGameWon = true;
                            m_bEndGameAnimFinished = false;
                        }
                        // Decided before any unlock below, so this flag records whether the reward
                        // was still locked when the level ended.
                        m_bIsItemUnLocking = (m_rewards_rewardId >= 0 && !IsItemUnlocked(m_rewards_rewardId) );
                        if(m_bIsLevelWon) {
                            m_bItemWasAlreadyUnlocked = !m_bIsItemUnLocking;
                            // If a world opens or the game is won, the reward item is not unlocked
                            // here. It is shown later through the world-unlock path in state 5.
                            if (m_bIsItemUnLocking && !m_bIsWorldUnlocking && !m_bIsGameWon)
                            {
                                UnlockItem(m_rewards_rewardId);
                            }
                            if (m_bIsGameWon)
                            {
                                // Item 37 already unlocked means the ending has been earned
                                // before, so the end animation counts as finished. Otherwise items
                                // 37, 45 and 52 are unlocked together.
                                if (IsItemUnlocked(37))
                                {
                                    m_bEndGameAnimFinished = true;
                                }
                                else
                                {
                                    UnlockItem(37);
                                    UnlockItem(45);
                                    UnlockItem(52);
                                }
                            }
                        }
                        StartLevelEndCharacterAnims( m_bIsLevelWon );
                        PushState(State.RainbowYouWin);
                        if(m_bIsLevelWon) {
                            m_fireworksStarted = true;
                            m_nFireWork_tick = m_frame_tick;
                            m_fireworksStartTime = m_nFireWork_tick;
                            KillHiddenAnimations();
                            // m_m_fireworks_data is laid out as triples of (time, x, y), and the
                            // medal picks a slice. Gold uses positions 0 to 108, which is 36
                            // bursts. Silver uses 108 to 150, which is 14 bursts. Plain uses 150
                            // to 180, which is 10 bursts. A loss plays none.
                            switch(m_currenLevelMedal) {
                                case 8:
                                    m_fireworksArrayPos = 0;
                                    m_fireworksArrayPosEnd = m_fireworksArrayPos + 36 + 36 + 36;
                                    break;
                                case 4:
                                    m_fireworksArrayPos = 36 + 36 + 36;
                                    m_fireworksArrayPosEnd = m_fireworksArrayPos + 42;
                                    break;
                                case 2:
                                    m_fireworksArrayPos = 36 + 36 + 36 + 14 + 14 + 14;
                                    m_fireworksArrayPosEnd = m_fireworksArrayPos + 30;
                                    break;
                            }

                        }
                    }
                    else
                    {
                        m_postgameState = 11;
                        return;
                    }
                    // A loss outside mode 3 zeroes the level stats. A win, or any end in mode 3,
                    // fills the summary instead.
                    if(!m_bIsLevelWon && m_nGameplayMode != 3) {
                        m_nLevelTick = 0;
                        m_nTotalBubblesBurst = 0;
                        m_nFallenBubbles = 0;
                        m_nBalloonHits = 0;
                    } else {
                        PopulateSummaryValues();
                    }
                    m_postgameState = 1;
                    break;
                case 1:
                    // The summary can be skipped with key 2097152 at any time. Message 52 is
                    // honoured only after the fireworks have finished. Level 10 skips the item
                    // drop and goes straight to the dialogs, stopping the boss animation first.
                    if(IsKeyPressed(2097152)) {		
                        if(m_nCurrentLevel == 10) {
                            m_postgameState = 5;
                            StopAnimation(m_bossAnimationHandle);
                            m_bossAnimationHandle = null;
                        } else {
                            m_postgameState = 3;
                        }
                    }
                    else if( !m_fireworksStarted && ConsumeMessage( 52 ) )
                    {
                        if(m_nCurrentLevel == 10) {
                            m_postgameState = 5;
                            StopAnimation(m_bossAnimationHandle);
                            m_bossAnimationHandle = null;
                        } else {
                            m_postgameState = 3;
                        }
                    }
                    break;
                case 2:
                    // Reached only from state 5 when the game is won and the end animation is not
                    // yet finished. It shows state 37 with the treasure chest sprite, then waits
                    // on the item drop in state 4.
                    if( m_bIsLevelWon && m_nCurrentLevel == 10 && !isMoreFun )
                    {
                        m_showDialogs = true;
                        m_bEndGameAnimFinished = true;
                        m_treasureChest = LoadSprite(R.raw.treasure_chest_sprite);
                        PushState ( 37 );
                    }

                    m_postgameState = 4;
                    break;
                case 3:
                    // A newly unlocked reward drops its own image unless a sprite was already set.
                    // State 5 sets one for a world unlock.
                    if(m_bIsLevelWon && m_bIsItemUnLocking && m_dropitems_sprite == null) {
                        m_dropitems_sprite = m_rewards_image;
                        m_dropitems_frame = m_rewards_frame;
                    }
                    if(m_bIsLevelWon && m_dropitems_sprite != null) {
                        // While this returns true, the state stays 3 and the step repeats on the
                        // next call. The drop starts only once the call returns false.
                        if(m_sound.LoadSoundBank(2)) {
                            return;
                        }
                        m_dropitems_anim = StartAnimation(
                                m_pGame.m_bubbleCometTrail,
                                0,
                                160, 480,
                                2, 1,
                                1, true, false,
                                -1, -1,0 );
                        RestartItemDrop(160, 480, true);
                    }
                    m_postgameState = 4;
                    break;
                case 4:
                    // Waits here until the drop ends on its own, or until key 65536 or 2097152
                    // cancels it.
                    if(!m_dropitems_isActive) {
                        if( m_bIsLevelWon && !isMoreFun) {
                            PushState ( 27 );
                        }
                        m_postgameState = m_bIsWorldUnlocking ? 6:5;
                    }
                    else if(IsKeyPressed(65536) || IsKeyPressed(2097152)) {
                        m_dropitems_isActive = false;
                        StopAnimation(m_dropitems_anim);
                        m_dropitems_anim = null;
                        m_bFullRedrawRequired = true;
                    }
                    break;
                case 5:
                    // -1 is the value set in mode 0. It marks the first pass, so messages 65 and
                    // 66 are posted only once per postgame.
                    if(m_postgameCurrentDialog == -1) {
                        if(m_bIsLevelWon) {
                            PostMessage(65);
                            if (m_bIsItemUnLocking && m_nCurrentLevel == 10) {
                                PostMessage(66);
                            }
                        } else if (m_nGameplayMode == 3) {
                            PostMessage( 65 );
                        }
                        m_postgameCurrentDialog = 0;
                    }
                    if(m_showDialogs)  {
                        // Each pass shows one dialog by pushing state 20, then breaks. When that
                        // state returns, the next index is shown. The state moves on only after
                        // the list is used up or m_showDialogs is false.
                        if(m_bIsLevelWon && m_postgameCurrentDialog < m_postgameWinTextDialogCount) {
                            if (m_bIsGameWon)
                            {
                                //game end!
                                if( m_postgameCurrentDialog == 1 )
                                {
                                    m_showDialogs = false;
                                }
                            }
                            else if (m_nCurrentLevelMode == 1)
                            {
                                // The adjustments below shift m_postgameCurrentDialog before it
                                // indexes the arrays. Any new skip must keep it below
                                // m_postgameWinTextDialogCount, or the array reads fail.
                                if(m_nCurrentWorld==m_nPrevWorld && m_postgameCurrentDialog == 2) {
                                    m_bSkipNextMessage = true;
                                } else if (m_nCurrentWorld < m_nPrevWorld && m_postgameCurrentDialog == 1 ) {
                                    m_postgameCurrentDialog++;
                                }
                            }
                            else
                            {
                                if(m_rewards_rewardId >= 0) {
                                    //if the current reward is a secret and the player already unlocked it, move next
                                    if(m_postgameWinTextDialogCount > 1) {
                                        // An already unlocked reward skips one entry in the win
                                        // list. Otherwise m_bSkipNextMessage is set when index 1
                                        // is reached.
                                        if(m_bItemWasAlreadyUnlocked) {
                                            m_postgameCurrentDialog++;
                                        } else if ( m_postgameCurrentDialog == 1 ) {
                                            // else skip "already unlocked" message
                                            m_bSkipNextMessage = true;
                                        }
                                    }
                                }
                            }

                            m_inGameMessageTextId = m_postgameWinTextDialogTextId[m_postgameCurrentDialog];
                            m_inGameMessageSpriteId = m_postgameWinTextDialogSprite[m_postgameCurrentDialog];
                            m_inGameMessageSpriteFrame = m_postgameWinTextDialogFrame[m_postgameCurrentDialog];
                            m_inGameMessageSpritePal = m_postgameWinTextDialogSpritePal[m_postgameCurrentDialog];
                            m_inGameMessageRandom = m_postgameWinTextDialogRandom[m_postgameCurrentDialog];
                            PushState ( 20 );
                            m_postgameCurrentDialog++;

                            break;
                        }
                        else if(!m_bIsLevelWon && m_postgameCurrentDialog < m_postgameLoseTextDialogCount) {
                            m_inGameMessageTextId = m_postgameLoseTextDialogTextId[m_postgameCurrentDialog];
                            m_inGameMessageSpriteId = m_postgameLoseTextDialogSprite[m_postgameCurrentDialog];
                            m_inGameMessageSpriteFrame = m_postgameLoseTextDialogFrame[m_postgameCurrentDialog];
                            m_inGameMessageSpritePal = m_postgameLoseTextDialogSpritePal[m_postgameCurrentDialog];
                            m_inGameMessageRandom = m_postgameLoseTextDialogRandom[m_postgameCurrentDialog];
                            PushState ( 20 );
                            m_postgameCurrentDialog++;
                            break;
                        }
                        //else fall down
                    }
                    if (!m_bIsGameWon)
                    {
                        // When a world opens, the deferred reward image is dropped through state
                        // 3. After the drop, state 4 moves on to state 6.
                        if (m_bIsWorldUnlocking)
                        {
                            m_dropitems_sprite = m_rewards_image;
                            m_dropitems_frame = m_rewards_frame;
                            m_postgameState = 3;
                            break;
                        }

                        m_postgameState = 6;
                    }
                    else
                    {
                        // A won game goes to state 2 for the treasure sequence, unless the end
                        // animation is already finished.
                        m_postgameState = m_bEndGameAnimFinished?7:2;
                    }
                    break;
                case 6:
                    //Unlocks worlds view
                    if ( m_bIsWorldUnlocking )
                    {
                        PushState ( 36 );
                    }

                    m_postgameState = 7;

                    // After a loss, instant play on world 0 level 0 pushes state 43 with the
                    // tutorial question and returns. Every other loss asks query 1339 in mode 2 or
                    // 1340 otherwise, with yes as the default. A yes restarts the level on the
                    // next call.
                    if(!m_bIsLevelWon && !m_bRestartLevel)
                    {
                        if (m_bIsInstantPlay && m_nCurrentWorld==0 && m_nCurrentLevel == 0) {
                            m_bPopOtherState = false;
                            m_bSwitchorPop = false;
                            m_bShowTutorialQuestion = true;
                            PushState ( 43 );
                            return;
                        }
                        m_ingamequery_isYesDefault = true;
                        PushQuery(m_nGameplayMode == 2 ? 1339 : 1340);
                        m_bMenuResultinQuery = false;
                    }
                    break;
                case 7:
                    // Only one "more fun" tier can unlock per postgame, because of the else-if
                    // chain. Flag bits 20, 21 and 22 of m_profile_unlockprogression must be set in
                    // order. Tier 1 needs item bits 0 to 11 (4095). Tier 2 needs bits 12 to 20
                    // (2093056). Tier 3 needs bits 21 to 29 (1071644672).
                    if( m_rewards_rewardId >=0 ) {
                        boolean displayMsg = false;
                        m_nMoreFunTierToUnlock = 0;
                        // unlock the next "more fun" tier once all of its prerequisite items are unlocked
                        if( (m_profile_unlockprogression & (1<< 20)) == 0 ) {
                            if( (m_profile_unlockedItems & 4095) == 4095 ) {
                                m_profile_unlockprogression |= (1<<(20));
                                m_nMoreFunTierToUnlock = 1;
                                displayMsg = true;
                            }
                        } else if( (m_profile_unlockprogression & (1<<(20+1))) == 0 ) {
                            if( (m_profile_unlockedItems & 2093056) == 2093056 ) {
                                m_profile_unlockprogression |= (1<<(20+1));
                                m_nMoreFunTierToUnlock = 2;
                                displayMsg = true;
                            }
                        } else if( (m_profile_unlockprogression & (1<<(20+2))) == 0 ) {
                            if( (m_profile_unlockedItems & 1071644672) == 1071644672 ) {
                                m_profile_unlockprogression |= (1<<(20+2));
                                m_nMoreFunTierToUnlock = 3;
                                displayMsg = true;
                            }
                        }

                        if(displayMsg) {
                            m_inGameMessageTextId = 1347;
                            PushState ( 20 );
                        }
                    }

                    m_postgameState = 9;
                    break;
                case 9:
                    // Sound bank 2 is unloaded here, after the item drop that needed it.
                    if(m_bIsLevelWon && (IsNormalProgressMode() || isMoreFun)) {
                        m_sound.UnLoadSoundBank(2);
                        if(m_treasure_anim != null) {
                            m_treasure_anim = null;
                        }
                        PushState(State.Summary);
                    }

                    m_postgameState = 10;
                    break;
                case 10:
                    m_sound.UnLoadSoundBank(1);
                    // Without a restart, state 43 is pushed with state 7 queued for after loading.
                    // The handler returns and resumes at state 11.
                    if(!m_bRestartLevel) {
                        m_StateSwitchtoAfterLoad = 7;
                        m_bPopOtherState = false;
                        m_bSwitchorPop = false;
                        PushState(State.LoadingAfterLevel);
                        m_postgameState = 11;
                        return;
                    }
                    m_postgameState = 11;
                    break;
                case 11:
                    // The last level of world 9 ends the story with a scrolling text. The last
                    // level of any other world goes to state 33.
                    if(m_bIsLevelWon && m_nGameplayMode == 2 && m_nCurrentLevel == 10) {
                        if(m_nCurrentWorld == 9) {
                            //end of story, game done
                            m_scrolltext_textId      =   1343;
                            m_scrolltext_captionId      =   4367;
                            m_scrolltext_postStateNext  =   9;
                            m_scrolltext_postStateBack  =   -1;
                            m_scrolltext_isLooping = false;

                            SwitchState(State.History);
                            PlaySound( R.raw.m_win_competition_mp3 ); 
                            m_bIsEndOfStory = true;
                            break;
                        }
                        SwitchState(State.WorldMap);
                        return;
                    }
                    // A restart reloads the level definition and switches to state 6 before the
                    // gun and characters are set up again.
                    if(m_bRestartLevel) {
                        ResetAnimations();
                        Bubble.ReleaseAllBubbles();
                        LoadLevelDefinitionFile( Res.res_mapping[m_nCurrentLevelResource] );
                        SwitchState(State.PreGame);
                        InitGun();
                        InitCharacters();
                        return;
                    } else {
                        if(m_nGameplayMode == 4) {
                            // Mode 4 restores the input settings saved in the temp fields before
                            // it leaves.
                            m_bUseAccelerometer = m_tempUseAccelerometer;
                            m_bFireOnRelease = m_tempFireOnRelease;
                            if(mbReturnToMainMenu) {
                                mbReturnToMainMenu = false;
                                SwitchState(State.MenuMain);
                                return;
                            }
                            // The state reached after loading depends on tutorial progress: 56
                            // while the first tutorials are active, 58 after tutorial 5, otherwise
                            // 13.
                            if(m_bIsFisrtTutorialsActive) {
                                m_StateSwitchtoAfterLoad = 56;
                            } else if(m_tutorial_currentTutorial>5) {
                                m_StateSwitchtoAfterLoad = 58;
                            } else {
                                m_StateSwitchtoAfterLoad = 13;
                            }

                            m_bPopOtherState = true;
                            m_bSwitchorPop = true;
                            PushState ( 43 );
                            return;
                        }
                        if(m_nGameplayMode == 3) {
                            SwitchState(State.MenuMain);
                            return;
                        }
                        if(m_bIsLevelWon) {
                            // A first win on this level, with a previous medal of 1 or less, plays
                            // the level-complete animation. A better medal than before plays the
                            // cup shine instead.
                            if( m_previousLevelMedal <= 1 ) {
                                m_bStartLevelCompleteAnim = true;
                            } else if(m_currenLevelMedal > m_previousLevelMedal) {
                                m_bStartCupShineAnim = true;
                            }
                        }
                        SwitchState(State.Preload);
                        return;
                    }
            }//END OF SWITCH POSTGAME STATE
            UpdateAllGameplay();
            UpdateGun();
        } else if (mode == 3) {
            // The playfield is drawn only before state 9. The top bit of this state's stack entry,
            // when clear, is passed as true.
            if( m_postgameState < 9 ) {
                DrawPlayfield((m_sm_stack[depth] & 0x80000000)==0);
            }
            if( m_fireworksStarted ) {

                DrawFireworks();
            }

        } else if(mode == 0) {
            // m_postgameCurrentDialog is set to -1 so that state 5 posts its messages on the first
            // pass.
            m_postgameState = 0;
            m_postgameCurrentDialog = -1;
            m_nCurrentTransitionStep = 0;
            m_fireworksStarted = false;
            m_ingamequery_result = false;
            m_bIsGameWon = false;
            m_bIsInGamePlay = false;
            if(m_nGameplayMode != 4)
            {
                if(mbFromIGM)
                {
                    mbFromIGM = false;
                }
                else
                {
                    if(m_bIsLevelWon)
                    {
                        if (m_characterhitter_IsFemale)
                            PlayDelayedSoundSFX(GetSyncRandomNumber(0) - 1,10);
                        else
                            PlayDelayedSoundSFX(GetSyncRandomNumber(0) - 1,10);
                    } else {
                        if (m_characterhitter_IsFemale)
                            PlayDelayedSoundSFX(GetSyncRandomNumber(0) - 1,25);
                        else
                            PlayDelayedSoundSFX(GetSyncRandomNumber(0) - 1,25);
                    }
                }
            }
            else
            {
                mbFromIGM = false;
            }
        } else if (mode == 1) {
            // On a restart the gameplay cleanup is skipped, because state 11 reloads the level in
            // place.
            if(!m_bRestartLevel) {
                PostGameplayCleanup();
                CDebug.DBGOUT ( "postgame summary " );
                CDebug.Memory("post game summm");
            }
            m_treasureChest = null;
        }
    }

	/**
	 * Called once per draw, and each call advances m_nFireWork_tick by one. An entry fires only
	 * when the tick equals the start time plus its time value exactly. Times in a slice must
	 * therefore rise strictly, one burst per tick at most, or the slice never ends. The x value is
	 * shifted by 21.
	 */
	public void DrawFireworks() {
        if( m_fireworksArrayPos >= m_fireworksArrayPosEnd ) {
            m_fireworksStarted = false;
        } else {
            if ( m_nFireWork_tick == m_fireworksStartTime+m_m_fireworks_data[m_fireworksArrayPos] ) {
                StartAnimation(m_pGame.m_explosion_sprite, 0, m_m_fireworks_data[m_fireworksArrayPos+1] + 21, m_m_fireworks_data[m_fireworksArrayPos+2], 4, 3, 1, true, true, -1, -1,0);
                m_fireworksArrayPos+=3;	
            }
            m_nFireWork_tick++;
        }
    }
	
	/**
	 * The gameplay mode must be 3 before loading, because the postgame reads it to choose the
	 * endless cleanup and exit.
	 */
	public void State_LoadEndlessMode(int depth, int mode) {
        m_nGameplayMode = 3;
        State_Loadlevel(depth, mode);
    }	


  // RewardsMessage state variables
  int m_rewards_palette;
  int m_rewards_currentFrame;
  short m_rewards_txt1;
  short m_rewards_txt2;

  int m_ingamequery_ForceSmallFont;
  int m_ingamequery_trueState;
  int m_ingamequery_falseState;
  char[] m_ingamequery_text;
  int m_ingamequery_numlines;
  int m_nQuerystringId;
  
  public void PushQuery(int stringId, int postStateTrue, int postStateFalse, boolean forceSmallFont) {
    m_ingamequery_text = RM_GetString(stringId);
    m_ingamequery_trueState = postStateTrue;
    m_ingamequery_falseState = postStateFalse;
    m_ingamequery_interruptBehavior = -1;
    // Stored as 1 or 0 for the query state to read.
    m_ingamequery_ForceSmallFont = forceSmallFont ? 1 : 0;
    m_nQuerystringId = stringId;
    PushState(State.InGameQuery);
  }

  public void State_InGameQuery(int depth, int mode) {
    boolean smallstyle;
    if (!m_bIsInGame && m_ingamequery_ForceSmallFont == 0) smallstyle = false;
    else smallstyle = false;
    
    int ypos = 280;
    int yesPos = 100;
    int noPos = yesPos + 88;
    int width = 280;
    int height = 110;
    if (mode == 2) {
      UpdateAnimationLayer(7);
      
      if(m_menuOffsetY < 0)
      {
        m_menuOffsetY += m_menuOffsetSpeed;  
        m_menuOffsetSpeed += m_menuOffsetAccel;
        if(m_menuOffsetY > 0)
        {
          m_menuOffsetY = 0;
          // The int cast truncates toward zero, so any landing speed under 20 gives 0 and the
          // panel settles. A faster landing, e.g. 60, gives -3, and Y is put back to -1 so the
          // slide branch runs again for a small bounce.
          m_menuOffsetSpeed = (int)(m_menuOffsetSpeed * -0.05);
          if(m_menuOffsetSpeed <= -1){
            m_menuOffsetY = -1;
          }
        }
      }else{
        
        if(m_menuAvoidMultiTap == false){
        
          for(int i = 0; i< 2; i++){
            UpdateButtonSizes(i);
  
            if(isRegionReleased(m_buttonSizes[0],m_buttonSizes[1], m_buttonSizes[2], m_buttonSizes[3])) {
              int anim = GetButtomAnimation(i);
              CAnimation h = StartAnimation(m_borderSprite,0,m_buttonSizes[0],m_buttonSizes[1],anim,7,1,true);
              // The choice only takes effect when message 84 is consumed below, so the panel
              // starts leaving after the press animation.
              SetPostSequenceMessage(h,84);
              // Button 0 is yes and button 1 is no.
              m_ingamequery_result = (i==0);
              // Blocks further taps until the query is shown again; it is cleared on entry and
              // when the query pops.
              m_menuAvoidMultiTap = true;
              break;
            }
          }
        }

        if(ConsumeMessage(84)){
          m_menuOptionSelected = true;
          // Negative accel with Y at -1 re-enters the slide branch, which now moves the panel up
          // and off screen. The exit check below fires once Y passes -481.
          m_menuOffsetAccel = -30;
          m_menuOffsetY = -1;
        }
      }
      
      if(m_menuOffsetY < -481){
        
        m_menuOffsetAccel = 0;
        m_menuOffsetSpeed = 0;
        
        // A negative target state means no switch, so the query just pops back to the state that
        // pushed it.
        if(m_ingamequery_result && m_ingamequery_trueState >= 0) SwitchState(m_ingamequery_trueState);
        else if(m_ingamequery_result == false && m_ingamequery_falseState >= 0) SwitchState(m_ingamequery_falseState);
        else{
          // Restores the slide-in values also set on entry, so the next query starts off screen at
          // -480.
          m_menuAvoidMultiTap = false;
          m_menuOffsetY =  -480;
          m_menuOffsetSpeed = 38;
          m_menuOffsetAccel = 2;
          PopState();
        }
      }
    } else if (mode == 3) {
      if (m_bFullRedrawRequired) {
        DrawParentState(1);
        SetClipToFullScreen();

        m_borderSprite.PaintFrameSafe(m_graphics, 11, 320/2, 240+m_menuOffsetY);
        DrawAnimationsLayer(7);
        
        CSprite font;
        if (smallstyle) font = m_fonts[0];
        else font = m_fonts[1];
        
        if (!m_menuOptionSelected) {
          font.SetCurrentPalette(m_listcontrolFontColorNormal[0]);
          DrawSimpleRect(m_graphics, 160-width/2, ypos, width, height);
          
          char[] txt = m_ingamequery_text;
          m_fonts[2].WrapText(txt, 225);
          m_fonts[2].DrawPageB(m_graphics, txt, null, 160, ypos + height/2, 0, -1, CGraphics.HCENTER | CGraphics.VCENTER);
        }
        
        // Strings 1339 and 1340 keep title 1323 even in game.
        if (m_bIsInGame && m_nQuerystringId != 1339 && m_nQuerystringId != 1340) {
          DrawTopTitle(m_graphics, 4363);
        } else {
          DrawTopTitle(m_graphics, 1323);
        }
        
        font.SetCurrentPalette(m_listcontrolFontColorNormal[0]);
        // Both options follow m_menuOffsetY, so they slide with the panel.
        font.DrawString(m_graphics, RM_GetString(3338), 320/2, yesPos+m_menuOffsetY, CGraphics.HCENTER | CGraphics.VCENTER);
        font.DrawString(m_graphics, RM_GetString(3339), 320/2, noPos+m_menuOffsetY, CGraphics.HCENTER | CGraphics.VCENTER);
      }

    } else if (mode == 0) {
      m_menuAvoidMultiTap = false;
      m_menuOffsetY =  -480;
      m_menuOffsetSpeed = 38;
      m_menuOffsetAccel = 2;
      if(smallstyle){
        CSprite font = m_fonts[0];
        m_ingamequery_numlines = font.WrapText(m_ingamequery_text, width);
      }else{
        CSprite font = m_fonts[2];
        m_ingamequery_numlines = font.WrapText(m_ingamequery_text, width);
      }
      
      // Callers set m_ingamequery_isYesDefault before the push. Exit clears it, so it applies to
      // one query only.
      m_ingamequery_result = m_ingamequery_isYesDefault;
      
      m_bFullRedrawRequired = true;
    } else if (mode == 1) {
      m_menuOptionSelected = false;
      m_ingamequery_isYesDefault = false;
      InitSelectorControl(0,m_menuSelectorResId);

      if(m_menuSelectorResId == R.raw.menu_ingame_xml){
        // Selects sub-index 0 when the accelerometer is in use, else 1.
        SetSelectSubIndex(0,FindItemByActionId(0, 4),m_bUseAccelerometer?0:1);
      }
    } else if (mode == 7) {
      // An interrupt behavior of -1, as set by PushQuery, keeps the current result. 1 forces yes
      // and any other value forces no.
      if (m_ingamequery_interruptBehavior != -1) m_ingamequery_result = (m_ingamequery_interruptBehavior == 1);
    }
  }

  public void State_RewardsMessage(int depth, int mode) {
    if (mode == 2) {
      // The counter is the highlight's animation frame, advanced once per update.
      m_rewards_currentFrame++;
      UpdateAnimations();  

      if (IsKeyPressed(65536) || IsKeyPressed(2097152) || isScreenPressed()) {
        PopState();
      }
    } else if (mode == 3) {

      if (m_bFullRedrawRequired) {
        DrawParentState(1);
  
        SetClipToFullScreen();
        CSprite font = m_fonts[1];
        font.SetCurrentPalette(0);
        
        // max line width (inner square)
        int nTextWidth = 320-60;
        
        char[] pUpperTxt = RM_GetString(m_rewards_txt1);
        
        // number of lines (upper)
        int nUpperLineNum = font.WrapText(pUpperTxt, nTextWidth);
        char[] pOriginTxt = RM_GetString(m_rewards_txt2);
        
        // The +1 makes the copy include the terminating char.
        int nLength = STRLEN(pOriginTxt)+1;
        char[] pLowerTxt = new char[nLength];
        
        MEMCPY(pLowerTxt, pOriginTxt, nLength);
        // number of lines (lower)
        int nLowerLineNum = font.WrapText(pLowerTxt, nTextWidth);
        int nFontHeight = font.GetFontHeight();
        
        // picture
        int frameH = 0;
        
        if ( m_rewards_image != null )
        {
          frameH = m_rewards_image.GetFrameHeight(m_rewards_frame);
        }
        
        // The height adds one spare line to the text lines, plus the picture. For example, 2 upper
        // lines, 3 lower lines, font height 20 and a 60 px frame give 180, so the box top is
        // 180-90=90.
        int nHeight = (nLowerLineNum+nUpperLineNum+1)*nFontHeight + frameH;
        int nRectPosY = 180 - nHeight/2;
        // Draw inner square
        DrawSimpleRect(m_graphics, 30, nRectPosY, 260, nHeight);

        // Draw text
        char[] txt = pUpperTxt;
        font.WrapText(txt, 225);
        font.DrawPageB(m_graphics, txt, null, 160, nRectPosY-10+(nHeight-frameH)/4 + (ISJP?4:0), 0, -1, CGraphics.VCENTER | CGraphics.HCENTER);
        txt = pLowerTxt;
        font.WrapText(txt, 225);
        font.DrawPageB(m_graphics, txt, null, 160, (frameH/4) + 180 + (nHeight-frameH)/4 - 4 + (ISJP?10:0), 0, -1, CGraphics.VCENTER | CGraphics.HCENTER);
      }

      if ( m_rewards_image != null )
      {
        m_rewards_image.PaintFrameSafe(m_graphics, m_rewards_frame, 160, 185);
        m_rewards_highlight.PaintAFrameSafe(m_graphics, 0, m_rewards_currentFrame, 160, 185);
      }

      int nBlinkTick2 = m_frame_tick;
      if (( ( m_frame_tick - nBlinkTick2 ) % 28 ) <= 14)
      {
        char[] txt = RM_GetString(1329);
        m_fonts[0].WrapText(txt, 290);
        m_fonts[0].SetCurrentPalette(0);
        m_fonts[0].DrawPageB(m_graphics, txt, null, 160, 425, 0, -1, CGraphics.HCENTER | CGraphics.VCENTER);
      }
    } else if (mode == 0) {
      m_rewards_currentFrame = 0;

      // Without a valid reward and an unlock in progress, the message pops on entry without
      // showing.
      if (m_rewards_rewardId >= 0 && (m_bIsItemUnLocking || m_bIsWorldUnlocking)) {
        m_profile_itemCount++;
        
        PlaySoundSFX(-1);
        if (m_characterhitter_IsFemale) PlaySoundSFX(GetSyncRandomNumber(0) - 1);
        else PlaySoundSFX(GetSyncRandomNumber(0) - 1);

        if (m_treasure_anim != null) {
          StopAnimation(m_treasure_anim);
          m_treasure_anim = null;
          StartAnimation(m_treasureChest,0,320/2,240,4,5,2,true,false,-1,-1,0);
            
        }
      } else { 
        PopState();
      }
    } 
    else if (mode == 1) {
      m_rewards_image = null;
      m_rewards_highlight = null;
    }

  }

  public void LoadRewardItemDefinition(int rewardId) {   
    InputStream itemsstream = RM_GetStreamUsingTmpBuffer(R.raw.items_xml);
    int count = ReadIntBE(itemsstream);

    if (rewardId >= count) { 
      CDebug.ASSERT(false); 
      return; 
    }

    int skip = rewardId;
    // Runs rewardId+1 times, so records 0 to rewardId are read and the fields keep the last one.
    // For example, rewardId 2 reads three 11-byte records: 2+2+2 skipped+2+1+1+1 skipped. A
    // negative rewardId reads nothing and leaves the previous values.
    while (skip-- >= 0) {
      m_rewards_txt1 = ReadShortBE(itemsstream);      
      m_rewards_txt2 = ReadShortBE(itemsstream);     
      Skip(itemsstream, 2);
      m_rewards_spriteId = ReadShortBE(itemsstream);      
      m_rewards_frame = ReadByte(itemsstream);            
      m_rewards_palette = ReadByte(itemsstream);          
      Skip(itemsstream, 1);
    }

    // Feedback slot 13 always takes the lower reward text of the loaded item.
    m_feedbackInfo[13].nStringID = m_rewards_txt2;
    m_feedbackInfo[13].nFontID = 1;
    m_feedbackInfo[13].nPaletteID = 0;

  }

  void State_Help(int depth, int mode) {
    if (mode == 2) {
      Update_MultiPage();
    } else if (mode == 3) {
      m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 320/2, 240);
      if (currentPage < numPages) Draw_MultiPage(false, currentPageOffsetX % 320);

      // Java % keeps the sign, so offset -420 gives -100. The current page is drawn at -100 and
      // the next page at 220.
      if (ABS(currentPageOffsetX % 320) > 0) {
        if (currentPage < (numPages-1)) {
          // Draw_MultiPage reads currentPage, so it is bumped to draw the next page and then
          // restored.
          currentPage++;
          Draw_MultiPage(false, (currentPageOffsetX % 320) + 320);
          currentPage--;
        }
      }

      m_fonts[0].SetCurrentPalette(1);
      char[] txt = RM_GetString(3395);
      m_fonts[0].WrapText(txt, 225);
      m_fonts[0].DrawPageB(m_graphics, txt, null, 160, 395, 0, -1, CGraphics.HCENTER | CGraphics.VCENTER);
      
      m_fonts[0].SetCurrentPalette(0);
      DrawWoodArrow(false);
      DrawAnimationsLayer(6);
      DrawAnimationsLayer(7);

    } else if (mode == 0) {
      currentPageOffsetX = 0;
      m_pageSpeed  = 0;
      m_targetPageOffset = 1;
      m_bStartMultiPageItemAnimation =  true;
      m_HelpAnimationStep = 0;
      InputStream helpstream =  RM_GetStreamUsingTmpBuffer(R.raw.help_xml);
      numPages = ReadIntBE(helpstream);    
      MAX_NUM_HELP_PAGES = 24;
      returnState = 10;
      usingOneTitle = true;
      Constructor_MultiPage();
      
      m_multipage_titles[0] = 4372; //help title 
      
      
      // Each help record is 8 bytes: three shorts and two bytes. numPages comes from the stream,
      // and the per-page arrays are filled up to numPages-1.
      for (int i = 0; i < numPages; i++) {
        m_multipage_text1[i] = ReadShortBE(helpstream);      
        m_multipage_text2[i] = ReadShortBE(helpstream);        
        m_multipage_spriteId[i] = ReadShortBE(helpstream); 
        m_multipage_frame[i] = (char)ReadByte(helpstream);
        m_multipage_palette[i] = (char)ReadByte(helpstream);
        m_multipage_Description_spriteId[i] = -1;
      }

      // Only the second page gets a description sprite; all others stay at -1.
      m_multipage_Description_spriteId[1] = 0;
      m_multipage_Description_Sprite = LoadSprite(R.raw.help_description_sprite);
      m_bDrawLeftArrow = false;
      m_bDrawRightArrow = true; 

      m_ItemSide = m_LevelSelectIcons;   
    } else if (mode == 1) {
      // Exit leaves both arrow flags set for whatever state draws next.
      m_bDrawLeftArrow = true;
      m_bDrawRightArrow = true; 
      StopAnimation(m_HelpItemAnimation);
      m_HelpItemAnimation =  null;
      m_multipage_Description_Sprite = null;
      Destructor_MultiPage();
    }

  }
  
    
  public void State_Scrolltext(int depth, int mode) {
    if (mode == 2) {

      if (m_scrolltext_enableScrolling) m_scrolltext_currHeight += 3;
    
      UpdateAnimationLayer(7);

      if (m_scrolltext_isInMultiPage) {

        UpdateAnimationLayer(6);
        // In multi-page mode, back pops this text and switches the parent to returnState.
        if (IsKeyPressed(131072) || IsKeyPressed(2097152)) {
          PopState();
          SwitchState(returnState);
          return;
        }

        if (IsKeyPressed(1048576) || IsKeyHold(1048576)) {
          
          int Angle = GetWheelAngle();
          // Integer division ignores angles under 23 in size. Those are not cleared, so small
          // turns add up until they pass.
          Angle = Angle / 23;
          if (Angle != 0){
            ClearWheelAngle();
            if (Angle > 0 && currentPage < (numPages - 1)) {

              currentPage++;   
              m_bFullRedrawRequired = true;
              PlaySoundSFX(R.raw.sfx_menu_confirm_wav);  
              // A page change pops back to the parent multi-page state, which redraws with the new
              // currentPage.
              PopState();  
            }  
            else if (Angle < 0 && currentPage > 0) {

              currentPage--;  
              m_bFullRedrawRequired = true;
              PlaySoundSFX(R.raw.sfx_menu_confirm_wav);  
              PopState();  
            }

            m_bDrawLeftArrow = (currentPage != 0);
            m_bDrawRightArrow = (currentPage != (numPages - 1));
          }
        }
      }

      boolean isScrollFinished = (m_scrolltext_isLooping==false && m_scrolltext_currHeight >= m_scrolltext_maxHeight);
      // Looping text wraps to the start; it never counts as finished.
      if (m_scrolltext_isLooping && m_scrolltext_currHeight >= m_scrolltext_maxHeight) m_scrolltext_currHeight = 0;
      if (isNextPressed() || isScrollFinished) {
        if (m_scrolltext_postStateNext >= 0) SwitchState(m_scrolltext_postStateNext);
        else PopState();
      } else if ((isBackPressed() || isScrollFinished) && m_nSoftkeyLeft != -1) {
        if (m_scrolltext_postStateBack >= 0) SwitchState(m_scrolltext_postStateBack);
        else PopState();
      } 

    } else if (mode == 3) {
      m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 320/2, 240);
      
      if(m_scrolltext_captionId != -1) DrawTopTitle(m_graphics, m_scrolltext_captionId);

      DrawAnimationsLayer(6);

      if (m_scrolltext_enableClip) {
        m_graphics.setClip(m_scrolltext_ClipX, m_scrolltext_ClipY, m_scrolltext_ClipXH, m_scrolltext_ClipYH);
        DrawSimpleRect(m_graphics, m_scrolltext_ClipX, m_scrolltext_ClipY, m_scrolltext_ClipXH, m_scrolltext_ClipYH);
      } else {
        m_graphics.setClip(0, 44+10, 320, 291);
        DrawSimpleRect(m_graphics, 10, 44+10, 300, 291);
      }
       
      // The text starts below the window and rises 3 px per update. 345 is the default window
      // bottom, 54+291.
      int i = m_scrolltext_enableClip ? (m_scrolltext_ClipY + m_scrolltext_ClipYH) : 345;

      CSprite font = m_fonts[0];
      font.DrawPageB(m_graphics, m_scrolltext_text, null, 160, i-m_scrolltext_currHeight, 0, m_numLines, CGraphics.HCENTER | CGraphics.TOP);         
      // Restores the full 320x480 clip so later layers are not cut to the text window.
      m_graphics.setClip(0, 0, 320, 480);

      if (m_nSoftkeyLeft == 1324) DrawWoodArrow(false);
      if (this.m_scrolltext_NeedConfirm) DrawWoodArrow(true);
      DrawAnimationsLayer(7);
      
   } else if (mode == 0) {
       this.m_scrolltext_text = RM_GetString(this.m_scrolltext_textId);
       if (this.m_scrolltext_textId == 2361) {
         int cursor = 0;
         for (cursor = 0; cursor < STRLEN(m_scrolltext_text); cursor++) {
           // Only the first '%' is replaced, by the six g_version chars. The loop then blanks up
           // to the next '\n', so that line must hold a '\n' after those six chars.
           if (this.m_scrolltext_text[cursor] == '%') {
             int i = 0;
             for (i = 0; i< STRLEN(g_version); i++) this.m_scrolltext_text[cursor + i] = g_version[i];
             while(this.m_scrolltext_text[cursor+i] != '\n') this.m_scrolltext_text[cursor+(i++)] = ' ';
             break;
           }
         }
       }
       CSprite font = m_fonts[0];
       int numlines = font.WrapText(m_scrolltext_text, 290);
       // Two lines beyond the wrapped count are passed as the draw limit.
       m_numLines = numlines + 2;
       int textHeight = (font.GetLineSpacing() + font.GetFontHeight()) * (numlines);
       font.SetCurrentPalette(0);
       // The window height plus the text height lets the last line leave the top. For example,
       // text 400 px high in the default window gives 691, about 231 updates at 3 px.
       m_scrolltext_maxHeight = this.m_scrolltext_enableClip ? this.m_scrolltext_ClipYH+textHeight : 291 + textHeight;
       if (m_scrolltext_enableScrolling) m_scrolltext_currHeight = 0;
       else {
         //Set to the middle of the column
         int textTop = 199  - (textHeight >> 1);
         // This draws the text top at 199 - h/2. For example, h=100 gives top 149 and offset 196.
         // The offset is 146+h/2, always below the 291+h limit, so fixed text never finishes by
         // itself.
         m_scrolltext_currHeight = 345 - textTop;
       }
    } 
    else if (mode == 1) {
      StopAnimation(m_HelpItemAnimation);
      m_HelpItemAnimation =  null;
      m_bStartMultiPageItemAnimation = true;
      m_scrolltext_text = null;
      // Exit restores the scroll defaults, so callers set clip, loop and confirm flags each time
      // before pushing.
      m_scrolltext_enableScrolling = true;
      m_scrolltext_enableClip = false;
      m_scrolltext_isInMultiPage = false;
      m_scrolltext_isLooping = false;
      m_scrolltext_NeedConfirm = false;

      System.gc();
      
      // After the story-end text closes, a second text, 2361 with its version line, is pushed in
      // its place.
      if (this.m_bIsEndOfStory) {
        this.m_bIsEndOfStory = false;
        this.m_scrolltext_textId = 2361;
        this.m_scrolltext_captionId = 4373;
        this.m_scrolltext_postStateNext = -1;
        this.m_nSoftkeyLeft = -1;
        this.m_nSoftkeyRight = 1333;
        this.m_scrolltext_isLooping = false;
        PushState(State.Scrolltext);
      }
      
    }
  }

  public void State_StoryEnd(int depth, int mode) {
    if (mode == 2) {
      // Leaves for state 9 on the first update, so this state only shows the background once the
      // pushed text is gone.
      SwitchState(State.MenuMain);
    } else if (mode == 3) {
      DrawBackgroundImage();
    } else if (mode == 0) {
      PlaySound(R.raw.m_win_competition_mp3, true);
      this.m_scrolltext_textId = 1343;
      this.m_scrolltext_captionId = 4367;
      this.m_scrolltext_postStateNext = -1;
      this.m_nSoftkeyLeft = -1;
      this.m_nSoftkeyRight = 1333;
      this.m_scrolltext_isLooping = false;
      PushState(State.Scrolltext);
      // Set after the push. It is read only when that text exits, in State_Scrolltext mode 1.
      m_bIsEndOfStory = true;

    }
  }
  

	/*
	Class responsible for implementing the game logic.
	*/

CAnimation              m_worldmap_animation;
CAnimation              m_worldmap_selected_animation;
boolean                 m_worldmap_exit;
int m_nShineStep;


// Worldmap ----------------
	void State_WorldMap(int nScID, int nChangeST)
	{
		// nChangeST selects the phase: 0 sets up, 1 cleans up, 2 updates, 3 draws. Map positions
		// are 1-based and world index is position minus 1.
		if (nChangeST == 0)
		{

			m_bInGameMessageBackOutResult = false;

			// set up
			ResetAnimations();

			int lastWorld = GetLastProfileWorld();

			m_worldmap_sprite.SetCurrentPalette(0);
			m_nAnimStep = 0;
			m_nShineStep = 0;

			if(m_bIsWorldUnlocking)
			{
				PlaySoundSFX(-1);
			}
			else
			{
				m_worldmap_animation = StartAnimation(m_worldmap_sprite, 0, 160, 240, 0, 1, 2, true);
			}

			// Keeps the cursor within the unlocked worlds (1 to last+1). During an unlock it jumps
			// to the newly opened world.
			if (m_worldmap_currentpos > lastWorld + 1 || m_bIsWorldUnlocking)
				m_worldmap_currentpos = lastWorld + 1;

			m_bIsComplete = false;


			m_worldmap_exit = false;


			int na  = GetNumCups(8);
			int np1 = GetNumCups(4);
			int np   = GetNumCups(2);
			int totalLevels = 110;

			 // Integer percentage of the 110 levels, truncated. For example, 30+20+5 cups gives
			 // 55*100/110 = 50.
			 m_currentProgress = ( na + np1 + np ) * 100 / totalLevels;

			PlaySound(R.raw.m_interlude_mp3, true);
		}
		 else if(nChangeST == 1)
		{
			// clean up
			m_sound.UnLoadSoundBank(3);
			m_bIsDrawHintMessage = false;

			StopAnimation(m_worldmap_animation);
			StopAnimation(m_worldmap_selected_animation);
			m_worldmap_animation = null;
			m_worldmap_selected_animation = null;
		}
		else if(nChangeST == 2)
		{
			// update

			UpdateAnimations();

			if(m_nDelay>0)
				--m_nDelay;
			else
				m_bIsComplete = true;

			if(m_bIsWorldUnlocking)
			{
				// Message 57 is posted when the burst animation started at step 15 ends. Only this
				// moves the unlock from step 16 to 17.
				if(ConsumeMessage(57))
				{
					++m_nAnimStep;
				}

				else if( m_nAnimStep == 19 )
				{
						// unlock the new world
					resetZoom(true);
					int currentWorld = GetLastProfileWorld()+1;
					if(currentWorld > 2)
					{
						m_worldmap_sprite.PaintFrameSafe(m_graphics,  currentWorld-1 , 160, 240);
					}
					StopAnimation(m_worldmap_animation);
					m_worldmap_animation = null;
					m_worldmap_animation = StartAnimation(m_worldmap_sprite, 0, 160, 240, currentWorld, 1, 2, true);
					StopAnimation(m_worldmap_selected_animation);
					m_worldmap_selected_animation = null;
					m_worldmap_selected_animation = StartAnimation(m_worldmap_sprite, 0, 160, 240, currentWorld, 4, 2, true,false,-1,-1,0);

					m_bIsWorldUnlocking = false;
					m_bFullRedrawRequired = true;
				}

			}
			else
			{
				if (m_worldmap_exit)
				{
					// exit from back out in game message
					if (m_bInGameMessageBackOutResult)
					{
						m_worldmap_exit = false;
						m_bInGameMessageBackOutResult = false;
					}
					else
					{

						// Sets bit p for position p. The compound assignment narrows to short, so
						// only positions below 16 are kept.
						m_profile_worldsVisited |= (1<<m_worldmap_currentpos);


						SwitchState(State.LevelSelection);
					}

					m_bInGameMessageAllowBackOut = false;
				}
				else if(isRegionReleased(0,425,60,60)  || IsKeyPressed(2097152))
				{
					PlaySoundSFX(R.raw.sfx_menuback_mid);
					SwitchState(State.SelectPlayMode);
					return;
				}

				if(IsKeyPressed(1048576) || IsKeyHold(1048576))
				{
					int an = GetWheelAngle();
					// Turns of less than 23 units in either direction give no step. Larger turns
					// still move the cursor by only one world.
					an /= 23;

					if(an!=0)
					{
						ClearWheelAngle();
						int dl = an>0 ? 1 : -1;
						int cit = m_worldmap_currentpos + dl;
						int last =  GetLastProfileWorld();
						// The target must stay in 1..last+1.
						if((cit > 0) && (cit <= last+1))
						{
							PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
							m_worldmap_currentpos = cit;
							m_bFullRedrawRequired = true;
						}
					}
				}

				// worldmap screen
				int last =  GetLastProfileWorld();

				if (!m_worldmap_exit)
				for (int i = 0;i < (last + 1); i++)
				{
					int[] s_tmpRc = new int[4];
					m_worldmap_sprite.GetFrameRect(s_tmpRc, i, 0, 0, 0, 0, 0);

					// Frame rects are relative to the sprite origin, which is drawn at (160,240).
					// Entries are x1,y1,x2,y2.
					int xzone    = s_tmpRc[0] + 160;
					int yzone    = s_tmpRc[1] + 240;
					int wzone   = ABS(s_tmpRc[2] - s_tmpRc[0]);
					int hzone   = ABS(s_tmpRc[3] - s_tmpRc[1]);

					if(isRegionReleased(xzone,yzone,wzone,hzone))
					{

						// A tap on the world already selected starts sparkles. Their end posts
						// message 2, which is handled below to enter the world.
						if (m_worldmap_currentpos == i + 1)
						{
							m_sparkles = StartAnimation(m_sprSparkles, 0, _releaseX, _releaseY, 0, 1, 1, true);
							SetPostSequenceMessage(m_sparkles, 2);

							PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
							break;
						}
						m_worldmap_currentpos = i + 1;

						break;
					}
				}
				// update continue
				if (ConsumeMessage(2))
				{
					m_nCurrentWorld = m_worldmap_currentpos - 1;
					m_nCurrentLevel = 0;
					if ((m_profile_worldsVisited & (1<<m_worldmap_currentpos)) == 0)
					{
						InputStream f_mapnavigation = RM_GetStreamUsingTmpBuffer(R.raw.mapnavigation_xml);

						// A 4-byte header is followed by one 9-byte record per position
						// (2+2+1+1+1+1+1 bytes). Position 3 starts at byte 31.
						Skip(f_mapnavigation, 4 + m_worldmap_currentpos*9);
						m_inGameMessageTextId    = ReadShortBE(f_mapnavigation);
						m_inGameMessageSpriteId   = ReadShortBE(f_mapnavigation);
						m_inGameMessageSpriteFrame= ReadByte(f_mapnavigation);
						m_inGameMessageSpritePal   = ReadByte(f_mapnavigation);
						ReadByte(f_mapnavigation);
						m_inGameVarExpansionType = ReadByte(f_mapnavigation);
						m_inGameMessageRandom    = ReadByte(f_mapnavigation);
						m_bIsDrawHintMessage = true;
						m_bInGameMessageAllowBackOut = true;
						m_bIsComplete = false;

						// On return, m_worldmap_exit is set. A back-out result true keeps the map;
						// false marks the world visited and switches to state 34.
						PushState(State.InGameMessage);

					}


					m_worldmap_exit = true;

				}

				if (!m_worldmap_exit)
				{
					if (SetAnimationLoopIfChanges(m_worldmap_animation, m_worldmap_currentpos))
					{
						StopAnimation(m_worldmap_selected_animation);
						m_worldmap_selected_animation = null;
						m_worldmap_selected_animation = StartAnimation(m_worldmap_sprite, 0, 160, 240, m_worldmap_currentpos, 4, 2, true,false,-1,-1,0);
					}
				}
			}

			// update selection arrows

			UpdateArrowsGlow();

		}
		else if (nChangeST == 3)
		{
			boolean bmapdraw = false;
			// The top bit of this state's stack entry enables the overlay, animation and text
			// layers.
			if ((m_sm_stack[nScID] & 0x80000000) != 0)
			{
				bmapdraw = true;
			}

			CSprite font = null;

			if (m_bFullRedrawRequired)
			{
				m_worldmapbg_sprite.PaintFrameSafe(m_graphics, 0, 160, 240);

				// While unlocking, the newest world is not counted, so it is not drawn before its
				// animation.
				int lastWorld = GetLastProfileWorld() - (m_bIsWorldUnlocking ? 1 : 0);

				int[] s_tmpRc = new int[4];
				m_worldmap_sprite.GetFrameRect(s_tmpRc, lastWorld, 0, 0, 0, 0, 0);
				// + binds tighter than >>, so this is the frame centre. For example, x1=-40 and
				// x2=20 gives -10, plus 160 makes 150.
				int xZ	= (s_tmpRc[ 0 ] + s_tmpRc[ 2 ] >> 1) + 160;
				int yZ	= (s_tmpRc[ 1 ] + s_tmpRc[ 3 ] >> 1) + 240;

				for (int i = 0; i <= lastWorld; i++)
				{
					if (i == lastWorld )
					{
						m_graphics.SetScale(ZoomValue(m_nCurrentZoomStep,true), xZ,yZ);
					}
					m_worldmap_sprite.PaintFrameSafe(m_graphics, i, 160, 240);
					if (i == lastWorld)
					{
						m_graphics.SetScale();
					}
				}

				if (bmapdraw)
				{

					for (int i = 0; i <= lastWorld; i++)
					{
						int zoomvalue = ZoomValue(m_nCurrentZoomStep,true);

						if (i == lastWorld)
						{
							m_graphics.SetScale(zoomvalue, xZ,yZ);
						}

						// Frame i+10 is the overlay for world frame i.
						m_worldmap_sprite.PaintFrameSafe(m_graphics, i + 10, 160, 240);

						m_graphics.SetARGBColor(0xFFFFFFFF);

						if (i == lastWorld)
						{
							m_graphics.SetScale();
						}
					}
				}

			 	DrawAnimationsBackgrounds();

				font = m_fonts[2];
				font.SetCurrentPalette(0);
	            font.DrawString(m_graphics, RM_GetString(4365) , 160, m_menuOffsetY + 2, Visuals.toptitle_align);


				if (bmapdraw)
				{
					DrawAnimationsAll();
					if (m_bIsWorldUnlocking)
					{
						AnimateWorldUnlock();
					}

					DrawMapBackgroundText();
				}

			}
		}
	}


	public void DrawMapBackgroundText()
	{

		CSprite font         = m_fonts[2];
		font.SetCurrentPalette(0);

		font.DrawString(m_graphics, RM_GetString(4365) , 160, 2, Visuals.toptitle_align);
		 m_progressString[0] = RM_GetString(1351)  ;
		DrawSimpleRect(m_graphics,40,432,270,36);

		font         = m_fonts[0];

		// m_worldmap_currentpos must be at least 1 here.
		short txt   = m_worldNames[m_worldmap_currentpos-1];

		// The output buffer holds the title length plus 16 chars for the number, space and sign.
		int output_length = STRLEN( m_progressString[0]) + 16;
		char []outPut = new char[output_length];
		MEMSET(outPut, 0 ,output_length );
		MEMSET(m_progressString[1], 0, 8);

		Itoa(m_currentProgress,m_progressString[1],1,5);
		RemoveTrailingZeros(m_progressString[1], 1);
		STRCPY(outPut, m_progressString[1]);



		m_progressString[1][0] =0;
		STRCAT(m_progressString[1], " ");
		STRCAT(m_progressString[1], outPut);
		STRCAT(m_progressString[1], "%");

		font.SetCurrentPalette(0);

		MEMSET(outPut, 0, output_length);
		font.DrawString(m_graphics, RM_GetString(txt) , 175, 432 +16, CGraphics.HCENTER | CGraphics.VCENTER);

	}


	/*
	 * Custom Methods
	 */

	void AnimateWorldUnlock()
	{

		switch (m_nAnimStep)
		{
			case 15:
				{

				m_worldmap_sprite.GetFModuleRect(s_tmpRc, GetLastProfileWorld(), 0,0,0,0,0,0);
				int[] s_tmpRcCurrent = new int[4];


				m_worldmap_sprite.GetAFrameRect(s_tmpRcCurrent, GetLastProfileWorld()+1, 0,0,0,0,0,0);

				// center of the newly unlocked world's frame
				int posX       = 160 + s_tmpRcCurrent[0] + (s_tmpRcCurrent[2] + 160 - (s_tmpRcCurrent[0] + 160)) / 2;
				int posY       = 240 + s_tmpRcCurrent[1] + (s_tmpRcCurrent[3] + 240 - (s_tmpRcCurrent[1] + 240)) / 2;

				StartAnimation(m_worldmap_sprite, 0, posX, posY, 0, 1, 1, true,false,-1,-1,57);
				}
				break;
			case 18:
					// Blinks by toggling every 3 shine steps.
					if( ((m_nShineStep / 3) & 1) != 0)
					{
						m_worldmap_sprite.PaintFrameSafe(m_graphics,  GetLastProfileWorld() + 0, 160, 240);

						if(m_graphics == null)
						{
						}
						if(m_sprIsland != null)
						{
							for (int i = 0, lw = GetLastProfileWorld(); i < lw; ++i) {
								if( m_sprIsland[ i ] == null )
									{

									}

							}
						}
					}


					++m_nShineStep;
				break;
		}

		// Steps up to 15, and step 17, advance one per draw. Step 16 waits for message 57. Step 18
		// waits for the shine count to reach 21. Step 19 is then finished in the update phase.
		if( m_nAnimStep <= 15 || m_nAnimStep == 17 || m_nShineStep == 21 )
		{
			++m_nAnimStep;
		}


	}


	CAnimation				m_selectorAnimation;

	CAnimation				m_selectorAnimation2;
	int						m_maxIconsToDraw;

	int						m_nNumColToUnlock;
	int						m_nPreviousLevelSelector;
	int						m_nTempVar;

	public void State_LevelSelection(int in_State, int in_Message) {
		if (in_Message == 2) {
			UpdateAnimations();
			UpdateAnimation(m_selectorAnimation);
			UpdateAnimation(m_selectorAnimation2);

			if (m_bIsEnterAnimation == true) {
				AnimateLevelEntering();
			} else if (m_bStartLevelCompleteAnim == true) {
				if (ConsumeMessage(63)) {
					m_bStartLevelCompleteAnim = false;
				}

			} else if (m_bIsUnlocking == true) {
				AnimateLevelUnlock();
			} else {
				// Check if the user pressed on one of the levels
				if (!m_bOptionSelected) {
					for (int i = 0; i < m_nLevelLockCap; ++i) {
						// Get the desired coordinates
						int x = GetSelectorX(i);
						int y = GetSelectorY(i);

						// The touch box is 58x55, starting 29 px left of and 25 px above the
						// selector position.
						x = x - 21;
						x = x - 8;
						y = y - 25;

						if (isRegionReleased(x, y, 58, 55)) {
							PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
							m_nCurrentLevel = i;
							m_nPrevLevelLockCap = m_nLevelLockCap;

							m_sparkles = StartAnimation(m_sprSparkles, 0,
									_releaseX, _releaseY, 0, 1, 1, true);
							SetPostSequenceMessage(m_sparkles, 2);
							m_bOptionSelected = true;
							m_nCurrentLevelSelector = i;
							m_bRedrawSelectedBox = false;

							break;
						} else if (isRegionDraged(x, y, 58, 55)) {
							m_nCurrentLevelSelector = i;

							m_bRedrawSelectedBox = true;
							break;
						} else {
							// Cleared on every miss, so only a level that is actually hit or
							// dragged keeps the selection. break stops the loop there.
							m_nCurrentLevelSelector = -1;
							m_bRedrawSelectedBox = false;
						}
					}
				}

				// The sparkles started on release post message 2 when they end, so the state
				// switch waits for that animation to finish.
				if (ConsumeMessage(2)) {
					SwitchState(State.Loadlevel);
				} else if (isBackPressed()) {
					if (isMoreFun) {
						SwitchState(State.SelectPlayMode);
					} else
						SwitchState(State.WorldMap);
				}
			}
		} else if (in_Message == 3) {

			if (isMoreFun && m_inInMoreFunMessage
					&& (m_sm_stack[m_sm_depth] & 0x7FFFFFFF) == 20) {
				// if locker message screen
				m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);
				DrawTopTitle(m_graphics, 4369);

				// Blinks: the text is drawn on 26 of every 40 frames (remainders 14 to 39).
				if (m_frameCounter % 40 > 13) {

					char arrTxt[] = RM_GetString(1329);
					m_fonts[0].WrapText(arrTxt, 225);
					m_fonts[0].DrawPageB(m_graphics, arrTxt, null, 160, 437, 0,
							-1, CGraphics.HCENTER | CGraphics.VCENTER);

				}

			} else {
				m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);

				if (isMoreFun)
					DrawTopTitle(m_graphics, 4369);
				else
					DrawTopTitle(m_graphics, m_worldShortNames[m_nCurrentWorld]);

				for (int i = 0; i < LEVEL_SELECTOR_NUMBER_ROWS; i++) {
					DrawRowBackground(m_graphics, i);
				}

				int i = 0;
				for (i = 0; i < m_maxIconsToDraw; ++i) {
					DrawLevelSelector(i);
				}

				if (m_nCurrentLevelSelector != -1) {
					// Drawn again scaled after the normal pass, so it sits on top of its
					// neighbours.
					DrawLevelSelector(m_nCurrentLevelSelector, true);
				}

				// Cups are drawn after all the icons so that no icon covers them.
				for (i = 0; i < m_maxIconsToDraw; ++i) {
					DrawCups(i);
				}

				DrawLock();

				if (m_bIsEnterAnimation == false && (m_sm_stack[in_State] & 0x80000000) != 0) {
					DrawWoodArrow(false);
					DrawAnimationsLayer(5);
					DrawAnimationsLayer(7);

				}

				if (m_nCurrentLevelSelector != -1) {
					CSprite f_lev = m_fonts[1];
					int in_len = 0;
					char arrTxtArray[][] = new char[3][];
					arrTxtArray[0] = RM_GetString(m_nCurrentLevelSelector + 1307);
					arrTxtArray[1] = new char[4];
					arrTxtArray[1][0] = ':';
					arrTxtArray[1][1] = 10;
					arrTxtArray[1][2] = 0;

					if (LevelIsLocked(m_nCurrentLevelSelector)) {
						arrTxtArray[2] = RM_GetString(3364);
					} else {
						arrTxtArray[2] = RM_GetString(m_worldLevelNames[m_nCurrentWorld][m_nCurrentLevelSelector]);
					}

					in_len = STRLEN(arrTxtArray[0]) + 3 + STRLEN(arrTxtArray[2]);
					// Rounds the buffer length up to a multiple of 4. The extra 3 holds the ':',
					// the newline and the terminating 0 of the middle part. For example, 6 + 3 + 5
					// = 14 becomes 16.
					in_len = (in_len + 3) & (~3);

					char arrTxt[] = new char[in_len];
					MEMSET(arrTxt, 0, in_len);

					f_lev.SetCurrentPalette(1);
					arrTxt = ConcatenateStrings(arrTxtArray, 3, arrTxt);
					f_lev.WrapText(arrTxt, 300);
					f_lev.DrawPageB(m_graphics, arrTxt, null, 160, 55, 0, -1, CGraphics.HCENTER | CGraphics.VCENTER);
					f_lev = null;
					arrTxtArray[1] = null;
					arrTxt = null;
				}

				for (i = 4; i >= 0; i--) {
					DrawAnimationsLayer(i);
				}

			}

		} else if (in_Message == 0) {
			m_bLevelSelected = false;
			ResetMessageStack();
			ResetAnimations();
			LoadBackgroundImage(4);
			m_currentBackgroundType = -1;

			if (isMoreFun) {
				LEVEL_LOCK_CAP_3 = 15;
				LEVEL_SELECTOR_COUNT_MAX = 15;
				m_nCurrentWorld = 10;
				DrawTopTitle(m_graphics, 4369);
			} else {
				LEVEL_LOCK_CAP_3 = 11;
				LEVEL_SELECTOR_COUNT_MAX = 11;
				DrawTopTitle(m_graphics, m_worldShortNames[m_nCurrentWorld]);
			}
			// Rounds up to whole rows of 5: 11 levels give 3 rows and 15 levels give 3 rows.
			LEVEL_SELECTOR_NUMBER_ROWS = (LEVEL_SELECTOR_COUNT_MAX % 5 == 0) ? ((LEVEL_SELECTOR_COUNT_MAX / 5))
					: ((LEVEL_SELECTOR_COUNT_MAX / 5) + 1);
			while (GetProgression(m_nCurrentWorld, m_nCurrentLevelSelector) > 1
					&& m_nCurrentLevelSelector < LEVEL_SELECTOR_COUNT_MAX) {
				++m_nCurrentLevelSelector;
			}
			if (m_nCurrentLevelSelector >= LEVEL_SELECTOR_COUNT_MAX) {
				m_nCurrentLevelSelector = 0;
			}

			m_nPreviousLevelSelector = m_nCurrentLevelSelector;

			SetLevelLockCap();
			m_selectorAnimation = StartAnimation(m_selectionGlow, 0, 0, 0, 1,
					-1, 2, true, false, -1, -1, 0);
			m_selectorAnimation2 = StartAnimation(m_selectionGlow, 0, 0, 0, 4,
					-1, 2, true, false, -1, -1, 0);
			m_nAnimStep = m_nShineStep = m_nTempVar = framesToShake = framesToFlash = 0;
			m_bOptionSelected = false;
			m_bDisableBackFrame = false;

			// m_nPrevLevelLockCap is stored when a level is picked, so the unlock animation plays
			// only when the cap grew since that pick.
			if (m_nLevelLockCap > m_nPrevLevelLockCap) {
				m_bStartShineRedraw = false;
				// Index of the row holding the last unlocked level: a cap of 5 gives 0, 10 gives 1
				// and 11 gives 2.
				m_nNumColToUnlock = (m_nLevelLockCap - 1) / 5;
				m_bStartFadeOut = false;
				m_bIsUnlocking = true;

			}
			m_inInMoreFunMessage = false;
			if (isMoreFun) {
				if (m_nCurrentLevelSelector >= m_nLevelLockCap) {
					m_nCurrentLevelSelector = m_nPreviousLevelSelector = m_nLevelLockCap - 1;

				}

				m_inGameMessageTextId = -1;
				if (m_nLevelLockCap == 10
						&& m_nMoreFunLockNoticeShown <= 2) {
					m_inGameMessageTextId = 1346;
				} else if (m_nLevelLockCap == 5
						&& m_nMoreFunLockNoticeShown <= 1) {
					m_inGameMessageTextId = 1345;
					m_nMoreFunLockNoticeShown = 2;
				} else if (m_nLevelLockCap == 0) {
					m_inGameMessageTextId = 1344;
					m_nMoreFunLockNoticeShown = 1;
				}

				if (m_inGameMessageTextId != -1) {
					m_inGameMessageSpriteId = -1;
					m_bInGameMessageAllowBackOut = true;
					m_InGameMessageBackState = 39;
					m_inInMoreFunMessage = true;
					PushState(State.InGameMessage);
					// Records which notice was shown: 1344 gives 1, 1345 gives 2 and 1346 gives 3.
					// The checks above compare against these values, so each notice appears at
					// most once as the cap grows.
					m_nMoreFunLockNoticeShown = m_inGameMessageTextId - 1344 + 1;
				}

			}

			// Nothing is highlighted while rows enter. The earlier value survives in
			// m_nPreviousLevelSelector.
			m_nCurrentLevelSelector = -1;
			if (m_ItemSide == null) {
				if (m_LevelSelectIcons == null) {
					m_ItemSide = LoadSprite(R.raw.level_select_sprite, false);
				} else {
					m_ItemSide = m_LevelSelectIcons;
				}
			}

			m_bIsEnterAnimation = true;
			m_currentRowLevelAnimation = 0;
			m_maxIconsToDraw = 0;

			PostMessage(57);
			SaveProfile();
		} else if (in_Message == 1) {
			CDebug.DBGOUT("leeeeevel sel");
			m_nDelay = 0;
			m_sound.UnLoadSoundBank(3);
			m_rewards_highlight = null;
			m_bStartLevelCompleteAnim = false;
			m_bStartCupShineAnim = false;
			m_InGameMessageBackState = -1;
			m_bInGameMessageAllowBackOut = false;

			if (m_nCurrentLevelSelector < 0) {
				// -1 means no selection, so leaving the state stores a valid index.
				m_nCurrentLevelSelector = 0;
			}

			StopAnimation(m_sparkles);
			m_sparkles = null;
			StopAnimation(m_selectorAnimation);
			StopAnimation(m_selectorAnimation2);
			ResetAnimations();
		}
	}

	public void DrawRowBackground(CGraphics in_g, int in_row) {
		DrawRowBackground(in_g, in_row, false);
	}

	public void DrawRowBackground(CGraphics in_g, int in_row, boolean isactive) {
		if (!m_bIsEnterAnimation
				|| (m_currentRowLevelAnimation >= in_row && (m_currentRowLevelAnimation != in_row || m_nAnimStep >= 3))) {
			int x, y, h, i;
			// In normal worlds, row 2 holds one level and gets a narrow 80 px box; other rows are
			// 300 px wide. Both are centred on x = 160.
			if (in_row == 2 && !isMoreFun) // draw the level that holds the notice
											// in the middle of the sreen
			{
				i = 80;
			} else {
				i = 230 + 70;
			}
			h = 70;
			x = 160 - i / 2;
			y = GetSelectorRowY(in_row) + 10;
			DrawSimpleRect(in_g, x, y, i, h);
		}
	}

	public void DrawRowBackgroundFrame() {
		int in_row = 2;// the middle item of a row, the frame is centered on it

		int frameID;
		int x = GetSelectorX(in_row);
		int y;

		if (IsUnlocking(10)) {
			int nCol = GetNumberOfCols(2);
			if (nCol == 5) {
				frameID = 33;
			} else {
				frameID = 27;
			}
			// Index 12 is the middle item of row 2.
			y = GetSelectorY(in_row + 10);
			m_LevelSelectIcons.PaintFrameSafe(m_graphics, frameID, x, y);
		} else {
			y = GetSelectorY(in_row + (IsUnlocking(5) ? 5 : 0));
			m_LevelSelectIcons.PaintFrameSafe(m_graphics, 33, x, y);
		}

	}

	public void DrawLevelSelector(int in_Selector) {
		DrawLevelSelector(in_Selector, false);
	}

	public void DrawLevelSelector(int in_Selector, boolean scale) {
		int x = GetSelectorX(in_Selector);
		int y = GetSelectorY(in_Selector);

		int ForegroundFrame = m_worldLevelIcons[m_nCurrentWorld][in_Selector];
		int BackgroundFrame = 0;

		if (scale) {
			BackgroundFrame = 1;
		}

		GetProgression(m_nCurrentWorld, in_Selector);

		MoveAnimation(m_selectorAnimation2, x, y);
		DrawAnimation(m_selectorAnimation2);

		int zv;
		if (scale) {
			zv = ZoomValue(m_nCurrentZoomStep);
			m_graphics.SetScale(zv, x, y);
		}

		m_LevelSelectIcons.PaintFrameSafe(m_graphics, BackgroundFrame, x, y);

		m_LevelSelectIcons.PaintFrameSafe(m_graphics, ForegroundFrame, x, y);

		if (scale) {
			m_graphics.SetScale();
		}
	}

	public void DrawLevelSelectorFrame(int in_Selector, int posX, int posY) {
		// This version of the method does nothing.
	}

	public void DrawLock() {
		if (m_nLevelLockCap > 10) {
			return;
		}

		int x = GetSelectorX(2);

		// Index of the first row that is still locked: a cap of 0 gives row 0 and a cap of 5 gives
		// row 1. A cap above 10 returned early, so no lock is drawn.
		int i = m_nLevelLockCap / 5;

		if (!m_bIsEnterAnimation && m_bIsUnlocking) {
			// in this state one more layer is drawn because the one with the
			// flash coming
			if (m_nAnimStep == 0) {
				// While the unlock flash has not started, the row being unlocked is still drawn
				// locked.
				i--;
			}
		}

		for (; i < LEVEL_SELECTOR_NUMBER_ROWS; ++i) {

			if (!m_bIsEnterAnimation || m_currentRowLevelAnimation > i) {
				int y = GetSelectorY(i * 5 + 2);
				m_LevelSelectIcons.PaintFrameSafe(m_graphics, 25, x, y);
			}

		}
	}

	public void AnimateLevelEntering() {

		int middleItem = 2;
		// Select a center icon from one of the rows
		int x = GetSelectorX(middleItem);

		int y = GetSelectorY(m_currentRowLevelAnimation * 5);

		switch (m_nAnimStep) {
		case 0:
			PostMessage(57);
			++m_nAnimStep;
			break;
		case 1:
			// Animations started with 57 post 57 when they end, which moves each step forward.
			// PostMessage in step 0 starts the chain.
			if (ConsumeMessage(57)) {
				int curMode = 1;
				if (!isMoreFun && m_currentRowLevelAnimation == 2) {
					curMode = 2;
				}
				StartAnimation(m_LevelSelectIcons, 0, x, y - 14, curMode, 3, 1,
						true, false, -1, -1, 57, true);
				m_bDisableBackFrame = true;
				++m_nAnimStep;
			}

			break;
		case 2:

			if (ConsumeMessage(57)) {
				StartAnimation(m_LevelSelectIcons, 0, x, y, 0, 3, 1, true,
						false, -1, -1, 0, true);
				++m_nAnimStep;

				if (m_bIsUnlocking
						&& m_nNumColToUnlock <= m_currentRowLevelAnimation) {
					// When the unlock animation will reveal this row later, the entering animation
					// reveals none of its icons.
					m_nShineStep = 0;
				} else {
					m_nShineStep = GetNumberOfCols(m_currentRowLevelAnimation);
				}

			}
			break;
		case 3:
			// Reveals one icon every third frame. m_nShineStep counts the icons left in the row,
			// and the cap stops it at the last unlocked level.
			if (m_frameCounter % 3 == 0) {
				if (m_nLevelLockCap > m_maxIconsToDraw) {
					if (m_nShineStep <= 0) {
						++m_nAnimStep;
					} else {
						++m_maxIconsToDraw;

					}
					--m_nShineStep;
				} else {
					++m_nAnimStep;
				}
			}
			break;
		case 4:
			m_nAnimStep = 0;
			if (m_currentRowLevelAnimation == 2) {
				m_bIsEnterAnimation = false;
				if (m_bStartLevelCompleteAnim) {
					int prevLvl = m_nCurrentLevel;
					if (m_rewards_highlight == null) {
						m_rewards_highlight = LoadSprite(R.raw.rewards_anim_sprite);
					}

					StartAnimation(m_rewards_highlight, 0,
							GetSelectorX(prevLvl), GetSelectorY(prevLvl), 0, 1,
							1, true, false, -1, -1, 63, true);

					PlaySoundSFX(R.raw.sfx_5_levels_unlocked_mp3);
				} else {
					if (m_bStartCupShineAnim) {
						m_bStartLevelCompleteAnim = true;
						int prevLvl = m_nCurrentLevel;
						StartAnimation(m_LevelSelectIcons, 0,
								GetSelectorX(prevLvl), GetSelectorY(prevLvl),
								5 - (m_currenLevelMedal >> 2), 1, 1, true,
								false, -1, -1, 63, true);
					}

				}
			} else {
				++m_currentRowLevelAnimation;
			}

			break;
		default:
			break;
		}

	}

	public void AnimateLevelUnlock() {

		// Select a center icon from one of the rows
		int middleItem = 2;
		int x = GetSelectorX(middleItem);
		// Middle item of the row being unlocked, e.g. row 1 gives index 7.
		int y = GetSelectorY((m_nNumColToUnlock) * 5 + middleItem);

		switch (m_nAnimStep) {
		case 0: {
			StartAnimation(m_LevelSelectIcons, 0, x, y, 6, 3, 1, true, false,
					-1, -1, 57, true);
			if (m_nLevelLockCap == LEVEL_LOCK_CAP_3) {
				int nCol = GetNumberOfCols(2);

				if (nCol == 5) {
					PlaySoundSFX(R.raw.sfx_5_levels_unlocked_mp3);
				} else {
					PlaySoundSFX(R.raw.sfx_5_levels_unlocked_mp3);
				}
			} else {
				PlaySoundSFX(R.raw.sfx_5_levels_unlocked_mp3);
			}
			m_bDisableBackFrame = true;
			++m_nAnimStep;
			break;
		}
		case 1:
			if (ConsumeMessage(57)) {
				m_bDisableBackFrame = false;

				// starting target
				StartAnimation(m_LevelSelectIcons, 0, x, y, 0, 3, 1, true,
						false, -1, -1, 57, true);
				++m_nAnimStep;
			}
			break;
		case 2:
			if (ConsumeMessage(57)) {
				++m_nAnimStep;
			}
			break;
		case 3:
			if (m_frameCounter % 3 == 0) {
				if (m_nLevelLockCap > m_maxIconsToDraw) {
					++m_maxIconsToDraw;

				} else {
					m_nAnimStep = 0;
					m_bIsUnlocking = false;

				}

			}
			break;
		default:
			break;
		}
	}

	public void DrawCups(int in_Selector) {
		// Rows the entering animation has not reached yet (row = selector / 5) show no cup.
		if (m_bIsEnterAnimation && m_currentRowLevelAnimation <= in_Selector / 5) {
			return;
		}

		// The current level's cup is hidden while the highlight animation plays over it.
		if (m_bStartLevelCompleteAnim && in_Selector == m_nCurrentLevel) {
			return;
		}

		int Progress = GetProgression(m_nCurrentWorld, in_Selector);

		if (Progress > 1) {

			int CupFrame = 24;

			int x = GetSelectorX(in_Selector);
			int y = GetSelectorY(in_Selector);

			switch (Progress) {
			case 2:
				CupFrame = 21;
				break;
			case 4:
				CupFrame = 20;
				break;
			case 8:
				CupFrame = 19;
				break;
			default:
				CupFrame = 24;
			}

			m_LevelSelectIcons.PaintFrameSafe(m_graphics, CupFrame, x, y);
		}
	}

	public int GetSelectorX(int in_currentSelector) {
		int rowX = 160 - GetRowWidth(GetSelectorRow(in_currentSelector)) / 2;

		return GetSelectorCol(in_currentSelector) * 62 + rowX
				+ 21;
	}

	public int GetNumberOfCols(int in_row) {
		// Check if the current row is full=5 or has a unique number of columns;
		return (in_row + 1) * 5 < LEVEL_SELECTOR_COUNT_MAX ? 5
				: LEVEL_SELECTOR_COUNT_MAX - in_row * 5;
	}

	public void MoveLevelSelectBox(int in_dCol, int in_dRow) {
		int tmp = m_nCurrentLevelSelector;
		if (in_dCol > 0) {
			// Move to the right
			++m_nCurrentLevelSelector;
		} else if (in_dCol < 0) {
			// Move to the left
			--m_nCurrentLevelSelector;
		}

		if (in_dRow > 0)

		{
			// Move down (to the next row)
			m_nCurrentLevelSelector = m_nCurrentLevelSelector
					+ 5;
		} else if (in_dRow < 0) {
			// Check if the level selector is at the last (smaller rows) and at
			// the same level selector as before.

			if (m_nCurrentLevelSelector == LEVEL_SELECTOR_COUNT_MAX - 1
					&& !isMoreFun
					&& m_nCurrentLevelSelector != m_nPreviousLevelSelector) {
				m_nCurrentLevelSelector = m_nPreviousLevelSelector;
			} else {
				// Move up (to the next row)
				m_nCurrentLevelSelector = m_nCurrentLevelSelector
						- 5;
			}
		}

		// if we went off the screen, return back
		if (m_nCurrentLevelSelector >= m_nLevelLockCap
				&& m_nLevelLockCap != LEVEL_SELECTOR_COUNT_MAX) {
			m_nCurrentLevelSelector = (tmp);
		} else if (m_nCurrentLevelSelector < 0) {
			m_nCurrentLevelSelector = (tmp);
		} else if (m_nCurrentLevelSelector >= LEVEL_SELECTOR_COUNT_MAX) {
			if (!isMoreFun) { // so that the selected level is set to the last
								// for the small worlds
				m_nCurrentLevelSelector = (LEVEL_SELECTOR_COUNT_MAX - 1);
			} else {
				m_nCurrentLevelSelector = (tmp);
			}

		}

		// Check if the selector actually moved before storing the previous
		// selector
		if (m_nCurrentLevelSelector != tmp) {
			// Sound and the previous selector change only when the selector really moved.
			m_nPreviousLevelSelector = (tmp);
			PlaySoundSFX(R.raw.sfx_menu_confirm_wav);

		}
	}


  int m_nSummaryPointSfx;

  int m_summaryLineNumber;
  int m_nSkipLineCounter;
  int m_nBlankLineCounter;
  int m_nScoreProcess;
  int m_summaryNumFramesToSkip;

  /**
   * Packs two unlock bits per world into m_profile_unlockprogression at pos = world * 2. Note that
   * "1 << pos + 1" parses as 1 << (pos + 1).
   */
  public void SetLevelLockCap() {
    int pos = m_nCurrentWorld << 1;

    if (isMoreFun) {
      // A pending tier from the more-fun flow sets both caps at once and is then cleared, so it
      // applies to only one call.
      if (m_nMoreFunTierToUnlock != 0) {
        switch (m_nMoreFunTierToUnlock) {
          case 1:
            m_nPrevLevelLockCap = 0;
            m_nLevelLockCap = 5;
            break;
          case 2:
            m_nPrevLevelLockCap = 5;
            m_nLevelLockCap = 10;
            break;
          default: 
            m_nPrevLevelLockCap = 10;
            m_nLevelLockCap = LEVEL_LOCK_CAP_3;

            break;
        }

        m_nMoreFunTierToUnlock = 0;
      }
      else {
        if ((m_profile_unlockprogression & 1 << pos) == 0) {
          m_nLevelLockCap = 0;
        } else if ((m_profile_unlockprogression & 1 << pos + 1) == 0) {
          m_nLevelLockCap = 5;
        } else if ((m_profile_unlockprogression & 1 << pos + 2) == 0) {
          m_nLevelLockCap = 10;
        } else {
          m_nLevelLockCap = LEVEL_LOCK_CAP_3;
        }

        m_nPrevLevelLockCap = m_nLevelLockCap;
      }
    } else {
      long progression = m_profile_worldprogression[m_nCurrentWorld];

      // Each level owns one 4-bit nibble of the world's progression, with level n at bit n * 4.
      // Mask 0xE is nonzero only when bit 1, 2 or 3 is set. For example, 0x22222 passes for levels
      // 0 to 4.
      if (((progression >> 0 & 0xE) != 0L) && 
        ((progression >> 4 & 0xE) != 0L) && 
        ((progression >> 8 & 0xE) != 0L) && 
        ((progression >> 12 & 0xE) != 0L) && 
        ((progression >> 16 & 0xE) != 0L)) {
        // The next five nibbles all zero means the second tier is untouched. The unlock bit is set
        // here, so the 5 to 10 step is reported only once.
        if (((progression >> 20 & 0xF) == 0L) && ((progression >> 24 & 0xF) == 0L) && ((progression >> 28 & 0xF) == 0L) && ((progression >> 32 & 0xF) == 0L) && ((progression >> 36 & 0xF) == 0L) && ((m_profile_unlockprogression & 1 << pos) == 0)) {
          m_nPrevLevelLockCap = 5;
          m_nLevelLockCap = 10;

          m_profile_unlockprogression |= 1 << pos;
        }
        else if (((progression >> 20 & 0xE) != 0L) && ((progression >> 24 & 0xE) != 0L) && ((progression >> 28 & 0xE) != 0L) && ((progression >> 32 & 0xE) != 0L) && ((progression >> 36 & 0xE) != 0L))
        {
          // Same check one tier higher: levels 10 to 14 untouched and bit pos + 1 not yet set.
          if (((progression >> 40 & 0xF) == 0L) && ((progression >> 44 & 0xF) == 0L) && ((progression >> 48 & 0xF) == 0L) && ((progression >> 52 & 0xF) == 0L) && ((progression >> 56 & 0xF) == 0L) && ((m_profile_unlockprogression & 1 << pos + 1) == 0))
          {
            m_nPrevLevelLockCap = 10;
            m_nLevelLockCap = LEVEL_LOCK_CAP_3;
            m_profile_unlockprogression |= 1 << pos + 1;
          } else {
            m_nPrevLevelLockCap = LEVEL_LOCK_CAP_3;
            m_nLevelLockCap = LEVEL_LOCK_CAP_3;
          }
        } else {
          m_nPrevLevelLockCap = 10;
          m_nLevelLockCap = 10;
        }
      } else {
        m_nPrevLevelLockCap = 5;
        m_nLevelLockCap = 5;
      }
    }
  }

  public void DrawFadeOut() {
    // Draws one square centered in each 12px cell, in 27 columns and 41 rows. For example, step 3
    // gives 6px squares at 3, 15, 27 and so on. Step 6 fills each cell completely.
    int size = m_nAnimStep * 2;
    int startingPos = 6 - (size >> 1);
    int x = startingPos;
    int y = 0;

    for (int i = 0; i <= 26; i++) {
      y = startingPos;

      for (int j = 0; j <= 40; j++) {
        m_graphics.fillRect(x, y, size, size);
        y += 12;
      }

      x += 12;
    }
  }

  public void State_Summary(int depth, int mode) {
    if (mode == 2) {
      UpdateAnimationLayer(7);

      UpdateArrowsGlow();

      if (m_summaryLineNumber < 11)
      {
        // Skipping copies every target count into the step array so all counters show their final
        // value at once.
        if (IsKeyPressed(65536) || isScreenPressed()) {
          m_bSkipAllAnims = true;
          m_bFullRedrawRequired = true;
          m_summaryLineNumber = 0;
          for (int i = 0; i < 11; i++) {
            m_SummaryTagValueStep[i] = m_SummaryTagValue[i];
          }
        }
      } else if (isNextPressed()) {
        StopAnimation(m_CupIconAnim);
        PopState();
        return;
      }

      UpdateAnimations();
    } else if (mode == 3) {
      m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);

      int LineY = 83; int CupAnim = 0;
      int i = 0;

      // A text row adds 24. A blank row adds 10 only when the row after it is not blank, so a run
      // of blanks costs a single gap.
      int Height = 24;
      for (i = 0; i < 9; i++) {
        if (m_SummaryTitles[i] != 1536) {
          Height += 24;
        }
        else if (m_SummaryTitles[(i + 1)] != 1536) {
          Height += 10;
        }
      }
      DrawSimpleRect(m_graphics, 10, LineY, 300, Height);

      DrawTopTitle(m_graphics, 4364);
      DrawSoftkeys(m_graphics, -1, !m_bSkipAllAnims ? this.m_summaryLineNumber < 11 ? 1333 : 1335 : 1335);

      // DrawSummaryScreen accumulates these counters row by row, so they are reset every paint and
      // rows must be drawn in ascending order.
      m_nSkipLineCounter = 0;
      m_nBlankLineCounter = 0;
      int nBlankLineBeforeCup = 0;

      // Counts blank rows above row 5, the medal row where the cup is placed.
      for (i = 0; i < 5; i++) {
        if (m_SummaryTitles[i] == 1536) {
          nBlankLineBeforeCup++;
        }
      }
      if (m_bSkipAllAnims) {
        this.m_summaryLineNumber = 11;

        for (i = 0; i < 11; i++) {
          DrawSummaryScreen(i);
        }
        if (!bHasDrawCup) {
          bHasDrawCup = true;
          if (m_currenLevelMedal > m_previousLevelMedal) {
            switch (m_currenLevelMedal) {
              case 2:
                CupAnim = 0;
                break;
              case 4:
                CupAnim = 1;
                break;
              case 8:
                CupAnim = 2;
            }

            // Uses the same spacing as DrawSummaryScreen's row formula for row 5, plus the 3px
            // offset used for the static cup frame.
            LineY = (5 - m_nSkipLineCounter) * 24 + 100 + 3 - (nBlankLineBeforeCup - m_nSkipLineCounter) * 10;

            m_CupIconAnim = StartAnimation(m_CupIcons, 0, 178, LineY, CupAnim, 3, 1, true, false, -1, -1, 0);
          }
        }
      }
      else {
        boolean bScoreStepComplete = true;

        // A row with tag -1 has no counter and counts as complete immediately.
        if ((this.m_summaryLineNumber < 11) && (m_SummaryTagValue[this.m_summaryLineNumber] >= 0) && (m_SummaryTagValueStep[this.m_summaryLineNumber] < m_SummaryTagValue[this.m_summaryLineNumber])) {
          bScoreStepComplete = false;
        }

        if (bScoreStepComplete) {
          m_nScoreProcess = 0;

          // After a row finishes, 10 frames pass before the next row is revealed. The spark marks
          // that new row for one frame.
          if (m_summaryNumFramesToSkip == 0) {
            m_summaryNumFramesToSkip = 10;
            if (this.m_summaryLineNumber < 11) {
              this.m_summaryLineNumber += 1;
              m_SummarySpark = true;
            }
          } else {
            m_summaryNumFramesToSkip -= 1;
          }
        }

        int nDrawLine = this.m_summaryLineNumber;

        // The index is clamped to 10 because the summary arrays hold 11 rows.
        if (nDrawLine >= 11) {
          nDrawLine--;
        }

        for (i = 0; i <= nDrawLine; i++) {
          DrawSummaryScreen(i, (m_SummarySpark) && (i == this.m_summaryLineNumber));
        }

        m_SummarySpark = false;

        if ((!bHasDrawCup) && (this.m_summaryLineNumber == 11)) {
          bHasDrawCup = true;
          if (m_currenLevelMedal > m_previousLevelMedal) {
            switch (m_currenLevelMedal) {
              case 2:
                CupAnim = 0;
                break;
              case 4:
                CupAnim = 1;
                break;
              case 8:
                CupAnim = 2;
            }

            LineY = (5 - m_nSkipLineCounter) * 24 + 100 + 3 - (nBlankLineBeforeCup - m_nSkipLineCounter) * 10;

            StartAnimation(m_CupIcons, 0, 178, LineY, CupAnim, 3, 1, true, false, -1, -1, 0, true);
          }

        }

      }

      if (this.m_summaryLineNumber >= 11) {
        DrawWoodArrow(true);
      }

      DrawAnimationsBackgrounds();
      DrawAnimationsAll();
    } else if (mode == 0) {
      // Entry setup. The counter is bumped once per summary shown.
      m_nGamesPlayed += 1;

      PlaySound(R.raw.m_score_mp3, true);
      PlayDelayedSoundSFX(GetSyncRandomNumber(0) - 1, 10);

      ResetAnimations();

      m_bSkipAllAnims = false;
      bHasDrawCup = false;
      m_summaryLineNumber = 0;
      m_nSkipLineCounter = 0;
      m_nBlankLineCounter = 0;
      m_nScoreProcess = 0;
      m_summaryNumFramesToSkip = 10;
      m_SummarySpark = true;

      m_crab = null;

      // Reuses the customized crab sprite when one is loaded, otherwise loads the default outfit.
      if (m_customizeItemSprite[1] != null) {
        m_crab = m_customizeItemSprite[1];
      } else {
        m_crab = LoadSprite(R.raw.crab_outfit_sprite, m_crab_Palette);
      }

      PostGameplayCleanup();

      CDebug.DBGOUT("cleaaaaaaaaaaan summary ");

      m_crab_Animation = StartAnimation(m_crab, m_crab_Palette, 165, 476, 0, 3, 2, true, false, -1, -1, 0);

      m_CupIcons = LoadSprite(R.raw.cup_sprite);

      m_SummaryPosY = 0;

      // Restarts every row's counter from zero.
      for (int i = 0; i < 11; i++) {
        m_SummaryTagValueStep[i] = 0;
      }

      m_CupIconAnim = null;
      m_nSummaryPointSfx = 0;
    }
    else if (mode == 1) {
      m_SummaryPosY = 0;
      m_CupIcons = null;
      System.gc();
    }
  }

  public int PopulateSummaryValuesInGaming(int nRequiredHit)
  {
    int[] nSummaryValue = new int[11];
    int[] nSummaryTitles = new int[11];
    int nLevelScore = 0;
    int i = 0;

    for (i = 0; i < 11; i++) {
      nSummaryValue[i] = 0;
    }

    if (m_nCurrentLevelMode == 4) {
      nSummaryTitles[0] = 1544;
      nSummaryTitles[1] = 1536;
      nSummaryTitles[2] = 1536;

      // With nonzero nRequiredHit the full quota scores 500 each. Otherwise only the hits actually
      // made score.
      nSummaryValue[0] = (nRequiredHit != 0 ? m_nRequiredHits * 500 : (m_nRequiredHits - m_nRemainingHits) * 500);
    }
    else {
      nSummaryTitles[0] = 1542;
      nSummaryTitles[1] = 1543;

      if (m_nCurrentLevelMode == 3)
        nSummaryTitles[2] = 1536;
      else {
        nSummaryTitles[2] = 1545;
      }

      int NumBalloons = 0;
      if (nRequiredHit != 0) {
        NumBalloons = m_nBalloonHits;
      }

      nSummaryValue[0] = (m_nTotalBubblesBurst * 100);

      nSummaryValue[1] = (m_nFallenBubbles * 200);
      nSummaryValue[2] = (NumBalloons * 200);
    }

    // Only rows with a non-blank title contribute to the returned score.
    nLevelScore += nSummaryValue[0] + (nSummaryTitles[1] == 1536 ? 0 : nSummaryValue[1]) + (nSummaryTitles[2] == 1536 ? 0 : nSummaryValue[2]);

    return nLevelScore;
  }

  public void PopulateSummaryValues()
  {
    for (int i = 0; i < 11; i++) {
      // A tag of -1 marks a row that shows no counter.
      m_SummaryTagValue[i] = -1;
      m_SummaryValue[i] = 0;
    }

    m_SummaryFlags[0] = 0;
    m_SummaryFlags[1] = 0;
    m_SummaryFlags[2] = 0;

    // Flag bit 0x1 shows the value as time, 0x2 selects palette 1, and 0x20 draws with the zoomed
    // second font.
    m_SummaryFlags[4] = 1;
    m_SummaryFlags[5] = 0;

    m_SummaryFlags[7] = 2;

    m_SummaryFlags[8] = 34;

    if (m_nCurrentLevelMode == 4) {
      m_SummaryTitles[0] = 1544;
      m_SummaryTitles[1] = 1536;
      m_SummaryTitles[2] = 1536;

      m_SummaryTagValue[0] = m_nRequiredHits;
      m_SummaryValue[0] = (m_nRequiredHits * 500);
    }
    else {
      m_SummaryTitles[0] = 1542;
      m_SummaryTitles[1] = 1543;

      if (m_nCurrentLevelMode == 3)
        m_SummaryTitles[2] = 1536;
      else {
        m_SummaryTitles[2] = 1545;
      }

      int NumBalloons = 0;
      // Unlike PopulateSummaryValuesInGaming, the balloon row here falls back to m_nBalloonHits
      // only when m_nRequiredHits is zero.
      if (m_nRequiredHits == 0) {
        NumBalloons = m_nBalloonHits;
      } else {
        NumBalloons = m_nRequiredHits;
      }

      m_SummaryTagValue[0] = m_nTotalBubblesBurst;

      m_SummaryTagValue[1] = m_nFallenBubbles;
      m_SummaryTagValue[2] = NumBalloons;

      m_SummaryValue[0] = (m_nTotalBubblesBurst * 100);

      m_SummaryValue[1] = (m_nFallenBubbles * 200);
      m_SummaryValue[2] = (NumBalloons * 200);
    }

    m_SummaryTitles[3] = 1536;
    m_SummaryTitles[4] = (m_hudbar_countdown ? (short) 1539 : (short) 1538);

    if (m_previousLevelMedal >= m_currenLevelMedal) {
      m_SummaryTitles[5] = 1541;
    }
    else {
      m_SummaryTitles[5] = 1540;
    }
    m_SummaryTitles[6] = 1536;
    m_SummaryTitles[7] = 1546;

    m_SummaryTitles[8] = (this.isMoreFun ? (short) 1536 : (short) 1547);
    m_SummaryTitles[9] = 1536;
    m_SummaryTitles[10] = 1536;

    // With the countdown HUD this is the remaining ticks, the limit in m_levelParameters[6] minus
    // elapsed ticks.
    m_SummaryValue[4] = (m_hudbar_countdown ? this.m_levelParameters[6] - m_nLevelTick : m_nLevelTick);

    m_SummaryValue[5] = (m_currenLevelMedal == 8 ? m_levelGold_value : 0);

    // The gold bonus counts only when the medal improved, since title 1541 marks no improvement.
    m_levelScore = m_SummaryValue[0] + (m_SummaryTitles[1] == 1536 ? 0 : m_SummaryValue[1]) + (m_SummaryTitles[2] == 1536 ? 0 : m_SummaryValue[2]) + (m_SummaryTitles[5] == 1541 ? 0 : m_SummaryValue[5]);

    m_SummaryValue[7] = m_levelScore;
    // Adds to the running total on every call, so it must run once per level.
    m_currentScore += m_levelScore;
    m_SummaryValue[8] = m_currentScore;
  }

  public void DrawSummaryScreen(int i) {
    DrawSummaryScreen(i, false);
  }

  public void DrawSummaryScreen(int i, boolean isAnimation) {
    int LineSpace = 24;
    int LineY = 0;

    if (m_SummaryTitles[i] != 1536) {
      // Blank rows shift later rows by 10px less than a line, and a second consecutive blank
      // cancels out. For example, text, blank, text puts row 2 at 100 + 48 - 10 = 138.
      LineY = 100 + (i - m_nSkipLineCounter) * LineSpace - (m_nBlankLineCounter - m_nSkipLineCounter) * 10;

      int nCupFrame = 0;

      CSprite font = m_fonts[0];
      font.SetCurrentPalette(1);
      font.SetCurrentPalette(1);

      char[] SummaryLine = RM_GetString(m_SummaryTitles[i]);

      font.DrawString(m_graphics, SummaryLine, 30, LineY, CGraphics.VCENTER);

      int stringLength = 0;

      if (m_SummaryTagValue[i] >= 0) {
        MEMSET(m_SummaryTag, 0, m_SummaryTag.length);
        Itoa(m_SummaryTagValueStep[i], m_SummaryTag, 0, m_SummaryTag.length - 1);
        RemoveTrailingZeros(m_SummaryTag, 0, 2);
        stringLength = font.GetSubStringWidth(SummaryLine, -1, -1);

        font.DrawString(m_graphics, m_SummaryTag, stringLength + 30, LineY, CGraphics.VCENTER);
      }

      if (m_SummaryTitles[i] == 1540) {
        if (m_currenLevelMedal > m_previousLevelMedal) {
          switch (m_currenLevelMedal) {
            case 2:
              nCupFrame = 39;
              break;
            case 4:
              nCupFrame = 40;
              break;
            case 8:
              nCupFrame = 41;
              break;
            default:
              nCupFrame = 39;
          }

          m_CupIcons.PaintFrameSafe(m_graphics, nCupFrame, 178, LineY + 3);
        }
      }

      if ((m_SummaryFlags[i] & 0x2) != 0) {
        font.SetCurrentPalette(1);
      }

      int zv = 256;

      if ((m_SummaryFlags[i] & 0x20) != 0) {
        zv = ZoomValue(m_nCurrentZoomStep);
        font = m_fonts[1];
        font.SetCurrentPaletteSafe(1);
        LineY += 5;
      }

      if ((m_SummaryFlags[i] & 0x1) != 0) {
        // The value is divided by 30 before formatting, so 900 shows as 30.
        SecondsToString(m_SummaryValue[i] / 30, m_SummaryTime, 5);
        font.DrawString(m_graphics, m_SummaryTime, 290, LineY, CGraphics.RIGHT | CGraphics.VCENTER, zv);
      }
      else if (m_SummaryTitles[i] != 1541) {
        int nScore = 0;

        // Rows 0 to 2 scale the shown score with the counter. For example, value 2000, tag 20 and
        // step 10 give 200 * 10 / 20 = 100.
        if ((i < 3) && (m_SummaryTagValue[i] > 0))
          nScore = m_SummaryValue[i] / 10 * m_SummaryTagValueStep[i] / m_SummaryTagValue[i];
        else {
          nScore = m_SummaryValue[i] / 10;
        }

        Itoa(nScore, m_SummaryScore, 0, 10);
        RemoveTrailingZeros(m_SummaryScore, 0);

        font.DrawString(m_graphics, m_SummaryScore, 290, LineY, CGraphics.RIGHT | CGraphics.VCENTER, zv);
      }

      if ((isAnimation) && (!m_bSkipAllAnims) && (m_SummaryTitles[i] != 1541)) {
        StartAnimation(m_pGame.m_explosion_sprite, 0, 279, LineY, 0, 3, 1, true, false, -1, -1, 0, true);
      }

    }
    else
    {
      // Counts blanks that directly follow another blank, so only the first blank in a run takes
      // space.
      if ((i > 0) && (i < 9) && (m_SummaryTitles[(i - 1)] == 1536)) {
        m_nSkipLineCounter += 1;
      }

      if (m_SummaryTitles[i] == 1536) {
        m_nBlankLineCounter += 1;
      }
    }

    int speed = 85;

    if (m_SummaryTagValue[i] >= 0) {
      if (m_SummaryTagValueStep[i] < m_SummaryTagValue[i]) {
        m_nScoreProcess += 1;
        // m_nScoreProcess rises once per paint while the row is counting, giving 85 percent of the
        // frame count. For example, 20 frames give a step of 17.
        m_SummaryTagValueStep[i] = (m_nScoreProcess * speed / 100);
      }
    }
  }


	short[] m_sincos_table;

	CSprite m_treasureMap;

	int m_nbMapPieces;

	Bubble m_intersectedBubble;	

	public void State_TreasureMap(int depth, int mode)
	{
		if (mode == 0) {
			// Piece count is one more than the larger of the last profile world and the next
			// world. Example: profile world 3 and current world 5 give 7 pieces.
			int maxWorld = GetLastProfileWorld();
			if (maxWorld <= m_nCurrentWorld + 1) {
				maxWorld = m_nCurrentWorld + 1;
			}
			maxWorld++;
			m_nbMapPieces = maxWorld;
			m_treasureMap = LoadSprite(R.raw.treasure_map_sprite);
			framesToFlash = 40;
		} else if (mode == 1) {
			m_treasureMap = null;
			m_dropitems_anim = null;
			System.gc();
		} else if (mode == 2) {
			UpdateAnimations();
			if (!IsKeyPressed(65536) && !IsKeyPressed(2097152) && !isScreenPressed()) {
				if (framesToFlash == 0) {
					// Moves the countdown past zero so this branch is not taken again while it
					// stays below zero.
					framesToFlash--;
					if (m_nbMapPieces == 10) {
						StartAnimation(m_treasureMap, 0, 160, 230, 0, 5, 2, true, false, -1, -1, 0, true);
					}
				}
				return;
			}
			PopState();
		} else if (mode == 3) {
			if (m_bFullRedrawRequired) {
				DrawParentState(1);
				SetClipToFullScreen();
			}
			DrawTopTitle(m_graphics, 4368);
			
			m_treasureMap.PaintFrameSafe(m_graphics, 16, 160, 230);
			
			int nBlinkTick = m_frame_tick;
			if ((m_frame_tick - nBlinkTick) % 28 <= 14) {
				char[] txt = RM_GetString(1329);
				m_fonts[0].WrapText(txt, 290);
				m_fonts[0].SetCurrentPalette(0);
				m_fonts[0].DrawPageB(m_graphics, txt, null, 160, 435, 0, -1,
						CGraphics.HCENTER | CGraphics.VCENTER);
			}

			// All pieces but the newest are drawn steadily, up to 11 frames. The newest flashes on
			// odd multiples of 5 (35, 25, 15, 5) and stays once the countdown reaches zero.
			for (int i = 0; i < m_nbMapPieces - 1 && i < 11; i++) {
					m_treasureMap.PaintFrameSafe(m_graphics, i, 160, 230);
			}

			if (framesToFlash > 0 && framesToFlash % 5 == 0 && framesToFlash % 10 != 0) {
				m_treasureMap.PaintFrameSafe(m_graphics, m_nbMapPieces - 1, 160, 230);
			}

			if (--framesToFlash <= 0) {
				m_treasureMap.PaintFrameSafe(m_graphics, m_nbMapPieces - 1, 160, 230);
			}
			DrawAnimationsBackgrounds();
			DrawAnimationsAll();
		}
	}

	
	/**
	 * Sequence: shake, message, second shake, chest opening (message 59), message, chest closing
	 * (message 60), then back.
	 */
	public void State_TreasureChest(int depth, int mode) {
		if (mode == 0) {
			m_nAnimStep = 0;
			m_bIsScreenShaking = true;
			framesToShake = 15;	

			PlayAnimation(m_characterhitter_Animation,m_characterhitter_IdleAnim,2, true, -1,-1, 0);
			PlayAnimation(m_characterloader_Animation,m_characterloader_IdleAnim,2, true, -1,-1, 0);
			PlayAnimation(m_crab_Animation,0,2, true, -1,-1, 0);

		} else if (mode == 2) {
			if( IsKeyPressed(2097152) ) {
				PopState();
			}
			else {
				UpdateAnimations();
				FinalScenematic_Update();
			
			
				if (ConsumeMessage(59)) {
					PauseAnimation(m_treasure_anim);
					m_nAnimStep++;
				} else if (ConsumeMessage(60)) {
					PopState();
				}
			}
		} else if (mode == 3) {
			if (m_bIsScreenShaking) {
				ShakeScreen();
			}
			if( m_inGameMessageTextId == -1 ) {
				DrawParentState(1);
			}else {
				DrawParentState(2);
			}
			SetClipToFullScreen();
			DrawAnimationsAll();
		}
	}
	
	public void FinalScenematic_Update() {	
		if (m_bIsScreenShaking) {
			// Only the first shake starts at 15; the second starts at 14, so it does not vibrate.
			if (framesToShake == 15 || framesToShake == 15) {
				Vibrate();
			}

			if (framesToShake-- <= 0) {
				m_bIsScreenShaking = false;
				m_nAnimStep++;
				// Undoes the shake offset before the next step runs.
				m_graphics.Translate(0, 0);
			}
		}else {
			switch (m_nAnimStep) {
			
			case 1:{
				if (m_bGirlIsSelect) {
					m_inGameMessageSpriteId = 172;
					m_inGameMessageSpritePal = m_profile_palette_man;
				}else {
					m_inGameMessageSpriteId = 173;
					m_inGameMessageSpritePal = m_profile_palette_girl;
				}				
				m_inGameMessageTextId = 1352 ;
				m_inGameMessageSpriteFrame = 0; 
				PushState(State.InGameMessage);
				m_nAnimStep++;
			}
				break;
			
			case 2:{
				// When this shake ends, the shaking branch moves the step on to 3.
				framesToShake = 14;
				m_bIsScreenShaking = true;
			}	
				break;			
			case 3: {
				m_treasure_anim = StartAnimation(m_treasureChest, 0,
						160, 240, 0, 5, 1,
						true, false, 2, 2,
						59);								
				m_nAnimStep++;
			}
				break;
			case 5: {					
				m_nAnimStep++;
				if (m_bGirlIsSelect) {
					m_inGameMessageSpriteId = 173;
					m_inGameMessageSpritePal = m_profile_palette_girl;
				}else {
					m_inGameMessageSpriteId = 172;
					m_inGameMessageSpritePal = m_profile_palette_man;
				}
				m_inGameMessageTextId =  1353;
				m_inGameMessageSpriteFrame = 0; 
				PushState(State.InGameMessage);
			}
				break;					
			case 6: {				
				StopAnimation(m_treasure_anim);
				m_treasure_anim = null;
				m_treasure_anim = StartAnimation(m_treasureChest, 0,
						160, 240, 1, 5, 1,
						true, false, 3, 2,
						60);								
				m_nAnimStep++;
			}
				break;
			}			
		}
	}

	void State_ItemGallery(int depth, int mode) {
		if (mode == 0) {
			currentPageOffsetX = 0; 
			m_pageSpeed = 0;
			m_targetPageOffset = 1;
			m_bStartMultiPageItemAnimation = true;
			
			InputStream helpstream = RM_GetStreamUsingTmpBuffer(R.raw.items_xml);
			numPages = ReadIntBE(helpstream);

			// Must be set before Constructor_MultiPage, which runs next and sets up the page
			// arrays filled below.
			MAX_NUM_HELP_PAGES = 30;
			returnState = 16; 
			usingOneTitle= true; 			
			Constructor_MultiPage();
			
			m_multipage_titles[0] = (short)4385;	
			//Tell every page which texts it uses
			for (int i = 0; i < numPages; i++) {		
				boolean isUnlocked = IsItemUnlocked(i);		
		
				if (isUnlocked) {		

					// Both branches read 11 bytes per item, so the stream stays aligned for the
					// next record. Locked items take the palette from the second palette byte,
					// unlocked ones from the first.
					Skip(helpstream, 2);			

					m_multipage_text1[i] = ReadShortBE(helpstream);

					m_multipage_text2[i] = ReadShortBE(helpstream);

				}else {

					Skip(helpstream, 6);

					m_multipage_text1[i] = (short) 3102;

					m_multipage_text2[i] = (short) 2304;

				}

				// Here we store the static graphic data
				m_multipage_spriteId[i] = ReadShortBE(helpstream);

				m_multipage_frame[i] = ReadByte(helpstream);

				if (isUnlocked) {

					m_multipage_palette[i] = ReadByte(helpstream);

					Skip(helpstream, 1);

				}else {

					Skip(helpstream, 1);			

					m_multipage_palette[i] = ReadByte(helpstream);
				}

			}
			//Set the arrow visibility
			m_bDrawLeftArrow = false;
			m_bDrawRightArrow = true;
			if (m_ItemSide == null) {
				m_ItemSide = LoadSprite(R.raw.level_select_sprite, false);
			}
		} else if (mode == 1) {
			m_bDrawLeftArrow = true;
			m_bDrawRightArrow = true;
			m_ItemSide = null;
			Destructor_MultiPage();
		} else if (mode == 2) {
			Update_MultiPage();
		} else if (mode == 3) {
			m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0,
					160, 240);	

			if (currentPage < (numPages)) {
				Draw_MultiPage(false, (currentPageOffsetX % 320));
			}
			
			if(ABS((currentPageOffsetX % 320)) > 0 && currentPage < (numPages-1)) {
				// Pages are 320 wide. While scrolling, the next page is drawn one page to the
				// right; currentPage is bumped only for that draw and then restored.
				currentPage++;
				Draw_MultiPage(false, (currentPageOffsetX % 320)+320);
				currentPage--;
			}

			m_fonts[0].SetCurrentPalette(1);
			
			char [] txt = RM_GetString(3395);
			m_fonts[0].WrapText(txt,225);
			m_fonts[0].DrawPageB(m_graphics,txt , null,160, 395 , 0, -1, CGraphics.HCENTER
					| CGraphics.VCENTER);
			
			m_fonts[0].SetCurrentPalette(0);
			
			DrawWoodArrow(false);
			DrawAnimationsLayer(6);
			DrawAnimationsLayer(7);

		}
	}


	/* Integer square root, computed two bits of the radicand at a time */
	public int Sqrt(int X)

	{

		int B, M, T; /* B=BIT, M=result, T=trial value */

		M = 0;

		for (B = 0x10000000; B != 0; B >>= 2)

		{

			T = M + B;

			M >>= 1;

			if (T <= X)

			{

				X -= T;

				M += B;

			}

		}

		return M;

	}
	
 /**
  * Angle in degrees, folded into the table's 0..90 range; the table needs at least 91 entries.
  * Example: Sin(200) becomes 20 with sign -1, so it returns -table[20]; Sin(-30) becomes 330, then
  * 150, then 30, and returns -table[30].
  */
 public int Sin(int a) {
	// a values in the table correspond to sinus values
	// from 0 to 90 degree with step = 1

	short signus = 1;

	while (a >= 360)
		a -= 360;

	while (a < 0)
		a += 360;

	if (a > 180) {
		a -= 180;
		signus = -1;
	}

	if (a > 90)
		a = 180 - a;

	return signus * m_sincos_table[a];
} 
	public 	void LoadStringTables(int start) {

		// Each language has 19 tables at consecutive entries of res_mapping, starting at start.
		for (int i = 0; i < 19; i++) {
			InputStream is = MY_openRawResource(Res.res_mapping[start + i]);
			RM_CacheStringTable(is, i);
			Close(is);
		}

	}

	void ChangeLanguage() {

		// The offset is the language id times 19. An unknown id keeps the tables already loaded.
		switch (g_LanguageInternalId) {

		case 0:
			LoadStringTables(0);
			break;

		case 1:
			LoadStringTables(19);
			break;

		case 2:
			LoadStringTables(38);
			break;

		case 3:
			LoadStringTables(57);
			break;

		case 4:
			LoadStringTables(76);
			break;

		case 5:
			LoadStringTables(95);
			break;

		case 6:
			LoadStringTables(114);
			break;

		default:
			break;
		}
	
	}
	
public void RM_CacheStringTable(InputStream file, int pos) {		
		
		// A single count byte limits a table to 255 strings.
		int len  = ReadUByte(file) & 0xFF;
					
		m_stringTables[pos] = new char[len][];		
		
		// Language 5 maps some bytes to other character codes. All other bytes are stored one char
		// per byte, unchanged.
		if (g_LanguageInternalId != 5) {		
			for (int i = 0; i < len; i++) {		
				int int_len  = ReadUByte(file) & 0xFF;
				// 0xFF means the real length follows as a 16-bit big-endian value, up to 65535.
				if( int_len == 0xFF ) {
					int_len = ReadShortBE(file) & 0xFFFF;
				}				
				// One extra slot beyond the text is left as '\0' and ends the string.
				m_stringTables[pos][i] = new char[int_len+1];
				for (int a = 0; a < int_len; a++) {			
					m_stringTables[pos][i][a] = (char)ReadByte(file);
				}
			}		
		}else { // Arabic: some bytes are remapped to the font's glyph codes
			for (int i = 0; i < len; i++) {
				char cc;
				int int_len  = ReadByte(file) & 0xFF;
				if( int_len == 0xFF ) {
					int_len = ReadShortBE(file) & 0xFFFF;
				}
				m_stringTables[pos][i] = new char[int_len+1];
				for (int a = 0; a < int_len; a++) {					
					cc = (char)ReadByte (file);
					switch (cc & 0xFF) {					
		            case 0xC9: m_stringTables[pos][i][a] = (char)0x0084;break;          
		            case 0xCA: m_stringTables[pos][i][a] = (char)0x0085;break;          
		            case 0xD1: m_stringTables[pos][i][a] = (char)0x0086;break;          
		            case 0xD4: m_stringTables[pos][i][a] = (char)0x0087;break;          
		            case 0xD5: m_stringTables[pos][i][a] = (char)0x0088;break;          
		            case 0xD6: m_stringTables[pos][i][a] = (char)0x0089;break;          
		            case 0xDB: m_stringTables[pos][i][a] = (char)0x008A;break;          
		            case 0xD9: m_stringTables[pos][i][a] = (char)0x008B;break;          
		            case 0xDC: m_stringTables[pos][i][a] = (char)0x008C;break;          
		            case 0xE2: m_stringTables[pos][i][a] = (char)0x007B;break;          
		            case 0xEA: m_stringTables[pos][i][a] = (char)0x007C;break;          
		            case 0xF1: m_stringTables[pos][i][a] = (char)0x007D;break;          
		            case 0xF2: m_stringTables[pos][i][a] = (char)0x007E;break;          
		            case 0xF5: m_stringTables[pos][i][a] = (char)0x007F;break;          
		            case 0xF6: m_stringTables[pos][i][a] = (char)0x0080;break;          
		            case 0xFB: m_stringTables[pos][i][a] = (char)0x0081;break;          
		            case 0xF9: m_stringTables[pos][i][a] = (char)0x0082;break;          
		            case 0xFC: m_stringTables[pos][i][a] = (char)0x0083;break;
		        
					default:
						m_stringTables[pos][i][a] = cc;
						break;
					}					
				}
			}		
		}
	}

	public void ResetAllLevelData() {

		for (int m = 0; m < 5; m++){
			this.s_bunchPool[m] = null;
		}

		// An acquired-list entry is cleared only when its pool slot was still set.
		for (int m = 0; m < 370; m++) {
			if(m_pGame.m_bubblePool[m] != null ) {
				m_pGame.m_bubblePool[m] = null;
				m_pGame.m_acquiredBubbleList[m]= null;
			}
		}

		s_bunchBaloonSprite = null;

		if (m_aiminglineSprite != null)
			m_aiminglineSprite = null;
		m_rewards_image = null;
		m_rewards_highlight = null;
		m_intersectedBubble = null;

	}
	

	public int GetRandomInt(int a, int b)

	{
		
		// This reduces to a >= b - 1, so a range with fewer than two values returns a. Otherwise b
		// is exclusive and b - 1 is passed on.
		if (a == b || a == b-1 || a >= b-1 ) {
			return a;
		}

		return _rand(a, b - 1);

	}
	public void State_SelectPlayMode(int depth, int mode) {
		if (mode == 3) {
			SimpleMenuDraw(true);
		} else if (mode == 2) {
			SimpleMenuUpdate();
			if (IsKeyPressed(131072) || IsKeyPressed(2097152) || isBackPressed() ) {
				SwitchState(State.MenuMain);
				m_menuOffsetY = -1;
			} else if (ConsumeMessage(12)) {
				m_menuOffsetAccel = -5;
				m_menuOffsetY = -1;
			}
			// The chosen action runs only after the menu has slid past -481. Both exits above
			// start the slide from -1.
			if (m_menuOffsetY < -481) {
				m_menuOffsetAccel = 0;
				m_menuOffsetSpeed = 0;
				int nextstate;
				nextstate = GetSelectActionId(0);
				m_nLastPlayModeMenuItemSelected = m_listcontrolCurrentSelection[0];
				
				switch (nextstate) {
				case 102:
					m_nGameplayMode = 2;
					if (!IsStorymodePlayed()) {
						m_bIsInFirstStoryModeCharacterSelection = true;
						nextstate = 17;
					} else {
						if (!IsStorymodePlayed()) {
							m_scrolltext_textId = 1342;
							m_scrolltext_captionId = 4366;
							m_scrolltext_postStateNext = 33;
							m_scrolltext_postStateBack = 17;
							m_nSoftkeyLeft = 1324;
							m_nSoftkeyRight = 1335;
							m_scrolltext_isLooping = false;
							m_scrolltext_enableScrolling = false;
							m_scrolltext_enableClip = false;
							m_scrolltext_NeedConfirm = true;						
							PlaySound(R.raw.m_story_mode_mp3,true);
							m_nDelay = 30;
							SwitchState(State.History);
						}
						else {
							if (m_lastWorld == m_nCurrentWorld && m_lastWorld < 10) {
								SwitchState(State.LevelSelection);
							}
							else {
								SwitchState(State.WorldMap);
							}
							// Returns so the SwitchState below does not override the one just
							// made.
							return;
						}
					}
					break;
				case 103:
					isMoreFun = true;
					nextstate = 34;
					break;
				}
				SwitchState(nextstate);
			}
		} else if (mode == 0) {
			isMoreFun = false;
			SimpleMenuInit(R.raw.menu_select_playmode_xml);
			SetSelectControl(0, m_nLastPlayModeMenuItemSelected);
			m_nGameplayMode = 0;
		} else if (mode == 1) {
			DestroySelectorControl(0);
		}
	}


	public void DrawTime(CGraphics pGraphics, int x, int w, int y) {
		char[] charSingle = new char[2];
		charSingle[1] = '\0';
		
		int colonwidth = m_fonts[0].GetSubStringWidth(":", -1, -1) + 2;
		// Layout is two digits, a colon at the middle, then two digits. Example: w=100 with
		// colonwidth 10 gives chrwidth 22, so the centres are at x+11, x+33, x+50, x+65 and x+87.
		int chrwidth = (w - colonwidth) / 4;
		
		m_fonts[0].GetFontHeight();
		// The pulse shrinks toward 256 by a quarter of its excess, and by at least 1. Example:
		// 320, then 304, then 292.
		if (m_hudbar_pulsesize > 256) {
			if ((m_hudbar_pulsesize - 256) / 4 == 0){
				m_hudbar_pulsesize--;
			}else {
				m_hudbar_pulsesize -= (m_hudbar_pulsesize - 256) / 4;
			}
		}

		int xx;
		if (m_hudbar_countdown && m_hudbar_timeDrawn <= 15)
		{
			m_fonts[0].SetCurrentPalette(3);
		}
		
		for (int i1 = 0; i1 < 5; i1++) {
			charSingle[0] = m_hudbar_timeDigits[i1];
			if ( i1 < 2) 
				xx = x + i1 * chrwidth + (chrwidth >> 1);
			else if (i1 == 2) 
				xx = x + (w >> 1);
			else
				xx = x + colonwidth + (i1 - 1) * chrwidth + (chrwidth >> 1);
			
			m_fonts[0].DrawString(pGraphics, charSingle, xx, y, CGraphics.HCENTER | CGraphics.TOP);
		}
		
		// Palette 3 marks a countdown at 15 or less and is reset to 0 here so later text is
		// unaffected.
		if (m_hudbar_countdown && m_hudbar_timeDrawn <= 15)
		{
			m_fonts[0].SetCurrentPalette(0);
		}
	}	

	CAnimation m_pRainbowAnim;
	boolean m_isGlowUping;
	int m_nTextStartTick = 0;
	
	//===================================
	// Update States
	//===================================

	public void State_LoadingAfterLevel(int depth, int mode) {
		// Mode 2 runs one loading step per call, since m_nCurrentLoadingStep advances once per
		// call. Each sprite is loaded only while its field is still null, so sprites already in
		// memory are kept.
		if (mode == 2) {
			UpdateAnimation(m_crabLoadingAnimation);
			switch (m_nCurrentLoadingStep) {
			case 0:
				PostGameplayCleanup();// level unload occurs now
				GC_WAIT(1000);
				break;
			case 1:
				GC_WAIT(1000);
				break;
			case 2:
				GC_WAIT(1000);
				break;
			case 3:// load sprites for the menus
				GC_WAIT(1000);
				if (m_worldmap_sprite == null)
					m_worldmap_sprite = LoadSprite(R.raw.islandmap_sprite);

				break;
			case 4:
				if (m_worldmapbg_sprite == null) {
					m_worldmapbg_sprite = LoadSprite(
							R.raw.islandmapbg_sprite, false);
				}
				break;
			case 5:
				if (m_sprIconGirl == null) {
					m_sprIconGirl = LoadSprite(R.raw.girl_select_body_sprite,
							m_profile_palette_girl);
				}
				break;
			case 6:
				if (m_sprIconMan == null)
					m_sprIconMan = LoadSprite(R.raw.man_select_body_sprite,
							m_profile_palette_man);

				break;
			case 8:// customize images for main menu
				if (m_customizeItemSprite[0] == null) {
					m_customizeItemSprite[0] = LoadSprite(R.raw.man_select_outfit_sprite);
				}
				break;
			case 9:
				if (m_customizeItemSprite[1] == null) {
					m_customizeItemSprite[1] = LoadSprite(R.raw.crab_outfit_sprite);
				}
				break;
			case 10:
				if (m_customizeItemSprite[2] == null) {
					m_customizeItemSprite[2] = LoadSprite(R.raw.girl_select_outfit_sprite);
				}
				break;
			// Step 7 has no case, so it also lands here, as does every step from 11 on. Loading
			// ends only once 3000 ms have passed since m_time_last_mark, the sound effects have
			// finished loading, and the crab animation sits on the last frame of animation 0
			// (naf[0] - 1).
			default:
				if (!m_bIsComplete
						&& (GetTimeMS() - m_time_last_mark > 3000)
						&& (m_sound.IsLoadSFXComplete())
						&& m_crabLoadingAnimation.m_animationsCurrentFrame == m_crabLoading._anims_naf[0] - 1)

				{
					// wait for loading ani to finish after the load is
					// complete (3 seconds minimum)
					SetAnimation(m_crabLoadingAnimation, 1, 3, false);
					m_bIsComplete = true;
				}
				if (m_bIsComplete) {
					if (m_bShowTutorialQuestion) {
						m_bShowTutorialQuestion = false;
						SwitchState(State.TutorialQuestion, true);
					}
					else if (m_bSwitchorPop) {
						SwitchState(m_StateSwitchtoAfterLoad,
								(m_bPopOtherState));

						// these target states keep the current music
						if (m_StateSwitchtoAfterLoad != 33
								&& m_StateSwitchtoAfterLoad != 34
								&& m_StateSwitchtoAfterLoad != 57)
							PlaySound(R.raw.m_title_mp3);
					} else {
						PopState();
					}

					// Instant play is cleared on every completed pass, whichever branch ran.
					m_bIsInstantPlay = false;
				}

				break;
			}
			m_nCurrentLoadingStep++;
		} else if (mode == 3) {
			// full-screen redraw of the loading background and tip
			if (m_bFullRedrawRequired) {
				SetClipToFullScreen();
				m_loadingBackground.PaintFrameSafe(m_graphics, 0, 160, 240);
				DrawTopTitle(m_graphics, 3840);
				CSprite spr = m_fonts[0];
				char[] txt = RM_GetString(m_currentTip);
				spr.SetCurrentPaletteSafe(0);
				// The wrap width of 290 keeps 15 px clear on each side of the 320 px screen.
				int nLineNum = spr.WrapText(txt, 320 - 30);
				int posY = 240;
				// One extra line of padding is added. For example, 2 lines with a 12 px font give
				// 3 * 15 = 45 px, so the box spans y 218 to 263, around the tip's centre at 240.
				int nTipHeight = (nLineNum + 1)
						* (spr.GetFontHeight() + 3);
				DrawSimpleRect(m_graphics, 10, posY - nTipHeight / 2, 300,
						nTipHeight);
				spr.DrawPageB(m_graphics, txt, null, 160, posY
						- (spr.GetFontHeight() >> 1), 0, nLineNum,
						CGraphics.HCENTER | CGraphics.VCENTER);
			}
			if (m_bIsComplete) {

				int nBlinkTick2 = m_frame_tick;
				nBlinkTick2 = (m_frame_tick - nBlinkTick2) % 28;
				if (nBlinkTick2 <= 14) {
					char[] txt = RM_GetString(1329);
					m_fonts[0].WrapText(txt, 320 - 30);// breaks into
														// multiple lines
					m_fonts[0].SetCurrentPalette(0);
					m_fonts[0].DrawPageB(m_graphics, txt, null,
							160,// xpos
							370,// ypos
							0, -1,// line range
							CGraphics.HCENTER | CGraphics.VCENTER);
				}
			}

			DrawAnimation(m_crabLoadingAnimation, 255);
		} else if (mode == 0) {
			// This restores the level and mode that were loading when the tutorial started. The
			// rest of this setup still runs after the switch.
			if (m_bReturningFromSpecialGravityTutorial) {
				m_bReturningFromSpecialGravityTutorial = false;
				m_nCurrentLevel = m_tutLevelWasLoading;
				m_nCurrentLevelMode = m_tutLastLevelMode;
				m_nGameplayMode = 2;
				m_bAccelerometerQuestion = false;
				SwitchState(State.Loadlevel, true);
			}
			// Bank 4 is unloaded before bank 3 is loaded.
			m_sound.UnLoadSoundBank(4);
			ResetGL();
			StopSound();
			LoadBackgroundImage(4);
			m_sound.LoadSoundBank(3);
			m_bIsComplete = false;
			m_nCurrentLoadingStep = 0;
			// The tip index comes from GetSyncRandomNumber over m_m_tipTexts_length.
			m_currentTip = m_m_tipTexts[GetSyncRandomNumber(m_m_tipTexts_length)];
			ResetAnimations();
			m_crabLoadingAnimation.m_animationsFlags = 64;
			SetAnimation(m_crabLoadingAnimation, 0, 2, true);
		} else if (mode == 1) {
			if (m_tmpLoadingSprite != null) {
				m_tmpLoadingSprite = null;
			}
		} else if (mode == 7) {
			m_bRedrawScreen = true;
		}
	}

	public void State_RainbowYouWin(int depth, int mode) {
		boolean isPreGame = false;
		// The stack entry at m_sm_depth - 1 is compared with its top bit masked off. When it is
		// state 6, the Ready/Go banner is shown and message 52 is not posted on exit.
		if ((m_sm_stack[this.m_sm_depth - 1] & 0x7fffffff) == 6) {
			isPreGame = true;
		}
		if (mode == 2) {
			if (m_goCounter > 0) {
				m_goCounter--;
				if (m_goCounter == 0) {
					if (m_nCurrentLevelMode == 2)
						PlaySoundSFX(-1);
					else if (m_characterhitter_IsFemale)
						PlaySoundSFX(-1);
					else
						PlaySoundSFX(-1);
				}
			}
			// The banner ends on message 1 or after 90 frames from m_nTextStartTick. The animation
			// is stopped and dropped before the state is popped.
			if (ConsumeMessage(1)
					|| (m_frame_tick - m_nTextStartTick > 90)) {
				StopAnimation(m_pRainbowAnim);
				m_pRainbowAnim = null;
				System.gc();
				PopState();
				if (!isPreGame)
					PostMessage(52);
			}

			UpdateAllGameplay();
			UpdateGun();
		} else if (mode == 3) {
			DrawPlayfield();
			if (m_fireworksStarted) {
				DrawFireworks();
			}
		} else if (mode == 0) {
			if (!isPreGame) {
				if (m_bIsLevelWon) {
					m_pRainbowAnim = StartAnimation(m_pYouWinSpr, 0, 160, 0, 0,
							0, 1, true, false, -1, -1, 1);
				} else {
					m_pRainbowAnim = StartAnimation(m_pYouLoseSpr, 0, 160, 0,
							0, 0, 1, true, false, -1, -1, 1);
				}
				if (m_bIsLevelWon && m_nGameplayMode != 4)
					PlaySound(R.raw.m_winning_mp3);
			} else {
				m_pRainbowAnim = StartAnimation(m_ReadyGo, 0, 160, 240, 0, 0,
						1, true, false, -1, -1, 1);
			}
			m_nTextStartTick = m_frame_tick;
		} else if (mode == 1) {
			m_pRainbowAnim = null;
		}
	}

	public void State_InitMusic(int depth, int mode) {
		if (mode == 2) {
			// The defaults 16, 2 and 0 apply when a key has never been written.
			m_SfxVolume = mPrefs.getInt(m_StrSfxVolume, 16);
			m_nMusicType = mPrefs.getInt(m_Str_nMusicType, 2);
			g_LanguageInternalId = mPrefs.getInt(g_Str_LanguageInternalId, 0);
			m_sound.InitMusic(m_nMusicType);

			// Only the value 6169 counts as an existing save. A missing key reads as -1 and leads
			// to state 63.
			if (mPrefs.getInt("SAVE_FILE_FLAG", -1) != 6169) { // no save yet
				SwitchState(State.Eula);
			} else {
				SwitchState(State.GameInit);
			}
		}

	}

	public void RenderSysInfo() {
		RenderSysInfo(true);
	}

	public void RenderSysInfo(boolean needBG) {
		if (needBG) {
			// These are two half-transparent boxes (alpha 0x80), each 15 px high: 35 px wide at x
			// 282 on the right, and 60 px wide at x 3 on the left.
			int width = 35, height = 15;
			m_graphics.setColor(0x80000000, true);
			m_graphics.fillRect(320 - width - 3, 3, width, height);
			width = 60;
			m_graphics.fillRect(3, 3, width, height);
			m_graphics.FreshRenderObject();
		}
	}

	public char[] DrawMessageTitle(char[] txt) {
		char[] result;

		CDebug.ASSERT(txt != null);
		result = txt;

		return result;

	}

	public char[] HasMessageTitle(char[] txt) {
		char[] result;

		// Text shorter than two chars, or text without the "^T" marker, yields null. Otherwise the
		// text after the marker is returned.
		final int length = STRLEN(txt);

		if (length < 2) {
			result = null;
		} else {
			if (txt[0] == '^' && txt[1] == 'T') {
				result = substring(txt, 2, txt.length - 2);
			} else {
				result = null;
			}
		}

		return result;

	}

	/**
	 * DOES NOTHING IN BUBBLE BASH
	 */
	public boolean DrawSide(CGraphics g, int x, int y, int width, int height) {
		return true;
	}

	boolean GetTextureName(char[] pFilename, String[] NameList, int nItem) {
		boolean result = false;

		char _temp[] = NameList[0].toCharArray();
		if (STRCMP(pFilename, _temp) == 0) {
			_temp = NameList[nItem].toCharArray();
			result = true;
		}
		if (result) {
			return true;
		} else
			return false;
	}

	public boolean GetTextureName(char[] filename) {
		// texture,palette
		if (GetTextureName(filename, pSelectCrab_FileName,
				m_customizePalette[1]))
			return true;

		else if (GetTextureName(filename, pHelpGirl_FileName,
				m_characterloader_Palette))
			return true;
		else if (GetTextureName(filename, pHelpMan_FileName,
				m_characterloader_Palette))
			return true;
		else if (GetTextureName(filename, pStrikeGirl_FileName,
				m_characterhitter_Palette))
			return true;
		else if (GetTextureName(filename, pStrikeMan_FileName,
				m_characterhitter_Palette))
			return true;
		return false;

	}

	public void ResetGL() {
	}

	public void RequestExit() {
		// The guard makes the shutdown message go out only once.
		if (!m_bIsExiting) {
			m_bIsExiting = true;
			SendShutDownMessage();
			isShutDown = true;
		}
	}

	public void SaveStats() {
	}

	public void LoadBossResource() {
		// In level mode 1 only these four boss sprites are accepted. Any other id trips the
		// assert.
		if (m_nCurrentLevelMode == 1) {
			switch (m_bossSpriteId) {
			case R.raw.boss_monkey_sprite:
			case R.raw.boss_parrot_sprite:
			case R.raw.boss_spider04_sprite:
			case R.raw.boss_spider_sprite:
				break;
			default:
				CDebug.ASSERT(0);
			}

		}
	}

	public void pointerPressed(int x, int y) {
		int xmin = 0;
		int ymin = 0;
		int xmax = m_graphics.getCanvas().getWidth();
		int ymax = m_graphics.getCanvas().getHeight();

        // Coordinates are clamped to 1..size-1 so that 0 stays free to mean "no press" or "no
        // release". pointerReleased and isScreenPressed both rely on that.
        if (x <= xmin)
            x = xmin+1;
        if (x >= xmax)
            x = xmax-1;
        if (y <= ymin)
            y = ymin+1;
        if (y >= ymax)
            y = ymax-1;

		_pressX = x;
		_pressY = y;
		_dragX = x;
		_dragY = y;
		_lastDragX = x;
		_lastDragY = y;
		isDragged = true;

		long now = GetTimeMS();
		long elapsed = now - _timeMouseDown;
		// A press counts as a double tap only if it comes within 300 ms of the previous press and
		// that press was still a tap.
		if (elapsed < 300 && isTap) {
			isDoubleTap = true;
		} else {
			isDoubleTap = false;
		}
		isTap = true;
		_touchDragged = false;
		_timeMouseDown = GetTimeMS();

	}

	public void pointerReleased(int x, int y) {
		int xmin = 0;
		int ymin = 0;
		int xmax = m_graphics.getCanvas().getWidth();
		int ymax = m_graphics.getCanvas().getHeight();

        if (x <= xmin)
            x = xmin+1;
        if (x >= xmax)
            x = xmax-1;
        if (y <= ymin)
            y = ymin+1;
        if (y >= ymax)
            y = ymax-1;

		// A release is recorded only when a press was seen first.
		if (_pressX != 0) {
			_releaseX = x;
			_releaseY = y;
		} else {
			_releaseX = 0;
			_releaseY = 0;
		}
		_pressX = 0;
		_pressY = 0;
		_dragX = 0;
		_dragY = 0;
		_lastDragX = 0;
		_lastDragY = 0;
		isDragged = false;

		// A press held 300 ms or longer is not a tap, unless fire-on-release forces one below.
		if (GetTimeMS() - _timeMouseDown < 300) {
		} else {
			isTap = false;
		}

		// fire on release: every release counts as a tap
		if (m_bFireOnRelease) {
			isTap = true;
		}
	}

	public void pointerDragged(int x, int y) {

		int xmin = 0;
		int ymin = 0;
		int xmax = m_graphics.getCanvas().getWidth();
		int ymax = m_graphics.getCanvas().getHeight();

        if (x <= xmin)
            x = xmin+1;
        if (x >= xmax)
            x = xmax-1;
        if (y <= ymin)
            y = ymin+1;
        if (y >= ymax)
            y = ymax-1;

		if (isDragged) {
			// The 5 px test uses the point stored by the previous event, before the new one
			// replaces it.
			if (ABS(_dragX - _pressX) > 5 || ABS(_dragY - _pressY) > 5) {
				isTap = false;
				_touchDragged = true;
			}
			_lastDragX = _dragX;
			_lastDragY = _dragY;
			
			_dragX = x;
			_dragY = y;
			
		}

	}

	public void pointerClear() {
		_pressX = 0;
		_pressY = 0;
		_releaseX = 0;
		_releaseY = 0;

		_dragX = 0;
		_dragY = 0;

		_timeMouseDown = 0;

		isDragged = false;
		isTap = false;
	}

	public boolean isScreenPressed() {
		// The release must fall strictly inside the 320x480 screen. 0 means there was none.
		if (_releaseX > 0 && _releaseX < 320 && _releaseY > 0
				&& _releaseY < 480) {
			return true;
		}
		return false;
	}

	boolean isNextPressed() {
		// This works in two phases. A release in the bottom-right 90x90 corner starts the border
		// animation, and true comes only on a later frame when message 86 arrives at its end.
		if (isRegionReleased(230, 390, 90, 90)) {
			CAnimation h = StartAnimation(m_borderSprite, 0, 320, 480, 2, 7, 1,
					true);
			SetPostSequenceMessage(h, 86);
			PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
		} else if (ConsumeMessage(86)){
			return true;
		}
		return false;
	}

	boolean isBackPressed() {
		if (isRegionReleased(0, 390, 90, 90)) {

			CAnimation h = StartAnimation(m_borderSprite, 0, 0, 480, 3, 7, 1,
					true);
			SetPostSequenceMessage(h, 85);
			PlaySoundSFX(R.raw.sfx_menuback_mid);
		} else if (ConsumeMessage(85)){
			// If the menu is not offset, a slide-out starts instead. True comes once the offset
			// drops below -481, past the 480 px screen height.
			if (m_menuOffsetY != 0)
				return true;
			else {
				m_menuOffsetAccel = -5;
				m_menuOffsetY = -1;
				m_menuBackAnim = true;
			}
		}
		if (m_menuOffsetY < -481 && m_menuBackAnim == true) {
			m_menuBackAnim = false;
			return true;
		}
		return false;
	}

	public boolean isRegionPressed(int x1, int y1, int w, int h) {
		// Region area
		if (_pressX > x1 && _pressX < (x1 + w) && _pressY > y1
				&& _pressY < (y1 + h)) {
			return true;
		}
		return false;
	}

	public boolean isRegionDraged(int x1, int y1, int w, int h) {
		// Region area
		if (_dragX > x1 && _dragX < (x1 + w) && _dragY > y1
				&& _dragY < (y1 + h)) {
			return true;
		}
		return false;
	}

	public boolean isRegionReleased(int x1, int y1, int w, int h) {
		// Region area
		if (_releaseX > x1 && _releaseX < (x1 + w) && _releaseY > y1
				&& _releaseY < (y1 + h)) {
			return true;
		}
		return false;
	}

	public void MakeGlowEffect(boolean useAlpha) {

		int a = 255;
		if (useAlpha) {
			a = AlphaValue(m_nCurrentZoomStep);
		}

		int r = 255;

		// Green runs on a 60-step cycle as 255 - 2 * |30 - step % 60|. Step 0 gives 195, step 30
		// gives 255, and step 45 gives 225.
		int gOld = 30 - (m_nCurrentZoomStep % 60);
		gOld = ABS(gOld);
		gOld *= 2;
		int g = 255 - gOld;
		int b = 255;

		m_graphics.SetARGBColor((a << 24) | (r << 16) | (g << 8) | (b));

	}

	public void UpdateGlowEffect() {

		if (m_isGlowUping) {
			m_glowGreenChannel += 2;
		} else {
			m_glowGreenChannel -= 2;
		}

		// From an even start the channel bounces between 0 and 32 in steps of 2. It flips once it
		// passes 30 or drops below 1.
		if (m_glowGreenChannel > 30) {
			m_isGlowUping = false;
		} else if (m_glowGreenChannel < 1) {
			m_isGlowUping = true;
		}

	}

	public void UpdateArrowsGlow() 
	{
		int i;
		for (i = 0; i < 2; ++i)
		{
			// Each arrow waits, then fades in and out twice, then waits again. Arrow 0 waits 26
			// updates and peaks at alpha 208. Arrow 1 waits 71 updates and peaks at 80. Alpha
			// changes by 15 per update and is clamped at the peak and at 0.
			switch (m_arrowGlowState[i])
			{
				case 0:
					m_arrowsAlpha[i] = 0;
					m_arrowGlowStep[i]++;
				int maxStep;
					if(i==0) maxStep = 25;
					else maxStep = 70;
					if (m_arrowGlowStep[i] > maxStep)
					{
						m_arrowGlowState[i]++;
						m_arrowGlowStep[i] = 0;
					}
					break;
				case 1:
				case 3:
					m_arrowsAlpha[i] += 15;
					if(i==0)maxStep = 208;
					else maxStep = 80;
					if (m_arrowsAlpha[i] >= maxStep)
					{
						m_arrowsAlpha[i] = maxStep;
						m_arrowGlowState[i]++;
					}
					break;
				case 2:
				case 4:
					m_arrowsAlpha[i] -= 15;
					if (m_arrowsAlpha[i] <= 0)
					{
						m_arrowsAlpha[i] = 0;
						if (m_arrowGlowState[i] == 2)
							m_arrowGlowState[i] = 3;
						else
							m_arrowGlowState[i] = 0;
					}
					break;
			}
		}
	}

	public void MEMSET(char[] m, char val, int len) {
		for (int i = 0; i < len; i++) {
			m_SummaryTag[i] = val;
		}
	}

	public char[] strlower(char[] string) {
		String m = new String(string);
		return m.toLowerCase().toCharArray();
	}

	public static void Call_System_GC(boolean cond) {
	}

	public byte[] Read(InputStream in) {
		// The buffer is sized by available(). The result is null when that reports -1 or the read
		// throws.
		final int len = Available(in);
		byte[] data;
		if (len < 0) {
			data = null;
		} else {
			data = new byte[len];
			try {
				in.read(data, 0, len);
			} catch (Exception e) {
				data = null;
			}
		}

		return data;
	}

	static void Skip(InputStream in, int len) {
		long l = len;
		try {
			in.skip(l);
		} catch (Exception e) {
		}
	}

	static void ResetPosition(InputStream in) {
		try {
			in.reset();
		} catch (Exception e) {
		}
	}

	static void Mark(InputStream in) {
		final int len = Available(in);
		try {
			// The read limit is whatever available() reports at the time of marking.
			in.mark(len);
		} catch (Exception e) {
		}
	}

	static int Available(InputStream in) {
		int i = -1;
		try {
			i = in.available();
		} catch (Exception e) {
		}

		return i;
	}

	static void Close(InputStream in) {
		try {
			in.close();
		} catch (Exception e) {
		}
	}

	static int ReadByte(InputStream in) {
		byte b = -1;
		try {
			// The result is sign-extended to -128..127, so end of stream (-1) reads the same as a
			// 0xFF byte.
			b = (byte) in.read();
		} catch (Exception e) {
		}

		return b;
	}

	static int ReadUByte(InputStream in) {
		int i = -1;
		try {
			// Returns 0..255, or -1 at end of stream or on error.
			i = in.read();
		} catch (Exception e) {
		}

		return i;
	}

	static short ReadShortLE(InputStream in) {
		int c0 = ReadByte(in);
		int c1 = ReadByte(in);

		// The value is little-endian: bytes 0x34, 0x12 give 0x1234.
		return (short) ((c0 & 0xff) | ((c1 & 0xff) << 8));
	}

	
	static int ReadIntLE(InputStream in)
    {
        int c0 = ReadByte(in);
        int c1 = ReadByte(in);
        int c2 = ReadByte(in);
        int c3 = ReadByte(in);
        // Little-endian: bytes 01 02 03 04 give 0x04030201.
        return ((c3 & 0xff) << 24) |
               ((c2 & 0xff) << 16) |
               ((c1 & 0xff) <<  8) |
                (c0 & 0xff);
    }
    
    static short ReadShortBE(InputStream in)
    {
        int c0 = ReadByte(in);
        int c1 = ReadByte(in);

        // The cast keeps the sign, so bytes FF FE give -2.
        return (short) (((c0 & 0xff) <<  8) |
                (c1 & 0xff));
    }
    
    
    static int ReadIntBE(InputStream in)
    {
        int c0 = ReadByte(in);
        int c1 = ReadByte(in);
        int c2 = ReadByte(in);
        int c3 = ReadByte(in);
        return ((c0 & 0xff) << 24) |
               ((c1 & 0xff) << 16) |
               ((c2 & 0xff) <<  8) |
                (c3 & 0xff);
    }
	
    static int MIN(int x, int y) { return (x<y)?x:y; }
    static int MAX(int x, int y) { return (x>y)?x:y; }
    
    static int ABS(int nr)
    {
    	return (nr>0)?nr:-nr;
    }
    
    static float ABS(float nr)
    {
    	return (nr>0)?nr:-nr;
    }
    
    static int MINABS(int x, int y)
    {
    	return MIN(ABS(x),ABS(y));
    }
    
    static int MAXABS(int x, int y)
    {
    	return MAX(ABS(x),ABS(y));
    }
    
    int _rand(int min, int max)
    {
    	if (min>max)
    	{
    		int n = min;
    		min = max;
    		max = n;
    	}
    	int value = cMath.randGen.nextInt();
    	// The modulo comes before ABS, so the result is inclusive of both ends: min=3, max=5 maps
    	// value%3 in -2..2 to 3..5.
    	int returnN =  ABS(value % (max -min + 1)) + min;
    	return  returnN;       
    }
    
    static void MEMSET(char []ch ,int c,int len)
    {
    	// Unlike the short and int versions, len is not clamped, so it must not exceed ch.length.
    	for(int i = len - 1; i >= 0; i--)
    		ch[i] = (char)c;
    }
    
    static void MEMSET(short []ch, int c, int len)
    {
    	for(int i = MIN(len, ch.length) - 1; i >= 0; i--)
    		ch[i] = (short)c;
    }
    
    static void MEMSET(int []ch, int c, int len)
    {
    	for(int i = MIN(len, ch.length) - 1; i >= 0; i--)
    		ch[i] = c;    	
    }	    

    static long GetTimeMS()
    {	
    	return System.currentTimeMillis();
    }
    
    static int STRLEN(char[] str)
    {
		// Stops at the first 0 or at the array end when there is none.
		int l = 0;
		try {
			while(str[l] != 0)
				l++;
		} catch (ArrayIndexOutOfBoundsException e) {
			l = str.length;
		}
		
		return l;
    }
    
	static void STRCPY(char []dst, char []src)
	{
		STRCPY(dst, 0, src, 0);
	}
	
	static void STRCPY(char []dst, int d_offs, char []src, int s_offs)
	{
		// If dst fills up, copying stops quietly and dst is left without a 0 terminator.
		try {
			while(src[s_offs] != 0) {
				dst[d_offs] = src[s_offs];
				
				s_offs++;
				d_offs++;
			}
			dst[d_offs] = 0;
		} catch (ArrayIndexOutOfBoundsException e) {}
	}
   
    
    static void STRCAT(char []dst, String src)
    {
		int s_offs = 0;
		try {
			int d_offs = STRLEN(dst);
			
			while(s_offs < src.length()) {
				dst[d_offs] = src.charAt(s_offs);
				
				s_offs++;
				d_offs++;
			}
			
			dst[d_offs] = 0;
		} catch (ArrayIndexOutOfBoundsException e) {}
    }
    
    
	static void STRCAT(char []dst, char []src)
	{
		STRCAT(dst, src, 0);
	}
	
	static void STRCAT(char []dst, char []src, int s_offs)
	{
		try {
			int d_offs = STRLEN(dst);
			
			while(src[s_offs] != 0) {
				dst[d_offs] = src[s_offs];
				
				s_offs++;
				d_offs++;
			}
			
			dst[d_offs] = 0;
		} catch (ArrayIndexOutOfBoundsException e) {}		
    }
	
	// The copy simulates the C one... it only goes until str1[i] == str2[i] && String end
	static int STRCMP(char []str1, char []str2)
	{
		int i;
		// At least one array must hold a 0 where the two diverge or end; otherwise the index runs
		// past the end.
		for(i = 0; str1[i] == str2[i] && str1[i] != 0; i++);
		
		return str1[i] - str2[i];
	}
	
	
	static char []substring(char []str, int offs, int len)
	{
		// A len of zero or less means copy up to the terminator.
		if(len <= 0) len = STRLEN(str) - offs;
		char []dst = new char[len];
		System.arraycopy(str, offs, dst, 0, len);
		return dst;		
	}

	static void MEMCPY(char []dst, char[] src, int len)
	{
		MEMCPY(dst, 0, src, 0, len);
	}
	
	static void MEMCPY(char []dst, int d_offs, char[] src, int s_offs, int len)
	{
		int i = 0;
		while(i < len) {
			dst[d_offs++] = src[s_offs++];
			i++;
		}
	}
    
    int sizeof(char []data)
    {
    	return data.length;
    }
    
    int sizeof(byte []data)
    {
    	return data.length;
    }
    
    int sizeof(int []data)
    {
    	return data.length;
    }
    
    void SendShutDownMessage()
    {
    	CDebug.DBGOUT("SendShutDownMessage");
    	unloadBeforeExit();
    	((bbactivity)mContext).StopActivity();
    }

	public static void StartTimer()
	{
		m_nStartTime = System.currentTimeMillis();
		m_nFuncCounter++;
	}
	
	public static void EndTimer(String str)
	{
		m_nTotalTime = System.currentTimeMillis() - m_nStartTime;
	}
	void InitGlowEffect()
    {
        m_glowGreenChannel = 0;
        m_isGlowUping = false;
    }
    int SIGN(int x)
    {
    	// Zero counts as positive.
    	return (x >= 0) ? +1 : -1;
    }
    
    public void LOG_STRING(String strAntet, char []str)
    {
    	String s1 = ""; 
    	// The whole array is logged, including any characters after a 0.
    	for(int i = 0; i < str.length; i++)
    		s1 += str[i];
    	Log.d(strAntet, s1);
    }
    
    public void OrientationChanged()
    {
    	orientationChanged = config.orientation;

        _pausefadeframe = 6;
        // 2 and 1 are the Configuration landscape and portrait values; landscape pauses sound and
        // portrait resumes it in states 3 and 9 only.
        if (config.orientation==2)
        {	
        	PauseSound();
        }
        else if (config.orientation==1)
        {
            // The top bit of a stack entry is masked off before the state is compared.
            int curState = m_sm_stack[m_sm_depth] & 0x7FFFFFFF;
            if (curState==3 || curState==9)
            {
                ResumeSound();
            }

            if(8 == curState)
            {
                PushState(State.InGameMenu);
            }
        }
    }
    public void QuitToMainMenu(boolean passConfirm)
    {
        if (passConfirm)
        {
            PushQuery(1798);
            m_ingamequery_result = true;
            m_bMenuResultinQuery = true;
            m_ingamequery_interruptBehavior = 0;
		    m_postConfirmAction = 2;
        }

        m_bReturningFromSpecialGravityTutorial = false;
        // The profile is saved before the state switch.
        SaveProfile();
        m_bIsLevelWon = false;
        // Without passConfirm, m_postConfirmAction keeps whatever value it held before this call.
        if (m_postConfirmAction==2 && m_nCurrentLevelMode!=2)
        {
            mbReturnToMainMenu = true;
        }
	    mbFromIGM = true;

        m_bPopOtherState = true;
        m_bSwitchorPop = true;
        SwitchState(State.PostGame, true);
        m_postgameState = 10;
    }
    
    private static void drawGradient(CGraphics g, int x, int y, int wx, int wy, int C1, int C2)
	{

		// Red is shifted without a mask, so colors are expected to carry no bits above the low 24.
		int gradR1 = C1 >> 16;
		int gradG1 = (C1 >> 8) & 0xFF;
		int gradB1 = C1 & 0xFF;
		
		int gradR2 = C2 >> 16;
		int gradG2 = (C2 >> 8) & 0xFF;
		int gradB2 = C2 & 0xFF;
		
		
		// Clips the band to a 320x480 area, e.g. y=400, wy=200 gives wy=80.
		if (y+wy>480)
		{
		    wy = 480;
		    wy = wy - y;
		}
		if (x+wx>320)
		{
		    wx =320;
		    wx = wx - x;
		}
		
		int dr = gradR2 - gradR1;
		int dg = gradG2 - gradG1;
		int db = gradB2 - gradB1;
		int i, stp, intr, intg, intb;
		intr = gradR1;
		intg = gradG1;
		intb = gradB1;
		// Rows above 240 blend from C1 toward C2; at row 240 the base switches to C2 and later
		// rows step back toward C1. With y=0: row 120 is halfway, row 240 is C2, row 360 is
		// halfway again. The switch happens only when the loop passes row 240.
		for (i = y; i < y + wy; i++)
		{
		    if (i < 240)
		    {
		        stp = i;
		    }
		    else if (i == 240)
		    {
		        stp = 0;
		        intr = gradR2;
		        intg = gradG2;
		        intb = gradB2;
		    }
		    else
		    {
		        stp = 240 - i;
		    }
		
		    g.setColor(intr + (dr*stp) / 240, intg + (dg*stp) / 240, intb + (db*stp) / 240);
		    g.drawLine(x, i, x+wx, i);
		
		}
	}
    
    
    public static void GC_WAIT(int waitingTime)
    {
    	// Keeps running the garbage collector in 500 ms steps until waitingTime has passed
    	long time1 = GetTimeMS();
		
		// The loop body runs at least once, so even a waitingTime of 0 takes 500 ms.
		do {
			System.gc();
			try {
				Thread.sleep(500);
			}	
			catch(Exception e) {}
		} while((GetTimeMS() - time1) < waitingTime);
    }
    
    public static InputStream MY_openRawResource(int index)
    {
        String _sf = m_resources.getString(index);
        InputStream stream = null;
        // A "res" prefix means an asset path starting after the fourth character; the stream is
        // null if the asset cannot be opened.
        if(_sf.charAt(0) == 'r' && _sf.charAt(1) == 'e' && _sf.charAt(2) == 's')
        {
            String _sfilename = _sf.substring(4);
            System.out.println("MY_openRawResource: _sfilename=" + _sfilename  + ".......");
            AssetManager am = mContext.getAssets();
            try {
            	stream = am.open(_sfilename);
            } catch (IOException ex) {
            }            
        }
        else
        {
            stream = m_resources.openRawResource(index);
        }

        return stream;
    }

	// Playfield state kept for the bubbles: the shot's contact and direction, the bubbles it
	// acquires and the ones set to explode, the borders, the neighbour tables and the pop sound's
	// pacing. Bubble sets and reads them through m_pGame.
	int			m_nNumAcquired;				// live entries in m_acquiredBubbleList
	int			m_intersectionDir;			// direction (0..5) from m_intersectedBubble to the attaching shot
	int			m_nConsecutiveShotsWithExplosions;
	int			m_nConsecutiveShotsWithoutExplosions;
	int			m_nLeftMargin, m_nRightMargin;			// 16.16 fixed point: border widths << 16
	int			m_nLeftBorderWidth, m_nRightBorderWidth;	// pixels: m_levelParameters[4 or 5] + 11
	int			m_nBubbleContactCount;
	int			m_proximityquery_Count;			// entries in m_proximityquery_Results
	byte		m_i_offset_Table[];			// direction -> delta i, filled by InitMiscTables
	byte		m_j_offset_Table[];			// direction -> delta j, filled by InitMiscTables
	int			s_bubbleExplotionSoundCount;
	long		s_lastBubbleExplotionSoundTime;		// GetTimeMS() of the last pop sound
	int			m_nColorsInPlay;			// bit mask, one bit per colour index
	int			m_nBubbleCountZoneStress;
	int			m_nNumBubblesScheduledToExplode;
	int			m_nBottomCheckInhibitCountdown;
	int			m_lastShotColor;
	int			m_lastShotDir;
	int			m_lastContactPosX, m_lastContactPosY;
	int			m_lastStationaryExplosionPosX, m_lastStationaryExplosionPosY;
	int			m_nRedrawedBubbleCount;
	int			m_nRedrawedBubbleLastOffset;
	int			m_nOutOfBoundsShotCount;
}
