package com.solsatra.bubblebashfull;

import android.hardware.SensorListener;
import android.view.View;

class CGame extends View implements SensorListener, IConfig
{
	static CGraphics m_graphics = null;
	int [] m_levelParameters;
	int m_nGameplayMode;
	boolean m_bColorBlindMode;
	int m_nCurrentLevelMode;
	int [] s_tmpRc = new int[4];
	
	
	// ANIMATIONS
	CAnimation [] m_assignedAnimationTable = new CAnimation[200];

	public CAnimation StartAnimation(CSprite in_Sprite,int in_Palette,int in_PosX,int in_PosY, int in_Anim, int in_Layer, int in_Mode, boolean in_UseDirtyRects,
        boolean in_NotifyBackgroundChange, int in_PostSequence_anim, int in_PostSequence_anim_mode, int in_PostSequence_message, boolean useAnimationTable)
	{
		CAnimation p_handle = null ;
		
	    if (in_Sprite == null ) return null;
	    int in_Anim_limit=in_Sprite._anims_naf.length;
	    
	    // An out-of-range index falls back to animation 0. A sprite with no animations gives null.
	    if ((in_Anim < 0) || (in_Anim > in_Anim_limit))
	    {
	        if (in_Anim_limit > 0)
	        	in_Anim = 0;
	        else
	        {
	            return null;
	        }
	    }

	    // A slot is free when it has no sprite, so every table entry must already be allocated.
	    // When the table is full, this asserts and returns null.
	    if (useAnimationTable)
	    {
	        // Take the first free slot of the animation table.
	        for (int i=0 ; i < 200 ; i++)
	            if (m_assignedAnimationTable[i].m_animationsSprite == null)
	            {
	                p_handle = m_assignedAnimationTable[i];
	                break;
	            }
	    }
	    else
	    {
	        // A handle created here is not in the table, so the layer update and draw loops never
	        // see it. The caller has to update and draw it.
	        p_handle = new CAnimation();
	    }

	    if(p_handle == null)
	    {
	    	CDebug.ASSERT(0);
	        return null;
	    }
	    
	    // Slots in the table are reused. Clearing the flags here keeps stale Stopped, Released or
	    // Paused bits from surviving, because SetAnimation only ORs bits in.
	    p_handle.m_scale256=-1;
	    p_handle.m_animationsLastPosX=0;
	    p_handle.m_animationsLastPosY=0;
	    p_handle.m_animationsLastRect_PosX=0;
	    p_handle.m_animationsLastRect_PosY=0;
	    p_handle.m_animationsLastRect_SizeX=0;
	    p_handle.m_animationsLastRect_SizeY=0;
	    p_handle.m_animationsUserflag0_message =0;
	    p_handle.m_animationsUserflag1_message =0;
	    p_handle.m_animationsFlags =0;


	    SetAnimation(p_handle, in_Sprite, in_Palette, in_PosX, in_PosY, in_Anim, in_Layer, in_Mode,
	         in_UseDirtyRects, in_NotifyBackgroundChange, in_PostSequence_anim, in_PostSequence_anim_mode, in_PostSequence_message);

	    return p_handle;
	 
	}

