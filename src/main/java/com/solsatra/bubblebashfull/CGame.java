package com.solsatra.bubblebashfull;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.hardware.SensorListener;
import android.media.MediaPlayer;
import android.view.View;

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
	int LEVEL_LOCK_CAP_3;
	
	/**
	 * Six characters: two leading spaces, then "1.33".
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
	static CGame								m_pGame		= null;
	static Resources 	 						m_resources = null;
	static public long					m_nStartTime = 0;
	static public long					m_nTotalTime = 0;
	static public long					m_nFuncCounter = 0;
	// ingame UI
	static final int keyboardKeySize[];
	/**
	 * keyboardKeySize, this array and the other static finals below declared without a value are
	 * blank finals. Java requires each to be assigned exactly once in a static initializer. The
	 * reference can never be reassigned, but the array elements can still be written.
	 */
	static final int keyboardLinesOffsets[];
	static final int keyboardTopLeftPos[];
	static final int keyboardKeySpacing               = 1;

	static final int keyboardScaleDefault 			= 200;
	static final int keyboardScaleMax				= 450;
	static final int keyboardLinesNum				= 3;

	static final char[][] keyboardLines;

	/**
	 * The values 0, 1 and 2 lie below every printable character, so these control codes cannot be
	 * confused with a typed letter.
	 */
	public static final char chr_back		= (char)1;
	public static final char chr_confirm	= (char)0;
	public static final char chr_space		= (char)2;

	/**
	 * Blank finals like the keyboard arrays. abccnt is a char, so as a count it is unsigned and
	 * ranges from 0 to 65535.
	 */
	public static final char[] abc;
	public static final char abccnt;
	public static final char[] pDefaultName;

	public static final String[] pSelectCrab_FileName;
	public static final String[] pHelpGirl_FileName;
	public static final String[] pHelpMan_FileName;
	public static final String[] pStrikeGirl_FileName;
	public static final String[] pStrikeMan_FileName;

	// constructor variables

	static CKeypad m_keypad = null;
	static int orientationChanged = -1;
	static Context mContext = null;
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
	static Bubble[][]			m_occupancygrid;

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

		

		int							m_bossAttackBunch,m_bossAttackMode,m_bossAttackProbability,m_bossBunchSpawnDelay,m_bossDefendProbability;
		int							m_bossAttackDelayCounter;
		int 						m_bossColorChangeAllMin, m_bossColorChangeAllMax;
		
	
		
		boolean			m_bTempBool;
		int	m_customizeState,m_customizeItem,m_customizeItemPaletteCount;
		int		g_LanguageInternalId;
		
		//bosses variables
		int								m_bossRootNumPositions;
		int								m_bossRootNumStoredBunches;
		int								m_boss_collision_halfheight; // half extents of the boss collision rectangle
		int								m_boss_collision_halfwidth;

		
		int				m_explosion_numrunning;
		CSprite			m_explosion_sprite;

		boolean			m_explosion_startedFlag;
		
		int m_bossTravelCurrentStep,m_bossTravelDstPoint,m_bossTravelNumSteps,m_bossTravelSrcPoint;
		int				m_bossLastLoadedBunch;
		
		
		char				m_endless_anim_steps[];
		int					m_endless_num_shots_before_new_line[];

		
		boolean			m_feedbackText_isLoaded = false;
	
		
		int				m_aiminglineAngle;

		int m_aiminglineColor;
		boolean			m_aiminglineIsVisible;
		int m_aiminglineMode, m_aiminglineAdvanceStep; 
		CSprite			m_aiminglineSprite;
		
		int			LEVEL_SELECTOR_NUMBER_ROWS;
		int			LEVEL_SELECTOR_COUNT_MAX;
		int			m_currentRowLevelAnimation;



		
		int				m_gunPowerupProba_increment;
		int				m_gunPowerupProba_lowval;
		int				m_gunPowerupProba_currentval;

		
		int				m_bossWaypointPositionsNum;

		
		boolean			m_bossAttackAttempted;

		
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

		int				m_gunAimingArrowSpriteSteps;
		
		CAnimation			m_gunLoadedBubbleAnimation;
		CAnimation			m_gunNextBubbleAnimation;
		int					m_gunLoadedBubbleType;
		int					m_gunNextBubbleType;
		CAnimation			m_gunArrowAnim;
		
		boolean			m_bIsGunFireDisabled;

	
		CSprite			m_bubbleLogo;
		
		CSprite			m_bubbleCometTrail;
		CSprite			m_bubbleChangeSprite;
		Bubble[]		m_bubblePool;
		CSprite			m_bunchLine;
		
		
		int	 			m_bossIntersectionWidth;
		boolean			m_dropitems_isActive;
		int				m_dropitems_frame;
		
		
		int				m_bossPlayerHealth;
		
		int				m_bossPosX, m_bossPosY;
		
		
		byte			m_OpposedDir[];
		byte			m_SemirandomDir[];

		int				m_gunMaxAngle;
	

		int				m_bossHudTypeStorymode;

		int	g_LanguageOption;

	
		int				m_flashingStep;
		boolean			m_bFlashBottomline;
		
		int BUNCH_STRESSED_THRESHOLD;
		int BUNCH_ZONE1_THRESHOLD ;
	    int BUNCH_ZONE2_THRESHOLD ;
		int BUNCH_ZONE3_THRESHOLD ;
		int BUNCH_ZONE4_THRESHOLD ;

		
		int				m__index1;
		int				m__index2;
		int				MAX_NUM_HELP_PAGES;
		
		

		int				m_currentTransitionEffect;
		int				m_duractionTransitionEffect;
		int				m_frameTransitionEffect;
		int[]			m_endless_newline_colors;
		int				m_endless_newline_x;
		CAnimation[]	m_endless_newline_bubbles;
		int				m_endless_newlinerequestcount;
		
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

		
		float			m_accelAngle;

		float			m_accelAngleX;
		int				m_accelTouchedSide;
		
		boolean			m_bJustDefended;
		
		
		int				m_bossHealth;

		int				m_bossHealthMode;


	int				m_LoadingProgressPercentage;
		int				m_ASyncRandomSeed, m_SyncRandomSeed;

		
		int				m_birdState;
		CSprite			m_birdSprite;
		CAnimation		m_birdAnimation;
		CAnimation		m_birdCargoAnimation;
		int				m_birdCurrentStep, m_birdNumSteps;
		int				m_birdOffscreenPosX, m_birdOffscreenPosY;
		Bubble			m_birdTargetBubble;
		int				m_birdTargetDir;
	
		
		int				m_cheatCount;
		
		
		CSprite			m_dropitems_sprite;
		CAnimation			m_dropitems_anim;
		
	
		int				m_glowGreenChannel;

		int PLAYFIELD_HEIGHT;
		
		int				m_bossHitDelayCounter;


		int				m_bossPreFreezedState;
		

		boolean			m_bontrolAreaScaleGrowing;
		int				m_controlAreaScale;
		
		int				m_birdTargetColor;
		
		int				m_birdTargetPosX;
		int				m_birdTargetPosY;
		
		

		int				MAX_BUNCH_HEIGHT;
		CSprite			m_characterhitter;
		CAnimation			m_characterhitter_Animation;
		int				m_characterhitter_IdleAnim;
		boolean			m_characterhitter_IsFemale;
		int				m_characterhitter_Palette;
		int				m_characterhitter_posX, m_characterhitter_posY;

		CSprite			m_characterloader;
		CAnimation		m_characterloader_Animation;
		int				m_characterloader_IdleAnim;
		boolean			m_characterloader_IsFemale;
		int				m_characterloader_Palette;
		int				m_characterloader_posX, m_characterloader_posY;

		int				m_birdCurrPosX, m_birdCurrPosY;
		int				m_cloudmode_LastHeight;
		int				m_cloudmode_currentHeight;
		int				m_cloudmode_shakeHeight, m_cloudmode_shakeStep;
	
		
		String[]		lines;
		boolean			isMoreFun;
		CAnimation m_crabLoadingAnimation;

		
		int				m_bossState;

		int				m_bossLastState;

		// cloud mode:
		Bubble[]		m_acquiredBubbleList;
		int				m_cloudmode_bunchnum;
		int				m_cloudmode_dropHeight;
		boolean			m_cloudmode_dropRequested;
		int				m_cloudmode_lastDrawnHeight;
		CAnimation		m_cloudmode_platformAnim;
		CImage			m_cloudModeBkgdImg;
		CGraphics		m_cloudModeGfxBuffer;
		int				m_clouds2X;
		int				m_cloudsNumber;
		
		boolean			m_bSkipAllAnims;
		

		int	m_ballooncommand_lastSpawnTime, m_ballooncommand_numBunches, m_ballooncommand_numSpawnedBunches;
		
		
		private boolean mAnimate;
		int	m_currentLevelLoadCount;

		
		int m_birdBacklog;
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

		int				framesToShake,framesToFlash;
		
		
		int				m_bossPalette;

		
		int		m_gunLastAngle;
		int		m_gunAngle, m_gunAnglespeed;
		int		m_gunLineHeight;
		int		m_gunLoadingArcCurrentStep;
		int		m_gunMultiShotCount;
		int		m_gunPosX, m_gunPosY;
		int		m_gunShootspeed;
		int		m_gunShotCount;
		int		m_gunState, m_gunStatePreDisabled;
		
		boolean	alreadyPlayedStartingSound;


		int				m_birdshoot_numpaths;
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
		int			m_endless_lineNum;
		int			m_endless_numBubbles_dug;
		int			m_endless_numBubbles_per_dig;
		int			m_endless_num_levels;
		boolean		m_bEndless_isAccumulating;
		
		
		int m_cheatSequenceLength;
		int m_cheatSelectedCode;
		
		
		int[]					m_endless_auto_shoot_time;
		boolean				m_bRunMenuAnimation;

		boolean				m_bIsDrawHintMessage;
		
	
		boolean			m_bOptionSelected;
	
		boolean m_bDrawLeftArrow,m_bDrawRightArrow;

		boolean	m_bReturningFromSpecialGravityTutorial;
		
		
		boolean			m_bHasIGPBeenVisited;

		
		/*************************************************************************************
		 *	Menus and screens
		 * **********************************************************************************/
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
		CSprite			m_ReadyGo;
		char[]			m_RightSoftKeyLabel;
		CAnimation		m_SelectArrowAnim;
		CSprite			m_SelectArrowSpr;
		CSprite			m_SliderSpr;
		boolean			m_SoftKeysNeedRefresh;
		int				m_StateSwitchtoAfterLoad;
		int				m_SummaryPosY;
		boolean			m_SummarySpark;
		short[]			m_TUTORIAL_LEVELS;
		CSprite			m_TouchGlow_Sprite;
		int				m_TouchGlow_frame;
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
		CAnimation		m_arrowAnimation1;
		CAnimation		m_arrowAnimation2;
		/**
		 * char entries are unsigned 16-bit, from 0 to 65535. The byte entries in m_atantable256
		 * are signed, from -128 to 127.
		 */
		char[]			m_atan_table;
		byte[]			m_atantable256;

		CGraphics		m_backbuffer_graphics;
		CSprite			m_backgroundMenuSprite;
		CSprite			m_borderSprite;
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
		boolean			m_bColorBlindMode;
		boolean			m_bDrawMessage;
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
		boolean			m_bIsInGame;
		boolean			m_bIsInGamePlay;
		boolean			m_bIsInstantPlay;
		boolean			m_bIsLevelOver;
		boolean			m_bIsLevelWon;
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
		boolean			m_bSkipNextMessage;
		boolean			m_bSplashTransition;
		boolean			m_bStartCupShineAnim;
		boolean			m_bStartFadeIn;
		boolean			m_bStartFadeOut;
		boolean			m_bStartLevelCompleteAnim;
		boolean			m_bStartMultiPageItemAnimation;
		boolean			m_bStartShineRedraw;
		boolean			m_bSwitchorPop;
		boolean			m_bTutWasInEndlessMode;
		boolean			m_bWasVulnerable;
		
}
