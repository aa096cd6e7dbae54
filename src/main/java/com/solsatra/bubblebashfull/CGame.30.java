package com.solsatra.bubblebashfull;
import android.graphics.Paint;
import android.hardware.SensorListener;
import android.view.View;

class CGame extends View implements SensorListener, IConfig
{
    public static boolean m_bIsSfxOn;

	static long m_frameCounter = 0;

    static CGraphics  m_graphics = null;
    static CSound    m_sound      = null;

    static int _pressY = 0;
    static int _releaseX = 0;
    static int _releaseY = 0;
    static int _dragY = 0;

int m_inGameMessageNumLines;    //!< @brief The number of lines of the current in-game message - set on every draw
int m_inGameMessageStartingLine;   //!< @brief The starting line to render from for the current in-game message
int m_inGameMessageTextId;   //!< @brief The current text to be shown, when negative no dialog is shown
boolean m_inInMoreFunMessage;
int m_inGameMessageSpriteId;   //!< @brief Icon sprite of the current message, negative for none
int m_inGameMessageSpriteFrame;    //!< @brief Set the frame of the current message
int m_inGameVarExpansionType;
int m_inGameMessageRandom;
int m_InGameMessageBackState;

int m_scrolltext_currHeight;
int m_scrolltext_maxHeight;
int m_scrolltext_textId;
int m_scrolltext_captionId;
int m_scrolltext_postStateBack;
int m_scrolltext_postStateNext;

int m_inGameMessageSpritePal;


int m_tutorial_currentTutorial;
int m_tutorial_currentStep;
int m_tutorial_state;

CSprite[]    m_fonts;
CSprite    m_selectionGlow;
CSprite    m_playerIcon;     //!< @brief The character icon shown next to the in-game message
CSprite    m_hud;
char m_profile_palette_man;
char m_profile_palette_crab;
char m_profile_palette_girl;
    
CAnimation m_IconAnimation;
CAnimation m_glowAnimation;

CSprite m_backgroundMenuSprite;

int     m_sm_current_state_step;
boolean    m_bIsInGame; // used to display game by menu states
int     m_aboutLastY;
float   m_aboutSpeedY;
boolean    m_aboutDragging;
String[] lines;

    /** @brief Number of lines shown per page of the in-game message */
int m_inGameMessageNumDisplayedLines;


    /** @brief When set to <code>true</code> then the next message is skipped*/
boolean m_bSkipNextMessage;

boolean    m_bIsComplete;
boolean ISJP;
    
boolean    m_bFullRedrawRequired;
    
boolean m_bInGameMessageAllowBackOut;
boolean m_bInGameMessageBackOutResult;


	


