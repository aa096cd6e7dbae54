package com.solsatra.bubblebashfull;
import android.hardware.SensorListener;
import android.view.View;

class CGame extends View implements SensorListener, IConfig
{
    boolean m_menuOptionSelected;
    boolean m_menuAvoidMultiTap;

    int m_menuFrameIndex;
    int m_menuOffsetY;

    int m_sm_depth;
    int[] m_sm_stack;
    
    boolean ISJP;
    int m_nCurrentZoomStep;
    int m_nMenuItemToHide;
    
    CSprite m_volumeSprite;
    int m_soundVolume;

    static CGraphics m_graphics = null;

    short m_listcontrolStringIds[][];
    short m_listcontrolMsgIds[][];
    short m_listcontrolActionIds[][];
    boolean m_listcontrolLinesNeedingRedraw[][]; 
    boolean m_listcontrolLinesNeedHide[][]; // hidden selector items
    
    int m_listcontrolSubItemTypes[][]; 		// text or numerical
    int m_listcontrolSubItemIndex[][]; 		// indices for the currently selected sub items 
    int m_listcontrolSubItemCount[][]; 		// number of sub items for this item
    short m_listcontrolSubItemMessages[][][];     // Message for the Sub Items
    short m_listcontrolSubItems[][][]; 	// text (string ids) for the sub items
    int m_listcontrolSubItemAlignment[];	// alignment of the Sub Items
    int m_listcontrolSubItemPositionX[]; 	// X position of the Sub List

    int m_buttonSizes[];

    int m_listcontrolItemCount[];
    short m_listcontrolPositionY[]; 			// Y position (top left) of the list
    char  m_listcontrolNumLines[];
    int   m_listcontrolLineHeight[];		// Height of a line 
    int   m_listcontrolLineAlignment[];		// Aligment
    CSprite m_listcontrolArrowsSprite[];

    CAnimation m_listcontrolArrowsUpAnim[];
    CAnimation m_listcontrolArrowsDownAnim[];
    int m_listcontrolArrowsUpAnimRestState[];
    int m_listcontrolArrowsDownAnimRestState[];
    int m_listcontrolFont[];

    int m_listcontrolFontColorNormal[]; 
    int m_listcontrolFontColorHighlighted[]; 
    int m_listcontrolFontColorDisabled[]; 
    int m_listcontrolFontColorDisabledHighlighted[];

    int m_listcontrolTopLabel[];
    int m_listcontrolCurrentSelection[]; 	// 0...n-1
    int m_listcontrolFirstLine[]; 		// the top shown line
    boolean m_bSelectorRedrawAll[];
    
    short		   m_textEffectAssignationTable[]; // Matching texts and TextEffect info
    sFeedbackInfo	   m_textEffectsInfo[]; // Feedback information
    int			   m_nNumAssignedTexteffects; // Number of text effects per Current Panel


    CSprite m_fonts[];
    
    CSprite   m_borderSprite;	
    
    // Procedures
    
    public int ConsumeSelectorMessage(int selectorNum)
    {
        // Returns -1 unless message 12 is pending; otherwise it checks which of this list's
        // message ids is pending.
        return (ConsumeMessage(12) ? ConsumeMessageFromList(m_listcontrolMsgIds[selectorNum],m_listcontrolItemCount[selectorNum]) : -1);
    }

    public void TruncateSelectorNumEntries(int selectorNum,int in_nMaxNum)
    {
        // The count is only ever lowered here, never raised.
        if(m_listcontrolItemCount[selectorNum] > in_nMaxNum)
            m_listcontrolItemCount[selectorNum]=(char)in_nMaxNum;
    }
    
    public void SetSelectorItem(int selectorNum, int in_nItem,short messageID,short actionID)
    {
        m_listcontrolMsgIds[selectorNum][in_nItem] = messageID;
        m_listcontrolActionIds[selectorNum][in_nItem] = actionID;
    }
    

