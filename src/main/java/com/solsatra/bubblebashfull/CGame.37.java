package com.solsatra.bubblebashfull;

import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

class CGame extends View implements SensorListener , IConfig
{
	static CGraphics m_graphics = null;
	static CGame m_pGame;

	short[] m_sincos_table;

	static char[][][] m_stringTables = new char[19][][];

	int g_LanguageInternalId;

	CSprite[] m_fonts;

	int m_hudbar_pulsesize;

	int m_hudbar_timeDrawn;

	boolean m_hudbar_countdown;

	char m_profile_palette_girl;

	char m_profile_palette_man;

	CSprite m_treasureMap;

	CSprite m_treasureChest;

	int m_nbMapPieces;

	int m_nAnimStep;

	CBubbleBunch[] s_bunchPool;

	CSprite s_bunchBaloonSprite;

	CSprite m_aiminglineSprite;

	int m_lastWorld;

	int m_nCurrentWorld;

	int m_nGameplayMode;

	boolean isMoreFun;

	boolean m_bGirlIsSelect;

	boolean m_bIsInFirstStoryModeCharacterSelection;

	boolean m_bIsScreenShaking;

	boolean m_bFullRedrawRequired;

	boolean m_bDrawLeftArrow;

	boolean m_bDrawRightArrow;

	boolean m_bStartMultiPageItemAnimation;

	CAnimation m_treasure_anim;
	
	CAnimation m_crab_Animation;
	
	CAnimation m_characterhitter_Animation;
	
	CAnimation m_characterloader_Animation;

	CAnimation m_dropitems_anim;

	int m_characterhitter_IdleAnim;

	int m_characterloader_IdleAnim;
	
	int framesToShake;

	int m_nLastPlayModeMenuItemSelected;

	int framesToFlash;

	int m_inGameMessageSpriteFrame;

	int m_inGameMessageSpriteId;

	int m_inGameMessageSpritePal;

	int m_inGameMessageTextId;

	CSprite m_ItemSide;

	CSprite m_backgroundMenuSprite;

	CSprite m_rewards_image;

	CSprite m_rewards_highlight;

	char[] m_hudbar_timeDigits;

	Bubble m_intersectedBubble;	
	
	int m_menuOffsetAccel;

	int m_menuOffsetSpeed;
	
	int m_menuOffsetY;

	int m_nDelay;

	int m_nSoftkeyLeft;

	int m_nSoftkeyRight;

	boolean m_scrolltext_NeedConfirm;

	int m_scrolltext_captionId;

	boolean m_scrolltext_enableClip;

	boolean m_scrolltext_enableScrolling;

	boolean m_scrolltext_isLooping;

	int m_scrolltext_postStateBack;

	int m_scrolltext_postStateNext;

	int m_scrolltext_textId;

	short[] m_multipage_titles;

	short[] m_multipage_text1;

	short[] m_multipage_text2;

	short[] m_multipage_spriteId;

	int[] m_multipage_frame;

	int[] m_multipage_palette;

	int currentPageOffsetX;

	int currentPage;
	
	int m_targetPageOffset;

	int m_pageSpeed;

	int numPages;

	int m_frame_tick = 0;

	int[] m_listcontrolCurrentSelection;

	boolean usingOneTitle;

	int returnState;

	int MAX_NUM_HELP_PAGES;

