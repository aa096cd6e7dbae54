package com.solsatra.bubblebashfull;
import android.hardware.SensorListener;
import android.view.View;

import com.solsatra.android.wrapper.IGP;
import javax.microedition.midlet.MIDlet;

class CGame extends View implements SensorListener, IConfig {
     
    public void DrawHelpDescription(int PageNum, int xOffset) {
        int RectOffset_X = 10;
        CSprite font = m_fonts[2];
        switch (PageNum) {
            // Only page 1 has a description layout. Any other page asserts.
            default: CDebug.ASSERT(0);
            break;
            
            case 1:
            {
                // Message 1 is posted when a help sequence ends. The step then advances, wrapping
                // after 5, and both animations are dropped so the next even step starts a fresh
                // one.
                if(ConsumeMessage(1)) {
                    m_HelpAnimationStep++;
                    if (m_HelpAnimationStep >= 6) {
                        m_HelpAnimationStep = 0;   
                    }
                    
                    StopAnimation(m_HelpItemAnimation);
                    StopAnimation(m_HelpItemAnimation2);
                    m_HelpItemAnimation = null;
                    m_HelpItemAnimation2 = null;
                }
                
                int offset = 65;
                int i = offset + 40;
                font.DrawString(m_graphics, RM_GetString(m_multipage_text1[currentPage]), xOffset + 160, 60 + i + 3, CGraphics.HCENTER | CGraphics.VCENTER);
                
                i = 100 + i + 11;
                int nDescriptionHeight = 146;
                DrawSimpleRect(m_graphics, xOffset + RectOffset_X, i, 320 - RectOffset_X*2, nDescriptionHeight);
                    
                int nSprPosX = 160;
                int nSprPosY = i + nDescriptionHeight - 37;
                // Even steps start sequence step/2 (0, 1 or 2). The increment below makes the step
                // odd, so the animation is not restarted on every redraw.
                if (m_HelpAnimationStep % 2 == 0) {
                    // Pages are 320 px wide, so the integer division gives the page that is
                    // settled on screen. An offset of -640 gives page 2. Otherwise the page is
                    // mid-slide and the second animation slot is used.
                    if (ABS(currentPageOffsetX)/320 == currentPage) {
                        if (m_HelpItemAnimation == null) {
                            m_HelpItemAnimation = StartAnimation(m_multipage_Description_Sprite, 0, nSprPosX + xOffset , nSprPosY, m_HelpAnimationStep/2, 6, 1, true);
                            SetPostSequenceMessage(m_HelpItemAnimation, 1);
                        }    
                    } else {
                        if (m_HelpItemAnimation == null) {
                            m_HelpItemAnimation2 = StartAnimation(m_multipage_Description_Sprite, 0, nSprPosX + xOffset, nSprPosY, m_HelpAnimationStep/2, 6, 1, true);
                            SetPostSequenceMessage(m_HelpItemAnimation2, 1);
                        }
                    }
                   m_HelpAnimationStep++;
                }
                if (ABS(currentPageOffsetX)/320 == currentPage)
                    MoveAnimation(m_HelpItemAnimation, nSprPosX + xOffset, nSprPosY);
                else
                    MoveAnimation(m_HelpItemAnimation2, nSprPosX + xOffset , nSprPosY);
    
                font = m_fonts[0];
                // After the increment the step is odd (1, 3 or 5), so step/2 picks the same index
                // 0 to 2 as the running sequence.
                char[] txt = RM_GetString(m_HelpAnimationStep/2 + 2358);
                int nDescriptionWidth = 300;
                font.WrapText(txt, nDescriptionWidth);
                font.DrawPageB(m_graphics, txt, null, xOffset + 160, i + 5, 0, 10, CGraphics.HCENTER | CGraphics.TOP);
            }
        }
    }

