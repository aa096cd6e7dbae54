package com.solsatra.bubblebashfull;

import android.hardware.SensorListener;
import android.view.View;

class CGame extends View implements SensorListener, IConfig {
	/*
	 * a global instance of CGraphics, this is used throughout the code to draw
	 * and is defined here for convenience
	 */
	static CGraphics m_graphics = null;
	static CSound m_sound = null;
	static int _releaseX = 0;
	static int _releaseY = 0;
	CSprite m_crab;
	CAnimation m_crab_Animation;
	int m_crab_Palette;
	CSprite[] m_customizeItemSprite;

	CSprite [] m_fonts;
	int m_menuOffsetY;
	int m_menuOffsetAccel;
	int m_menuOffsetSpeed;
	int m_nLastProfileItemSelected;
	int[] m_sm_stack;
	int[] m_listcontrolCurrentSelection;
	int[] s_tmpRc = new int[4];

	// SoundMenu
	public static boolean m_bIsMusicOn;
	public static boolean m_bIsSfxOn;

	boolean m_bColorBlindMode;
	boolean m_bFireOnRelease;
	boolean m_bUseAccelerometer;

	// Retval
	boolean m_ingamequery_result;

	// Profile end game
	int m_profile_endlessModeBestScore;
	int m_profile_endlessModeLevelReached;
	int m_profile_endlessModeTime;
	int m_profile_endlessModeBurstBubbles;
	int m_profile_endlessModeFallenBubbles;

	boolean m_bIsInFirstStoryModeCharacterSelection;

	int m_nCurrentWorld;
	int m_nCurrentLevel;

	// Users menu
	int m_nCurrentSelectUser;
	int m_nAddUser;
	int m_nDeleteUser;
	int m_nEditUser;
	int m_nSelectUser;
	int m_nReturnState;
	int m_nForwardState;

	boolean ISJP;

	//Profile Character Select
	CSprite m_sprIconMan;
	CSprite m_sprIconGirl;
	CAnimation m_iconMan;
	CAnimation m_iconGirl;
	CSprite m_backgroundMenuSprite;
	boolean m_bFullRedrawRequired;
	boolean m_bGirlIsSelect;
	boolean m_bCharacterSelected;
	char m_profile_palette_man;
	char m_profile_palette_girl;
	CSprite m_sprSparkles;
	
	CAnimation m_sparkles,m_manAnim,m_girlAnim;
	
	CSprite m_selectionGlow;
	
	CSprite m_CharacterSelectRect;
	CAnimation m_CharacterSelectAnim;

	// Endless Mode:
	short[] m_SummaryTitles;
	int[] m_SummaryTagValue;
	int[] m_SummaryValue;
	char[] m_SummaryFlags;
	char[] m_SummaryScore;
	char[] m_SummaryTag;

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
				SwitchState(50);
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
				SwitchState(9);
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
				SwitchState(16);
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
				SwitchState(10);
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
				SwitchState(10);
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
				SwitchState(10);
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
}