	public void State_TreasureMap(int depth, int mode)
	{
		if (mode == 0) {
			// Piece count is one more than the larger of the last profile world and the next
			// world. Example: profile world 3 and current world 5 give 7 pieces.
			int maxWorld = GetLastProfileWorld();
			if (maxWorld <= m_nCurrentWorld + 1) {
				maxWorld = m_nCurrentWorld + 1;
			}
			maxWorld++;
			m_nbMapPieces = maxWorld;
			m_treasureMap = LoadSprite(R.raw.treasure_map_sprite);
			framesToFlash = 40;
		} else if (mode == 1) {
			m_treasureMap = null;
			m_dropitems_anim = null;
			System.gc();
		} else if (mode == 2) {
			UpdateAnimations();
			if (!IsKeyPressed(65536) && !IsKeyPressed(2097152) && !isScreenPressed()) {
				if (framesToFlash == 0) {
					// Moves the countdown past zero so this branch is not taken again while it
					// stays below zero.
					framesToFlash--;
					if (m_nbMapPieces == 10) {
						StartAnimation(m_treasureMap, 0, 160, 230, 0, 5, 2, true, false, -1, -1, 0, true);
					}
				}
				return;
			}
			PopState();
		} else if (mode == 3) {
			if (m_bFullRedrawRequired) {
				DrawParentState(1);
				SetClipToFullScreen();
			}
			DrawTopTitle(m_graphics, 4368);
			
			m_treasureMap.PaintFrameSafe(m_graphics, 16, 160, 230);
			
			int nBlinkTick = m_frame_tick;
			if ((m_frame_tick - nBlinkTick) % 28 <= 14) {
				char[] txt = RM_GetString(1329);
				m_fonts[0].WrapText(txt, 290);
				m_fonts[0].SetCurrentPalette(0);
				m_fonts[0].DrawPageB(m_graphics, txt, null, 160, 435, 0, -1,
						CGraphics.HCENTER | CGraphics.VCENTER);
			}

			// All pieces but the newest are drawn steadily, up to 11 frames. The newest flashes on
			// odd multiples of 5 (35, 25, 15, 5) and stays once the countdown reaches zero.
			for (int i = 0; i < m_nbMapPieces - 1 && i < 11; i++) {
					m_treasureMap.PaintFrameSafe(m_graphics, i, 160, 230);
			}

			if (framesToFlash > 0 && framesToFlash % 5 == 0 && framesToFlash % 10 != 0) {
				m_treasureMap.PaintFrameSafe(m_graphics, m_nbMapPieces - 1, 160, 230);
			}

			if (--framesToFlash <= 0) {
				m_treasureMap.PaintFrameSafe(m_graphics, m_nbMapPieces - 1, 160, 230);
			}
			DrawAnimationsBackgrounds();
			DrawAnimationsAll();
		}
	}

	
	/**
	 * Sequence: shake, message, second shake, chest opening (message 59), message, chest closing
	 * (message 60), then back.
	 */
	public void State_TreasureChest(int depth, int mode) {
		if (mode == 0) {
			m_nAnimStep = 0;
			m_bIsScreenShaking = true;
			framesToShake = 15;	

			PlayAnimation(m_characterhitter_Animation,m_characterhitter_IdleAnim,2, true, -1,-1, 0);
			PlayAnimation(m_characterloader_Animation,m_characterloader_IdleAnim,2, true, -1,-1, 0);
			PlayAnimation(m_crab_Animation,0,2, true, -1,-1, 0);

		} else if (mode == 2) {
			if( IsKeyPressed(2097152) ) {
				PopState();
			}
			else {
				UpdateAnimations();
				FinalScenematic_Update();
			
			
				if (ConsumeMessage(59)) {
					PauseAnimation(m_treasure_anim);
					m_nAnimStep++;
				} else if (ConsumeMessage(60)) {
					PopState();
				}
			}
		} else if (mode == 3) {
			if (m_bIsScreenShaking) {
				ShakeScreen();
			}
			if( m_inGameMessageTextId == -1 ) {
				DrawParentState(1);
			}else {
				DrawParentState(2);
			}
			SetClipToFullScreen();
			DrawAnimationsAll();
		}
	}
	
