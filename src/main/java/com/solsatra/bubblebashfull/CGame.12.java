package com.solsatra.bubblebashfull;
import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig
{
    static CGame	m_pGame;
    static CGraphics m_graphics = null;

    int				m_gunLineHeight;

    int        		m_nCurrentZoomStep;
    
    int				m_nCurrentLevelMode;

    CSprite         m_TouchGlow_Sprite;
    CSprite         m_backgroundMenuSprite;
    CSprite         m_borderSprite;
    CSprite         m_bunchLine;
    CSprite[]       m_fonts;
    CSprite         m_hud;
    CAnimation      m_hudPlants;
    int             m_bossSpriteId;

    int             m_nDrawMode;
    int             m_nDesiredDrawMode;

    // Selector Control
	boolean   	m_bIsMenuPressed;


	short				m_listcontrolPositionX[];
	short				m_listcontrolPositionY[];

	char				m_listcontrolNumLines[];
	int					m_listcontrolLineHeight[];
	int					m_listcontrolLineAlignment[];

	int					m_listcontrolSubItemPositionX[];
	int					m_listcontrolSubItemAlignment[];

	int					m_listcontrolFont[];

	int                 m_listcontrolFontColorNormal[];
	int                 m_listcontrolFontColorHighlighted[];
	int                 m_listcontrolFontColorDisabled[];
	int                 m_listcontrolFontColorDisabledHighlighted[];


	int					m_listcontrolTopLabel[];
	int					m_listcontrolTopLabelFont[];
	int					m_listcontrolTopLabelFontColor[];
	int					m_listcontrolTopLabelPositionX[];
	int					m_listcontrolTopLabelPositionY[];
	int					m_listcontrolTopLabelAlignment[];

	int					m_listcontrolCurrentSelection[];
	int					m_listcontrolFirstLine[];
	int					m_listcontrolFirstLineLast[];

	int					m_listcontrolBoxSelectedFrame[];
	int					m_listcontrolBoxUnSelectedFrame[];
	boolean             m_listcontrolWrapAround[];

	int					m_listcontrolItemCount[];

	short				m_listcontrolMsgIds[][];
	short				m_listcontrolStringIds[][];
	short				m_listcontrolActionIds[][];
	int					m_listcontrolSubItemTypes[][];
	boolean				m_listcontrolLinesNeedHide[][];

	int					m_listcontrolSubItemIndex[][];
	int					m_listcontrolSubItemCount[][];
	short				m_listcontrolSubItemMessages[][][];
	short				m_listcontrolSubItems[][][];


	CAnimation        m_listcontrolArrowsUpAnim[];
	CAnimation        m_listcontrolArrowsDownAnim[];

	boolean		        m_menuOptionSelected;
	boolean				m_menuAvoidMultiTap;

	boolean m_bIsInGame;
	boolean m_bHideHightlight;

	int         		m_nMenuItemToHide;			//This is the text ID  of the menu option that has to be hidden
	int         		m_nSelectUser;
	int         		m_nAddUser;
	int         		m_nEditUser;
	int         		m_nDeleteUser;
	int         		m_nColorBlindMode;
	int					m_menuSelectorResId;
	int					m_nGameplayMode;

    int[]    m_sm_stack;
    int       m_sm_depth;

	int        		m_frame_tick=0;
	boolean   		m_bFullRedrawRequired;
    int        		m_nNumAssignedTexteffects;
           
	int[]      		m_menuFModules_speedx;
	int[]      		m_menuFModules_speedy;
	int[]      		m_menuFModules_accelx;
	int[]      		m_menuFModules_accely;
	int[]      		m_menuFModules_tox;
	int[]      		m_menuFModules_toy;
	int[]      		m_menuFModules_ox;
	int[]      		m_menuFModules_oy;

    CSprite		    m_progressBar;
    
    public void  SimpleMenuDraw(boolean drawSoftkeys)
    {
        // The top bit of a stack entry is masked off so only the menu id is compared.
        int menu = m_sm_stack[m_sm_depth]&0x7FFFFFFF;

        if (m_bIsInGame) {
            DrawBackgroundImage();
            DrawPlayFieldAnimationsBackground();
            // Top bar
            m_hud.PaintFrameSafe(m_graphics, 22, 160, 240);

            DrawHudBar(false);

            // Plants on the side
            DrawAnimation(m_hudPlants, 255);

            // Menu 26 draws no border or selector.
            if (menu != 26)
            {
                m_borderSprite.PaintFrameSafe(m_graphics, m_menuFrameIndex, 160, 240+m_menuOffsetY);

                // No wood arrow is drawn in game for menu 19.
                if (menu != 19)
                    DrawWoodArrow(false);

                DrawAnimationsLayer(7);
                DrawSelectorControl(0,true);
            }
        }
        else
        {
		    // The menu background is repainted only on a full redraw. Otherwise the previous frame
		    // stays beneath.
		    if (m_bFullRedrawRequired)
			{
			    m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);                
            }
            SetClipToFullScreen();
            
            DrawAnimationsBackgrounds();
            if (menu != 26)
            {
                if (m_menuFrameIndex!=-1)
                {
                    m_borderSprite.PaintFrameSafe(m_graphics, m_menuFrameIndex, 160, 240+m_menuOffsetY);
                }

                DrawSelectorControl(0,m_bFullRedrawRequired);
            }
            // Now do the generic stuff
            if (menu != 54)
            {
                if (menu != 9 && menu != 26 && menu != 55 && menu != 56 &&
                    menu != 61 && menu != 62 && menu != 2)
                    DrawWoodArrow(false);

                DrawAnimationsLayer(7);
            }
        }

    }
    
	public void DrawSimpleRect(CGraphics g,int x, int y, int w, int h)
    {
        
		// ARGB with alpha 0x85, a semi-transparent black box.
		g.setColor(0x85000000,true);		
        g.fillRoundRect(x,y,w,h);
        
    }
	
	int	m_savedClip_x;
	int 	m_savedClip_y;
	int	m_savedClip_w;
	int	m_savedClip_h;

	/**
	 * Stores the current clip in fields so it can be restored later. A second call overwrites the
	 * first.
	 */
	public void SaveClip()
	{
		m_savedClip_x = m_graphics.getClipX();
		m_savedClip_y = m_graphics.getClipY();
		m_savedClip_w = m_graphics.getClipWidth();
		m_savedClip_h = m_graphics.getClipHeight();
	}	
	
    public void  FullBackgroundDraw()
    {
        m_graphics.setClip(0,0,320,480);
        DrawBackgroundImage();
    }

    public void  PlayfieldBackgroundDraw(int clip_x,int clip_y,int clip_w,int clip_h)
    {
        m_graphics.setClip(0,0,320,480);
        // The full screen clip is set first so clipRect intersects with the screen and not with
        // whatever clip was left over.
        m_graphics.clipRect(clip_x,clip_y,clip_w,clip_h);
        DrawBackgroundImage();
    }

    public void  DrawTopTitle(CGraphics g,int txt_index, int y)
    {
        g.setClip(0,0,320,480);
        m_borderSprite.PaintFrameSafe(g, 0, 160, 240);

        CSprite Fontchars = m_fonts[2];
        Fontchars.SetCurrentPalette(0);

        char [] txt = RM_GetString(txt_index);

        Fontchars.WrapText(txt,225);
        Fontchars.DrawPageB(g,txt, null, 160,y, 0, -1, CGraphics.HCENTER);
    }

    public void DrawLoadingBar(int x, int y, boolean bIsLoadComplete)
    {       
        if (m_progressBar==null)
            m_progressBar = LoadCachedSprite(R.raw.progress_bar_sprite);
           
        if (bIsLoadComplete)
            m_progressBar.PaintAFrameSafe(m_graphics,1,(m_nCurrentZoomStep>>3)&1,x, y);
        else
            m_progressBar.PaintAFrameSafe(m_graphics,0,(m_nCurrentZoomStep % m_progressBar._anims_naf[0])>>1,x, y);
    }

	public void DrawPlayFieldAnimationsBackground()
	{
        UpdateAnimation(m_hudPlants);
	}

    public void DrawPlayfield()
    {
        DrawPlayfield(false);
    }

	public void DrawPlayfield(boolean needBG)
    {
        // Partial redraw: only the areas under bubbles, animations, text effects and item drops
        // are restored. The full background repaint is used on a forced full redraw or in draw
        // mode 0.
        if(!m_bFullRedrawRequired && m_nDrawMode != 0)
        {
            Bubble.DrawAllBackground();
            DrawAnimationsBackgrounds();
            DrawTextEffectsBackgrounds();
            DrawItemDropBackground();
		}
        else
        {
            SetClipToPlayfield();
        	DrawBackgroundImage();
        }

		DrawPlayFieldAnimationsBackground();


        // Draw the touch glow
        m_TouchGlow_Sprite.PaintAFrame(m_graphics,0, 0, 0, 480, 0);

        // Flash the bottom line of the play area
        if (m_bFlashBottomline && ! m_bIsLevelOver)
        {
            SetClipToPlayfield();
            // Colour alternates between green and white on each frame tick and is reset to white
            // afterwards.
            m_graphics.setColor((m_frame_tick & 1)==0 ? 0xFF00FF00 : 0xFFFFFFFF);

            // The line runs between the side borders, one pixel inside each.
            m_graphics.drawLine(m_nLastBorderLeft+1, m_gunLineHeight, 320-m_nLastBorderRight-1, m_gunLineHeight);
            m_graphics.setColor(0xFFFFFFFF);
        }

        // Draws the bunchline
        m_bunchLine.PaintFrameSafe(m_graphics, 0, 160, m_gunLineHeight);

	   DrawEndlessMode();

       // Draw the bubbles...
       if( (m_sm_stack[m_sm_depth]&0x7FFFFFFF) != 19 &&
           (m_sm_stack[m_sm_depth]&0x7FFFFFFF) != 26 &&
           (m_sm_stack[m_sm_depth]&0x7FFFFFFF) != 10)
        	   Bubble.DrawAll();		        
       m_hud.PaintFrameSafe(m_graphics, 22, 160, 240);

       // In level mode 1, a boss-specific HUD frame is drawn over the base frame. Other boss
       // sprites add nothing.
       if (m_nCurrentLevelMode == 1)
       {       	
           switch (m_bossSpriteId)
           {
           case R.raw.boss_monkey_sprite:
        	   m_hud.PaintFrameSafe(m_graphics, 21, 160, 240);
               break;
           case R.raw.boss_spider_sprite:
           case R.raw.boss_spider04_sprite:
        	   m_hud.PaintFrameSafe(m_graphics, 20, 160, 240);
               break;       
            default:
               break;
            }
       }

       DrawBoss();	       
       DrawItemDropForeground();	
      
       if( (m_sm_stack[m_sm_depth]&0x7FFFFFFF) != 19 &&
    	   (m_sm_stack[m_sm_depth]&0x7FFFFFFF) != 26 &&
    	   (m_sm_stack[m_sm_depth]&0x7FFFFFFF) != 10)
       {
           // Layers are drawn from 7 down to 0, so lower-numbered layers end up on top.
           for (char k=8;k>0;)
           {
               k--;
               DrawAnimationsLayer(k);
           }
           
   		// Text effects are skipped when a background is requested.
   		if(!needBG)
   		{
           for (char k=8;k>0;)
           {
               k--;
               DrawTextEffectsLayer(k);
           }
   		}       
    }

    	   	   	   
       // Draws the plants
       DrawAnimation(m_hudPlants, 255);


       DrawHudBar(needBG);

       // Next frame's draw mode: the desired mode, forced to 0 while explosions run (unless the
       // mode is 3) or text effects are assigned, because mode 0 makes the next DrawPlayfield
       // repaint the whole background instead of patching.
       m_nDrawMode = m_nDesiredDrawMode;


	   if ( m_pGame.m_explosion_numrunning > 0 && m_nDrawMode != 3)
		   m_nDrawMode = 0;

       if (m_nNumAssignedTexteffects >0)
           m_nDrawMode = 0;
    }

    /**
     * Writes exactly 5 chars as "MM:SS" with no terminator. Times past 99 minutes are capped at
     * 99:59. For example, 125 gives "02:05".
     */
    public void   SecondsToString(int in_time_sec, char[] out_timeDigits, int length)
    {
        // Fewer than 5 slots cannot hold "MM:SS", so nothing is written.
        if (length < 5)
        {
           CDebug.ASSERT(false);
           return;
        }

        int min = in_time_sec / 60;
        int sec = in_time_sec % 60;

        if (min > 99)
        {
            min = 99;
            sec = 59;
        }

        out_timeDigits[0] = (char)('0' + min / 10 % 10);
        out_timeDigits[1] = (char)('0' + min % 10);
        out_timeDigits[2] = ':';
        out_timeDigits[3] = (char)('0' + sec / 10 % 10);
        out_timeDigits[4] = (char)('0' + sec % 10);
    }
    
    /**
     * Writes 8 chars as "HH:MM:SS" and does not check the array length. Hours above 99 keep only
     * their last two digits. For example, 3725 gives "01:02:05".
     */
    public void   HoursToString(int in_time_sec, char[] out_timeDigits)
    {
        int hgs = in_time_sec / 3600;
        
        int min=( in_time_sec-(hgs*3600) )/60;
        int sec=in_time_sec%60;
        out_timeDigits[0]=(char)('0'+hgs/10%10);
        out_timeDigits[1]=(char)('0'+hgs%10);
        out_timeDigits[2]=':';
        out_timeDigits[3]=(char)('0'+min/10%10);
        out_timeDigits[4]=(char)('0'+min%10);
        out_timeDigits[5]=':';
        out_timeDigits[6]=(char)('0'+sec/10%10);
        out_timeDigits[7]=(char)('0'+sec%10);
    }
	

    int framesToShake, m_nLastBorderLeft, m_nLastBorderRight;
    boolean m_bIsLevelOver, m_bFlashBottomline;
    /**
     * Even shake frames offset drawing by -2,-2. The whole screen moves, so a full redraw is
     * forced.
     */
    public void ShakeScreen() {
        if ((framesToShake & 1) == 0) {
            m_graphics.Translate(-2, -2);
        } else {
            m_graphics.Translate(0, 0);
        }
        m_bFullRedrawRequired = true;
    }
    
    // This makes sure that the specified image fits entirely within the screen,
    // giving a small offset from the edges
    public int NudgeImageOnScreenHorizontally(sFeedbackInfo fbi, int xPos, int xOffset) {
        int endPos;
        m_fonts[fbi.nFontID].UpdateStringSize(fbi.nStringID);
        int w = m_fonts[fbi.nFontID]._text_w;
        int startPos = xPos - (w >> 1);

        endPos = startPos + w;
        if (startPos < xOffset)
            xPos += xOffset - startPos;
        else if (endPos > 320 - xOffset)
            xPos -= endPos - (320 - xOffset);
        return xPos;
    }

    ////////////////////
    // Selector Control
    ////////////////////


    int				m_menuOffsetY;
    int            		m_menuOffsetSpeed;
    int            		m_menuOffsetAccel;
    int            		m_menuFrameIndex;




     /**
      * Fields are read in the fixed order of the resource layout, so adding, removing or
      * reordering a read shifts every field after it. Selector 0 is the one SimpleMenuDraw uses;
      * initialising it also restarts the menu slide-in from 480 pixels above.
      */
     public void InitSelectorControl(int selectorNum, int in_nResId)
    {
		short listcontrolLocalPositionY;
		int listcontrolNumLinesAbove;
		int listcontrolNumLinesBelow;
		
		m_bIsMenuPressed= false;
		
		if (selectorNum == 0)
		{
			m_menuSelectorResId = in_nResId;
			m_menuOptionSelected = false;
			m_menuAvoidMultiTap = false;
			m_menuOffsetY = -480;
			m_menuOffsetSpeed = 38;
			m_menuOffsetAccel = 2;
		}

        InputStream listcontrolstream = RM_GetStreamUsingTmpBuffer(in_nResId);
        
        m_listcontrolPositionX[selectorNum] = (short) ReadShortBE(listcontrolstream);
        listcontrolLocalPositionY = (short) ReadShortBE(listcontrolstream);

        listcontrolNumLinesAbove = ReadByte(listcontrolstream);
        listcontrolNumLinesBelow = ReadByte(listcontrolstream);

        m_listcontrolLineHeight[selectorNum] = ReadByte(listcontrolstream);

        m_listcontrolLineAlignment[selectorNum] = ReadByte(listcontrolstream);

        m_listcontrolSubItemPositionX[selectorNum] = ReadShortBE(listcontrolstream);
        m_listcontrolSubItemAlignment[selectorNum] = ReadByte(listcontrolstream);

        // skipped: sub item displacement, image and item paddings
        ReadIntBE(listcontrolstream);

        ReadShortBE(listcontrolstream);
        ReadShortBE(listcontrolstream);

        ReadShortBE(listcontrolstream);
        ReadShortBE(listcontrolstream);

        m_listcontrolFont[selectorNum] = ReadIntBE(listcontrolstream);
        // The font is always overridden to 1, but the read above must stay so the stream stays
        // aligned with the fields that follow.
        m_listcontrolFont[selectorNum] = 1;

        m_listcontrolFontColorNormal[selectorNum] = ReadByte(listcontrolstream);
		m_listcontrolFontColorHighlighted[selectorNum] = ReadByte(listcontrolstream);
		m_listcontrolFontColorDisabled[selectorNum] = ReadByte(listcontrolstream);
		m_listcontrolFontColorDisabledHighlighted[selectorNum] = ReadByte(listcontrolstream);


        m_listcontrolTopLabel[selectorNum] = ReadIntBE(listcontrolstream);
        m_listcontrolTopLabelFont[selectorNum] = ReadIntBE(listcontrolstream);
        m_listcontrolTopLabelFontColor[selectorNum] = ReadIntBE(listcontrolstream);

        m_listcontrolTopLabelPositionX[selectorNum] = ReadShortBE(listcontrolstream);
        m_listcontrolTopLabelPositionY[selectorNum] = ReadShortBE(listcontrolstream);

        m_listcontrolTopLabelAlignment[selectorNum] = ReadByte(listcontrolstream);

        // skipped: cursor box
        ReadShortBE(listcontrolstream);


        m_listcontrolBoxSelectedFrame[selectorNum] = ReadByte(listcontrolstream);
        m_listcontrolBoxUnSelectedFrame[selectorNum] = ReadByte(listcontrolstream);

        m_listcontrolWrapAround[selectorNum] = (ReadByte(listcontrolstream) == 1);

        m_listcontrolItemCount[selectorNum] = ReadIntBE(listcontrolstream);

        int MaxSubItemWidth=(m_borderSprite.GetModuleWidth(0)-2);
        char  subItemCount;
        int i;
          
        for (i = 0; i < m_listcontrolItemCount[selectorNum]; i++)
        {
             m_listcontrolStringIds[selectorNum][i] = (short) ReadShortBE(listcontrolstream);
             m_listcontrolMsgIds[selectorNum][i] = (short) ReadShortBE(listcontrolstream);
             m_listcontrolActionIds[selectorNum][i] = (short) ReadShortBE(listcontrolstream);
             m_listcontrolSubItemTypes[selectorNum][i] = ReadByte(listcontrolstream);

             subItemCount = (char) ReadIntBE(listcontrolstream);
             m_listcontrolSubItemCount[selectorNum][i] = subItemCount;
             
            if (subItemCount > 0)
            {
               m_listcontrolSubItems[selectorNum][i] = new short[subItemCount];
               m_listcontrolSubItemMessages[selectorNum][i] = new short[subItemCount];
               
               for (int j = 0; j < subItemCount; j++)
             	 m_listcontrolSubItems[selectorNum][i][j]= (short) ReadShortBE(listcontrolstream);
               
               m_listcontrolSubItemIndex[selectorNum][i] = 0;
            }

            // When fewer messages than sub items are stored, the remaining sub items get message
            // 0.
            char subItemMessageCount = (char) ReadIntBE(listcontrolstream);
            for (int j = 0; j < subItemCount; j++){
                m_listcontrolSubItemMessages[selectorNum][i][j] = 
                    (j < subItemMessageCount ? (short) ReadShortBE(listcontrolstream) : 0);               
            }

            // hidden items are dropped: the next item is read into the same slot
            if( m_listcontrolStringIds[selectorNum][i] == m_nMenuItemToHide ||
            	m_listcontrolStringIds[selectorNum][i] == m_nSelectUser ||
            	m_listcontrolStringIds[selectorNum][i] == m_nDeleteUser ||
            	m_listcontrolStringIds[selectorNum][i] == m_nAddUser ||
            	m_listcontrolStringIds[selectorNum][i] == m_nEditUser ||
            	m_listcontrolStringIds[selectorNum][i] == m_nColorBlindMode)
            {
            	// The loop bound shrinks with the count, and each hidden item also takes one line
            	// from the window below the selection.
            	m_listcontrolItemCount[selectorNum]--;
            	listcontrolNumLinesBelow--;
            	i--;
            }
            else
                m_listcontrolLinesNeedHide[selectorNum][i] = false;
        }

		// Selector 0 shows every remaining item. Other selectors show a window of above + 1 +
		// below lines.
		if (selectorNum == 0)
		{
			m_listcontrolNumLines[selectorNum] = (char) m_listcontrolItemCount[selectorNum];
		}
		else
		{
			m_listcontrolNumLines[selectorNum] = (char) (listcontrolNumLinesAbove + 1 + listcontrolNumLinesBelow);
		}

               
        // Y of the first visible line. For example, local Y 200 with 2 lines above at height 30
        // gives 140.
        m_listcontrolPositionY[selectorNum] = (short) (listcontrolLocalPositionY - (listcontrolNumLinesAbove * m_listcontrolLineHeight[selectorNum]));

		if (m_nMenuItemToHide != -1)
        {
		
        }

        m_listcontrolCurrentSelection[selectorNum] = 0;
        m_listcontrolFirstLine[selectorNum] = 0;
		m_listcontrolFirstLineLast[selectorNum] = 0;

        CalcArrowAnimRestStates(selectorNum);
        m_listcontrolArrowsUpAnim[selectorNum] = null;
        m_listcontrolArrowsDownAnim[selectorNum] = null;
        
        FlushMessage(12);
        m_bHideHightlight= false;
        if (selectorNum==0){
            chooseMenuFrameIndex(in_nResId);
            
            int nFModules = m_borderSprite._frames_nfm[m_menuFrameIndex] & 0xff;
            
            for (i=nFModules-1; i>=0;i--){
                // Each frame module takes 4 bytes in _fmodules, with the offset at byte 1 and the
                // flags at byte 3.
                int off = (m_borderSprite._frames_fm_start[m_menuFrameIndex] + i) << 2;
                int idx = m_borderSprite._fmodules[off];
                int fm_flags = m_borderSprite._fmodules[off+3]&0xff;
                idx |= (fm_flags&0xc0) << 2;
                
                m_menuFModules_ox[i] = m_borderSprite._fmodules[off + 1];
                m_menuFModules_oy[i] = m_borderSprite._fmodules[off + 1];
            }
            // The current offsets become the target positions the slide-in animation moves toward.
            // 2 + 4 entries per line are copied.
            System.arraycopy(m_menuFModules_ox, 0, m_menuFModules_tox, 0, 2+4*m_listcontrolNumLines[0]);
            System.arraycopy(m_menuFModules_oy, 0, m_menuFModules_toy, 0, 2+4*m_listcontrolNumLines[0]);

            // Modules start at -340 and fall with an acceleration that grows with the index: 1, 2,
            // 2, 3, 3, and so on, so lower entries arrive later.
            for (i=0;i<m_listcontrolNumLines[0]*2-1;i++){
                m_menuFModules_oy[i] = -340;
                m_menuFModules_speedx[i]=0;
                m_menuFModules_speedy[i]=0;
                m_menuFModules_accelx[i]=0;
                m_menuFModules_accely[i]=(i+1)/2+1;
            }
            m_menuFModules_accely[0] = 1;
        }

    }

     /**
      * Resources not listed get -1. The out-of-game draw checks for -1 before painting the border.
      */
     void chooseMenuFrameIndex(int res) {
         switch(res){
        	 case R.raw.menu_main_xml:			
                m_menuFrameIndex = 3; // main menu               
                break;
            case R.raw.menu_ingame_xml:
                if( m_nGameplayMode == 2 )
                    m_menuFrameIndex = 15;
                else
                    m_menuFrameIndex = 4;
                break;

            case R.raw.menu_ingame_options_xml:
        	 m_menuFrameIndex = 14;
                break;

            case R.raw.menu_options_xml:
                m_menuFrameIndex = 9;
                break;

            case R.raw.menu_stats_xml:
                m_menuFrameIndex = 8;
                break;

             case R.raw.menu_soundyesno_xml:             
                m_menuFrameIndex = 11;
                break;
            case R.raw.menu_volume_xml:
                m_menuFrameIndex = 12;
                break;
            case R.raw.menu_gameplay_options_xml:
            	m_menuFrameIndex = 13;
            	break;
            case R.raw.menu_select_playmode_xml:
            	m_menuFrameIndex = 5;
            	break;
            case R.raw.menu_users_xml:
    			m_menuFrameIndex = 10;
    			break;
            case R.raw.menu_tutorials_xml:
            	m_menuFrameIndex = 17;
            	break;
            case R.raw.menu_tutorials_iphone_question_xml:
            	m_menuFrameIndex = 11; // use same one as soundyesno
            	break;
            case R.raw.menu_tutorials_iphone_xml:
            	m_menuFrameIndex = 16;
            	break;
            case R.raw.menu_tutorial_basic_xml:
            	m_menuFrameIndex = 18;
            	break;
            case R.raw.menu_profile_main_xml:
    			m_menuFrameIndex = 6;
    			break;
            case R.raw.menu_lang_xml:
            	m_menuFrameIndex=7; // languages
            	break;
    		default:
    			m_menuFrameIndex = -1;
    			break;
         }
   
}

	 /**
	  * Returns the first item with that action id, or -1 if none matches.
	  */
	 public int FindItemByActionId(int selectorNum, int actionId)
	 {
	 	for (int i = 0; i < m_listcontrolItemCount[selectorNum]; i++)
		   if (m_listcontrolActionIds [selectorNum][i] == actionId)
			   return i;

		return -1;
	}

	 /**
	  * Returns -1 when the item is missing or outside the visible window. A missing item gives a
	  * negative line and is caught by the same check.
	  */
	 public int GetYPosByActionId(int selectorNum, int actionId)
	 {
		int line = FindItemByActionId(selectorNum, actionId) - m_listcontrolFirstLine[selectorNum];

		if (line >= 0 && line < (int)m_listcontrolNumLines[selectorNum])
			return (int)m_listcontrolPositionY[selectorNum] + m_listcontrolLineHeight[selectorNum] * line;

		return -1;
	}
}
