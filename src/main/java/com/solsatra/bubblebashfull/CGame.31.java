package com.solsatra.bubblebashfull;
import android.graphics.Canvas;
import android.hardware.SensorListener;
import android.view.View;

import com.solsatra.android.wrapper.IGP;

import javax.microedition.lcdui.Graphics;

class CGame extends View implements SensorListener, IConfig {
    public static CSprite igpSprite;

    public static int igpSpriteId;

    static final char[] g_version = {' ', ' ', '1', '.', '3', '3'};

    static CGraphics m_graphics = null;

    static int _pressY = 0;

    static int _releaseY = 0;

    static int _dragY = 0;

    int g_LanguageInternalId;

    boolean isShutDown;

    CAnimation m_ArrowLTAnimation;

    CAnimation m_ArrowRBAnimation;

    CSprite m_ArrowSprite;

    boolean m_aboutDragging;

    int m_aboutLastY;

    int m_aboutReturnState;

    float m_aboutSpeedY;

    CSprite m_aboutSprite;

    int m_aboutTitleXoffset;

    int m_animationsBackgroudColor;

    boolean m_animationsUseUniqueBackgroudColor;

    boolean m_bHasIGPBeenVisited;

    boolean m_bInitComplete;

    boolean m_bIsInGame;

    boolean m_bIsInGamePlay;

    boolean m_bIsMenuPressed;

    boolean m_bRestartLevel;

    CSprite m_backgroundMenuSprite;

    boolean m_bontrolAreaScaleGrowing;

    CSprite m_borderSprite;

    boolean m_characterhitter_IsFemale;

    int m_cheatCount;

    int m_controlAreaScale;

    int m_currentLevelLoadCount;

    CSprite m_fonts[];

    int m_goCounter;

    CAnimation m_gunArrowAnim;

    int m_inGameMessageRandom;

    int m_inGameMessageSpriteFrame;

    int m_inGameMessageSpriteId;

    int m_inGameMessageSpritePal;

    int m_inGameMessageTextId;

    int m_inGameVarExpansionType;

    boolean m_ingamequery_result;

    int m_levelParameters[];

    int m_levelScore;

    int m_level_tipFrame;

    int m_level_tipRandom;

    int m_level_tipSprite;

    int m_level_tipSpritePal;

    int m_level_tipTextId;

    int m_menuFrameIndex;

    int m_menuOffsetY;

    int m_nCurrentLevel;

    int m_nCurrentLevelMode;

    int m_nCurrentLevelSelector;

    int m_nCurrentWorld;

    int m_nDirectLevel;

    int m_nDirectWorld;

    int m_nGameplayMode;

    int m_nNoTouchTime;

    int m_nRequiredHits;

    int m_nTouchGlowX;

    int m_numLines;

    int m_pregameCurrentDialog;

    int m_pregameDialogCount;

    int m_pregameInitialText;

    int m_pregameInitialTextCounter;

    int m_scrolltext_currHeight;

    int m_scrolltext_maxHeight;

    char m_scrolltext_text[];

    boolean m_showDialogs;

    int m_sm_depth;

    int m_sm_stack[];

    int m_tempMenuFrameIndex;

    int m_tutorial_state;

    short m_worldLevelNames[][];

    short m_listcontrolStringIds[][];

    short m_listcontrolMsgIds[][];

    int m_listcontrolItemCount[];

    short m_listcontrolPositionY[];

    char m_listcontrolNumLines[];

    int m_listcontrolLineHeight[];

    int m_listcontrolLineAlignment[];

    int m_listcontrolFont[];

    int m_listcontrolFontColorNormal[];

    int m_listcontrolTopLabel[];

    int m_listcontrolFirstLine[];

    short m_cheatMessages[];

    short m_cheatDescriptions[];

    int m_pregameState;

    char m_pregameInitialTextString[];

    int m_pregameDialogTextId[];

    int m_pregameDialogSprite[];

    int m_pregameDialogFrame[];

    int m_pregameDialogSpritePal[];

    int m_pregameDialogType[];

    int m_pregameVarExpansionType[];