	public void FinalScenematic_Update() {	
		if (m_bIsScreenShaking) {
			// Only the first shake starts at 15; the second starts at 14, so it does not vibrate.
			if (framesToShake == 15 || framesToShake == 15) {
				Vibrate();
			}

			if (framesToShake-- <= 0) {
				m_bIsScreenShaking = false;
				m_nAnimStep++;
				// Undoes the shake offset before the next step runs.
				m_graphics.Translate(0, 0);
			}
		}else {
			switch (m_nAnimStep) {
			
			case 1:{
				if (m_bGirlIsSelect) {
					m_inGameMessageSpriteId = 172;
					m_inGameMessageSpritePal = m_profile_palette_man;
				}else {
					m_inGameMessageSpriteId = 173;
					m_inGameMessageSpritePal = m_profile_palette_girl;
				}				
				m_inGameMessageTextId = 1352 ;
				m_inGameMessageSpriteFrame = 0; 
				PushState(20);
				m_nAnimStep++;
			}
				break;
			
			case 2:{
				// When this shake ends, the shaking branch moves the step on to 3.
				framesToShake = 14;
				m_bIsScreenShaking = true;
			}	
				break;			
			case 3: {
				m_treasure_anim = StartAnimation(m_treasureChest, 0,
						160, 240, 0, 5, 1,
						true, false, 2, 2,
						59);								
				m_nAnimStep++;
			}
				break;
			case 5: {					
				m_nAnimStep++;
				if (m_bGirlIsSelect) {
					m_inGameMessageSpriteId = R.raw.icon_girl_sprite;
					m_inGameMessageSpritePal = m_profile_palette_girl;
				}else {
					m_inGameMessageSpriteId = R.raw.icon_man_sprite;
					m_inGameMessageSpritePal = m_profile_palette_man;
				}
				m_inGameMessageTextId =  1353;
				m_inGameMessageSpriteFrame = 0; 
				PushState(20);
			}
				break;					
			case 6: {				
				StopAnimation(m_treasure_anim);
				m_treasure_anim = null;
				m_treasure_anim = StartAnimation(m_treasureChest, 0,
						160, 240, 1, 5, 1,
						true, false, 3, 2,
						60);								
				m_nAnimStep++;
			}
				break;
			}			
		}
	}

