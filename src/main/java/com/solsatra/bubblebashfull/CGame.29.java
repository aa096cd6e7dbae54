package com.solsatra.bubblebashfull;

import android.hardware.SensorListener;
import android.view.View;

class CGame extends View implements SensorListener, IConfig {
	int m_aiminglineMode;

	boolean m_bRedrawMenu;
	int[] m_listcontrolFontColorNormal;
	int[] m_listcontrolFontColorHighlighted;
	int[] m_listcontrolCurrentSelection;
	int m_menuOffsetAccel;
	int m_menuOffsetSpeed;
	int m_menuOffsetY;

	// In-Game Menu
	int m_nLastInGameMenuItemSelected;

	// querys
	int m_ingamequery_interruptBehavior;

	boolean m_ingamequery_result;
	boolean m_bRestartLevel;

	boolean m_bIsLevelWon;

	int m_listcontrolFont[];

	int m_menuCounter;

	// Profile customize
	int m_customizeState;
	int m_customizeItem;
	int m_customizeItemPaletteCount;
	char m_profile_palette_man;
	char m_profile_palette_girl;
	char m_profile_palette_crab;

	int s_currentSoundId;
	int s_inGameSoundID;

	boolean m_bUseAccelerometer;

	// Profile Customize
	int[] m_customizePalette;

	boolean m_bFullRedrawRequired;
	CSprite[] m_customizeItemSprite;
	CSprite[] m_customizeItemBodySprite;
	boolean[] m_customizeItemUnlocked;
	char[][] m_customizeItemStrings;

	//animations
	CAnimation[] m_iconBody;
	CAnimation m_iconMan;
	CAnimation m_iconGirl;
	CAnimation m_iconCrab;
	CAnimation m_sparkles;
	CAnimation m_CharacterSelectAnim;

	CAnimation m_SelectArrowAnim;
	CSprite m_CharacterSelectRect;
	CSprite m_sprIconMan;
	CSprite m_sprIconGirl;
	CSprite m_sprSparkles;

	CSprite[] m_fonts;

	boolean m_bRunMenuAnimation;
	boolean m_bMenuResultinQuery;
	int m_nMenuItemToHide;

	CSprite m_backgroundMenuSprite;

	int m_nDirectWorld;
	int m_nDirectLevel;
	int m_nDirectState;
	int m_nGameplayMode;
	int m_nDirectGameplayMode;

	//Query
	int m_postConfirmAction;

	boolean ISJP;
	static CGraphics m_graphics = null;

	static int _releaseX = 0;
	static int _releaseY = 0;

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
						SwitchState(16);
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
					SwitchState(7, true);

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
}
