package com.solsatra.bubblebashfull;

import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig
{

    static int	_releaseX	= 0;
    static int	_releaseY	= 0;
    static long	_timeMouseDown = 0;
    static boolean	isDoubleTap	= false;
    static boolean	isTap;

    static CGraphics m_graphics = null;

    static CSound m_sound = null;

    boolean  m_bIsInGame;

    public static boolean m_bIsSfxOn;

    // Animation IDs
    int m_characterloader_IdleAnim;
    CAnimation m_characterloader_Animation;

    boolean isShutDown;
    int oldState;
    int m_pregameState;
    int returnState;
    int m_aboutReturnState;
    boolean m_bRedrawMenu;

    // in-game message
    int m_InGameMessageBackState;
    boolean m_bInGameMessageAllowBackOut;
    boolean m_bInGameMessageBackOutResult;
    int m_inGameMessageStartingLine;
    int m_inGameMessageNumDisplayedLines;
    boolean m_bFullRedrawRequired;
    boolean m_ingamequery_result;
    boolean m_bIsInFirstStoryModeCharacterSelection;

    // scrolling text
    boolean m_scrolltext_isInMultiPage;
    int m_scrolltext_postStateBack;
    int m_scrolltext_postStateNext;


    public void DrawHorizLine(int h, int col)
    {
        m_graphics.setColor(col);
        m_graphics.drawLine(0, h, 320, h);
    }

    public void LoadSound(int id)
    {
    }
    
    public void FreeSound()
    {
    }

    public void PlaySound(int index)
    {
       PlaySound(index, false);
    }

    public void PlaySound(int index, boolean loop)
    {
        m_sound.PlayMusic(index, true, loop);
    }

    public void PlaySoundSFX(int index)
    {
        m_sound.PlaySoundSFX(index, false);
    }

    public void PlaySoundSFX(int index, boolean loop)
    {
        m_sound.PlaySoundSFX(index, loop);
    }

    public void PlayDelayedSoundSFX(int _id, int frames)
    {
        if (m_bIsSfxOn)
        {
        }
    }

    public void PlaySoundForCharacter(int spriteId, int frameId)
    {
        
    }

    public void Update() 
    {
        // A tap expires after 300 ms unless the action fires on release.
        if((GetTimeMS() - _timeMouseDown) > 300 && !m_bFireOnRelease)
        {
            isTap = false;
            isDoubleTap = false;
        }

        // The top bit is a flag, so it is masked off to get the state id.
        int curState = m_sm_stack[m_sm_depth] & ~0x80000000;

        if (oldState != curState)
        {
            oldState = curState;
        }

        if (!isShutDown)
        {
            updateZoom();
            UpdateOnClear();
            // Order matters: zoom easing and key handling run before the state's logic and redraw
            // in paint.
            paint(m_graphics);
            m_nCurrentZoomStep++;
            m_sound.Update();
            // Cleared after paint, so the current state sees a release for one frame only.
            _releaseX = 0;
            _releaseY = 0;
        }

    }

    public void paint(CGraphics graphics)
    {
        if (!isShutDown)
        {
            // The top state gets its logic update (2) and then its redraw (3).
            UpdateState(m_sm_depth, 2);
            UpdateState(m_sm_depth, 3);
            // -1 is 0xFFFFFFFF, which is opaque white.
            m_graphics.SetARGBColor(-1);
            m_frame_tick++;
        }
    }

    boolean isMoreFun;

    void StartTransitionEffect(int previousState, int nextState, int effectType)
    {
        m_previousState = previousState;
        m_nextState = nextState;
        //---------------- transitions support ---------------------------
        m_currentTransitionEffect = effectType;
        m_frameTransitionEffect = 0;

        // Every case sets a duration of 0; with that, the first logic update (frame 1 >= 0) ends
        // the transition.
        switch (m_currentTransitionEffect)
        {
        case 0:                         // Zoom IN
            m_duractionTransitionEffect = 0;
            break;

        case 1:                         // Zoom OUT
            m_duractionTransitionEffect = 0;
            break;

        case 2:                         // Slide RIGHT --> LEFT
            m_duractionTransitionEffect = 0;
            break;

        case 3:                         // Slide LEFT --> RIGHT
            m_duractionTransitionEffect = 0;
            break;

        case 4:                         // Fade
            m_duractionTransitionEffect = 0;
            break;

        case 5:                         // Flip
            m_duractionTransitionEffect = 0;
            break;

        default:
            break;
        }

        // Stack order after these pushes: outgoing state, incoming state at depth-1, transition
        // state 54 on top. The redraw code relies on this layout.
        PushState(m_nextState);
        PushState(54);
    }

    //================================================================
    void State_TransitionEffect(int currentState, int message)
    {
        // message:
        // 0 - on create
        // 1 - on destroy
        // 2 - logic update
        // 3 - redraw
        switch (message)
        {
        case 0: // on create

            break;

        case 1: // on destroy

            break;

        case 2:
            m_frameTransitionEffect++;

            if (m_frameTransitionEffect >= m_duractionTransitionEffect)
            {
                // Removes the transition state itself, leaving the incoming state on top and the
                // outgoing one below it.
                PopState();
                // The outgoing state sits below the incoming one and is destroyed here, before its
                // slot is overwritten.
                UpdateState(m_sm_depth-1, 1);
                // Moves the incoming state down into the outgoing state's slot and drops one
                // level, so the incoming state takes its place without being created again;
                // PushState already sent it message 0.
                m_sm_stack[m_sm_depth-1] = m_sm_stack[m_sm_depth--];
            }

            break;

        case 3: // redraw
            switch (m_currentTransitionEffect)
            {
            case 0:                     // Zoom IN
                UpdateState(m_sm_depth-2, 3);

                // The incoming screen is scaled about the centre of the 320x480 screen. It reaches
                // full size at frame duration-2 and is then held at 1.
                float zoom = ((float) (m_frameTransitionEffect) / (float) (m_duractionTransitionEffect - 2));

                if (zoom > 1)
                {
                    zoom = 1;
                }
                // Example: zoom 0.5 gives dx 80 and dy 120, which centres a 160x240 image.
                float dx = 160 - (160 * zoom);
                float dy = 240 - (240 * zoom);

                m_graphics.getCanvas().save();
                m_graphics.getCanvas().translate(dx, dy);
                m_graphics.getCanvas().scale(zoom, zoom);
                UpdateState(m_sm_depth-1, 3);
                m_graphics.getCanvas().restore();

                break;

            case 1:                     // Zoom OUT
                // The outgoing screen shrinks about the centre over the full-size incoming one. dx
                // and dy use the value before it is clamped to 0.
                zoom = 1 - ((float) (m_frameTransitionEffect) / (float) (m_duractionTransitionEffect - 2));
                dx = 160 - (160 * zoom);
                dy = 240 - (240 * zoom);

                if (zoom < 0)
                    zoom = 0;
                UpdateState(m_sm_depth-1, 3);

                m_graphics.getCanvas().save();
                m_graphics.getCanvas().translate(dx, dy);
                m_graphics.getCanvas().scale(zoom, zoom);
                UpdateState(m_sm_depth-2, 3);
                m_graphics.getCanvas().restore();
                
                break;

            case 2:                     // Slide RIGHT --> LEFT
            {
                // Integer division before the float conversion, so duration 8 gives 53, not 53.33.
                float slide = 320 / (m_duractionTransitionEffect - 2);
                // Example: slide 40 at frame 3 gives deltaX -140; the new screen is drawn at
                // 320-140+20 = 200.
                float deltaX = -(m_frameTransitionEffect * slide) - ((float)slide/2);
                float deltaY = 0;

                if (deltaX < -320)
                {
                    deltaX = -320;
                    slide = 0;
                }
                m_graphics.getCanvas().save();
                m_graphics.getCanvas().translate(deltaX, deltaY);
                UpdateState(m_sm_depth- 2, 3);
                m_graphics.getCanvas().restore();
                
                
                m_graphics.getCanvas().save();
                m_graphics.getCanvas().translate(320 + deltaX +((float)slide/2), deltaY);
                UpdateState(m_sm_depth-1, 3);
                m_graphics.getCanvas().restore();

                if (slide > 0)
                {
                    m_graphics.setColor(0x00, 0x00, 0x00);
                    // A black strip of one slide width covers the seam between the two screens
                    // until the slide reaches -320.
                    m_graphics.fillRect((int)(320 + deltaX - ((float)slide/2)), 0, (int)slide, 480);
                }
            }
                break;

            case 3:                     // Slide LEFT --> RIGHT
            {
                // Mirror of the right-to-left slide, with the outgoing screen moving right.
                float slide = 320 / (m_duractionTransitionEffect - 2);
                float deltaX = (m_frameTransitionEffect * slide) + ((float)slide/2);
                float deltaY = 0;

                if (deltaX > 320)
                {
                    deltaX = 320;
                    slide = 0;
                }
                m_graphics.getCanvas().save();
                m_graphics.getCanvas().translate(deltaX, deltaY);
                UpdateState(m_sm_depth- 2, 3);
                m_graphics.getCanvas().restore();

                m_graphics.getCanvas().save();
                m_graphics.getCanvas().translate(-(320 - deltaX - ((float)slide/2)), deltaY);
                UpdateState(m_sm_depth-1, 3);
                m_graphics.getCanvas().restore();

                if (slide > 0)
                {
                    m_graphics.setColor(0x00, 0x00, 0x00);
                    m_graphics.fillRect((int) (deltaX + ((float)slide/2)), 0, (int)slide, 480);
                }
            }
                break;

            case 4:
                // The first half darkens the outgoing screen; the second half fades the black away
                // over the incoming one. Example: duration 20 at frame 5 or frame 15 gives alpha
                // 127.
                if (m_frameTransitionEffect < (m_duractionTransitionEffect / 2))
                {
                    UpdateState(m_sm_depth- 2, 3);
                    int black = 0;
                    // draw translucent black rect over the screen
                    int value = (int) (255 * (m_frameTransitionEffect / (m_duractionTransitionEffect / 2.0)));
                    // Shifting the 0..255 value into the top byte makes it the alpha; with the
                    // colour bits 0 the overlay is black.
                    value = value << 24;
                    m_graphics.SetARGBColor((black | value));
                    m_graphics.fillRect(0, 0, 320, 480);
                    //reset to white
                    m_graphics.setColor(0xFFFFFF);
                }
                else
                {
                    UpdateState (m_sm_depth-1,3);

                    int black = 0;
                    // draw translucent black rect over the screen
                    int value = (int) (255 * ((m_duractionTransitionEffect / 2 - (m_frameTransitionEffect - (m_duractionTransitionEffect / 2))) 
                    		/ (m_duractionTransitionEffect / 2.0)));
                    value = value << 24;
                    m_graphics.SetARGBColor((black | value));
                    m_graphics.fillRect(0, 0, 320, 480);
                    //reset to white
                    m_graphics.setColor(0xFFFFFF);
                }

                break;

            case 5:
                float angle;

                // The first half draws the outgoing state with m_bRedrawMenu set; the second half
                // draws the incoming state.
                if (m_frameTransitionEffect < (m_duractionTransitionEffect / 2))
                {
                    angle = 90 * (m_frameTransitionEffect / (float) (m_duractionTransitionEffect / 2.0f));

                    m_bRedrawMenu = true;
                    UpdateState(m_sm_depth- 2, 3);
                }
                else
                {
                    angle = (-90 + 90 * ((m_frameTransitionEffect - (m_duractionTransitionEffect / 2.0f)) / (float) (m_duractionTransitionEffect / 2.0f)));

                    UpdateState(m_sm_depth-1, 3);
                }

                break;

            default:
                break;

            } // end   switch (currentTransitionEffect)

            break;

        } // end    switch (message)
    }

    int m_duractionTransitionEffect;
    int m_frameTransitionEffect;
    int m_currentTransitionEffect;

    boolean m_bFireOnRelease;
    int m_frame_tick = 0;

    public void UpdateOnClear()
    {
        // The key is cleared only when the current state handles it. States in the first group
        // consume it with no action; any other unlisted state returns early and leaves it pressed.
        if (IsKeyPressed(524288))
        {
        	int curState = m_sm_stack[m_sm_depth] & ~0x80000000;

            switch (curState)
            {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
            case 23:
            case 32:
            case 37:
            case 63:
                break;

            case 6:
                if (m_pregameState >= 4)
                {
                    PushState(19);
                }
                break;

            case 7:
                SaveProfile();
                SwitchState(9, true);
                break;

            case 8:
                PushState(19);
                break;

            case 10:
                SaveProfile();
                if (m_bIsInGame)
                {
                    SwitchState(19);
                }
                else
                {
                    SwitchState (9);
                }
                break;

            case 11:
            case 51:
            case 53:
                SwitchState(10);
                break;

            case 13:
                SwitchState(39);
                break;

            case 14:
            case 15:
                SwitchState(50);
                break;

            case 16:
            case 22:
            case 31:
            case 39:
                SwitchState(9);
                break;

            case 17:
                SwitchState(m_bIsInFirstStoryModeCharacterSelection ? 39 : 16);
                break;

            case 18:
            case 50:
                SwitchState(16);
                break;

            case 19:
                QuitToMainMenu(true);
                break;

            case 20:
                /* back pressed - go back one page if possible */
                if (m_inGameMessageStartingLine > 0)
                {
                    // Steps back one full page of displayed lines.
                    m_inGameMessageStartingLine -= m_inGameMessageNumDisplayedLines;
                    m_bFullRedrawRequired = true;
                }
                else
                {
                    // Set before PopState, so the popped state's destroy handling can see it.
                    m_bInGameMessageBackOutResult = true;
                    PopState();
                    // A back state of 0 or -1 is never switched to; -1 marks that none is pending.
                    if (m_InGameMessageBackState > 0)
                    {
                        SwitchState (m_InGameMessageBackState);
                        m_InGameMessageBackState = -1;
                        m_bInGameMessageAllowBackOut = false;
                    }
                }
                break;

            case 21:
                SwitchState(9);
                break;

            case 24:
                PopState();
                break;

            case 25:
                PostGameplayCleanup();
                ResetAllLevelData();
                SwitchState(9);
                break;

            case 26:
                PopState();
                // Set after PopState, so the destroy message still sees the earlier value.
                m_ingamequery_result = false;
                break;

            case 27:
                PopState();
                break;

            case 28:
                SwitchState(returnState);
                break;

            case 29:
                    // Multi-page text returns to returnState. Otherwise the left softkey wins over
                    // the right one, and a post state below 0 means a plain pop. With neither
                    // softkey, nothing happens but the key is still cleared.
                    if (m_scrolltext_isInMultiPage)
                    {
                        PopState();
                        SwitchState (returnState);
                    }
                    else if (m_nSoftkeyLeft != -1)
                    {   // has softkey LEFT  -  back button
                        if (m_scrolltext_postStateBack >= 0)
                            SwitchState (m_scrolltext_postStateBack);
                        else
                            PopState();
                    }
                    else if (m_nSoftkeyRight != -1)
                    {   // has softkey RIGHT  -  next button
                        if (m_scrolltext_postStateNext >= 0)
                            SwitchState (m_scrolltext_postStateNext);
                        else
                            PopState();
                    }
                break;

            case 33:
                StopSound();
                SwitchState(39);
                break;
            
            case 34:
                if (isMoreFun)  
                    SwitchState(39);     
                else
                    SwitchState(33);    
                break;
                
            case 35:
                SaveProfile();
                PostGameplayCleanup();
                SwitchState(9,true);
                break;

            case 36:
                PopState();
                break;

            case 38:
                SwitchState(returnState);
                break;

            case 57:
            	if (m_scrolltext_postStateBack >= 0)
                    SwitchState (m_scrolltext_postStateBack);
                else
                    PopState();
                break;

            case 58:
                SwitchState(13);
                break;

            case 59:
                // Returns to the stored state through a flip transition.
                StartTransitionEffect(59, m_aboutReturnState, 5);
                break;

            default:
                // other states leave the key pressed
                return;
            }

            ClearKey(524288);
        }
    }

    // stateMachine, bit fields
    int m_sm_depth;
    int[] m_sm_stack;

    int[] m_sm_params_positions;
    int m_sm_params_current_position;

    int m_nextState;
    int m_previousState;
    int m_nSoftkeyLeft,
            m_nSoftkeyRight;
    char[] m_LeftSoftKeyLabel;
    char[] m_RightSoftKeyLabel;
    char m_LeftSoftKeysPalette;
    boolean m_SoftKeysNeedRefresh;

    public void SetSoftKeysPalette(int index)
    {
        m_LeftSoftKeysPalette = (char) index;
    }

    public void SetSoftKeys(char[] leftLabel, char[] rightLabel)
    {
        // The labels are compared by reference, so a new array with the same text still triggers a
        // refresh.
        if (m_LeftSoftKeyLabel != leftLabel || m_RightSoftKeyLabel != rightLabel)
        {
            m_SoftKeysNeedRefresh = true;
        }
        m_LeftSoftKeyLabel = rightLabel;
        m_RightSoftKeyLabel = leftLabel;
    }

    public void SetSoftKeys(int leftLabelId, int rightLabelId)
    {
        // The ids are truncated to short before the -1 test, so 65535 also means no label.
        SetSoftKeys((short) leftLabelId != -1 ? RM_GetString((short) leftLabelId) : null, (short) rightLabelId != -1 ? RM_GetString((short) rightLabelId) : null);
    }
    //===============================================================
    // stack operation
    //===============================================================

    public void PushState(int state)
    {
    	
        pointerClear();
        // A set top bit marks a state that needs message 4 before it is covered. The bit is
        // cleared first, so message 4 is sent only once.
        if ((m_sm_depth >= 0) && (m_sm_stack[m_sm_depth] & 0x80000000) != 0)
        {
            // Clear the most significant bit
            m_sm_stack[m_sm_depth] &= ~0x80000000;
            UpdateState(m_sm_depth, 4);
        }

        // m_sm_stack must have room for depth+1 and m_sm_params_positions for depth+2. The params
        // cursor is saved one slot above the new depth so PopState can restore it.
        m_sm_stack[++m_sm_depth] = state;
        m_sm_params_positions[m_sm_depth + 1] = m_sm_params_current_position;
        UpdateState(m_sm_depth, 0);
    }

    public void PopState()
    {
        pointerClear();
        // Same top-bit handling as in PushState, done before the destroy message.
        if ((m_sm_stack[m_sm_depth] & 0x80000000) != 0)
        {
            // clear the most significant bit
            m_sm_stack[m_sm_depth] &= ~0x80000000;
            UpdateState(m_sm_depth, 4);
        }

        UpdateState(m_sm_depth, 1);
        --m_sm_depth;
        // The freed slot is set to -1 so it no longer holds a valid state id.
        m_sm_stack[m_sm_depth + 1] = -1;
        m_sm_params_current_position = m_sm_params_positions[m_sm_depth + 1];
    }


    int[][] Alpha_Param;

    /**
     * Cycles through three linear segments. Each Alpha_Param row is {step count, start, end}, with
     * start and end scaled by 256. The step counts must add up to more than 0, and each count must
     * be at least 2 because of the divide by count-1.
     */
    int AlphaValue(int frame)
    {
        int partcnt = 3;
        int stepcnt = 0;
        int i;

        for (i = 0; i < partcnt; i++)
        {
            stepcnt += Alpha_Param[i][0];
        }

        int step = frame % stepcnt;

        i = 0;
        // For a non-negative frame, step is less than stepcnt, so i stops at 2 or lower.
        while ((i < partcnt) && (step >= Alpha_Param[i][0]))
        {
            step -= Alpha_Param[i][0];
            i++;
        }

        // Example: row {10, 0, 2560} at step 5 gives 2560*5/9 = 1422, and 1422 >> 8 = 5.
        int zv = ((Alpha_Param[i][2] - Alpha_Param[i][1]) * step / (Alpha_Param[i][0] - 1) + Alpha_Param[i][1]) >> (int) 8;



        return zv;
    }


    float m_zoomCurrentX;
    float m_zoomCurrentY;
    float m_zoomCurrentScale;
    int m_zoomTargetX, m_zoomTargetY;
    float m_zoomTargetScale;
    boolean m_zoomActive;
    int Zoom_Param[][];

    int Zoom_Param_Worldmap[][];
    int m_nCurrentZoomStep;


    /**
     * Only the targets are reset; current values ease back through updateZoom once active.
     */
    void resetZoom(boolean activate)
    {
        if (activate)
        {
            m_zoomActive = true;
        }
        m_zoomTargetX = 0;
        m_zoomTargetY = 0;
        m_zoomTargetScale = 1.0f;
    }

    /**
     * Each axis moves 1/7 of the remaining distance per call and snaps once within 0.001. Example:
     * target 100 from 0 gives 14.29, then 26.53. Zoom stays active until all three values have
     * snapped.
     */
    void updateZoom()
    {
        if ((m_zoomActive))
        {
            boolean stillActive = false;
            if (ABS(m_zoomTargetX - m_zoomCurrentX) < 0.001)
            {
                m_zoomCurrentX = m_zoomTargetX;
            }
            else
            {
               	m_zoomCurrentX += (m_zoomTargetX - m_zoomCurrentX) / 7.0f;
            }
            if (m_zoomCurrentX != m_zoomTargetX)
            {
                stillActive = true;
            }
            if (ABS(m_zoomTargetY - m_zoomCurrentY) < 0.001)
            {
                m_zoomCurrentY = m_zoomTargetY;
            }
            else
            {
                m_zoomCurrentY += (m_zoomTargetY - m_zoomCurrentY) / 7.0f;
            }
            if (m_zoomCurrentY != m_zoomTargetY)
            {
                stillActive = true;
            }
            if (ABS(m_zoomTargetScale - m_zoomCurrentScale) < 0.001)
            {
                m_zoomCurrentScale = m_zoomTargetScale;
            }
            else
            {
            	// Unlike x and y, scale marks the zoom active before the step, not by comparing
            	// after the snap.
            	stillActive = true;
                m_zoomCurrentScale += (m_zoomTargetScale - m_zoomCurrentScale) / 7.0f;
            }
            
            if (!stillActive)
            {
            	m_zoomActive = false;
            }
        }
    }

    int ZoomValue(int frame)
    {
        return ZoomValue(frame, false);
    }

    /**
     * Same three-segment interpolation as AlphaValue, using the world-map table when worldmap is
     * true.
     */
    int ZoomValue(int frame, boolean worldmap)
    {
        if (worldmap)
        {
            int partcnt = 3;
            int stepcnt = 0;

            int i;

            for (i = 0; i < partcnt; i++)
            {
                stepcnt += Zoom_Param_Worldmap[i][0];
            }

            int step = frame % stepcnt;

            i = 0;
            while ((i < partcnt) && (step >= Zoom_Param_Worldmap[i][0]))
            {
                step -= Zoom_Param_Worldmap[i][0];
                i++;
            }

            int zv = (Zoom_Param_Worldmap[i][2] - Zoom_Param_Worldmap[i][1]) * step / (Zoom_Param_Worldmap[i][0] - 1)
            + Zoom_Param_Worldmap[i][1];

            return (zv >> 8);
        }
        else
        {
            int partcnt = 3;
            int stepcnt = 0;
            int i;

            for (i = 0; i < partcnt; i++)
            {
                stepcnt += Zoom_Param[i][0];
            }

            int step = frame % stepcnt;

            i = 0;
            while ((i < partcnt) && (step >= Zoom_Param[i][0]))
            {
                step -= Zoom_Param[i][0];
                i++;
            }

            int zv = ((Zoom_Param[i][2] - Zoom_Param[i][1]) * step / (Zoom_Param[i][0] - 1) + Zoom_Param[i][1]) >> 8;

            return zv;
        }
    }
    //////////////////////////////////////////////////////////////////////////

    CSprite m_borderSprite;

    void DrawWoodArrow(boolean flipped)
    {
        DrawWoodArrow(flipped, -1, -1, null);
    }

    void DrawWoodArrow(boolean flipped, int anchorX, int anchorY, char[] text)
    {
        if (m_borderSprite != null)
        {
            
            // Both arrows are anchored on the bottom edge, one at the right corner and one at the
            // left.
            if (flipped)
            {
                // right arrow
                m_borderSprite.PaintFrame(m_graphics, 1, 320, 480, 0);
            }
            else
            {
                // left arrow
                m_borderSprite.PaintFrame(m_graphics, 2, 0, 480, 0);
            }

        }
    }

    /**
     * Depth counts down from the top: 0 is the current state, 1 the one below it.
     */
    void DrawParentState(int depth)
    {
        // adjust depth here - so it works from the top down rather then from the bottom up
        DispatchState(m_sm_depth - depth, 3);
    }

    boolean IsHelperIdle()
    {
        return (m_characterloader_Animation != null) && (m_characterloader_Animation.m_animationsCurrentAnim == m_characterloader_IdleAnim);
    }

    CSprite LoadCachedSprite(int id)
    {
        return LoadCachedSprite(id, true, -1);
    }

    CSprite LoadCachedSprite(int id, boolean forceLoad)
    {
        return LoadCachedSprite(id, forceLoad, -1);
    }

    void SimpleMenuInit(int idMenu)
    {
        SimpleMenuInit(idMenu, 4);
    }

    
    
    int m_savedClip_x, m_savedClip_y, m_savedClip_w, m_savedClip_h;

    void SetClipToFullScreen()
    {
        m_graphics.setClip(0, 0, 320, 480);
    }

    void SetClipToPlayfield()
    {
        m_graphics.setClip(0, 0, 320, 480);
    }

    void SetClipPlayfield(int x, int y, int w, int h)
    {
    	// The clip is reset to full screen first, so clipRect intersects with the screen and not
    	// with an earlier clip.
    	m_graphics.setClip(0, 0, 320, 480);
    	m_graphics.clipRect(x, y, w, h);
    }

    void RestoreClip()
    {
        m_graphics.setClip(m_savedClip_x, m_savedClip_y, m_savedClip_w, m_savedClip_h);
    }


    public void ReadShorts(short[] buf, int offset, InputStream dis, int nr)
    {
        for (int i = 0; i < nr; i++)
        {
            buf[offset + i] = ReadShortBE(dis);
        }
    }

    public void ReadInts(int[] buf, int offset, InputStream dis, int nr)
    {
        for (int i = 0; i < nr; i++)
        {
            buf[offset + i] = ReadIntBE(dis);
        }
    }

    public short[] ReadShortArray(InputStream dis, int multiplyFactor)
    {
        // The multiplication wraps on int overflow, and a negative count makes the array
        // allocation throw NegativeArraySizeException.
        int n = ReadIntBE(dis) * multiplyFactor;

        short[] arr = new short[n];
        ReadShorts(arr, 0, dis, n);

        return arr;
    }

    public int[] ReadIntArray(InputStream dis, int multiplyFactor)
    {
        int n = ReadIntBE(dis) * multiplyFactor;

        int[] arr = new int[n];
        ReadInts(arr, 0, dis, n);

        return arr;
    }
}
