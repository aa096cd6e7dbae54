package com.solsatra.bubblebashfull;
import android.content.SharedPreferences;
import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig
{
	public static boolean	m_bIsSfxOn;
	public static boolean	m_bIsMusicOn;

	static CGame			m_pGame;

	boolean					isMoreFun					= false;

	CGraphics				m_hudGraphics				= null;

	SharedPreferences		mPrefs;
	static CKeypad			m_keypad					= null;
	static CGraphics		m_graphics							= null;
	static CSound			m_sound								= null;
	static int				_releaseX							= 0;
	static int				_releaseY							= 0;

	// HUD bar
	char[]					m_hudbar_scoreDigits;
	char[]					m_hudbar_timeDigits;
	char[]					m_hudbar_hitcountDigits;
	boolean					m_hudbar_requiresRegen;
	boolean					m_hudbar_requiresRedraw;
	char[]					m_hudbar_level;
	int						m_hudbar_progress;
	int						m_hudbar_timeDrawn;

	// sound
	int						m_lastWorldJingle;
	int						m_lastMusicPlayed;
	boolean					m_bLastMusicaHasLoop;
	int						m_SfxVolume;
	boolean					m_IsVibrateEnabled;
	boolean					m_bIsMenuPressed;

	// cheats
	int						m_cheatSequenceLength;
	int						m_cheatSequence[];
	int						m_cheatCount;
	short					m_cheatMessages[];
	short					m_cheatDescriptions[];
	int						m_cheatCurrentStep;

	// profile
	CProfile				m_profile[];
	int						m_nCurrentSelectUser;
	boolean					m_bNoDiskSpace;
	boolean					m_bIsFirstRun;
	boolean					m_bHasIGPBeenVisited;

	// options
	boolean					m_bColorBlindMode;
	boolean					m_bFireOnRelease;
	boolean					m_bUseAccelerometer;
	CAnimation				m_skateAnimation;
	CSprite					m_bubbleSprite;

	CSprite[]				m_fonts;
	CSprite					m_hud;
	int						m_textEffectLastY;
	int						m_textEffectCooldown;
	int						m_nGameplayMode;
	int						m_nCurrentWorld;
	int						m_nCurrentLevel;
	int						m_nCurrentLevelMode;
	int						m_endless_RealLevel;
	int						m_tutorial_currentTutorial;

	boolean					m_bIsLevelOver;

	boolean m_characterhitter_IsFemale;

	int						m_currentScore;
	int						m_levelScore;
	int						m_bossHealth;
	int						m_bossPlayerHealth;
	int						m_bossHealthMode;

	// score feedback
	sFeedbackInfo[]			m_feedbackInfo;
	short[]					m_m_rewardThresholds;
	int						m_m_rewardThresholds_length;
	boolean					m_dropitems_isActive;
	boolean					m_dropitems_feedback_isShown;

	int m_hudframe;
	int m_sm_depth;
	int m_sm_stack[];

	int m_gravityOffsetX;
	int m_lastGravityOffsetX;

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
}
