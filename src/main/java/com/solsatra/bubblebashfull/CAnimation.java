package com.solsatra.bubblebashfull;

/**
 * Per-instance playback state for one sprite animation; the empty constructor leaves every field
 * at 0 or null, so anim 0, frame 0 and layer 0 until set.
 */
class CAnimation {

    public short  m_animationsCurrentAnim; // Animation that is playing right now
    public short  m_animationsCurrentFrame; // Current frame in the animation
    public short  m_animationsCurrentSubframe; // Subframe that is playing in the current frame (0-10 percent).
                      										// ALL TIMING FUNCTIONS MUST BE EVALUATED FROM GAME LOOP OK?
    public int  m_animationsFlags; // Just a bunch of flags that can be used for several purposes
    public int  m_animationsLastRect_PosX;// Last bounding rectangle. Used to cut animations and when adding RipFrames
    public int  m_animationsLastRect_PosY;
    public int  m_animationsLastRect_SizeX;
    public int  m_animationsLastRect_SizeY;
    public int  m_animationsLastPosX; // Last position (determined by the Render method)
    public int  m_animationsLastPosY;
    /**
     * Valid layers are -1 to 3; -1 keeps it from being drawn at all.
     */
    public int  m_animationsLayer; // Layer on which this thing will render -1 = not rendered, 0 = below scene,1,2,3 = plane order
    public int  m_animationsMode; // Current mode in which this animation is playing: bounded, loops, etc.
    public int  m_animationsUserflag0_message; // When 'GetCurrentSubframe' event happens, if this is the current subframe, message to post
    public int  m_animationsUserflag1_message; // When 'GetCurrentSubframe' event happens, if this is the current subframe, message to post
    public int  m_animationsPostSequence_anim_mode; // Set when the anim mode is changed from outside!
    public int  m_animationsPostSequence_message; // Post this message when the current anim finishes and the current animsequence is over
    public CSprite     m_animationsSprite; // The sprite of this animation
    public int  m_animationsPosX; // This is the pixel position of the center of the *.anim file
    public int  m_animationsPosY;
    public short  m_animationsPostSequence_anim; // When current sequence finishes, will continue playing this anim (different than the current playing anim).
                         								 //Only matters if there is a current sequence of course.
    public int  m_scale256; // Scaling (0-256)
	public int  m_animationsPalette;
    
    public CAnimation() //constructor
    {
    }
   
}