	void State_ItemGallery(int depth, int mode) {
		if (mode == 0) {
			currentPageOffsetX = 0; 
			m_pageSpeed = 0;
			m_targetPageOffset = 1;
			m_bStartMultiPageItemAnimation = true;
			
			InputStream helpstream = RM_GetStreamUsingTmpBuffer(R.raw.items_xml);
			numPages = ReadIntBE(helpstream);

			// Must be set before Constructor_MultiPage, which runs next and sets up the page
			// arrays filled below.
			MAX_NUM_HELP_PAGES = 30;
			returnState = 16; 
			usingOneTitle= true; 			
			Constructor_MultiPage();
			
			m_multipage_titles[0] = (short)4385;	
			//Tell every page which texts it uses
			for (int i = 0; i < numPages; i++) {		
				boolean isUnlocked = IsItemUnlocked(i);		
		
				if (isUnlocked) {		

					// Both branches read 11 bytes per item, so the stream stays aligned for the
					// next record. Locked items take the palette from the second palette byte,
					// unlocked ones from the first.
					Skip(helpstream, 2);			

					m_multipage_text1[i] = (short) ReadShortBE(helpstream);

					m_multipage_text2[i] = (short) ReadShortBE(helpstream);

				}else {

					Skip(helpstream, 6);

					m_multipage_text1[i] = (short) 3102;

					m_multipage_text2[i] = (short) 2304;

				}

				// Here we store the static graphic data
				m_multipage_spriteId[i] = (short) ReadShortBE(helpstream);

				m_multipage_frame[i] = ReadByte(helpstream);

				if (isUnlocked) {

					m_multipage_palette[i] = ReadByte(helpstream);

					Skip(helpstream, 1);

				}else {

					Skip(helpstream, 1);			

					m_multipage_palette[i] = ReadByte(helpstream);
				}

			}
			//Set the arrow visibility
			m_bDrawLeftArrow = false;
			m_bDrawRightArrow = true;
			if (m_ItemSide == null) {
				m_ItemSide = LoadSprite(R.raw.level_select_sprite, false);
			}
		} else if (mode == 1) {
			m_bDrawLeftArrow = true;
			m_bDrawRightArrow = true;
			m_ItemSide = null;
			Destructor_MultiPage();
		} else if (mode == 2) {
			Update_MultiPage();
		} else if (mode == 3) {
			m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0,
					160, 240);	

			if (currentPage < (numPages)) {
				Draw_MultiPage(false, (currentPageOffsetX % 320));
			}
			
			if(ABS((currentPageOffsetX % 320)) > 0 && currentPage < (numPages-1)) {
				// Pages are 320 wide. While scrolling, the next page is drawn one page to the
				// right; currentPage is bumped only for that draw and then restored.
				currentPage++;
				Draw_MultiPage(false, (currentPageOffsetX % 320)+320);
				currentPage--;
			}

			m_fonts[0].SetCurrentPalette(1);
			
			char [] txt = RM_GetString(3395);
			m_fonts[0].WrapText(txt,225);
			m_fonts[0].DrawPageB(m_graphics,txt , null,160, 395 , 0, -1, CGraphics.HCENTER
					| CGraphics.VCENTER);
			
			m_fonts[0].SetCurrentPalette(0);
			
			DrawWoodArrow(false);
			DrawAnimationsLayer(6);
			DrawAnimationsLayer(7);

		}
	}

	


	/* Integer square root, computed two bits of the radicand at a time */
	public int Sqrt(int X)

	{

		int B, M, T; /* B=BIT, M=result, T=trial value */

		M = 0;

		for (B = 0x10000000; B != 0; B >>= 2)

		{

			T = M + B;

			M >>= 1;

			if (T <= X)

			{

				X -= T;

				M += B;

			}

		}

		return M;

	}
	
 /**
  * Angle in degrees, folded into the table's 0..90 range; the table needs at least 91 entries.
  * Example: Sin(200) becomes 20 with sign -1, so it returns -table[20]; Sin(-30) becomes 330, then
  * 150, then 30, and returns -table[30].
  */
 public int Sin(int a) {
	// a values in the table correspond to sinus values
	// from 0 to 90 degree with step = 1

	short signus = 1;

	while (a >= 360)
		a -= 360;

	while (a < 0)
		a += 360;

	if (a > 180) {
		a -= 180;
		signus = -1;
	}

	if (a > 90)
		a = 180 - a;

	return signus * m_sincos_table[a];
} 
	public 	void LoadStringTables(int start) {

		// Each language has 19 tables at consecutive entries of res_mapping, starting at start.
		for (int i = 0; i < 19; i++) {
			InputStream is = MY_openRawResource(Res.res_mapping[start + i]);
			RM_CacheStringTable(is, i);
			Close(is);
		}

	}

	void ChangeLanguage() {

		// The offset is the language id times 19. An unknown id keeps the tables already loaded.
		switch (g_LanguageInternalId) {

		case 0:
			LoadStringTables(0);
			break;

		case 1:
			LoadStringTables(19);
			break;

		case 2:
			LoadStringTables(38);
			break;

		case 3:
			LoadStringTables(57);
			break;

		case 4:
			LoadStringTables(76);
			break;

		case 5:
			LoadStringTables(95);
			break;

		case 6:
			LoadStringTables(114);
			break;

		default:
			break;
		}
	
	}
	