    void Draw_MultiPage(boolean inHelp, int xOffset) {
        // Nothing is drawn unless a full redraw was requested.
        if(m_bFullRedrawRequired) {
            int offsetY = 40; 
            if (usingOneTitle) {
                DrawTopTitle(m_graphics, m_multipage_titles[0]);
            } else {
                DrawTopTitle(m_graphics, m_multipage_titles[currentPage]);
            }
            
            int offset = 65;
            int RectOffset_X = xOffset + 10;
            // Japanese text gets a box 8 px taller, starting 6 px higher.
            if (ISJP)
            {
                DrawSimpleRect(m_graphics, RectOffset_X, offsetY + 93 - 8 + 2, 300, 81);
            }
            else 
            {
                DrawSimpleRect(m_graphics, RectOffset_X, offsetY + 93, 300, 73);
            }
                
            CSprite font = m_fonts[2];
            int nItemPosX = xOffset + 160;
            int nItemPosY = 60;
            
            char[] txt;
            txt = RM_GetString(m_multipage_text1[currentPage]);
            font.WrapText(txt, 225);
            // Each page has one of three layouts: an animated description, an item sprite in a
            // framed box, or text only. A description id of -1 (the default) means no description.
            if(m_multipage_Description_spriteId[currentPage] >= 0) {
                DrawHelpDescription(currentPage, xOffset);
            } else if (m_multipage_spriteId[currentPage] >= 0) {
                font.DrawPageB(m_graphics, txt, null, xOffset + 160, offsetY + 128 - 6, 0, 10, CGraphics.HCENTER | CGraphics.VCENTER);
                
                font = m_fonts[0];
    
                // The fruits sprite is loaded only into the first slot, and only while that slot
                // is empty, because it is animated from there. Every other item sprite goes to the
                // second slot.
                if (m_multipage_spriteId[currentPage] != m_multipage_cachedSpriteId) {
                    // the fruits sprite goes to the first cache slot, it gets animated
                    if (m_multipage_cachedSprite == null && R.raw.fruits_sprite == Res.res_mapping[m_multipage_spriteId[currentPage]]) {
                        m_multipage_cachedSprite = LoadSprite(Res.res_mapping[m_multipage_spriteId[currentPage]]);
                        m_multipage_cachedSpriteId = m_multipage_spriteId[currentPage];
                    } else if (m_multipage_cachedSprite2 == null) {
                        m_multipage_cachedSprite2 = LoadSprite(Res.res_mapping[m_multipage_spriteId[currentPage]]);
                        m_multipage_cachedSpriteId = m_multipage_spriteId[currentPage];
                    }
                }
                
                // Animations are restarted once per raise of the flag. The next page's animation
                // is placed 320 px to the right so it slides in together with the page.
                if (m_bStartMultiPageItemAnimation && R.raw.fruits_sprite == Res.res_mapping[m_multipage_spriteId[currentPage]]) {            
                    if (ABS(currentPageOffsetX)/320 == currentPage) {
                        StopAnimation(m_HelpItemAnimation);
                        m_HelpItemAnimation = null;
                        m_HelpItemAnimation = StartAnimation(m_multipage_cachedSprite, 0, nItemPosX, nItemPosY + offsetY, m_multipage_frame[currentPage], 6, 2, true);
                    } 
                    
                    if (currentPage < numPages && R.raw.fruits_sprite == Res.res_mapping[m_multipage_spriteId[currentPage+1]]) {
                        int frame = m_multipage_frame[currentPage+1];
                        if (ABS(currentPageOffsetX)/320 != currentPage) {
                            frame = m_multipage_frame[currentPage];
                        }
                        StopAnimation(m_HelpItemAnimation2);
                        m_HelpItemAnimation2 = null;
                        m_HelpItemAnimation2 = StartAnimation(m_multipage_cachedSprite, 0, nItemPosX + 320, nItemPosY + offsetY, frame, 6, 2, true);
                    }
                    m_bStartMultiPageItemAnimation = false;
                }

                int nMinItemWidth = 38;
                int frameHeight;
                int nItemWidth;
                if (R.raw.fruits_sprite == Res.res_mapping[m_multipage_spriteId[currentPage]]) {
                    m_multipage_cachedSprite.GetAFrameRect(s_tmpRc , m_multipage_frame[currentPage], 0, 0, 0, 0, 0, 0);
                } else {
                    m_multipage_cachedSprite2.GetFrameRect(s_tmpRc , m_multipage_frame[currentPage], 0, 0, 0, 0, 0);
                }
                // The frame rect is left, top, right, bottom. 8 px of padding is added, and the
                // width never drops below 38. A 20 px wide frame gives 28, which is raised to 38.
                frameHeight = s_tmpRc[3] - s_tmpRc[1] + 8;
                nItemWidth = s_tmpRc[2] - s_tmpRc[0] + 8;
                if (nItemWidth < nMinItemWidth) nItemWidth = nMinItemWidth;
    
                int nItemHeight = 54;// Use a fixed height.
                DrawSimpleRect(m_graphics, 160 - (nItemWidth>>1) + xOffset, offsetY + 60 - (nItemHeight >>1), nItemWidth, nItemHeight);
                
                DrawSide(m_graphics , nItemPosX - nItemWidth/2, nItemPosY - nItemHeight/2 - 1 + offsetY, nItemWidth, nItemHeight);
                // The fruits item is drawn by its animation, so only the other sprites are painted
                // here.
                if (R.raw.fruits_sprite != Res.res_mapping[m_multipage_spriteId[currentPage]]) {
                    m_multipage_cachedSprite2.PaintFrameSafe(m_graphics, m_multipage_frame[currentPage], nItemPosX, nItemPosY + offsetY);
                }
                
                // The top of the state stack is compared with its high bit masked off. State 29 is
                // the scrolling text state pushed below, so while it is on top the lower text box
                // is neither drawn nor pushed again.
                if ((m_sm_stack[m_sm_depth] & 0x7FFFFFFF) != 29) {
                    txt = RM_GetString(m_multipage_text2[currentPage]);
                    int nTextWidth = 290;
                    int wrappedLines = font.WrapText(txt, nTextWidth); 
                    font.SetCurrentPalette(0);
                    int page_y =  offsetY + 176 - 5;
                    int page_w = 300;
                    int page_h = 146;
                    DrawSimpleRect(m_graphics, RectOffset_X, page_y , page_w, page_h);
                    // text too long for the box: show it in the scrolling text state
                    if (wrappedLines > page_h / font.GetFontHeight()) {
                        m_scrolltext_textId = m_multipage_text2[currentPage];
                        m_scrolltext_captionId = -1;
                        m_scrolltext_postStateNext = -1;
                        // Backing out of the scrolling text returns to the state that opened this
                        // multipage screen.
                        m_scrolltext_postStateBack = returnState;
                        m_nSoftkeyLeft = 1324;
                        m_nSoftkeyRight = -1;
                        m_scrolltext_isLooping = true; 
                        m_scrolltext_enableScrolling = true; 
                        m_scrolltext_enableClip = true;
                        m_scrolltext_ClipX = RectOffset_X; 
                        m_scrolltext_ClipY = page_y; 
                        m_scrolltext_ClipYH = page_h; 
                        m_scrolltext_ClipXH = page_w;
                        m_scrolltext_isInMultiPage = true;
                        m_scrolltext_NeedConfirm = false;
                        PushState(29);            
                        
                    } else {
                        font.DrawPageB(m_graphics, txt, null, xOffset + 160, page_y + (page_h/2), 0, 10, CGraphics.HCENTER | CGraphics.VCENTER);
                    }
                }
            }  else {
                font.DrawPageB(m_graphics, txt, null, xOffset + 160, offsetY + 128, 0, 10, CGraphics.HCENTER | CGraphics.VCENTER);
                if ((m_sm_stack[m_sm_depth] & 0x7FFFFFFF) != 29) {
                    font = m_fonts[0];
                    txt = RM_GetString(m_multipage_text2[currentPage]);
                    int nTextWidth = 290;
                    font.WrapText(txt, nTextWidth); 
                    font.SetCurrentPalette(0);
                    int page_y =  offsetY + 176;
                    int page_w = 300;
                    int page_h = 146;
                    DrawSimpleRect(m_graphics, RectOffset_X, page_y , page_w, page_h);
                    font.DrawPageB(m_graphics, txt, null, xOffset + 160, page_y + (page_h/2), 0, 10, CGraphics.HCENTER | CGraphics.VCENTER);
                }
            }
    
            // The page counter is centred on x = 270. The separator sits in the middle, the
            // current page is right-aligned 6 px to its left, and the total is left-aligned 6 px
            // to its right.
            final int PageNum_PosX = xOffset + 270;
            final int pagecount_y = 50;
            
            char [] temp = new char[2];
            temp[0] = m_multipage_pagenum_seperator[0];
            temp[1] = '\0';
            font = m_fonts[2];
            font.SetCurrentPalette(1);
            font.DrawString(m_graphics, temp, PageNum_PosX, pagecount_y, CGraphics.HCENTER | CGraphics.VCENTER);
            
            // The buffer is held to two digits plus a terminator at index 2.
            m_multipage_tmpbuf[2] = '\0';
            Itoa(currentPage + 1, m_multipage_tmpbuf, 0, 2);
            RemoveTrailingZeros(m_multipage_tmpbuf, 1);
    
            char[] cs = new char[2];
            final int nSeperatorWidth = 6;
            font.DrawString(m_graphics, m_multipage_tmpbuf, PageNum_PosX - nSeperatorWidth, pagecount_y, CGraphics.RIGHT | CGraphics.VCENTER);
            
            cs[0] = m_multipage_pagenum_seperator[0];
            
            Itoa(numPages, m_multipage_tmpbuf, 0, 2);
            font.DrawString(m_graphics, m_multipage_tmpbuf, PageNum_PosX + nSeperatorWidth, pagecount_y, CGraphics.LEFT | CGraphics.VCENTER);
            
            // The left arrow is hidden on the first page and the right arrow on the last page.
            m_bDrawLeftArrow = currentPage != 0;
            if (currentPage == 1 && xOffset > 320) {
                m_bDrawLeftArrow = false;
            }
            m_bDrawRightArrow = currentPage != numPages - 1;
            
            SetAnimationVisible(m_ArrowLTAnimation, m_bDrawLeftArrow);
            MoveAnimation(m_ArrowLTAnimation, 26, offsetY + offset + 60 + 2);
            
            SetAnimationVisible(m_ArrowRBAnimation, m_bDrawRightArrow);
            MoveAnimation(m_ArrowRBAnimation, 320 - 26, offsetY + offset + 60 + 2);
        }
    }
    
