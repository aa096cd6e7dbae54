package com.solsatra.bubblebashfull;

/**
 * A group of connected bubbles treated as one unit; the empty constructor leaves m_bunchBubbles
 * and m_bunchRootbubble null, so callers must set them before use.
 */
class CBubbleBunch
{
	       
	    public boolean m_bunchIsActive;				
	    
	    public short  m_bunchSize; 
	    
	    
	    
	    public short m_bunchLastCummulativeCountNoExplosions;
	    public Bubble m_bunchRootbubble;
	    public boolean  m_bunchStartBigdrop; /* OK for simple explosions and group of falling bubbles, 
         the bubbles are part of a bunch iff they belong to the same flood?*/
	    public boolean  m_bunchStartBigrise;
	    public int  m_bunchLastBboxX;
	    public int  m_bunchLastBboxY;
	    public int  m_bunchLastBboxW;
	    public int  m_bunchLastBboxH;
	    /**
	     * Cumulative count over time, unlike m_bunchSize, which holds the current size.
	     */
	    public short  m_bunchCummulativeCount;  //not the same as m_actorSize;
	    public short  m_bunchCummulativeCountNoExplosions;
	    public short  m_bunchLastSize;
	    
	     /**This is the coordinates of the last bounding box*/
	  
	    public int  m_bunchMinX;
	    public int  m_bunchMinY;
	    public int  m_bunchMaxX;
	    public int  m_bunchMaxY;
	    
	    
	    public int  m_bunchForcedDropSpeed;

	    public int  m_bunchAttractorPosX; //Entity that attracts them (bird)
	    public int  m_bunchAttractorPosY;
	    public int  m_bunchAttractorSpeedX;
	    public int  m_bunchAttractorSpeedY;
	    public int m_bunchBalloonAnimIdleMode;
	    /**
	     * Null when the bunch does not hang from a balloon.
	     */
	    public CAnimation m_bunchBalloonAnim; //Where this bunch starts dropping from/Is hanging from.
	    public short m_bunchSolidsCount;
	    public Bubble[] m_bunchBubbles;
	    
	    
	   
	    public CBubbleBunch() 
	    {
	    
	    }

}