public void RM_CacheStringTable(InputStream file, int pos) {		
		
		// A single count byte limits a table to 255 strings.
		int len  = (int) ReadUByte(file) & 0xFF;
					
		m_stringTables[pos] = new char[len][];		
		
		// Language 5 maps some bytes to other character codes. All other bytes are stored one char
		// per byte, unchanged.
		if (g_LanguageInternalId != 5) {		
			for (int i = 0; i < len; i++) {		
				int int_len  = (int) ReadUByte(file) & 0xFF;
				// 0xFF means the real length follows as a 16-bit big-endian value, up to 65535.
				if( int_len == 0xFF ) {
					int_len = ReadShortBE(file) & 0xFFFF;
				}				
				// One extra slot beyond the text is left as '\0' and ends the string.
				m_stringTables[pos][i] = new char[int_len+1];
				for (int a = 0; a < int_len; a++) {			
					m_stringTables[pos][i][a] = (char)ReadByte(file);
				}
			}		
		}else { // Arabic: some bytes are remapped to the font's glyph codes
			for (int i = 0; i < len; i++) {
				char cc;
				int int_len  = (int) ReadByte(file) & 0xFF;
				if( int_len == 0xFF ) {
					int_len = ReadShortBE(file) & 0xFFFF;
				}
				m_stringTables[pos][i] = new char[int_len+1];
				for (int a = 0; a < int_len; a++) {					
					cc = (char)ReadByte (file);
					switch (cc & 0xFF) {					
		            case 0xC9: m_stringTables[pos][i][a] = (char)0x0084;break;          
		            case 0xCA: m_stringTables[pos][i][a] = (char)0x0085;break;          
		            case 0xD1: m_stringTables[pos][i][a] = (char)0x0086;break;          
		            case 0xD4: m_stringTables[pos][i][a] = (char)0x0087;break;          
		            case 0xD5: m_stringTables[pos][i][a] = (char)0x0088;break;          
		            case 0xD6: m_stringTables[pos][i][a] = (char)0x0089;break;          
		            case 0xDB: m_stringTables[pos][i][a] = (char)0x008A;break;          
		            case 0xD9: m_stringTables[pos][i][a] = (char)0x008B;break;          
		            case 0xDC: m_stringTables[pos][i][a] = (char)0x008C;break;          
		            case 0xE2: m_stringTables[pos][i][a] = (char)0x007B;break;          
		            case 0xEA: m_stringTables[pos][i][a] = (char)0x007C;break;          
		            case 0xF1: m_stringTables[pos][i][a] = (char)0x007D;break;          
		            case 0xF2: m_stringTables[pos][i][a] = (char)0x007E;break;          
		            case 0xF5: m_stringTables[pos][i][a] = (char)0x007F;break;          
		            case 0xF6: m_stringTables[pos][i][a] = (char)0x0080;break;          
		            case 0xFB: m_stringTables[pos][i][a] = (char)0x0081;break;          
		            case 0xF9: m_stringTables[pos][i][a] = (char)0x0082;break;          
		            case 0xFC: m_stringTables[pos][i][a] = (char)0x0083;break;
		        
					default:
						m_stringTables[pos][i][a] = cc;
						break;
					}					
				}
			}		
		}
	}

	public void ResetAllLevelData() {

		for (int m = 0; m < 5; m++){
			this.s_bunchPool[m] = null;
		}

		// An acquired-list entry is cleared only when its pool slot was still set.
		for (int m = 0; m < 370; m++) {
			if(m_pGame.m_bubblePool[m] != null ) {
				m_pGame.m_bubblePool[m] = null;
				m_pGame.m_acquiredBubbleList[m]= null;
			}
		}

		s_bunchBaloonSprite = null;

		if (m_aiminglineSprite != null)
			m_aiminglineSprite = null;
		m_rewards_image = null;
		m_rewards_highlight = null;
		m_intersectedBubble = null;

	}
	

	public int GetRandomInt(int a, int b)

	{
		
		// This reduces to a >= b - 1, so a range with fewer than two values returns a. Otherwise b
		// is exclusive and b - 1 is passed on.
		if (a == b || a == b-1 || a >= b-1 ) {
			return a;
		}

		return _rand(a, b - 1);

	}
	public void State_SelectPlayMode(int depth, int mode) {
		if (mode == 3) {
			SimpleMenuDraw(true);
		} else if (mode == 2) {
			SimpleMenuUpdate();
			if (IsKeyPressed(131072) || IsKeyPressed(2097152) || isBackPressed() ) {
				SwitchState(9);
				m_menuOffsetY = -1;
			} else if (ConsumeMessage(12)) {
				m_menuOffsetAccel = -5;
				m_menuOffsetY = -1;
			}
			// The chosen action runs only after the menu has slid past -481. Both exits above
			// start the slide from -1.
			if (m_menuOffsetY < -481) {
				m_menuOffsetAccel = 0;
				m_menuOffsetSpeed = 0;
				int nextstate;
				nextstate = GetSelectActionId(0);
				m_nLastPlayModeMenuItemSelected = m_listcontrolCurrentSelection[0];
				
				switch (nextstate) {
				case 102:
					m_nGameplayMode = 2;
					if (!IsStorymodePlayed()) {
						m_bIsInFirstStoryModeCharacterSelection = true;
						nextstate = 17;
					} else {
						if (!IsStorymodePlayed()) {
							m_scrolltext_textId = 1342;
							m_scrolltext_captionId = 4366;
							m_scrolltext_postStateNext = 33;
							m_scrolltext_postStateBack = 17;
							m_nSoftkeyLeft = 1324;
							m_nSoftkeyRight = 1335;
							m_scrolltext_isLooping = false;
							m_scrolltext_enableScrolling = false;
							m_scrolltext_enableClip = false;
							m_scrolltext_NeedConfirm = true;						
							PlaySound(R.raw.m_story_mode_mp3,true);
							m_nDelay = 30;
							SwitchState(57);
						}
						else {
							if (m_lastWorld == m_nCurrentWorld && m_lastWorld < 10) {
								SwitchState(34);
							}
							else {
								SwitchState(33);
							}
							// Returns so the SwitchState below does not override the one just
							// made.
							return;
						}
					}
					break;
				case 103:
					isMoreFun = true;
					nextstate = 34;
					break;
				}
				SwitchState(nextstate);
			}
		} else if (mode == 0) {
			isMoreFun = false;
			SimpleMenuInit(R.raw.menu_select_playmode_xml);
			SetSelectControl(0, m_nLastPlayModeMenuItemSelected);
			m_nGameplayMode = 0;
		} else if (mode == 1) {
			DestroySelectorControl(0);
		}
	}


	public void DrawTime(CGraphics pGraphics, int x, int w, int y) {
		char[] charSingle = new char[2];
		charSingle[1] = '\0';
		
		int colonwidth = m_fonts[0].GetSubStringWidth(":", -1, -1) + 2;
		// Layout is two digits, a colon at the middle, then two digits. Example: w=100 with
		// colonwidth 10 gives chrwidth 22, so the centres are at x+11, x+33, x+50, x+65 and x+87.
		int chrwidth = (w - colonwidth) / 4;
		
		m_fonts[0].GetFontHeight();
		// The pulse shrinks toward 256 by a quarter of its excess, and by at least 1. Example:
		// 320, then 304, then 292.
		if (m_hudbar_pulsesize > 256) {
			if ((m_hudbar_pulsesize - 256) / 4 == 0){
				m_hudbar_pulsesize--;
			}else {
				m_hudbar_pulsesize -= (m_hudbar_pulsesize - 256) / 4;
			}
		}

		int xx;
		if (m_hudbar_countdown && m_hudbar_timeDrawn <= 15)
		{
			m_fonts[0].SetCurrentPalette(3);
		}
		
		for (int i1 = 0; i1 < 5; i1++) {
			charSingle[0] = m_hudbar_timeDigits[i1];
			if ( i1 < 2) 
				xx = x + i1 * chrwidth + (chrwidth >> 1);
			else if (i1 == 2) 
				xx = x + (w >> 1);
			else
				xx = x + colonwidth + (i1 - 1) * chrwidth + (chrwidth >> 1);
			
			m_fonts[0].DrawString(pGraphics, charSingle, xx, y, CGraphics.HCENTER | CGraphics.TOP);
		}
		
		// Palette 3 marks a countdown at 15 or less and is reset to 0 here so later text is
		// unaffected.
		if (m_hudbar_countdown && m_hudbar_timeDrawn <= 15)
		{
			m_fonts[0].SetCurrentPalette(0);
		}
	}	
}
