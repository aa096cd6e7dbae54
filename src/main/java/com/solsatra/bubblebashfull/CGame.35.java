package com.solsatra.bubblebashfull;
import android.hardware.SensorListener;
import android.view.View;

class CGame extends View implements SensorListener, IConfig {
	static int				_releaseX					= 0;
	static int				_releaseY					= 0;
	boolean					m_bStartFadeOut;
	short					m_worldLevelIcons[][];
	boolean					m_bInGameMessageAllowBackOut;
	boolean					m_bDisableBackFrame;
	CSprite					m_selectionGlow;
	CAnimation				m_selectorAnimation;

	CAnimation				m_selectorAnimation2;
	int						m_nCurrentLevelSelector;
	int						m_sm_stack[];
	static long				m_frameCounter				= 0;
	static CGraphics		m_graphics					= null;
	static CSound			m_sound						= null;
	int						m_sm_depth;
	boolean					m_bIsEnterAnimation;
	CSprite					m_backgroundMenuSprite;
	int						m_currentBackgroundType;
	CSprite					m_ItemSide;
	CSprite					m_LevelSelectIcons;
	int						m_maxIconsToDraw;
	int						m_inGameMessageSpriteId;
	int						m_inGameMessageTextId;
	int						m_InGameMessageBackState;
	int						m_nDelay;
	int						m_nCurrentLevel;
	CSprite[]				m_fonts;
	boolean					m_bLevelSelected;
	boolean					m_bRedrawSelectedBox;
	boolean					m_bStartLevelCompleteAnim;
	int						m_currenLevelMedal;
	CAnimation				m_sparkles;
	short					m_worldLevelNames[][];
	short					m_worldShortNames[];

	boolean					m_bStartCupShineAnim;
	CSprite					m_sprSparkles;
	CSprite					m_rewards_highlight;
	int						m_currentRowLevelAnimation;
	int						m_nShineStep;
	int						m_nAnimStep;
	int						m_nCurrentZoomStep;

	int						m_nCurrentWorld;
	static boolean			m_bIsUnlocking				= false;

	int						m_nNumColToUnlock;
	int						m_nLevelLockCap;
	int						m_nPrevLevelLockCap;
	int						LEVEL_SELECTOR_NUMBER_ROWS;
	int						LEVEL_SELECTOR_COUNT_MAX;

	// Selection view
	int						LEVEL_LOCK_CAP_3;

	boolean					m_bStartShineRedraw;	// used in the selection the level change screen to start the shine effects
	int						m_nPreviousLevelSelector;
	int						m_nTempVar;
	int						framesToShake;
	int						framesToFlash;
	boolean					isMoreFun;
	boolean					m_bOptionSelected;		// true if OK selected
	int						m_nMoreFunLockNoticeShown; // 0 - not shown, otherwise the number of the last notice shown

	boolean					m_inInMoreFunMessage;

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
					SwitchState(5);
				} else if (isBackPressed()) {
					if (isMoreFun) {
						SwitchState(39);
					} else
						SwitchState(33);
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
					PushState(20);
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
}
