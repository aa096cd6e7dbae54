package com.solsatra.bubblebashfull;

/**
 * Saved state of a single bubble.
 */
class ProfileBubble
{

    /**
     * Grid position given as i and j.
     */
    int m_i;              //< place where the bubble rests
    int m_j;              //
    int m_nColorindex;    //< the color of the bubble
    int m_nFlags;         //< flags
    /**
     * An int used as a flag for whether this entry holds a bubble.
     */
    int m_IsValid;        //< is bubble profiled

}