    public void CalcArrowAnimRestStates(int selectorNum) 
    { 
        // The rest states are fixed at 7 for up and 6 for down, whatever the selector holds.
        m_listcontrolArrowsUpAnimRestState[selectorNum] = 7;
        m_listcontrolArrowsDownAnimRestState[selectorNum] = 6;
    }
    
    public void DestroySelectorControl(int selectorNum)
    {
        // A count of 0 makes every line skip drawing and clamps selection.
        m_listcontrolItemCount[selectorNum]=0;					

        if( m_listcontrolArrowsSprite[selectorNum] != null) {
            m_listcontrolArrowsSprite[selectorNum] = null;
        }

        if(m_listcontrolArrowsUpAnim[selectorNum] != null)
        {
            // Animations are stopped before their references are dropped.
            StopAnimation(m_listcontrolArrowsUpAnim[selectorNum]);
            m_listcontrolArrowsUpAnim[selectorNum] = null;
        }
        if(m_listcontrolArrowsDownAnim[selectorNum] != null)
        {
            StopAnimation(m_listcontrolArrowsDownAnim[selectorNum]);
            m_listcontrolArrowsDownAnim[selectorNum] = null;
        }

        // This resets the hidden item for every selector, not only the one destroyed.
        m_nMenuItemToHide = -1;
    }
	
    static int _releaseX=0;
    static int _releaseY=0;
    static int _dragX=0;
    static int _dragY=0;
    
    void UpdateButtonSizes( int button)
    {
        int indx;
        int frame;
        
        // The top bit of the state stack entry is masked off before comparing; state 26 reads
        // frame 11 of the border sprite instead of m_menuFrameIndex.
        if( (m_sm_stack[m_sm_depth] & 0x7FFFFFFF) == 26 )
        {
            frame = 11;
        }
        else
        {            
            frame = m_menuFrameIndex;
        }
        if(frame>0)
        {

            // Enumerate all fmodules of this frame
            int off, flags;

            int counter=-1;
            // The fmodule count is read as an unsigned byte.
            int nFModules = (m_borderSprite._frames_nfm[(frame)] & 0xFF);
            // Fmodules are walked from last to first, so button 0 is the last fmodule in the frame
            // whose module index is below 8; GetButtomAnimation must enumerate in the same order.
            for (int i=(nFModules-1); i>=0; i--)
            {
                            // Each fmodule takes four entries (module index, x offset, y offset,
                            // flags), so off is (start+i)*4; for example, start 20 and i 3 give
                            // off 92.
                            off = m_borderSprite._frames_fm_start[(frame)]+i; off<<=2;

                            indx  = m_borderSprite._fmodules[(off)];
                            flags = (m_borderSprite._fmodules[(off+3)] & 0xFF);

                            // high bits of the module index are kept in the flags
                            indx|=((flags&0xC0)<<2);

                            // Only modules 0..7 count as buttons; others are skipped without
                            // advancing the counter, so they do not shift button numbering.
                            if (indx < 0 || indx >= 8) // quick check
                                    continue;

                            if(++counter==button)
                                    {
                                    // Fmodule offsets are relative to the point (160,240);
                                    // m_buttonSizes becomes x, y, width, height, so an x offset of
                                    // -50 gives x 110.
                                    m_buttonSizes[0]=160+m_borderSprite._fmodules[(off+1)];
                                    m_buttonSizes[1]=240+m_borderSprite._fmodules[(off+2)];
                                    // Width and height are read as unsigned 16-bit values.
                                    m_buttonSizes[2]=(m_borderSprite._modules_w[(indx)]&0xFFFF);
                                    m_buttonSizes[3]=(m_borderSprite._modules_h[(indx)]&0xFFFF);
                                    return;
                                    }
            }
        }

	// When no fmodule matches, m_buttonSizes keeps whatever the previous call left in it.
	return;
    }