	public void SetAnimation(CAnimation in_Handle, CSprite in_Sprite, int in_Palette, int in_PosX, int in_PosY, int in_Anim, int in_Layer, int in_Mode,
	      boolean in_UseDirtyRects, boolean in_NotifyBackgroundChange, int in_PostSequence_anim, int in_PostSequence_anim_mode, int in_PostSequence_message)
	{
	    if (in_Handle ==null) return;

	    in_Handle.m_animationsSprite = in_Sprite;
	    in_Handle.m_animationsPalette = (char) in_Palette;
	    in_Handle.m_animationsPosX = (short) in_PosX;
	    in_Handle.m_animationsPosY = (short) in_PosY;
	    SetCurrentFrame(in_Handle, in_Anim, 0);
	    in_Handle.m_animationsLayer = (char) in_Layer;
	    in_Handle.m_animationsMode = (char) in_Mode;
	    // The flag bits are 1 dirty rects, 2 notify background, 4 paused, 8 stopped, 0x10
	    // released, 0x20 update frame and 0x40 visible.
	    in_Handle.m_animationsFlags |= (in_UseDirtyRects ? 1 : 0);
	    in_Handle.m_animationsFlags |= (in_NotifyBackgroundChange ? 2 : 0);
	    in_Handle.m_animationsFlags |= 0x40; //Visible
	    // The value keeps only its low byte, sign-extended, so -1 stays -1 and 200 becomes -56.
	    in_Handle.m_animationsPostSequence_anim =  (short) (byte) in_PostSequence_anim;
	    in_Handle.m_animationsPostSequence_anim_mode = (char) (byte) in_PostSequence_anim_mode;
	    in_Handle.m_animationsPostSequence_message = (short) in_PostSequence_message;
	}

	public void SetAnimation(CAnimation in_Handle, int in_Anim, int in_Mode, boolean bResetFrameIfCurrent)
	{
	      if (in_Handle ==null) return;

	      // The current frame is kept when the same animation is requested without a reset.
	      // Clearing the post-sequence means mode 1 will end by stopping.
	      if (bResetFrameIfCurrent || (in_Handle.m_animationsCurrentAnim != in_Anim))
	        SetCurrentFrame(in_Handle, in_Anim, 0);
	      in_Handle.m_animationsMode = (char) in_Mode;
	      in_Handle.m_animationsPostSequence_anim = -1;
	      in_Handle.m_animationsPostSequence_anim_mode = 0;
	      in_Handle.m_animationsPostSequence_message = 0;
	}
	public boolean SetAnimationLoopIfChanges(CAnimation in_Handle,int in_Anim)
	{
	      if (in_Handle ==null) return false;
	      // This only acts on a looping (mode 2) animation that is switching to a different
	      // sequence.
	      if ((in_Handle.m_animationsCurrentAnim != in_Anim) && (in_Handle.m_animationsMode ==2))
	      {
	        SetCurrentFrame(in_Handle, in_Anim, 0);
	        in_Handle.m_animationsPostSequence_anim = -1;
	        in_Handle.m_animationsPostSequence_anim_mode = 0;
	        in_Handle.m_animationsPostSequence_message = 0;

	        return true;
	      }

	      return false;
	}
	
	public boolean SetAnimationLoopIfChanges(CAnimation in_Handle,int in_Anim, boolean activatePS)
	{
	      if (in_Handle ==null) return false;
	      if ((in_Handle.m_animationsCurrentAnim != in_Anim) && (in_Handle.m_animationsMode ==2))
	      {
	        SetCurrentFrame(in_Handle, in_Anim, 0);
	        in_Handle.m_animationsPostSequence_anim = -1;
	        in_Handle.m_animationsPostSequence_anim_mode = 0;
	        in_Handle.m_animationsPostSequence_message = 0;
	        if(!activatePS)
	        {
	            // Without the post-sequence, the new sequence plays once and stops.
	            in_Handle.m_animationsMode = 1;
	        }
	        return true;
	      }

	      return false;
	}

