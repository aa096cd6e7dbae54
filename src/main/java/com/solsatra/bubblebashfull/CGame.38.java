package com.solsatra.bubblebashfull;

import android.content.SharedPreferences;
import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig {
	int m_sm_stack[];
	int m_sm_depth;
	boolean m_bIsExiting;
	CSprite m_worldmapbg_sprite;
	CSprite m_pYouLoseSpr;
	CSprite m_pYouWinSpr;
	CSprite m_worldmap_sprite;
	CSprite m_borderSprite;
	CAnimation m_pRainbowAnim;
	CSprite m_ReadyGo;
	CSprite m_sprIconMan;
	CSprite m_sprIconGirl;
	char m_profile_palette_girl;
	char m_profile_palette_man;
	CSprite[] m_fonts;
	// loading
	CSprite m_loadingBackground;
	int m_characterloader_Palette;
	CSprite m_crabLoading;
	CAnimation m_crabLoadingAnimation;
	CSprite m_tmpLoadingSprite;
	long m_time_last_mark;
	short[] m_m_tipTexts;
	int m_m_tipTexts_length;

	int m_characterhitter_Palette;
	int m_bossSpriteId;
	int m_nCurrentLevel;
	int m_nCurrentLevelMode;
	int m_nGameplayMode;

	short m_currentTip;

	boolean m_bIsInstantPlay;

	int m_nCurrentLoadingStep;
	int m_nCurrentZoomStep;
	boolean m_bIsComplete;
	boolean m_bSwitchorPop; // switch or pop
	int m_StateSwitchtoAfterLoad;
	boolean m_bPopOtherState;

	boolean m_bAccelerometerQuestion;
	boolean m_bShowTutorialQuestion;
	boolean m_bReturningFromSpecialGravityTutorial;
	int m_tutLevelWasLoading;
	int m_tutLastLevelMode;

	boolean m_bFullRedrawRequired;
	boolean m_bRedrawScreen;

	boolean m_bIsLevelWon;
	int m_goCounter;

	int m_glowGreenChannel;
	boolean m_isGlowUping;

	int m_menuOffsetY;
	int m_menuOffsetAccel;

	static CGraphics m_graphics = null;
	static CSound m_sound = null;

	static int _pressX = 0;
	static int _pressY = 0;
	static int _releaseX = 0;
	static int _releaseY = 0;
	static int _dragX = 0;
	static int _dragY = 0;
	static int _lastDragX = 0;
	static int _lastDragY = 0;
	static long _timeMouseDown = 0;
	static boolean isDoubleTap = false;
	static boolean isDragged = false;
	static boolean isTap = false;
	static boolean _touchDragged = false;

	int m_frame_tick = 0;
	int m_nTextStartTick = 0;
	boolean m_bFireOnRelease;

	int m_customizePalette[];
	CSprite m_customizeItemSprite[];
	boolean m_menuBackAnim;

	int[] m_arrowsAlpha;
	int[] m_arrowGlowState;
	int[] m_arrowGlowStep;
	char[] m_SummaryTag;

	public static final String pSelectCrab_FileName[] = { "CRAB_STD.png",
			"CRAB_DAILY01.png", "CRAB_DAILY02.png", "CRAB_DAILY03.png",
			"CRAB_DAILY04.png", "CRAB_DAILY05.png", "CRAB_91.png",
			"CRAB_93.png" };
	public static final String pHelpGirl_FileName[] = { "", "GIRL_P01.png",
			"GIRL_P02.png", "GIRL_P03.png", "GIRL_P04.png", "GIRL_P05.png",
			"GIRL_P06.png" };
	public static final String pHelpMan_FileName[] = { "", "MAN_P01.png",
			"MAN_P02.png", "MAN_P03.png", "MAN_P04.png", "MAN_P05.png" };
	public static final String pStrikeGirl_FileName[] = { "", "GIRL_P01.png",
			"GIRL_P02.png", "GIRL_P03.png", "GIRL_P04.png", "GIRL_P06.png" };
	public static final String pStrikeMan_FileName[] = { "", "MAN_P01.png",
			"MAN_P02.png", "MAN_P03.png", "MAN_P05.png" };
	SharedPreferences mPrefs;
	int m_SfxVolume;
	int m_nMusicType;
	int g_LanguageInternalId;
	boolean m_characterhitter_IsFemale;
	String m_Str_nMusicType;
	String m_StrSfxVolume;
	String g_Str_LanguageInternalId;

	boolean m_fireworksStarted;
	boolean isShutDown;
	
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
						SwitchState(55, true);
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
				SwitchState(5, true);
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
				SwitchState(63);
			} else {
				SwitchState(0);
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

		m_graphics.SetARGBColor((int) ((a << 24) | (r << 16) | (g << 8) | (b)));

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
}