    /**
     * Maps the button at a given index to its press animation, using the same enumeration as
     * UpdateButtonSizes; returns -1 when no button matches.
     */
    int GetButtomAnimation( int selection)
    {
        int indx;
        int frame;
        
        if( (m_sm_stack[m_sm_depth] & 0x7FFFFFFF) == 26 )
        {
                frame = 11;
        }
        else
        {
                frame = m_menuFrameIndex;
        }
        if(frame>0)
        {
            // Enumerate all fmodules of this frame
            int off, flags;

            int counter=-1;		
            int nFModules = (m_borderSprite._frames_nfm[(frame)] & 0xFF);
            for (int i=(nFModules-1); i>=0; i--)
            {
                            off = m_borderSprite._frames_fm_start[(frame)]+i; off<<=2;

                            indx  = m_borderSprite._fmodules[(off)];

                            flags = (m_borderSprite._fmodules[(off+3)] & 0xFF);

                            // high bits of the module index are kept in the flags
                            indx|=((flags&0xC0)<<2);

                            if (indx < 0 || indx >= 8) // quick check
                            continue;
                            if(++counter==selection)
                            {
                            // Modules 0-2 map to 15, module 3 to 14, modules 4-6 to 13 and module
                            // 7 to 12.
                            if(indx==0 || indx==1 || indx==2)
                            {
                            return 15;
                            }
                            else if(indx==3)
                            {
                            return 14;
                            }
                            else if(indx==4 || indx==5 || indx==6 )
                            {
                            return 13;
                            }
                            else if(indx==7)
                            {
                            return 12;
                            }
                            }
                }
            }

        return -1;
    }