    public void State_InGameMessage_Plus(int depth, int mode)
    {
        if ( mode == 2 ) // logic
        {
            UpdateAnimations();
            UpdateAnimation(m_IconAnimation);
            UpdateAnimation(m_glowAnimation);
            
            // These messages are consumed only while m_sm_current_state_step is 1.
            if ( m_sm_current_state_step == 1 )
            {
                if ( this.ConsumeMessage(65) == true )
                {
                    // update profile
                    SaveProfile();
                }
                if ( ConsumeMessage(66) )
                {
                        LoadRewardGfx();
                }
            }

            boolean bRequireForward = false;
            boolean bRequireBackward = false;
            
            // With an icon, only a release inside x 10-310, y 325-475 goes forward. Without an
            // icon, any screen press does.
            if ( (m_playerIcon != null && isRegionReleased(10, 325, 300, 150)) ||
                 (m_playerIcon == null && isScreenPressed()) )
            {
                bRequireForward = true; 
            } else
            if ( IsKeyPressed(131072) || IsKeyPressed(2097152) )
            {
                    bRequireBackward = true;
            } else
            if ( IsKeyPressed(1048576) || IsKeyHold(1048576) )
            {
                    int Angle = GetWheelAngle();
                        // Integer division truncates toward zero, so angles from -22 to 22 give 0
                        // and do nothing. 50 gives 2 (forward) and -30 gives -1 (backward). The
                        // angle is cleared only when a step is taken.
                        int SelectionNum = Angle / 23;
                        
                        if ( SelectionNum > 0 )
                    {
                        bRequireForward = true;
                        ClearWheelAngle();
                    }
                    else if ( SelectionNum < 0 )
                    {
                        bRequireBackward = true;
                        ClearWheelAngle();
                    }
            }        
            
            if ( bRequireForward == true )
            {
                // A page is advanced only if lines remain past the current one. For example, 10
                // lines, page 4, start 4 gives 8 < 10, so the start becomes 8.
                if ( m_inGameMessageStartingLine + m_inGameMessageNumDisplayedLines < m_inGameMessageNumLines )
                {
                    m_inGameMessageStartingLine += m_inGameMessageNumDisplayedLines;
                    m_bFullRedrawRequired = true;
                }
                else
            if ( IsKeyPressed(65536) || isScreenPressed() )
            {
                        m_bInGameMessageBackOutResult = false;
                        PopState();
                        // The release point is cleared after popping so the same coordinates are
                        // not carried into the next state.
                        _releaseX = 0;
                        _releaseY = 0;
            }                
            }
            else if ( bRequireBackward == true )
            {
                if ( m_inGameMessageStartingLine > 0 )
                {
                    // The start steps back one page and is clamped at 0. For example, start 2 with
                    // page 4 gives 0.
                    m_inGameMessageStartingLine -= m_inGameMessageNumDisplayedLines;
                    if ( m_inGameMessageStartingLine < 0 )
                        m_inGameMessageStartingLine = 0;
                        // This line belongs to the outer if, so it runs on every backward page
                        // step, not only when the start is clamped.
                        m_bFullRedrawRequired = true;
                }
                else
                {
                    // On the first page, backing out needs m_bInGameMessageAllowBackOut. It
                    // reports true and can jump to m_InGameMessageBackState. When backing out is
                    // not allowed, only key 2097152 closes the message, and it reports false.
                    if ( m_bInGameMessageAllowBackOut == true && (IsKeyPressed(131072) || IsKeyPressed(2097152) ) )
                {
                    PlaySoundSFX(R.raw.sfx_menuback_mid);
                    m_bInGameMessageBackOutResult = true;
                    PopState();
                    // Only a positive back state is used, so both 0 and -1 mean none. It is reset
                    // to -1 so it fires once.
                    if ( m_InGameMessageBackState > 0 )
                    {
                        SwitchState(m_InGameMessageBackState);
                            m_InGameMessageBackState = -1;
                        }
                    } 
                    else
                    if ( m_bInGameMessageAllowBackOut == false && IsKeyPressed(2097152) )
                    {
                        m_bInGameMessageBackOutResult = false;
                        PopState();
                    }
                }
            }

            // The delayed sound id is cleared once that sound has finished, but only while an icon
            // animation exists and sfx are on.
            if ( m_IconAnimation != null && m_bIsSfxOn == true && m_sound.m_lastDelayedId != 0 )
            {
                if ( m_sound.isSFXPlaying(m_sound.m_lastDelayedId) == false )
                    m_sound.m_lastDelayedId = 0;
            }
        }
        else if ( mode == 3 ) // draw
        {
            if ( m_bIsInGame == true )
            {
                DrawPlayfield();
                // draw tap, if appropriate
                if ( m_playerIcon == null && (m_frameCounter%40) > 13 )
                {
                    char[] txt;
                    txt = RM_GetString(1329);
                    m_fonts[0].WrapText(txt, 225);
                    m_fonts[0].DrawPageB(m_graphics, txt, null, 160, 437, 0, -1, CGraphics.VCENTER|CGraphics.HCENTER);
                }
            }
            else
            {
                if ( depth > 0 )
                {
                    DrawParentState(1);
                }
                else
                {
                DrawAnimationsLayer(6);
                }
                
            }
            
            if ( m_tutorial_currentTutorial == 9 && m_tutorial_state == 1 && m_tutorial_currentStep == 2 )
            {
                m_hud.PaintFrameSafe(m_graphics, 25, 160, 240);
            }
            
            SetClipToFullScreen();
            // With no text the line count is set to 0 after the background is drawn, so logic
            // finds no pages.
            if ( m_inGameMessageTextId < 0 )
            {
                m_inGameMessageNumLines = 0;
                return;
            }

            int txtWidth;
            int txtPosX;
            // In game without an icon the box is 268 wide and centred: 160 - 134 = 26, spanning x
            // 26 to 294.
            if ( m_bIsInGame && m_playerIcon == null )
            {
                txtWidth = 268;
                txtPosX = 160 - txtWidth/2;
            }
            else
            {
                txtWidth = 300;
                txtPosX = 10;
            }
            
        CSprite font = m_fonts[0];
        int LineHeight = font.GetFontHeight();
        char[] txt = new char[400];
        STRCPY(txt, RM_GetString(m_inGameMessageTextId));

        font.SetCurrentPalette(0);

        // Substitute certain variables in the text
        char[] temp = new char[400];
        char[] txt2 = ExpandVariables(txt, temp);
    
        char[] title = HasMessageTitle(txt2);
        if ( title != null )
        {
            txt2 = DrawMessageTitle(title);
        }
    
        // Text wraps 20 px narrower than the box it is drawn in.
        m_inGameMessageNumLines =  font.WrapText(txt2, txtWidth - 20);
        
        // When exactly one line would be left after this page, the page grows to 5 lines so that
        // line is not shown alone. For example, 5 lines, start 0, page 4 gives 5 - 0 - 4 = 1, so 5
        // are shown. The field keeps the new value until the next init.
        if ( m_inGameMessageNumLines - m_inGameMessageStartingLine - m_inGameMessageNumDisplayedLines == 1 )
        {
            m_inGameMessageNumDisplayedLines = 5;
        }
        int nOffsetX;
        
        // Japanese text is shifted 6 px left, and with an icon its box is drawn 6 px shorter.
        if ( ISJP )
            nOffsetX = -6;
        else
            nOffsetX = 0;
        
        int boxHeight;
        int boxYPos;
        if ( m_playerIcon == null )
        {
            // Without an icon the whole text is one page. Setting the page to lines+1 makes the
            // forward check start+page < lines false, so any press closes the message. The box is
            // centred on y 240: 3 lines of 20 give height 66 and top 207.
            m_inGameMessageNumDisplayedLines = m_inGameMessageNumLines+1; 

                boxHeight = m_inGameMessageNumLines * LineHeight + 6;
                boxYPos = 240 - (boxHeight>>1);
        } else
        {
            // With the icon shown, the expression reduces to 6 * LineHeight + 2 whatever the page
            // size is. For example, with LineHeight 20 that gives 122, placed at y = 480 - 122 -
            // 10 = 348.
            boxHeight = (m_inGameMessageNumDisplayedLines+(6-m_inGameMessageNumDisplayedLines))*LineHeight+2;
            boxYPos = 480 - boxHeight - LineHeight/2;
        }
            DrawSimpleRect(m_graphics, txtPosX, boxYPos, txtWidth, boxHeight - ((ISJP && m_playerIcon != null)?6:0));
            
            // Overflow is how many page slots fall past the end of the text, so DrawPageB is only
            // asked for lines that exist. For example, 10 lines, start 8, page 4 leaves 2, so
            // overflow is 2 and 2 lines are drawn.
            int overflow = 0;
            if ( (m_inGameMessageNumLines - m_inGameMessageStartingLine) < m_inGameMessageNumDisplayedLines )
            {
                overflow = m_inGameMessageNumDisplayedLines - (m_inGameMessageNumLines - m_inGameMessageStartingLine);
            }
        font.DrawPageB(m_graphics, 
                             txt2, 
                                 null, 
                                 160 + nOffsetX,
                                 boxYPos, 
                                 m_inGameMessageStartingLine,
                                 (m_inGameMessageNumDisplayedLines-overflow),
                                 CGraphics.HCENTER | CGraphics.TOP);

            
        
            if ( m_IconAnimation != null && m_playerIcon != null )
            {
                MoveAnimation(m_IconAnimation, 160, boxYPos);
                        DrawAnimation(m_IconAnimation, 0xff);
            }
            
        // This is computed during draw, so logic sees the value from the last drawn frame. It is
        // true once the last page is on screen.
        m_bIsComplete = m_inGameMessageStartingLine >= (m_inGameMessageNumLines - m_inGameMessageNumDisplayedLines);
        
            if ( (m_glowAnimation != null) && (m_selectionGlow != null) )
            {
                MoveAnimation(m_glowAnimation, txtPosX, boxYPos);
                        DrawAnimation(m_glowAnimation, 0xff);
            }
        }
    else if ( mode == 0 ) // init
    {
            // A message is shown only when it has a text id and skipping is off. Otherwise the
            // skip flag is cleared and the state pops at once, so a skip affects just one message.
            if ( m_inGameMessageTextId >= 0 && m_bSkipNextMessage == false )
            {
            if ( m_inGameMessageSpriteId >= 0 )
            {
                    
                    PlaySoundForCharacter(m_inGameMessageSpriteId, m_inGameMessageSpriteFrame);
                    // use the palette for the current icon 
                    if ( m_inGameMessageSpriteId == R.raw.icon_girl_sprite )
                        m_inGameMessageSpritePal = m_profile_palette_girl;
                    else
                    if ( m_inGameMessageSpriteId == R.raw.icon_crab_sprite )
                        m_inGameMessageSpritePal = m_profile_palette_crab;
                    else
                    if ( m_inGameMessageSpriteId == R.raw.icon_man_sprite )
                        m_inGameMessageSpritePal = m_profile_palette_man;

                    // if we are currently displaying an animation, stop it
                    if ( m_IconAnimation != null )
                    {
                        StopAnimation(m_IconAnimation);
                        m_IconAnimation = null;
                            System.gc();
                        }

                    // if we are currently displaying a playerIcon, deallocate it
                    if ( m_playerIcon != null )
                    {
                        m_playerIcon = null;
                        System.gc();
                    }
                    m_playerIcon = LoadSprite(Res.res_mapping[m_inGameMessageSpriteId]);
                    // If the animation from a previous GetSprite is stilled stored here, then we are messing up
                    CDebug.ASSERT(m_IconAnimation == null);
                    if ( m_bIsSfxOn == true )
                    {
                        // Icon frames come in pairs: the odd index is used with sfx on, the even
                        // one with sfx off. Frame 3 becomes 7 or 6. The field itself is
                        // overwritten; destroy resets it to 0.
                        m_inGameMessageSpriteFrame = m_inGameMessageSpriteFrame*2+1;
    		} else
                    {
                        m_inGameMessageSpriteFrame = m_inGameMessageSpriteFrame*2;
                    }    
                    m_IconAnimation = StartAnimation(m_playerIcon, 0, 0, 0, m_inGameMessageSpriteFrame, -1, 2, true, false, -1, -1, 0);
                    m_glowAnimation = StartAnimation(m_selectionGlow, 0, 160, 240, 2, - 1, 2, true, false, -1, -1, 0);
            } else {
                // With no sprite id the icon is dropped, so draw uses the no-icon layout and input
                // falls back to a press anywhere on screen.
                StopAnimation(m_IconAnimation);
                m_IconAnimation = null;
                m_playerIcon = null;
                System.gc();
            }
            
                    m_inGameMessageStartingLine = 0;
                    // The page size goes back to 4 for every message because draw may have raised
                    // it to 5 or to lines+1.
                    m_inGameMessageNumDisplayedLines = 4;
                m_inGameMessageNumLines = 0;
    
                            // A random offset is added to the text id. Destroy resets
                            // m_inGameMessageRandom to 1, which gives an argument of 0.
                            m_inGameMessageTextId += GetSyncRandomNumber(ABS(m_inGameMessageRandom-1));
            } else
            {
                m_bSkipNextMessage = false;
                
                PopState();
            }
        }
        else if ( mode == 1 ) // destroy
        {
            StopAnimation(m_IconAnimation);
            StopAnimation(m_glowAnimation);

            m_IconAnimation = null;
            m_glowAnimation = null;
            
             System.gc();
        
            // Destroy resets these so the next push has to set its text and sprite again. A
            // negative value means none.
            m_inGameMessageTextId = -1;
            m_inGameMessageSpriteId = -1;
            m_inGameMessageSpriteFrame = 0;
            m_inGameVarExpansionType = 0;
            m_inGameMessageRandom = 1;
            m_inInMoreFunMessage = false;
        }
    }
    
