package com.solsatra.bubblebashfull;

import android.hardware.SensorListener;
import android.view.View;

/**
 * Game view. In each State_ method, eAction 0 sets the state up, 1 tears it down, 2 advances it by
 * one call and 3 draws it; 7 only requests a full redraw.
 */
class CGame extends View implements SensorListener, IConfig {
	CSprite m_fonts[];
	static CSound m_sound = null;
	static CGraphics m_graphics = null;
	int m_menuCounter;
	int m_aiminglineMode;

	boolean m_bIsInstantPlay;
	boolean m_bPassesFirstTutorials;

	int m_nGameplayMode;
	boolean m_ingamequery_result;
	boolean isMoreFun;
	boolean m_bTutWasInEndlessMode;

	public static boolean m_bIsSfxOn;
	static long m_frameCounter;
	boolean ISJP;
	CSprite m_CharacterSelectRect;
	CAnimation m_IconAnimation;
	CSprite m_ItemSide;
	CSprite m_LevelSelectIcons;
	CAnimation m_arrowAnimation1;
	CAnimation m_arrowAnimation2;
	boolean m_bFullRedrawRequired;
	boolean m_bHasIGPBeenVisited;
	boolean m_bHideHightlight;
	boolean m_bIsComplete;
	boolean m_bIsFisrtTutorialsActive;
	boolean m_bIsInFirstStoryModeCharacterSelection;
	boolean m_bRedrawMenu;
	boolean m_bRedrawScreen;
	boolean m_bRunMenuAnimation;
	CSprite m_backgroundMenuSprite;
	CSprite m_borderSprite;
	int m_bossSpriteId;
	CSprite m_characterhitter;
	boolean m_characterhitter_IsFemale;
	int m_characterhitter_Palette;
	CSprite m_characterloader;
	boolean m_characterloader_IsFemale;
	int m_characterloader_Palette;
	CSprite m_crabLoading;
	CAnimation m_crabLoadingAnimation;
	int m_currentBackgroundType;
	short m_currentTip;
	int m_inGameMessageNumLines;
	int m_inGameMessageTextId;
	int m_lastWorld;
	CSprite m_logo;
	short[] m_m_tipTexts;
	int m_m_tipTexts_length;
	CSprite m_mapCloud;
	CSprite m_mapSky;
	int m_menuOffsetAccel;
	int m_menuOffsetSpeed;
	int m_menuOffsetY;
	CSprite m_multipage_Description_Sprite;
	int m_nCurrentLevel;
	int m_nCurrentLevelMode;
	int m_nCurrentLoadingStep;
	int m_nCurrentWorld;
	int m_nDirectGameplayMode;
	int m_nDirectLevel;
	int m_nDirectWorld;
	int m_nLastMenuFirstLine;
	int m_nLastMenuItemSelected;
	CAnimation m_newLabelAnimation;
	CSprite m_playerIcon;
	char m_profile_flags;
	CSprite m_rewards_highlight;
	CSprite m_rewards_image;
	int m_rewards_rewardId;
	int m_rewards_spriteId;
	CSprite m_selectionGlow;
	int[] m_sm_stack;
	CSprite m_soundBackground;
	CSprite m_splashAnimationSprite;
	CSprite m_sprIconGirl;
	CSprite m_sprIconMan;
	CSprite m_sprSparkles;
	boolean m_tempFireOnRelease;
	boolean m_tempUseAccelerometer;
	long m_time_last_mark;
	CSprite m_tmpLoadingSprite;
	int m_tutLastLevelMode;
	int m_tutLevelWasLoading;
	int m_tutorial_currentTutorial;
	CSprite m_volumeSprite;
	CSprite m_worldmap_sea;
	CSprite m_worldmap_sprite;
	CSprite m_worldmapbg_sprite;
	int m_frame_tick = 0;
	short[][] m_listcontrolStringIds;
	int[] m_listcontrolCurrentSelection;
	int[] m_listcontrolFirstLine;
	boolean m_bFireOnRelease;
	boolean m_bUseAccelerometer;
	CSprite[] m_customizeItemSprite;
	CSprite[] m_customizeItemBodySprite;
	CSprite m_bubbleSprite;
	CSprite m_progressBar;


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
					SwitchState(6);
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
				PushState(24);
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
				SwitchState(13);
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
					SwitchState(32, true);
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
					SwitchState(32, true);
					break;
				case 3:
					// Returns to the level and mode saved when the tutorials were entered. Endless
					// mode resumes through state 25, otherwise through state 5.
					m_nCurrentLevel = m_tutLevelWasLoading;
					m_nCurrentLevelMode = m_tutLastLevelMode;
					if(m_bTutWasInEndlessMode) 
					{
						m_nGameplayMode = 3;
						SwitchState(25, true);
					}
					else 
					{
						m_nGameplayMode = 2;
						SwitchState(5, true);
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
						SwitchState(25, true);
					}
					else {
						SwitchState(nextstate, true);
					}
					m_bIsFisrtTutorialsActive = false;
					m_playerIcon = null;
				}
				else {
					m_bIsFisrtTutorialsActive = true;
					SwitchState(56);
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
	
	
}