    /**
     * Hit-tests a pending touch release against the visible lines, starts the press feedback, and
     * applies the selection once message 84 arrives.
     */
    public void UpdateSelectorControl(int selectorNum)
    {
	boolean isMenuPressed=false;
		
	// Any nonzero release or drag coordinate counts as a pending touch, so a touch exactly at
	// (0,0) is ignored; m_menuAvoidMultiTap blocks a second hit until it is cleared again.
	if(m_menuAvoidMultiTap==false && (_releaseX!=0 || _releaseY!=0 || _dragX!=0 || _dragY!=0) )
	{
            // Lines are matched by screen position i, not FirstLine+i, and SetSelectControl
            // receives that screen index; hidden lines never register.
            for(int i=0;i<m_listcontrolNumLines[selectorNum];i++)
            {
            	UpdateButtonSizes(i);

		if( isRegionReleased(m_buttonSizes[0],m_buttonSizes[1]+m_menuOffsetY,m_buttonSizes[2],m_buttonSizes[3]) && !m_listcontrolLinesNeedHide[selectorNum][i])
                {
                    isMenuPressed=true;
                    m_menuAvoidMultiTap=true;
                    SetSelectControl(selectorNum, i);
                    break;
                }
            }
	}

	if(isMenuPressed) {
            int anim=GetButtomAnimation(m_listcontrolCurrentSelection[selectorNum]);
            if(anim>=0)
            {
		UpdateButtonSizes(m_listcontrolCurrentSelection[selectorNum]);
                boolean tv=false;
				
                if(!tv)
                {
                    // Ordinary rows only start the press animation here; message 84 is posted when
                    // it ends, and the selection is committed then.
                    if(m_listcontrolStringIds[selectorNum][m_listcontrolCurrentSelection[selectorNum]]!=3342 && m_listcontrolStringIds[selectorNum][m_listcontrolCurrentSelection[selectorNum]]!=3346)
                    {
                        CAnimation h=StartAnimation(m_borderSprite,0,m_buttonSizes[0],m_buttonSizes[1],anim,7,1,true);
                        SetPostSequenceMessage(h,84);
                        PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
                    }
                    else
                    {
                        // Volume rows step by 10: the left half lowers and the right half raises,
                        // so 90 becomes 100 and 100 stays put; the draw code shows volume/10 as a
                        // frame, which relies on this 0..100 range.
                        if(isRegionReleased(m_buttonSizes[0],m_buttonSizes[1]+m_menuOffsetY,m_buttonSizes[2]>>1,m_buttonSizes[3]))			       //first half of the volume button
                        {
                            if(m_soundVolume > 0)
                            {
                                m_soundVolume-=10;
                                setVolume(m_soundVolume);
                            }			
                        }
                        else if(isRegionReleased(m_buttonSizes[0]+(m_buttonSizes[2]>>1),m_buttonSizes[1]+m_menuOffsetY,m_buttonSizes[2]>>1,m_buttonSizes[3]))//second half of the volume button
                        {
                            if(m_soundVolume <= 90)
                            {
                                m_soundVolume+=10;
                                setVolume(m_soundVolume);
                            }
                        }
                        // Volume rows never wait for message 84, so taps are re-armed at once.
                        m_menuAvoidMultiTap = false;			
                    }
                }
            }
	}

	if(ConsumeMessage(84))
	{
		m_menuOptionSelected=false;
		m_menuAvoidMultiTap=false;

		// Sub-item rows cycle their index and wrap to 0; with 3 sub-items the sequence is 0, 1, 2,
		// 0. The sub-item message is posted before message 13.
		if(m_listcontrolSubItemCount[selectorNum][m_listcontrolCurrentSelection[selectorNum]] > 0 )
		{
			// this is a subitem selector
			m_listcontrolSubItemIndex[selectorNum][m_listcontrolCurrentSelection[selectorNum]]++;
			if(m_listcontrolSubItemIndex[selectorNum][m_listcontrolCurrentSelection[selectorNum]] >= m_listcontrolSubItemCount[selectorNum][m_listcontrolCurrentSelection[selectorNum]] )
			{
				m_listcontrolSubItemIndex[selectorNum][m_listcontrolCurrentSelection[selectorNum]] = 0;				
			}
			// selector Sub item has changed !!
			int subIndex = m_listcontrolSubItemIndex[selectorNum][m_listcontrolCurrentSelection[selectorNum]];
			
			// Send selectitem message
			PostMessage(m_listcontrolSubItemMessages[selectorNum][m_listcontrolCurrentSelection[selectorNum]][subIndex]);

			PostMessage(13);
			m_listcontrolLinesNeedingRedraw[selectorNum][m_listcontrolCurrentSelection[selectorNum]] = true;
		}
		else if( (GetSelectMsgId(selectorNum) != 0) || (GetSelectActionId(selectorNum) != -1) )
		{
			// Message 12 goes first because ConsumeSelectorMessage only looks up the item message
			// while 12 is pending.
			PostMessage(12);
			PostMessage(GetSelectMsgId(selectorNum));

		}
	}
    }

    public void SetSelectControl(int selectorNum, int nSelectItem)
    {
        // Out-of-range requests are clamped; with a count of 0 the selection becomes -1.
        if (nSelectItem >= m_listcontrolItemCount[selectorNum])
        {
            m_listcontrolCurrentSelection[selectorNum] = m_listcontrolItemCount[selectorNum]-1;
        }
        else if (nSelectItem < 0)
        {
            CDebug.ASSERT(0);
            m_listcontrolCurrentSelection[selectorNum] = 0;
        }
        else
        {
            m_listcontrolCurrentSelection[selectorNum] = nSelectItem;                 
        }
		
        // Scroll window if needed
        if (m_listcontrolCurrentSelection[selectorNum]-m_listcontrolFirstLine[selectorNum] >= m_listcontrolNumLines[selectorNum])
        {        	
            m_listcontrolFirstLine[selectorNum] = m_listcontrolCurrentSelection[selectorNum]-m_listcontrolNumLines[selectorNum]+1;
        }
        else if (m_listcontrolCurrentSelection[selectorNum] < m_listcontrolFirstLine[selectorNum])
        {
            m_listcontrolFirstLine[selectorNum] = m_listcontrolCurrentSelection[selectorNum];
        }
    }

