package com.solsatra.bubblebashfull;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.SensorListener;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import com.solsatra.android.wrapper.Utils;

/**
 * The game's view, which also receives sensor callbacks through SensorListener. It implements
 * IConfig.
 */
class CGame extends View implements SensorListener , IConfig
{
	static int[][] _touchReleaseZones;
	static int _touchReleaseZonesNo;
	public static long m_nFuncCounter;
	static Resources m_resources;
	static Context mContext = null;
	static CGraphics m_graphics = null;
	static CImage mScreenImage = null;
	static AssetManager assetmanager = null;

	int[][] m_worldLevelFiles;
	short[][] m_worldLevelNames;
	short[][] m_worldLevelIcons;

	int[] m_bossWaypointPositionsX;
	int[] m_bossWaypointPositionsY;
	int[] m_bossWaypointNum;
	int[][] m_bossWaypointTarget;
	int[][] m_bossWaypointPause;
	int[][] m_bossWaypointTravelTime;
	int[][] m_bossWaypointAttackMode;
	int[][] m_bossWaypointDefendProba;
	int[][] m_bossWaypointAttackProba;

	int[] m_bossDazedTimes;
	int[] m_bossHealthTresholds;
	int[] m_bossRootPositionsX;
	int[] m_bossRootPositionsY;
	int[] m_bossRootSpawnDelay;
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
	boolean [][] m_listcontrolLinesNeedHide;
	int[][] m_listcontrolSubItemTypes;
	int[][] m_listcontrolSubItemIndex;
	int[][] m_listcontrolSubItemCount;
	short[][][] m_listcontrolSubItemMessages;
	short[][][] m_listcontrolSubItems;

	int[] m_listcontrolSubItemAlignment;
	int[] m_listcontrolSubItemPositionX;
	int[] m_buttonSizes; //4];
	int[] m_listcontrolItemCount;
	boolean[] m_listcontrolWrapAround;
	short[] m_listcontrolPositionX;
	short[] m_listcontrolPositionY;
	char[] m_listcontrolNumLines;
	int[] m_listcontrolLineHeight;
	int[] m_listcontrolLineAlignment;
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
	int[] m_listcontrolCurrentSelection;
	int[] m_listcontrolFirstLine;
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

	short[] m_textEffectAssignationTable;
	sFeedbackInfo[] m_textEffectsInfo;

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

}
