package com.solsatra.bubblebashfull;

import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig {
	public static boolean m_bIsMusicOn;
	public static boolean m_bIsSfxOn;
	static CGame m_pGame;
	static CGraphics m_graphics = null;
	static CSound m_sound = null;
	static int _dragX = 0;
	boolean alreadyPlayedStartingSound;
	int framesToShake;
	boolean isMoreFun;
	CSprite m_ArrowSprite;
	CSprite m_CharacterSelectRect;
	short[] m_FEEDBACK_REAWRDS_MAP;
	int m_FEEDBACK_REAWRDS_MAP_length;
	short[] m_GUN_SPAWN_MESSAGE_LIST;
	short[] m_GUN_SPAWN_RESULT_LIST;
	CSprite m_LevelSelectIcons;
	short[] m_POWERUP_MAP;
	short[] m_TUTORIAL_LEVELS;
	CSprite m_TouchGlow_Sprite;
	CAnimation m_aTouchGlowAnimation;
	int m_aiminglineColor;
	boolean m_bFullRedrawRequired;
	boolean m_bInitComplete;
	boolean m_bIsLevelWon;
	boolean m_bRunMenuAnimation;
	boolean m_bSplashTransition;
	boolean m_bTempBool;
	CSprite m_backgroundMenuSprite;
	CSprite m_borderSprite;
	CAnimation m_crabLoadingAnimation;
	CSprite[] m_fonts;
	CSprite m_hud;
	char[] m_jukeboxString;
	int m_lastWorld;
	short[] m_m_WorldJingles;
	int m_m_WorldJingles_length;
	short[] m_m_endless_ball_positions;
	short[] m_m_fireworks_data;
	short[] m_m_rewardThresholds;
	int m_m_rewardThresholds_length;
	short[] m_m_tipTexts;
	int m_m_tipTexts_length;
	int m_menuCounter;
	int m_menuOffsetAccel;
	int m_menuOffsetSpeed;
	int m_menuOffsetY;
	int m_nAnimStep;
	int m_nCrabHitSoundCount;
	int m_nCurrentLevel;
	int m_nCurrentLoadingStep;
	int m_nCurrentWorld;
	int m_nDelay;
	int m_nDirectGameplayMode;
	int m_nDirectLevel;
	int m_nDirectWorld;
	int m_nGameplayMode;
	int m_nLastInGameMenuItemSelected;
	int m_nLevelTick;
	int m_nLevelTimer1;
	int m_nLevelTimer2;
	int m_nNoTouchTime;
	int m_nSoftkeyLeft;
	int m_nSoftkeyRight;
	int m_nTouchGlowX;
	char m_profile_palette_girl;
	char m_profile_palette_man;
	boolean m_scrolltext_NeedConfirm;
	int m_scrolltext_captionId;
	boolean m_scrolltext_enableClip;
	boolean m_scrolltext_enableScrolling;
	boolean m_scrolltext_isLooping;
	int m_scrolltext_postStateBack;
	int m_scrolltext_postStateNext;
	int m_scrolltext_textId;
	CSprite m_selectionGlow;
	int m_sm_current_state_step;
	int m_sm_depth;
	int[] m_sm_stack;
	CSprite m_soundBackground;
	CSprite m_splashAnimationSprite;
	CSprite m_sprIconGirl;
	CSprite m_sprIconMan;
	CSprite m_sprSparkles;
	int m_timeToPlayBubbleBashSound;
	int m_tutorial_currentStep;
	int m_tutorial_currentTutorial;
	CSprite m_volumeSprite;
	byte[] m_worldmap_navigationMap;
	CSprite m_worldmap_sprite;
	CSprite m_worldmapbg_sprite;
	boolean mbReturnToMainMenu;

	CAnimation[] m_aSplashAnimations = new CAnimation[6];;
	int m_frame_tick = 0;
	boolean m_bFinishedLoading;
	int[] m_arrowsAlpha;	
	CSprite[] m_customizeItemSprite;

	CSprite m_bubbleSprite;
	CSprite m_progressBar;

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
				SwitchState(4);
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
				SwitchState(4);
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

                    SwitchState(5);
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

                        SwitchState(9);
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
                SwitchState(7);
            }
            else		
            if(ConsumeMessage(50))
            {
                m_bIsLevelWon = true;
                SwitchState(7);
            }	
					
			if(IsKeyPressed(2097152) || isRegionReleased(280, 0, 40, 40) || IsKeyPressed(16777216))
			{
			    PlaySoundSFX(R.raw.sfx_menuback_mid);
			    	
			    m_nLastInGameMenuItemSelected = 0;
			    // Pushed, not switched, so gameplay stays on the stack under the in-game menu.
			    PushState(19);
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
		    PushState(19);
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
                    SwitchState(9);
                }
                else
                    SwitchState(34);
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
                
                SwitchState(57);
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
	                SwitchState(9);
	            }
	            else
	                SwitchState(34);
				}
				else
				{
					m_nDelay = 30;
					SwitchState(33);
				}
			}
            }
            else
			SwitchState(5);
		}
	}
	
	void SelectBackgroundAnimations() {
};
}