    public void DrawSelectorControl(int selectorNum, boolean in_bFullDrawRequired)
    {        
        if (in_bFullDrawRequired)
        {
            // A title is drawn for every label id except 1294.
            if(m_listcontrolTopLabel[selectorNum]!=1294)
                DrawTopTitle(m_graphics, m_listcontrolTopLabel[selectorNum], m_menuOffsetY+2);

            m_bSelectorRedrawAll[selectorNum]=true;
        }
        SaveClip();

        // The redraw-all flag is read once and not cleared in this method, so after a full draw
        // every later call redraws all lines.
        boolean redrawAll=m_bSelectorRedrawAll[selectorNum];

        // calc start
        int i = m_listcontrolPositionY[selectorNum] - m_listcontrolLineHeight[selectorNum];

        for(int i1=0;i1<m_listcontrolNumLines[selectorNum];i1++)
        {
            int indx = m_listcontrolFirstLine[selectorNum]+i1;

            // This is indexed before the item count check, so the array must cover
            // FirstLine+NumLines entries; for hidden lines only the graphics color changes.
            if(m_listcontrolLinesNeedHide[selectorNum][indx])
                m_graphics.setColor(7829367);
			
            if(indx<m_listcontrolItemCount[selectorNum] && (m_listcontrolLinesNeedingRedraw[selectorNum][indx] || redrawAll ) )
            {
                // if this entry is currently selected
                boolean isSelected=false;
                boolean isEnabled=true;
                // This uses the same disabled rule as the message posting in
                // UpdateSelectorControl.
                if( m_listcontrolMsgIds[selectorNum][indx]==0 && m_listcontrolActionIds[selectorNum][indx]==-1 )
                    isEnabled=false;

                final int SUBITEM_STRING_LENGTH=64;
                char SubitemString[] = new char[SUBITEM_STRING_LENGTH]; // char array for storing the subitem

                // get optional sub item
                if(m_listcontrolSubItemCount[selectorNum][indx]>0)
                    GetSubItems(SubitemString,
                                    selectorNum, indx, 0,0,
                                    m_listcontrolSubItemAlignment[selectorNum], indx==m_listcontrolCurrentSelection[selectorNum]);


                final int STRING_LENGTH=128;
                char listControlString[] = new char[STRING_LENGTH]; // char array for storing the text
                STRCPY(listControlString,RM_GetString( m_listcontrolStringIds[selectorNum][indx]));
                if(m_listcontrolSubItemCount[selectorNum][indx]>0)
                {
                    STRCAT(listControlString," ");
                    STRCAT(listControlString,SubitemString);
                }

                int color;
                if( isSelected )
                {
                    if(isEnabled)
                        color = (m_listcontrolFontColorHighlighted[selectorNum]);
                    else
                        color = (m_listcontrolFontColorDisabledHighlighted[selectorNum]);
                }
                else
                {
                    if(isEnabled)
                        color = (m_listcontrolFontColorNormal[selectorNum]);
                    else
                        color = (m_listcontrolFontColorDisabled[selectorNum]);
                }
                m_fonts[m_listcontrolFont[selectorNum]].SetCurrentPalette(color );

                if(isSelected) 
                {
                    ZoomValue(m_nCurrentZoomStep);
                }
                // This uses the screen line index, matching the touch hit test.
                UpdateButtonSizes(i1);

                // The vertical text offset is 10 normally; with ISJP it is 1 for buttons taller
                // than 50, otherwise 4.
                final int iMenuTextPlusYOffset=(ISJP ? (m_buttonSizes[3]>50 ? 1 : 4) : 10);
                char txt[] = listControlString;

                m_fonts[m_listcontrolFont[selectorNum]].WrapText(txt,225); 

                // Volume rows draw their text 10 pixels higher to leave room for the bar drawn
                // below.
                if(m_listcontrolStringIds[selectorNum][indx]==3342 || m_listcontrolStringIds[selectorNum][indx]==3346)
                {
                    m_fonts[m_listcontrolFont[selectorNum]].DrawPageB
                    (
                        m_graphics,
                        txt,
                        null,
                        m_buttonSizes[0]+m_buttonSizes[2]/2,
                        m_menuOffsetY+m_buttonSizes[1]+m_buttonSizes[3]/2-iMenuTextPlusYOffset-10,
                        0,
                        -1,
                        m_listcontrolLineAlignment[selectorNum]
                    );
                }
                else
                {
                    m_fonts[m_listcontrolFont[selectorNum]].DrawPageB
                    (
                        m_graphics,
                        txt,
                        null,
                        m_buttonSizes[0]+m_buttonSizes[2]/2,
                        m_menuOffsetY+m_buttonSizes[1]+m_buttonSizes[3]/2-iMenuTextPlusYOffset,
                        0,
                        -1,
                        m_listcontrolLineAlignment[selectorNum]
                    );
                }
                if(m_listcontrolStringIds[selectorNum][indx]== 3342 ||m_listcontrolStringIds[selectorNum][indx]== 3346)
                {	
                    int localPosY = m_menuOffsetY+m_buttonSizes[1]+m_buttonSizes[3]/2;
                    m_volumeSprite.PaintFrameSafe( m_graphics, 11, 160, localPosY);
                    // The bar is centred at x 160 and shows frame volume/10, so a volume of 70
                    // shows frame 7, layered between frames 11, 12 and 13.
                    m_volumeSprite.PaintFrameSafe( m_graphics, 0+(m_soundVolume/10), 160, localPosY);
                    m_volumeSprite.PaintFrameSafe( m_graphics, 12, 160, localPosY);
                    m_volumeSprite.PaintFrameSafe( m_graphics, 13, 160, localPosY);
                }

                // The flag is cleared only for lines actually drawn.
                m_listcontrolLinesNeedingRedraw[selectorNum][indx]=false;
				
                m_graphics.setColor(16777215);
            }
        }

        RestoreClip();
    }