	public void SetAnimationVisible(CAnimation in_Handle, boolean in_bIsVisible)
	{
	      if (in_Handle ==null) return;
	      if (in_bIsVisible)
	        in_Handle.m_animationsFlags |= 0x40; //Visible
	      else
	        in_Handle.m_animationsFlags &= ~0x40; //Visible
	      // The visibility change is flagged so the frame gets redrawn.
	      in_Handle.m_animationsFlags |= 0x20; //UpdateFrame
	}
	public void SetPostSequenceMessage(CAnimation in_Handle, int in_PostSequence_message)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsPostSequence_message = (short) in_PostSequence_message;
	}
	public void SetPostSequenceAnimation(CAnimation in_Handle, int in_PostSequence_anim, int in_PostSequence_anim_mode)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsPostSequence_anim = (short) (byte) in_PostSequence_anim;
	      in_Handle.m_animationsPostSequence_anim_mode = (char) in_PostSequence_anim_mode;
	}

	public void SetUserflag0Message(CAnimation in_Handle, int in_msg)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsUserflag0_message = (short) in_msg;
	}
	public void SetUserflag1Message(CAnimation in_Handle, int in_msg)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsUserflag1_message = (short) in_msg;
	}

	// auxiliary method - redefine if you need other flags initialization/overrides
	public void PlayAnimation(CAnimation in_Handle, int in_Anim, int in_Mode, boolean in_UseDirtyRects, int in_PostSequence_anim, int in_PostSequence_anim_mode,
	       int in_PostSequence_message)
	{
	      if (in_Handle ==null) return;

	      SetCurrentFrame(in_Handle, in_Anim, 0);
	      in_Handle.m_animationsMode = (char) in_Mode;
	      in_Handle.m_animationsFlags |= (in_UseDirtyRects?0x1 : 0);
	      in_Handle.m_animationsPostSequence_anim = (short) (byte) in_PostSequence_anim;
	      in_Handle.m_animationsPostSequence_anim_mode = (char) in_PostSequence_anim_mode;
	      in_Handle.m_animationsPostSequence_message = (short) in_PostSequence_message;
	      // Only the Paused bit is cleared, so a stopped animation stays stopped.
	      in_Handle.m_animationsFlags &= ~0x4;
	}

	public void SetCurrentFrame(CAnimation in_Handle, int in_nAnim, int in_nFrame)
	{
	      if ((in_Handle == null) || (in_Handle.m_animationsSprite == null)) return;

	      int nFrames = in_Handle.m_animationsSprite.GetAFrames(in_nAnim);

	      // A frame outside the animation leaves the handle unchanged, and nothing reports it.
	      if ((in_nFrame < 0) || (in_nFrame > nFrames)) return;

	      // The byte casts make indexes above 127 wrap to negative values.
	      in_Handle.m_animationsCurrentAnim = (short) (byte) in_nAnim;
	      in_Handle.m_animationsCurrentFrame = (short) (byte) in_nFrame;
	      in_Handle.m_animationsCurrentSubframe = 0;

	      if (in_Handle.m_animationsSprite !=null)
	         in_Handle.m_animationsCurrentSubframe = (short) (byte) in_Handle.m_animationsSprite.GetAFrameTime(in_nAnim, in_nFrame);

	      in_Handle.m_animationsFlags |= 0x20; // UpdateFrame
	}

	public void StopAnimation(CAnimation in_Handle)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsFlags |= 0x8; //Stopped
	}

	public void PauseAnimation(CAnimation in_Handle)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsFlags |= 0x4; //Paused
	}

	public void UnpauseAnimation(CAnimation in_Handle)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsFlags &= ~0x4; //Paused
	}

	public void MoveAnimation(CAnimation in_Handle, int in_PosX, int in_PosY)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsPosX = (short) in_PosX;
	      in_Handle.m_animationsPosY = (short) in_PosY;
	}
	
	public void MoveAnimationRelatively(CAnimation in_Handle, int shiftX, int shiftY)
	{
		if (in_Handle ==null) return;
		// The compound add narrows silently to short.
		in_Handle.m_animationsPosX += shiftX;
		in_Handle.m_animationsPosY += shiftY;
	}

	public void SetAnimationPalette(CAnimation in_Handle, int in_nPalette)
	{
	      if (in_Handle ==null) return;
	      in_Handle.m_animationsPalette = (char) in_nPalette;
	}

	public void ReleaseAnimation(int index)
	{
	    // Only the sprite is cleared, which frees the slot. StartAnimation resets the other fields
	    // when it reuses it.
	    m_assignedAnimationTable[index].m_animationsSprite = null;
	}

	public void UpdateAnimation(CAnimation in_handle)
	{
	    if (in_handle ==null) return;

	    CAnimation handle = (CAnimation)in_handle;

	    // The paused check comes before the stopped check, so an animation that is both paused and
	    // stopped is not marked Released until it is unpaused.
	    if ((handle.m_animationsFlags & 0x4) ==4) return; // is_Paused

	    // Check to see if it was stopped.
	    boolean isReadyToDie = (handle.m_animationsFlags & 0x8) !=0; //Stopped
	    if(isReadyToDie) 
	    	handle.m_animationsFlags |= 0x10; //Released

	    CSprite s = handle.m_animationsSprite;
	    if((s ==null) || isReadyToDie) return;

	    // This starts at 1, so the loop body always runs exactly once per call.
	    int nSubFrameAdj = 1;
	    while(nSubFrameAdj > 0)
	    {
	        // If elapsed remaining subframes, refresh the clip.
	    	
	        if(--handle.m_animationsCurrentSubframe <= 0)
	        {
	            // Get the next frame from the current animation, we need to check that the current frame is
	            // higher than the number of frames in the animation.
	        	int nFrame = handle.m_animationsCurrentFrame + 1;
	        	int currAnim = handle.m_animationsCurrentAnim;
	        	int numAnimFrames = s.GetAFrames(currAnim);

	            handle.m_animationsFlags |= 0x20; // dirty frame

	            // If the current animation is set at a frame outside of the limits of the sprite data,
	            // depending on the animation update mode, adjust the current frame and subframe values.
	            if(nFrame >= numAnimFrames)
	            {
	                // Mode 1 plays once and then chains to the post-sequence animation, or stops
	                // and posts the message. Mode 2 loops and posts the message on every wrap.
	                // Mode 3 holds the last frame, pauses, and posts the message.
	                switch(handle.m_animationsMode)
	                {
	                    case 1:
	                        if (handle.m_animationsPostSequence_anim != -1)
	                        {
	                            // Change to the new sequence.
	                            currAnim = handle.m_animationsPostSequence_anim;
	                            handle.m_animationsCurrentAnim = (short) currAnim;
	                            handle.m_animationsMode = handle.m_animationsPostSequence_anim_mode;
	                            // The post-sequence is cleared so it chains only once. The new
	                            // animation ends according to the mode it was given.
	                            handle.m_animationsPostSequence_anim = -1;

	                            // Start from the first animation frame
	                            nFrame = 0;
	                            handle.m_animationsCurrentSubframe = (short) s.GetAFrameTime(currAnim,nFrame);
	                        }
	                        else
	                        {
	                            // Stop the animation.
	                            handle.m_animationsFlags |= 8;

	                            // Tell the object's class that the animation ended, passing on the selected message.
	                            AnimationsPostMessage(handle.m_animationsPostSequence_message);
	                        }
	                        break;
	                    case 2:
	                        nFrame = 0;
	                        handle.m_animationsCurrentSubframe =  (short) s.GetAFrameTime(currAnim, nFrame);// Reset the subframe value as well.
	                        AnimationsPostMessage(handle.m_animationsPostSequence_message);
	                        break;
	                    case 3:
	                        nFrame = numAnimFrames -1;
	                        handle.m_animationsCurrentSubframe = (short) s.GetAFrameTime(currAnim,nFrame);
	                        handle.m_animationsFlags |= 4;
	                        AnimationsPostMessage(handle.m_animationsPostSequence_message);
	                        break;
	                }

	                // In the stop case of mode 1, the frame is left one past the last frame.
	                // Drawing skips stopped animations.
	                handle.m_animationsCurrentFrame =(short) nFrame;
	            }
	            else
	            {
	                // If userflag0 or userflag1 at this frame are set, then call the AnimationsPostMessage raising the corresponding message.
	            	int aframe_flags=s._aframes[(s._anims_af_start[currAnim] + nFrame) * 5 + 4];
	                if((aframe_flags & 0x10 )!=0) //UserFlag 0
	                {
	                    AnimationsPostMessage(handle.m_animationsUserflag0_message);
	                }
	                if((aframe_flags & 0x20 )!=0) //UserFlag 1
	                {
	                    AnimationsPostMessage(handle.m_animationsUserflag1_message);
	                }

	                // Otherwise retrieve the next frame from the sprite source.
	                handle.m_animationsCurrentFrame = (short) nFrame;

	                // Reset the subframe value.
	                handle.m_animationsCurrentSubframe =(short) s.GetAFrameTime(currAnim,nFrame);

	                /* read remainder value */
	                if((handle.m_animationsMode == 2)&&( handle.m_animationsCurrentSubframe < 0))
	                {
	                    handle.m_animationsCurrentFrame -= ABS(handle.m_animationsCurrentSubframe);
	                    handle.m_animationsCurrentSubframe = (short) s.GetAFrameTime(currAnim,nFrame);
	                }
	            }
	        }
	        if(--nSubFrameAdj > 0 && ((handle.m_animationsFlags & 0xC)!=0)) nSubFrameAdj = 0; // For optimization disallow/disable more frames if animation is paused or stopped.
	    }
	}

	public void UpdateAnimationLayer(int nUpdateLayer) 
	{

	    if(m_assignedAnimationTable!=null)
	    {
	        int i;

	        // Release animations flagged for that.
	        for(i=0;i<200;i++)
	        {
	        	CAnimation handle = m_assignedAnimationTable[i];
	            if(handle.m_animationsSprite!=null && ((handle.m_animationsFlags & 0x10)!=0)) ReleaseAnimation(i);
	        }

	        // Update the animation and the related abstract sprite.
	        for(i=0;i<200;i++)
	        {
	        	CAnimation handle = m_assignedAnimationTable[i];
	            // A layer of -1 updates every layer.
	            if(handle.m_animationsSprite!=null && (nUpdateLayer == -1 || nUpdateLayer == handle.m_animationsLayer))
	            {
	                UpdateAnimation(handle);
	            }
	        }
	    }
	}


	
	public void DrawAnimationsBackgroundsLayer(int nUpdateLayer)
	{
		
	}
	
	void DrawAnimation(CAnimation handle)
	{
		DrawAnimation(handle,0xff);
	}
	
	void DrawAnimation(CAnimation handle, int alpha)
	{

	    if (handle ==null || handle.m_animationsSprite == null || ((handle.m_animationsFlags & 0x8)!=0)  || ((handle.m_animationsFlags &0x40)==0)) return;	
	    {
	        // Set flags for the current frame, changing palette.
	    	CSprite s = handle.m_animationsSprite;
	    	int palette = handle.m_animationsPalette;
	    	int oldPalette = s.GetCurrentPalette();
	    	// The sprite's palette is swapped only for this draw and restored afterwards.
	    	s.SetCurrentPalette(palette);

	        // Paint the current frame with its corresponding data.
	        int s_tmpRc[] = new int[4];
	        handle.m_animationsSprite.GetAFrameRect(s_tmpRc, handle.m_animationsCurrentAnim, 0,0,0,0,0,0);
	    	
	    	// The scale pivot is the centre of frame 0's rectangle, offset by 160 and 240. For
	    	// example, a rectangle of (-10,-20,30,40) gives a pivot of (170,250).
	    	int xZ =  ((s_tmpRc[0] + s_tmpRc[2] ) >> 1) + 160; //center of sprites / scale finalPosX
	    	int yZ =  ((s_tmpRc[1] + s_tmpRc[3] ) >> 1) + 240; //center of sprites / scale finalPosY 
	       
	        if (handle.m_scale256 != -1)
	        	m_graphics.SetScale(handle.m_scale256,xZ,yZ);
	    	
	        if (alpha != 0xFF)
	        	m_graphics.SetARGBColor( (alpha << 24) | 0x00FFFFFF);
	        
	    	s.PaintAFrame(m_graphics, handle.m_animationsCurrentAnim, handle.m_animationsCurrentFrame, handle.m_animationsPosX, handle.m_animationsPosY,
	                0);	
	    	
	        if (handle.m_scale256 != -1)
	        	m_graphics.SetScale();		
	        
	        if (alpha != 0xFF)
	        	m_graphics.SetARGBColor(0xFFFFFFFF);
	        
	        if(palette != oldPalette) s.SetCurrentPalette(oldPalette);

	        // File the object attributes (of the same type of 'CAnimation') accordingly with the drawing.
	        handle.m_animationsLastPosX =  handle.m_animationsPosX;
	        handle.m_animationsLastPosY =  handle.m_animationsPosY;
	    }
	}

	public void DrawAnimationsLayer(int in_nLayer, boolean bResetClip) 
	{
		if (bResetClip)
			SetClipToPlayfield();
		
	    // Run through the graphics table.
	    for(int nHandleIndex=0 ; nHandleIndex < 200 ; nHandleIndex++)
	    {
	    	CAnimation handle = m_assignedAnimationTable[nHandleIndex];
	        if(handle.m_animationsSprite!=null && handle.m_animationsLayer == in_nLayer)
	        {
	        	CSprite s = handle.m_animationsSprite;
	        	if (s != null && ((handle.m_animationsFlags & 0x8)==0) && ((handle.m_animationsFlags & 0x40)!=0))
	        	{
	        		int palette = handle.m_animationsPalette;
	        		int oldPalette = s.GetCurrentPalette();
	        		s.SetCurrentPalette(palette);

	        		int s_tmpRc[] = new int[4];
	        		handle.m_animationsSprite.GetAFrameRect(s_tmpRc, handle.m_animationsCurrentAnim, 0,0,0,0,0,0);

	        		int xZ =  ((s_tmpRc[0] + s_tmpRc[2] ) >> 1) + 160; //center of sprites / scale finalPosX
	        		int yZ =  ((s_tmpRc[1] + s_tmpRc[3] ) >> 1) + 240; //center of sprites / scale finalPosY

	        		if (handle.m_scale256 != -1)
	        			m_graphics.SetScale(handle.m_scale256,xZ,yZ);

	        		s.PaintAFrame(m_graphics, handle.m_animationsCurrentAnim, handle.m_animationsCurrentFrame, handle.m_animationsPosX, handle.m_animationsPosY,
	        				0);

	        		if (handle.m_scale256 != -1)
	        			m_graphics.SetScale();

	        		if(palette != oldPalette) s.SetCurrentPalette(oldPalette);

	        		handle.m_animationsLastPosX =  handle.m_animationsPosX;
	        		handle.m_animationsLastPosY =  handle.m_animationsPosY;

	        		// Remember the rectangle covered by the drawn frame.
	        		s.GetAFrameRect(s_tmpRc, handle.m_animationsCurrentAnim, handle.m_animationsCurrentFrame, 0,0,0,0,0);
	        		handle.m_animationsLastRect_PosX = (short) (handle.m_animationsPosX + s_tmpRc[0]);
	        		handle.m_animationsLastRect_PosY = (short) (handle.m_animationsPosY + s_tmpRc[1]);
	        		handle.m_animationsLastRect_SizeX = (short) (s_tmpRc[2] - s_tmpRc[0]);
	        		handle.m_animationsLastRect_SizeY = (short) (s_tmpRc[3] - s_tmpRc[1]);
	        	}
	        	else
	        	{
	        		// Hidden or stopped animations report an empty last rectangle.
	        		handle.m_animationsLastRect_PosX = 0;
	        		handle.m_animationsLastRect_PosY = 0;
	        		handle.m_animationsLastRect_SizeX = 0;
	        		handle.m_animationsLastRect_SizeY = 0;
	        	}
	        }
	    }
	}

	public void DrawAnimationsAll()  
	{
		// Layers are drawn from 7 down to 0, so lower layers paint over higher ones.
		for (int i=8;i>0;)
			DrawAnimationsLayer(--i);
	}


	
	