    public void Constructor_MultiPage() {
        // All per-page arrays are sized MAX_NUM_HELP_PAGES, so the page count is capped to that
        // size.
        if (numPages > MAX_NUM_HELP_PAGES) {
            numPages = MAX_NUM_HELP_PAGES;
        }
        if (usingOneTitle) {
            // MEMSET lengths for short arrays are byte counts, two per element.
            m_multipage_titles  = new short[1];     
            MEMSET(m_multipage_titles, 0, 2);
        } else {
            m_multipage_titles  = new short[MAX_NUM_HELP_PAGES];
            MEMSET(m_multipage_titles, 0, MAX_NUM_HELP_PAGES*2);
        }
        m_multipage_text1   = new short[MAX_NUM_HELP_PAGES]; 
        MEMSET(m_multipage_text1, 0, MAX_NUM_HELP_PAGES*2);
        m_multipage_text2   = new short[MAX_NUM_HELP_PAGES];
        MEMSET(m_multipage_text2, 0, MAX_NUM_HELP_PAGES*2);
        m_multipage_spriteId     = new short[MAX_NUM_HELP_PAGES];
        MEMSET(m_multipage_spriteId, 0, MAX_NUM_HELP_PAGES*2);
        m_multipage_Description_spriteId = new short[MAX_NUM_HELP_PAGES];
        // -1 marks a page without a description animation.
        MEMSET(m_multipage_Description_spriteId, -1, MAX_NUM_HELP_PAGES*2);
        m_multipage_frame   = new int[MAX_NUM_HELP_PAGES];
        MEMSET(m_multipage_frame, 0, MAX_NUM_HELP_PAGES);
        m_multipage_palette = new int[MAX_NUM_HELP_PAGES];
        MEMSET(m_multipage_palette, 0, MAX_NUM_HELP_PAGES);
        
        currentPage     = 0;
        // The arrows must have been released by Destructor_MultiPage before this runs again.
        CDebug.ASSERT(m_ArrowLTAnimation == null);  
        CDebug.ASSERT(m_ArrowRBAnimation == null);
        m_ArrowLTAnimation = StartAnimation(m_ArrowSprite, 0, 0, 0 , 5, 6, 2, true, false, -1, -1, 0);
        m_ArrowRBAnimation = StartAnimation(m_ArrowSprite, 0, 0, 0 , 4, 6, 2, true, false, -1, -1, 0);
    }
    