    public void State_ThanksForPlaying(int depth, int mode)
    {
        if ( mode == 2 ) // logic
        {
            // A release anywhere on the 320x480 screen closes this state.
            if ( isRegionReleased(0, 0, 320, 480) )
            {
                PopState();
                _releaseX = 0;
                _releaseY = 0;
            }
        } 
        else
        if ( mode == 3 ) // draw
        {
            
            int _font = 0;
            m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);
            
            DrawSimpleRect(m_graphics, 20, 110, 280, 100);
            
            DrawSimpleRect(m_graphics, 20, 240, 280, 80);
            
            char[] _txt = RM_GetString(1373);
            m_fonts[_font].WrapText(_txt, 240);
            m_fonts[_font].SetCurrentPalette(0);
            m_fonts[_font].DrawPageB(m_graphics, _txt, null, 160, 155, 0, -1, CGraphics.HCENTER|CGraphics.VCENTER);
            
            _txt = RM_GetString(1374);
            m_fonts[_font].WrapText(_txt, 240);
            m_fonts[_font].SetCurrentPalette(0);
            m_fonts[_font].DrawPageB(m_graphics, _txt, null, 160, 275, 0, -1, CGraphics.HCENTER|CGraphics.VCENTER);
            
            if ( (m_frameCounter%40) > 13 )
            {                               
                _txt = RM_GetString(1329);
                m_fonts[0].WrapText(_txt, 240);
                m_fonts[0].SetCurrentPalette(1);
                m_fonts[0].DrawPageB(m_graphics, _txt, null, 160, 420, 0, -1, CGraphics.HCENTER|CGraphics.VCENTER);
            }
        }
    }

    public void State_History(int depth, int mode)
    {
        if ( mode == 2 ) // logic
        {
            UpdateAnimations();

            boolean bRequireForward = false;

            // tap on the text box, or next once the last page is shown
            if ( (isRegionReleased(10, 280, 300, 150)) ||
				 (isNextPressed() && m_inGameMessageStartingLine >= (m_inGameMessageNumLines - m_inGameMessageNumDisplayedLines))
			)
            {
                bRequireForward = true; 
            }
            else 
            if ( m_scrolltext_postStateBack != -1 && isBackPressed() )
            {
                SwitchState(m_scrolltext_postStateBack);
            }

            // The bottom-right 20x20 corner goes forward only on the last page, where the arrow is
            // drawn.
            if ( isRegionReleased(300, 460, 20, 20) && m_inGameMessageStartingLine >= (m_inGameMessageNumLines - m_inGameMessageNumDisplayedLines) )
                bRequireForward = true;

            if ( bRequireForward == true )
            {
                if ( m_inGameMessageStartingLine + m_inGameMessageNumDisplayedLines < m_inGameMessageNumLines )
            {
                m_inGameMessageStartingLine += m_inGameMessageNumDisplayedLines;
            } else
            {
                SwitchState(m_scrolltext_postStateNext);
            }
            }

            if ( m_bIsSfxOn == true && m_sound.m_lastDelayedId != 0 )
            {
                if ( m_sound.isSFXPlaying(m_sound.m_lastDelayedId) == false )
                {
                    // When the delayed sound ends, the icon switches to animation 0 but keeps its
                    // current frame. This relies on init having created m_IconAnimation.
                    short frame = m_IconAnimation.m_animationsCurrentFrame;

                    SetAnimation(m_IconAnimation, 0, 2);
                    m_IconAnimation.m_animationsCurrentFrame = frame;
                    m_sound.m_lastDelayedId = 0;
                }
            }
        }
        else
        if ( mode == 3 ) // draw
        {
            m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);
        DrawTopTitle(m_graphics, m_scrolltext_captionId, 2);

            int txtWidth = 300;
            int txtPosX = 10;

            CSprite font = m_fonts[0];
            int LineHeight = font.GetFontHeight();
            char[] txt = RM_GetString(m_scrolltext_textId);

            font.SetCurrentPaletteSafe(0);

            m_inGameMessageNumLines =  font.WrapText(txt, txtWidth - 20);
            
            if ( m_inGameMessageNumLines - m_inGameMessageStartingLine - m_inGameMessageNumDisplayedLines == 1 )
            {
                m_inGameMessageNumDisplayedLines = 5;
            }
            // This is always 6 * LineHeight. For example, with LineHeight 20, y = 480 - 120 - 10 -
            // 45 = 305.
            int boxHeight = (m_inGameMessageNumDisplayedLines+(6-m_inGameMessageNumDisplayedLines))*LineHeight;
            int     boxYPos = 480 - boxHeight - LineHeight/2 - 45;

            if ( ISJP )
                boxHeight -= 4;
            
            DrawSimpleRect(m_graphics, txtPosX, boxYPos, txtWidth, boxHeight);

        int overflow = 0;
        if ( (m_inGameMessageNumLines - m_inGameMessageStartingLine) < m_inGameMessageNumDisplayedLines )
        {
            overflow = m_inGameMessageNumDisplayedLines - (m_inGameMessageNumLines - m_inGameMessageStartingLine);
        }
        font.DrawPageB(m_graphics, 
                           txt, 
                           null, 
                                   160, 
                                   boxYPos + (LineHeight>>1), 
                           m_inGameMessageStartingLine,
                                   (m_inGameMessageNumDisplayedLines-overflow),
                                   CGraphics.HCENTER | CGraphics.TOP);


            if ( m_IconAnimation != null )
            {
                SetAnimationVisible(m_IconAnimation, true);
                MoveAnimation(m_IconAnimation, 160, boxYPos);
                        DrawAnimationsLayer(6, false);
                MoveAnimation(m_glowAnimation, txtPosX, boxYPos);
                DrawAnimation(m_glowAnimation, 0xff);
            }

            if ( m_scrolltext_postStateBack != -1 )
                DrawWoodArrow(false);

            if ( m_inGameMessageStartingLine >= (m_inGameMessageNumLines - m_inGameMessageNumDisplayedLines) )
                DrawWoodArrow(true);
        }
    else
    if ( mode == 0 ) // init
    {
            if ( m_IconAnimation != null )
            {
                StopAnimation(m_IconAnimation);
                m_IconAnimation = null;
                System.gc();
            }

            if ( m_playerIcon != null )
            {
                m_playerIcon = null;
                System.gc();
            }

            m_playerIcon = LoadSprite(R.raw.icon_crab_sprite);
            m_IconAnimation = StartAnimation(m_playerIcon, 0, 0, 0, (m_bIsSfxOn?1:0), 6, 2, true, false, -1, -1, 0);

        PlayDelayedSoundSFX(GetSyncRandomNumber(0) - 1, 2);

                m_inGameMessageStartingLine = 0;
                m_inGameMessageNumDisplayedLines = 4;
            m_inGameMessageNumLines = 0;

        m_glowAnimation = StartAnimation(m_selectionGlow, 0, 160, 240, 2, - 1, 2, true, false, -1, -1, 0, false);
        }
    else if ( mode == 1 ) // destroy
    {
            if ( m_IconAnimation != null )
            {
                StopAnimation(m_IconAnimation);
                m_IconAnimation = null;
                System.gc();
            }

        m_playerIcon = null;

        StopAnimation(m_glowAnimation);
        m_glowAnimation = null;
        }
    }

    public void State_Eula(int depth, int mode)
    {
        if ( mode == 2 ) // logic
        {        
            // The bottom bar buttons are the left 120 px and the right 140 px. Both are ignored
            // while a drag is active. A press above y 440 starts a drag.
            if ( isRegionReleased(0, 440, 120, 40) && !m_aboutDragging  )
            {
                SwitchState(0);
            }
            else if ( isRegionReleased(180, 440, 140, 40) && !m_aboutDragging  )
            {
                RequestExit();
        }      
            else if ( isRegionPressed(0, 0, 320, 440) && !m_aboutDragging  )
            {
                m_aboutDragging = true;
                m_aboutLastY = _pressY;
            }
            else if ( isRegionReleased(0, 0, 320, 480) && m_aboutDragging  )
            {
                m_aboutDragging = false;
                // Fling speed is the pixels moved in the last drag frame. Last y 200 and release
                // 180 give 20, so the text keeps moving up.
                m_aboutSpeedY = m_aboutLastY - _releaseY;
            }
            
            if ( m_aboutDragging )
            {
                // Dragging down (dragY above the last y) lowers currHeight, which moves the text
                // down because it is drawn at 480 - currHeight.
                m_scrolltext_currHeight -= _dragY - m_aboutLastY;
                m_aboutLastY = _dragY;
            }
            else
            {
                if ( m_aboutSpeedY != 0 )
                {
                    m_scrolltext_currHeight += (int) m_aboutSpeedY;
                    // Speed decays by 0.8 per frame (20, 16, 12.8, ...) and is zeroed once it is
                    // inside (-1, 1). The cast above truncates toward zero.
                    m_aboutSpeedY *= 0.8f;
                    if ( m_aboutSpeedY < 1 && m_aboutSpeedY > -1 )
                        m_aboutSpeedY = 0;
                }
                
                // When not dragging, the text auto-scrolls 1 px per frame.
                m_scrolltext_currHeight ++;
        }      
        
            // This keeps currHeight within 0 to max-1. Reaching max wraps to 0, and going negative
            // wraps to max-1.
            if ( m_scrolltext_currHeight >= m_scrolltext_maxHeight )
            m_scrolltext_currHeight = 0;
            else
            if ( m_scrolltext_currHeight < 0 )
                m_scrolltext_currHeight = m_scrolltext_maxHeight-1;      
        }
        else if ( mode == 3 ) // draw
        {
            m_graphics.setClip(0, 0, 320, 480);
            m_graphics.SetARGBColor(0xFF000000);
            m_graphics.fillRect(0, 0, 320, 480, false);
        
            if ( lines != null )
            {
                    m_graphics.SetARGBColor(0xFFFFFFFF);
                    // Text is drawn from y 480 - currHeight, so at height 0 it starts at the
                    // bottom edge.
                    m_graphics.drawPage(lines, 160, 480 - m_scrolltext_currHeight, 300, Paint.Align.CENTER);
            }

            m_graphics.SetARGBColor(0xFF000000);
            // The bottom bar is painted after the text with the clip limited to y 440-480, so
            // scrolled text never covers the buttons. The clip is reset at the start of the next
            // draw.
            m_graphics.setClip(0, 440, 320, 40);
            m_graphics.fillRect(0, 440, 320, 40, false);
            m_graphics.SetARGBColor(0xFFFFFFFF);
            m_graphics.drawLine(0, 442, 320, 442);
            
            m_graphics.SetARGBColor(0xFFFFFFFF);
            m_graphics.drawString(RM_GetString(2363), 4, 472, 20, Paint.Align.LEFT);
            m_graphics.drawString(RM_GetString(2364), 330, 472, 20, Paint.Align.RIGHT);
        }
        else if ( mode == 0 ) // init
        {
            ChangeLanguage();
        SwitchState(0);
        } else if ( mode == 1 ) // destroy
    {    
            // Draw checks lines for null before using it.
            lines = null;
        }
    }



}