    // ----------------------------------------------------------------------------------------------
    // GetSelectorControlWidth
    // !! WARNING !! This is based on GetSubItems, GetSubItems Full Painting Process...
    // ----------------------------------------------------------------------------------------------
    public int GetSelectorControlWidth(int selectorNum)
    {
        // Measures the widest line using each row's longest possible sub-item, so the width does
        // not change as values cycle.
        int iMaxWidth = 0;
        boolean redrawAll=m_bSelectorRedrawAll[selectorNum];
        for( int i=0;i<m_listcontrolItemCount[selectorNum];i++)
        {
            int indx = m_listcontrolFirstLine[selectorNum]+i;

            if(indx<m_listcontrolItemCount[selectorNum])
            {

                // COMPUTE ALIGNMENT
                int boxYposCenter = m_listcontrolPositionY[selectorNum]+(m_listcontrolLineHeight[selectorNum]*i) + 10;
                if( m_listcontrolMsgIds[selectorNum][indx]==0 && m_listcontrolActionIds[selectorNum][indx]==-1 )
                {
                }                        
                final int SUBITEM_STRING_LENGTH=64;
                char SubitemString[] = new char[SUBITEM_STRING_LENGTH]; // char array for storing the subitem

                // get optional sub item
                if(m_listcontrolSubItemCount[selectorNum][indx]>0)
                    GetLongestSubItems(SubitemString,
                                    selectorNum, indx,
                                    m_listcontrolSubItemPositionX[selectorNum]+0, boxYposCenter+1,
                                    m_listcontrolSubItemAlignment[selectorNum], indx==m_listcontrolCurrentSelection[selectorNum]);


                final int STRING_LENGTH=128;
                char listControlString[] = new char[STRING_LENGTH]; // char array for storing the text
                STRCPY(listControlString,(RM_GetString(m_listcontrolStringIds[selectorNum][indx])));
                if(m_listcontrolSubItemCount[selectorNum][indx]>0)
                {
                    if(m_listcontrolStringIds[0][i]!=3407)
                        STRCAT(listControlString,("\n") );
                    else STRCAT(listControlString,(" ") );				
                    STRCAT(listControlString,SubitemString);
                }

                int w = m_fonts[m_listcontrolFont[selectorNum]].GetSubStringWidth(listControlString,-1,-1);

                if(iMaxWidth < w)
                    iMaxWidth = w;
            }
        }
        return iMaxWidth;
    }