    public void Destructor_MultiPage() {
        m_multipage_cachedSprite = null;
        m_multipage_cachedSprite2 = null;
        // -1 matches no sprite id, so the next page shown reloads its sprite.
        m_multipage_cachedSpriteId = -1;
        m_multipage_titles = null;
        m_multipage_text1 = null;
        m_multipage_text2 = null;
        m_multipage_spriteId = null;
        m_multipage_Description_spriteId = null;
        
        m_multipage_frame = null;
        m_multipage_palette = null;

        // The animations are stopped before their references are cleared.
        if (m_ArrowLTAnimation != null) StopAnimation(m_ArrowLTAnimation);
        if (m_ArrowRBAnimation != null) StopAnimation(m_ArrowRBAnimation);
        m_ArrowLTAnimation = null;
        m_ArrowRBAnimation = null;
    }
    
    boolean m_bDrawRightArrow, m_bDrawLeftArrow;

    
    public void State_GameInit(int depth, int mode) {
        if (mode == 2) {
            
            // Loading runs only while state 0 is on top of the stack.
            if ((m_sm_stack[m_sm_depth] & 0x7FFFFFFF) == 0) {
                // The transition starts only when loading has finished and the logo has been
                // visible for at least 1500 ms.
                if (m_bIsComplete && CGame.GetTimeMS() - m_logoFirstDrawnTime >= 1500L) {
                    if (m_bIsFirstRun)
                        StartTransitionEffect(0, 2, 4);
                    else
                        StartTransitionEffect(0, 4, 4);
                } else {
                    // loading is spread over several frames, one step each
                    switch(m_nCurrentLoadingStep) {
                        // One loading step runs per update, so the logo is drawn between steps.
                        // Step 0 does nothing, giving the logo a frame first.
                        case 0:break;
                        case 1:
                            InitSpriteCache();
                            ResetMessageStack();
                            InitAnimations();
                            break;
                        case 2:
                            m_crabLoading = LoadSprite(R.raw.crab_loading_sprite);
                            m_crabLoadingAnimation = StartAnimation(m_crabLoading, 0, 240, 470, 0, -1, 2, true, false, -1, -1, 0, false);
                            m_backgroundMenuSprite = m_soundBackground;
                            break;
                        case 3:
                        {
                            MIDlet mid = null;
                            // A null MIDlet and a 320x480 screen are passed.
                            IGP.initialize(mid, 320, 480);
                            break;
                        }
                        case 4:
                            LoadFonts();
                            ResetAnimations();
                            break;
                        case 5:
                            m_loadingBackground = m_backgroundMenuSprite;
                            break;
                        case 6:
                            // The border sprite is kept if already loaded and is shared as the
                            // arrow sprite.
                            if (m_borderSprite == null)
                                m_borderSprite = LoadSprite(R.raw.menu_border_sprite);
                            m_ArrowSprite = m_borderSprite;
                            break;
                        default:
                            // The step counter keeps increasing past 6, but completion and the
                            // crab animation switch happen only once.
                            if (!m_bIsComplete) {
                                SetAnimation(m_crabLoadingAnimation, 1, 3, false);
                                m_bIsComplete = true;
                            }                                
                    }
                    m_nCurrentLoadingStep++;
                }
                
                
            }

            
        }  else if (mode == 3) {
            m_graphics.setClip(0, 0, 320, 480);
            m_graphics.SetARGBColor(0xffffffff);
            m_graphics.fillRect(0, 0, 320, 480, false);
            m_logo.PaintFrameSafe(m_graphics, 0, 160, 240);
            
            // 0 means the logo has not been drawn yet. The time of the first paint is kept for the
            // 1500 ms check.
            if (0 == m_logoFirstDrawnTime) {
                m_logoFirstDrawnTime = GetTimeMS();
            }
        } else if (mode == 0) {
            m_nCurrentLoadingStep = 0;
            m_bIsComplete = false;
            m_logo = LoadSprite(R.raw.logo_sprite);
            m_soundBackground = LoadSprite(R.raw.gui_bg_sprite, false);
            InitProfile();
            // Language id 6 selects the taller Japanese text boxes.
            ISJP = (g_LanguageInternalId == 6);
        }
    }
    