int BUNCH_ZONE1_THRESHOLD; //25% full = zone 1.
int BUNCH_ZONE2_THRESHOLD; //50% full = zone 2.
int BUNCH_ZONE3_THRESHOLD; //75% full = zone 3.
int BUNCH_ZONE4_THRESHOLD; //100% full = zone 4.
int BUNCH_STRESSED_THRESHOLD; //90% full = stressed zone.

int s_nBunchBlowUpColor;
CBubbleBunch [] s_bunchPool;
int s_nNumBubblesInBunches;
CAnimation [] m_bossFreeBalloons;

CSprite s_bunchBaloonSprite;

int PLAYFIELD_HEIGHT; //bubble area height

int MAX_BUNCH_HEIGHT; //set in InitBubbleBunchConstants()

public void InitBubbleBunches()
{
	// The 5 bunches and their 180 bubble slots are created only once and reused on later calls.
	for(int i=0; i<5; i++)
{
    if(s_bunchPool[i] ==null) {
    	s_bunchPool[i] = new CBubbleBunch();
    	s_bunchPool[i].m_bunchBubbles = new Bubble[180];
    }
}

    ClearBubbleBunches();

    // Loads the bunch sprite once, unless the level mode or the gameplay mode is 3.
    if((m_nCurrentLevelMode != 3) && (m_nGameplayMode != 3) && (s_bunchBaloonSprite == null))
    {
    	if (m_bColorBlindMode)
    	{
         s_bunchBaloonSprite = LoadSprite(R.raw.ballon_cb_sprite, s_nBunchBlowUpColor);
    	}
        else
        {
         s_bunchBaloonSprite = LoadSprite(R.raw.ballon_sprite, s_nBunchBlowUpColor);
        }
    }
}