    // Get the currently selected subitem as a string
    public void GetSubItems(char[] SubitemString,int selectorNum,int ItemIndex,int in_x,int in_y, int in_align, boolean in_bShowArrows )
    {
        if(m_listcontrolSubItemTypes[selectorNum][ItemIndex] == 1)
        {
            STRCPY(SubitemString,(RM_GetString( m_listcontrolSubItems[selectorNum][ItemIndex][m_listcontrolSubItemIndex[selectorNum][ItemIndex]])));
        }
        else if(m_listcontrolSubItemTypes[selectorNum][ItemIndex] == 2)
        {
            // The digit count is worked out before Itoa; for example, 250 gives 3 and any value
            // below 10 gives 1.
            int val = m_listcontrolSubItems[selectorNum][ItemIndex][m_listcontrolSubItemIndex[selectorNum][ItemIndex]];
            int cnt = 1;
            while(val >= 10)
            {
                val = val / 10;
                cnt++;

            }
            CDebug.ASSERT(cnt + 1 < 64);

            // The buffer is zeroed first so no stale characters remain after the digits.
            MEMSET(SubitemString,0,64);
            Itoa(m_listcontrolSubItems[selectorNum][ItemIndex][m_listcontrolSubItemIndex[selectorNum][ItemIndex]],SubitemString,0,cnt);
        }
        else
        {
            CDebug.ASSERT(false);
        }
    }

    //  ----------------------------------------------------------------------------------------------------
    //  GetLongestSubItems
    //  !! WARNING !!This is based on GetSubItems, GetSubItems Full Painting Process...
    //  ----------------------------------------------------------------------------------------------------
    public void GetLongestSubItems(char[] SubitemString,int selectorNum,int ItemIndex,int in_x,int in_y, int in_align, boolean in_bShowArrows )
    {
        // The longest text is judged by character count, not pixel width, and on a tie the first
        // one is kept.
        if(m_listcontrolSubItemTypes[selectorNum][ItemIndex] == 1)
        {
            int iNbSubItems = m_listcontrolSubItemCount[selectorNum][ItemIndex];
            int iLongestWidth =0;
            char szLongestString[] = null;
            for(int i=0;i<iNbSubItems;i++)
            {
                char szString[] = RM_GetString(m_listcontrolSubItems[selectorNum][ItemIndex][i]);
                int iWidth = STRLEN(szString);
                if(iLongestWidth < iWidth)
                {
                    iLongestWidth = iWidth;
                    szLongestString = szString;
                }
            }
            STRCPY(SubitemString, szLongestString);
        }
        else if(m_listcontrolSubItemTypes[selectorNum][ItemIndex] == 2)
        {
            // Numeric sub-items are assumed to need at most three digits.
            Itoa(999,SubitemString,0,3);
        }
        else
        {
            CDebug.ASSERT(false);
        }
    }

    /*
     *	Initializes the text effect assignations so that Text Data <-> Text Effect data
     *
    **/	
    public void ResetTextEffects()
    {

        // Sets an identity mapping for 9 slots, so both arrays need at least 9 entries.
        m_nNumAssignedTexteffects		= 0;		
        for (short i = 0; i < 9; ++i)
        {
            m_textEffectAssignationTable[i]	= i;
            m_textEffectsInfo[i]			= null;
        }
    }
}