    public void State_GLSplash (int depth, int mode) {
        if (mode == 0) {
            ResetMessageStack();
            LoadFonts();
            ResetAnimations();
            // Fonts must be loaded before switching to state 2.
            SwitchState(2);   
        }
    }
    
    public void State_CreateProfile(int depth, int mode) {
        if(mode == 2 || mode == 3) {
            // nothing to do here
        } else if(mode == 0) {

            // Creating the profile passes straight on to the stored forward state.
            SwitchState(m_nForwardState);
            ResetAnimations();
            
            
        } else if(mode == 1) {
            // Leaving the state releases its sprites.
            m_ProfileBG = null;
            m_ComfirmAndBack = null;
        }

    }
    
    int m_nForwardState;
    
    /**
     * The array must contain a 0 terminator. The string is cut after the last space or uppercase
     * letter. Index nPos+1 is always written, so even an empty string needs room for two chars.
     */
    public void RemoveTrailingSpaces(char [] pName) {
        if (pName == null) return;
        int nPos = 0;
        
        for (int i = 0; pName[i] != 0; i++) {
            CDebug.ASSERT(pName[i] == ' ' || pName[i] <= 'Z' && pName[i] >= 'A');
            if (pName[i] == ' ' || pName[i] <= 'Z' && pName[i] >= 'A') {
                nPos = i;
            }
        }
        pName[nPos+1] = '\0';
    
    }
    