public void InitBubbleBunchConstants()
{
    //heights in 16.16 fixed point
    m_levelParameters[0] += 29;
    PLAYFIELD_HEIGHT  = (420 - m_levelParameters[0]) << 16;
    BUNCH_ZONE1_THRESHOLD = (m_levelParameters[0] << 16) + ((PLAYFIELD_HEIGHT*25)/100);
    BUNCH_ZONE2_THRESHOLD = (m_levelParameters[0] << 16) + ((PLAYFIELD_HEIGHT*50)/100);
    BUNCH_ZONE3_THRESHOLD = (m_levelParameters[0] << 16) + ((PLAYFIELD_HEIGHT*75)/100);
    BUNCH_ZONE4_THRESHOLD = (m_levelParameters[0] << 16) + PLAYFIELD_HEIGHT;
    // PLAYFIELD_HEIGHT is 16.16 fixed point, so 90% of it can exceed int range and is computed in
    // long. For example, a height of 391 pixels is 25624576, and times 90 that gives 2306211840,
    // which is more than 2^31-1. The 75% product still fits for heights up to about 436 pixels.
    BUNCH_STRESSED_THRESHOLD = (m_levelParameters[0] << 16) + (int) (((long) PLAYFIELD_HEIGHT*90)/100);
    
    MAX_BUNCH_HEIGHT = m_levelParameters[0] << 16;
}

public void ClearBubbleBunches()
{
	int i;
    for(i=0; i<5; i++)
    {
        KillBunch(i, true);
    }
    
    // This clears all 3 boss balloon references.
    for(i=0; i<3 ; i++)
        m_bossFreeBalloons[i] = null;
    s_nNumBubblesInBunches = 0;
}




public int GetEmptyBunch()
{
    for(int i=0; i<5; i++)
    {
        // A bunch of size 0 counts as free. When all 5 are in use, the result is -1.
        if( s_bunchPool[i].m_bunchSize == 0 )
        {
            return i;
        }
    }

    return -1;
}



}