    public void State_About(int depth, int mode) {
        CSprite PageFont = m_fonts[0];

        if (mode == 2) {
            // The 40x40 box at the bottom-left is the back button and acts only on release while
            // no drag is running. The press areas below leave that box out, so tapping it never
            // starts a drag.
            if (isRegionReleased(0, 440, 40, 40) && !m_aboutDragging) {
                StartTransitionEffect(59, m_aboutReturnState, 5);
            } else if ((isRegionPressed(0, 0, 320, 440) || isRegionPressed(40, 440, 320, 40)) && !m_aboutDragging) {
                m_aboutDragging = true;
                m_aboutLastY = _pressY;
            } else if (isRegionReleased(0, 0, 320, 480) && m_aboutDragging) {
                m_aboutDragging = false;
                // The release speed is the last drag y minus the release y. An upward flick gives
                // a positive speed, which keeps raising the offset and moving the text up.
                m_aboutSpeedY = (float)(m_aboutLastY - _releaseY);
            }

            if (m_aboutDragging) {
                // Moving the finger down lowers the offset, and since the page is drawn at 480
                // minus the offset, the text follows the finger. A press at 200 dragged to 230
                // subtracts 30 and moves the text 30 pixels down.
                m_scrolltext_currHeight -= _dragY - m_aboutLastY;
                m_aboutLastY = _dragY;
            } else {
                // Keep scrolling with the release speed, slowing it down each frame
                if (m_aboutSpeedY != 0) {
                    m_scrolltext_currHeight += (int) m_aboutSpeedY;
                    m_aboutSpeedY = 0.8f * m_aboutSpeedY;

                    // The 0.8 factor only approaches zero and never reaches it, so once the speed
                    // is under one pixel it is cut to 0. Starting from 20, the speed falls below 1
                    // on the fourteenth frame.
                    if (m_aboutSpeedY < 1.0f && m_aboutSpeedY > -1.0f) {
                        m_aboutSpeedY = 0;
                    }
                }

                // The page also creeps up one pixel every frame it is not dragged, including while
                // it coasts.
                m_scrolltext_currHeight += 1;
            }

            // Keeps the offset in 0 to maxHeight-1 and wraps in both directions. At 0 the page's
            // top sits at the screen bottom, and at maxHeight it has left the top, because
            // maxHeight is the text height plus 480.
            if (m_scrolltext_currHeight >= m_scrolltext_maxHeight) {
                m_scrolltext_currHeight = 0;
            } else if (m_scrolltext_currHeight < 0) {
                m_scrolltext_currHeight = m_scrolltext_maxHeight - 1;
            }

            UpdateAnimationLayer(7);
        } else if (mode == 3) {
            m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);

            PageFont.DrawPageB(m_graphics, m_scrolltext_text, null, 160, 480 - m_scrolltext_currHeight, 0, -1, ((CGraphics.HCENTER | CGraphics.TOP)));

            // Resets the clip to the whole 320x480 screen so the border and title are drawn
            // without being cut.
            m_graphics.setClip(0, 0, 320, 480);

            m_borderSprite.PaintFrameSafe(m_graphics, 0, 160, 240);

            m_fonts[2].SetCurrentPalette(0);

            m_fonts[2].DrawString(m_graphics, 4373, 160 - m_aboutTitleXoffset, m_menuOffsetY + 2, 0);

            m_borderSprite.PaintFrameSafe(m_graphics, 41, 0, 480);
        } else if (mode == 0) {
            m_fonts[2].WrapText(RM_GetString(4373), 225);

            // This is half of the value left in CSprite._sizes[2] by the WrapText call above. The
            // title is drawn at 160 minus it.
            m_aboutTitleXoffset = CSprite._sizes[2] >> 1;

            m_aboutDragging = false;
            m_aboutSpeedY = 0.0f;
            m_aboutLastY = 0;
            int loc1 = 0;

            m_scrolltext_text = RM_GetString(2361);

            // Put the version string over the '%' marker and blank the rest of that line
            while (loc1 < STRLEN(m_scrolltext_text)) {
                // Only the first '%' is replaced. The version overwrites the marker and the
                // characters after it, and the rest of that line is blanked up to its '\n'. That
                // line therefore needs at least as many characters as g_version before the '\n'.
                if (m_scrolltext_text[loc1] == '%') {
                    int loc2;
                    for (loc2 = 0; loc2 < STRLEN(g_version); loc2++) {
                        m_scrolltext_text[loc1 + loc2] = g_version[loc2];
                    }
                    while (m_scrolltext_text[loc1 + loc2] != '\n') {
                        m_scrolltext_text[loc1 + loc2] = ' ';
                        loc2++;
                    }
                    break;
                }

                loc1++;
            }

            int numlines = PageFont.WrapText(m_scrolltext_text, 290);

            m_numLines = numlines + 2;

            // With 20 wrapped lines and a spacing plus height of 18, the text is 360 pixels tall
            // and the scroll range is 840.
            int textHeight = (PageFont.GetLineSpacing() + PageFont.GetFontHeight()) * numlines;

            PageFont.SetCurrentPalette(0);

            m_scrolltext_maxHeight = textHeight + 480;

            m_scrolltext_currHeight = 0;

            ResetAnimations();

            LoadBackgroundImage(R.raw.menu_main_xml);
        } else if (mode == 1) {
            m_aboutSprite = null;
        }
    }

    public void drawAboutIcon() {
        m_borderSprite.PaintFrameSafe(m_graphics, 23, 0, 480);
    }

    public void checkAboutPress() {
        if (isRegionReleased(0, 440, 40, 40)) {
            // The top bit of a state stack entry is a flag, so it is masked off to get the plain
            // state id. The About state (59) later goes back to the saved id.
            m_aboutReturnState = m_sm_stack[m_sm_depth] & 0x7FFFFFFF;

            StartTransitionEffect(m_sm_stack[m_sm_depth] & 0x7FFFFFFF, 59, 5);
        }
    }

    public char[] ExpandVariables(char[] in_input, char[] in_output) {
        char[] str = in_input;
        int index1, index2;

        // Negative world or selector values are clamped to 0 so they can index the name table.
        if (m_nCurrentWorld < 0) {
            index1 = 0;
        } else {
            index1 = m_nCurrentWorld;
        }

        if (m_nCurrentLevelSelector < 0) {
            index2 = 0;
        } else {
            index2 = m_nCurrentLevelSelector;
        }

        switch (m_inGameVarExpansionType) {
            case 0:
                return in_input;

            case 1:
                try {
                    switch (m_worldLevelNames[index1][index2]) {
                        case 1296:
                        case 1297:
                        case 1298:
                        case 1299:
                        case 1301:
                            return ExpandVariableInString(in_input, m_nRequiredHits, 0, in_output);
                        case 1300:
                            // The level parameter is divided by 30, so 900 becomes 30.
                            return ExpandVariableInString(in_input, m_levelParameters[6] / 30, m_nRequiredHits, in_output);
                        case 1303:
                            return ExpandVariableInString(in_input, m_nRequiredHits, m_levelParameters[6] / 30, in_output);
                        default:
                            break;
                    }
                } catch (Exception e) {
                    return in_input;
                }
                // Level names not listed above expand both variables as 0.
                str = ExpandVariableInString(in_input, 0, 0, in_output);
                break;
            default:
                str = ExpandVariableInString(in_input, 0, 0, in_output);
                break;
        }
        return str;
    }

    public void State_LoadMenuIGP(int depth, int mode) {
    }

    public void State_MenuIGP(int depth, int mode) {
        if (mode == 2) {
            int nKeyClicked = 0;
            if (IsKeyPressed(131072)) {
                nKeyClicked = 26;
            } else if (IsKeyPressed(65552)) {
                nKeyClicked = 25;
            } else if (IsKeyPressed(16386)) {
                nKeyClicked = 21;
            } else if (IsKeyPressed(32896)) {
                nKeyClicked = 32;
            } else if (IsKeyPressed(4104)) {
                nKeyClicked = 23;
            } else if (IsKeyPressed(8224)) {
                nKeyClicked = 24;
            }
            // Leaves to state 9 once IGP.update returns true.
            if (IGP.update(nKeyClicked))
                SwitchState(9);
        } else if (mode == 3) {
            Canvas canvas = m_graphics.getCanvas();
            IGP.paint(new Graphics(canvas));
        } else if (mode == 0) {
            StopSound();
            igpSpriteId = 0;

            if (igpSprite != null) {
                igpSprite = null;
            }

            igpSprite = LoadSprite(R.raw.igp_game01_sprite);
            if (m_ArrowSprite == null) {
                // If no arrow sprite is loaded, the arrows are drawn from the border sprite.
                m_ArrowSprite = m_borderSprite;
            }

            m_ArrowLTAnimation = StartAnimation(m_ArrowSprite, 0, 24, 240, 16, 6, 2, true, false, -1, -1, 0);
            m_ArrowRBAnimation = StartAnimation(m_ArrowSprite, 0, 296, 240, 17, 6, 2, true, false, -1, -1, 0);
            IGP.enterIGP("", g_LanguageInternalId);
            m_bHasIGPBeenVisited = true;
            // Saves the profile so the visited flag persists.
            SaveProfile();
        } else if (mode == 1) {
            StopAnimation(m_ArrowLTAnimation);
            StopAnimation(m_ArrowRBAnimation);

            m_ArrowLTAnimation = null;
            m_ArrowRBAnimation = null;
            igpSprite = null;
        }
    }

    public void DrawIGPBackBufferGradient(int iInteriorColor, int iExteriorColor) {
        CDebug.ASSERT(false);
    }

    public void DrawIGPBackBuffer() {
    }

    public void BuildURLCache() {
        CDebug.ASSERT(false);
    }

    public char[] GetAdsUrlFromCache(int iPage, int iRow) {
        CDebug.ASSERT(false);
        return null;
    }

    public char[] GetAdsUrl(int iPage, int iRow) {
        CDebug.ASSERT(false);
        return null;
    }

    public boolean IsAdDeleted(int iPage, int iRow) {
        return false;
    }

    public void State_CheatMenu(int depth, int mode) {
        if (mode == 2) {
            // Rows are centred on their y, so hit-testing starts half a row higher. With position
            // 100 and row height 40, the first row covers y 84 to 122, which matches the drawn
            // box.
            int nCurrPos = m_listcontrolPositionY[1] - m_listcontrolLineHeight[1] / 2;

            for (int i = 0; i < m_listcontrolNumLines[1]; i++) {
                if (isRegionReleased(40, nCurrPos + 4, 240, m_listcontrolLineHeight[1] - 1)) {
                    m_bIsMenuPressed = true;
                    SetSelectControl(1, i);
                    break;
                }
                nCurrPos += m_listcontrolLineHeight[1];
            }

            // A message is posted only when the tapped item has a message id or an action.
            if (m_bIsMenuPressed && (GetSelectMsgId(1) != 0 || GetSelectActionId(1) != -1)) {
                PostMessage(GetSelectMsgId(1));
                PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
            }

            // Any row tap closes the menu and restores the frame index saved on entry.
            if (m_bIsMenuPressed) {
                PlaySoundSFX(R.raw.sfx_menuback_mid);
                PopState();
                m_menuFrameIndex = m_tempMenuFrameIndex;
            }
        } else if (mode == 3) {
            int nCurrYPos = m_listcontrolPositionY[1];

            CGame.m_graphics.setColor(1712867368);
            CGame.m_graphics.fillRect(0, 0, 320, 480);
            // No title is drawn when the top label is 1294.
            if (m_listcontrolTopLabel[1] != 1294) {
                DrawTopTitle(CGame.m_graphics, m_listcontrolTopLabel[1], 2);
            }

            for (int i = 0; i < m_listcontrolNumLines[1]; i++) {
                int nIndxToDraw = m_listcontrolFirstLine[1] + i;

                // Rows past the item count stay empty.
                if (nIndxToDraw >= m_listcontrolItemCount[1]) {
                    continue;
                }

                CGame.m_graphics.setColor(-2063597568, true);
                CGame.m_graphics.fillRoundRect(40, nCurrYPos + 4 - m_listcontrolLineHeight[1] / 2, 240, m_listcontrolLineHeight[1] - 1);

                char[] text = new char[128];

                STRCPY(text, RM_GetString(m_listcontrolStringIds[1][nIndxToDraw]));

                m_fonts[m_listcontrolFont[1]].SetCurrentPalette(m_listcontrolFontColorNormal[1]);

                m_fonts[m_listcontrolFont[1]].WrapText(text, 225);

                m_fonts[m_listcontrolFont[1]].DrawPageB(CGame.m_graphics, text, null, 160, nCurrYPos, 0, -1, m_listcontrolLineAlignment[1]);

                nCurrYPos += m_listcontrolLineHeight[1];
            }
        } else if (mode == 0) {
            m_tempMenuFrameIndex = m_menuFrameIndex;

            InitSelectorControl(1, R.raw.menu_cheats_xml);

            m_listcontrolFont[1] = 0;
            // Cheat entry 0 is left out. With 5 cheats the list holds 4 rows, taken from entries 1
            // to 4.
            m_listcontrolItemCount[1] = m_cheatCount - 1;
            for (int i = 0; i < m_cheatCount - 1; i++) {
                m_listcontrolMsgIds[1][i] = m_cheatMessages[i + 1];
                m_listcontrolStringIds[1][i] = m_cheatDescriptions[i + 1];
            }

            m_animationsUseUniqueBackgroudColor = true;
            m_animationsBackgroudColor = -2063597568;
        } else if (mode == 1) {
            DestroySelectorControl(1);
        }
    }

    public void State_MenuQuit(int depth, int mode) {
        int nQuitDelay = 30;

        if (mode == 2) {
            --nQuitDelay;
            if (nQuitDelay <= 0) {
                isShutDown = true;
            }
        } else if (mode == 3) {
            CSprite PageFont = m_fonts[0];

            char[] PageText = RM_GetString(1366);
            PageFont.WrapText(PageText, 290);

            PageFont.SetCurrentPalette(0);

            PageFont.DrawPageB(m_graphics, PageText, null, 150, 240, 0, -1, (CGraphics.LEFT | CGraphics.VCENTER));

            DrawLoadingBar(140, 250, false);

            if (isShutDown) {
            }
        }
    }

    public void State_PreGame(int depth, int mode) {
        if (mode == 2) {
            UpdateAllGameplay();

            UpdateGun();

            // The skip key works only once the dialogs and tip are done (state 4 or later).
            if (IsKeyPressed(262144) && m_pregameState >= 4) {
                PushState(19);
            } else if (m_nDirectWorld != -1 && m_nDirectLevel != -1) {
                m_bInitComplete = true;

                SetAnimationVisible(m_gunArrowAnim, true);
                SwitchState(8);
                PushState(19);
                PostMessage(39);
            } else {
                switch (m_pregameState) {
                    case 0:
                        m_pregameState = 2;
                        break;

                    case 1:
                        if (m_showDialogs && m_pregameCurrentDialog < m_pregameDialogCount) {
                            // A dialog of type 1 shows on every load, and the others only on the
                            // first load. The index advances even when a dialog is skipped.
                            if (m_pregameDialogType[m_pregameCurrentDialog] == 1
                                    || m_currentLevelLoadCount == 1) {
                                m_inGameMessageTextId = m_pregameDialogTextId[m_pregameCurrentDialog];
                                m_inGameMessageSpriteId = m_pregameDialogSprite[m_pregameCurrentDialog];
                                m_inGameMessageSpriteFrame = m_pregameDialogFrame[m_pregameCurrentDialog];
                                m_inGameMessageSpritePal = m_pregameDialogSpritePal[m_pregameCurrentDialog];
                                m_inGameVarExpansionType = m_pregameVarExpansionType[m_pregameCurrentDialog];

                                PushState(20);
                            }
                            m_pregameCurrentDialog++;
                        } else {
                            SetAnimationVisible(m_gunArrowAnim, true);
                            // Gameplay mode 4 skips the start text and goes straight to the start
                            // of play.
                            m_pregameState = (m_nGameplayMode == 4 ? 6 : 4);
                        }
                        break;

                    case 2:
                        // The tip shows only on load counts 3, 5, 7 and so on, and never when the
                        // tip id is negative. After this step the state always goes to 1.
                        if (m_level_tipTextId >= 0 && m_currentLevelLoadCount > 2
                                && (m_currentLevelLoadCount - 3) % 2 == 0) {
                            m_inGameMessageTextId = m_level_tipTextId;
                            m_inGameMessageSpriteId = m_level_tipSprite;
                            m_inGameMessageSpriteFrame = m_level_tipFrame;
                            m_inGameMessageSpritePal = m_level_tipSpritePal;
                            m_inGameMessageRandom = m_level_tipRandom;

                            PushState(20);
                        }
                        m_pregameState = 1;
                        break;

                    case 3:
                        if (m_ingamequery_result) {
                            m_pregameState = 0;
                            PostMessage(80);
                        } else if ((m_sm_stack[depth] & 0x80000000) != 0) {
                            m_pregameState = 0;
                            PostMessage(81);
                        }
                        break;

                    case 4:
                        // This is a post-decrement, so the state holds for the initial counter
                        // value plus one frame before moving to 5 with a fresh counter.
                        if (m_pregameInitialTextCounter-- <= 0) {
                            m_pregameInitialTextCounter = GetNumberOfFrames(500);
                            m_pregameState = 5;
                        }
                        break;

                    case 5:
                        if (m_pregameInitialTextCounter <= 0) {
                            PushState(48);

                            m_pregameState = 6;

                            if (m_nCurrentLevelMode == 2) {
                                PlaySoundSFX(-1);
                            } else if (m_characterhitter_IsFemale) {
                                PlaySoundSFX(-1);
                            } else {
                                PlaySoundSFX(-1);
                            }

                            m_goCounter = 33;
                        }
                        m_pregameInitialTextCounter--;
                        break;

                    case 6:
                        m_tutorial_state = 0;

                        SwitchState(8);
                        PostMessage(41);
                        PostMessage(39);
                        break;

                    default:
                        break;
                }
            }
        } else if (mode == 3) {
            DrawPlayfield((m_sm_stack[depth] & 0x80000000) == 0);

            if ((m_pregameState == 4 || m_pregameState == 5)
                    && m_nGameplayMode != 3 && m_nGameplayMode != 4) {
                m_fonts[1].SetCurrentPalette(0);

                char[] PageText = m_pregameInitialTextString;

                m_fonts[1].WrapText(PageText, 225);

                m_fonts[1].DrawPageB(m_graphics, PageText, null, 160, 255, 0, -1, ((CGraphics.HCENTER | CGraphics.VCENTER)));
            }
        } else if (mode == 0) {
            int i;

            m_nTouchGlowX = 160;
            m_nNoTouchTime = 0;
            m_controlAreaScale = 65536;
            m_bontrolAreaScaleGrowing = true;

            ResetAll();

            LoadResumeProfile();

            if (m_nGameplayMode != 3) {
                PlayWorldJingle(m_nCurrentWorld);
            }

            SetAnimationVisible(m_gunArrowAnim, false);
            if (m_nGameplayMode == 4) {
                // Mode 4 starts at the dialogs and skips the level tip.
                m_pregameState = 1;
            } else {
                m_pregameState = 0;
            }

            PostMessage(40);

            m_pregameCurrentDialog = 0;

            m_pregameInitialTextCounter = GetNumberOfFrames(500);
            // The buffer is cleared first so no characters from a longer earlier string remain
            // after the copy.
            MEMSET(m_pregameInitialTextString, 0, 64);
            STRCPY(m_pregameInitialTextString, RM_GetString(m_pregameInitialText));
            m_showDialogs = true;

            // Replace the %W and %L markers with the world and level numbers
            for (i = 0; i < STRLEN(m_pregameInitialTextString) - 1; i++) {
                // The loop stops one short of the end so i+1 stays inside the string. Only two
                // digits fit in each marker.
                char c1 = m_pregameInitialTextString[i];
                char c2 = m_pregameInitialTextString[i + 1];

                if (c1 == '%' && c2 == 'W') {
                    int wrld = m_nCurrentWorld + 1;
                    // The world number is one-based and right-aligned. Index 0 gives " 1" and
                    // index 11 gives "12".
                    m_pregameInitialTextString[i] = (wrld < 10 ? ' ' : (char) (wrld / 10 + 48));
                    m_pregameInitialTextString[i + 1] = (char) (wrld % 10 + 48);
                }

                if (c1 == '%' && c2 == 'L') {
                    // The level number is one-based and left-aligned. Index 4 gives "5 " and index
                    // 11 gives "12".
                    if (m_nCurrentLevel < 9) {
                        m_pregameInitialTextString[i] = (char) ((m_nCurrentLevel + 1) % 10 + 48);
                        m_pregameInitialTextString[i + 1] = ' ';
                    } else {
                        m_pregameInitialTextString[i] = (char) ((m_nCurrentLevel + 1) / 10 + 48);
                        m_pregameInitialTextString[i + 1] = (char) ((m_nCurrentLevel + 1) % 10 + 48);
                    }
                }
            }

            RegenHud();

            m_levelScore = 0;

            if (m_nGameplayMode == 2) {
                SetStorymodePlayed();
            }

            m_bIsInGamePlay = true;
            m_bRestartLevel = false;
            m_bIsInGame = true;
        } else if (mode == 1) {
            m_pregameState = 0;
        } else if (mode == 7) {
            PushState(19);
        }
    }

}