    long m_logoFirstDrawnTime;
    
    /**
     * Shared scratch rect, overwritten by each frame rect query.
     */
    int [] s_tmpRc = new int[4];
    
    int m_scrolltext_textId, m_scrolltext_captionId, m_scrolltext_postStateNext, m_scrolltext_postStateBack;
    int m_scrolltext_ClipX, m_scrolltext_ClipY, m_scrolltext_ClipYH, m_scrolltext_ClipXH;
    boolean m_scrolltext_isLooping, m_scrolltext_enableScrolling, m_scrolltext_enableClip;
    boolean m_scrolltext_isInMultiPage;
    boolean m_scrolltext_NeedConfirm;

    boolean m_bIsComplete;
    boolean m_bIsFirstRun;
    
    int m_HelpAnimationStep;
    
    boolean m_bFullRedrawRequired;

    boolean m_bStartMultiPageItemAnimation;
    CAnimation m_HelpItemAnimation;
    CAnimation m_HelpItemAnimation2;

    static CGraphics m_graphics = null;
    boolean ISJP;
    int MAX_NUM_HELP_PAGES;
    int currentPage;
    int currentPageOffsetX;
    int g_LanguageInternalId;
    CAnimation m_ArrowLTAnimation;
    CAnimation m_ArrowRBAnimation;
    CSprite m_ArrowSprite;
    CSprite m_ComfirmAndBack;
    CSprite m_ProfileBG;
    CSprite m_backgroundMenuSprite;
    CSprite m_borderSprite;
    CSprite m_crabLoading;
    CAnimation m_crabLoadingAnimation;
    CSprite[] m_fonts;
    CSprite m_loadingBackground;
    CSprite m_logo;
    CSprite m_multipage_Description_Sprite;
    short[] m_multipage_Description_spriteId;
    CSprite m_multipage_cachedSprite;
    CSprite m_multipage_cachedSprite2;
    int m_multipage_cachedSpriteId;
    int[] m_multipage_frame;
    int[] m_multipage_palette;
    short[] m_multipage_spriteId;
    short[] m_multipage_text1;
    short[] m_multipage_text2;
    short[] m_multipage_titles;
    int m_nCurrentLoadingStep;
    int m_nSoftkeyLeft;
    int m_nSoftkeyRight;
    int m_sm_depth;
    int[] m_sm_stack;
    CSprite m_soundBackground;
    int numPages;
    int returnState;
    boolean usingOneTitle;
    char[] m_multipage_tmpbuf;
    
} // end CGAME
