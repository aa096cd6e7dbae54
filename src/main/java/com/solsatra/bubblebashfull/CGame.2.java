package com.solsatra.bubblebashfull;

import android.content.res.Configuration;
import android.hardware.SensorListener;
import android.media.AudioManager;
import android.view.View;

class CGame extends View implements SensorListener, IConfig {

	public static int m_occupancygrid_width = 41;
	public static int m_occupancygrid_height = 64;
	static Bubble[][] m_occupancygrid = new Bubble[m_occupancygrid_width][m_occupancygrid_height];

    //Tutorial handlers
	int[] m_tutorial_stepTextPass_stringId;
	int[] m_tutorial_stepTextPass_spriteId;
	int[] m_tutorial_stepTextPass_frameNum;
	int[] m_tutorial_stepTextPass_spritePal;

	int[] m_tutorial_stepTextFail_stringId, m_tutorial_stepTextFail_spriteId;
	int[] m_tutorial_stepTextFail_frameNum, m_tutorial_stepTextFail_spritePal;


	CAnimation [] m_birdshoot_anims, m_birdshoot_cargoanims;
	int[] m_birdshoot_birdPosX, m_birdshoot_birdPosY;
	int[] m_birdshoot_birdPath, m_birdshoot_birdWaypoint, m_birdshoot_birdStep;
	boolean[] m_birdshoot_birdGoingWest;
	int [] m_birdshoot_birdCargoColor;
	int[]  m_birdshoot_pathLength;
	int [][] m_birdshoot_path_point, m_birdshoot_path_duration;
	int [] m_birdshoot_sequence;


	int[] m_shootinggallery_bunchPositions;
	int[] m_shootinggallery_bunchStartingHeights;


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

	CMemoryStream m_Level_Store;

	AudioManager am;
	int m_soundMaxVolume,m_soundVolume;


			// Characters selectable when entering a profile name
			public static final char[] abc = new char[]{
				'\u0012','_',	'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z',
			};


			static final public char abccnt =(char)( abc.length);
			static final public char[] pDefaultName  = new char[]{
					'O','W','N','E','R','\0'
			};

	
			// Keyboard Data
			static final char[][] keyboardLines={
					{'Q','W','E','R','T','Y','U','I','O','P'},
					{'A','S','D','F','G','H','J','K','L'},
					{'_','Z','X','C','V','B','N','M','\u0001'}
			}; 
			static final int[] keyboardKeySize={31, 31};
			static final int[] keyboardTopLeftPos={0,230};
			static final int[] keyboardLinesOffsets={0,keyboardKeySize[0]>>1, 0};

			public final static String pSelectCrab_FileName[] ={
					    "\\crab.bbm",
						"\\crab2.bbm",
						"\\crab3.bbm",
						"\\crab4.bbm",
						"\\crab5.bbm",
						"\\crab6.bbm",
						"\\crab7.bbm",
						"\\crab8.bbm",
			};
			      
			public final static  String  pHelpGirl_FileName[]= {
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
			public final static  String pHelpMan_FileName[]={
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
			public final static  String  pStrikeGirl_FileName[]={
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
			public final static  String pStrikeMan_FileName[]={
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
}
