/*
 * A plain mutable record of per-level state: bubble colours, counters, timers, tutorial message
 * data, and mode-specific fields grouped under prefixes such as m_stEndless, m_stBoss and
 * m_stCloudMode. Every field is public, and the int fields start at zero.
 */
package com.solsatra.bubblebashfull;

class ProfileLevel
{

    public int m_nNextBubbleColor;
    public int m_nLoadedBubbleColor;
    //Power up + Tutorial Script Data
    public int m_nFallenBubbles;
    public int m_nTotalBubblesBurst;
    public int m_nLevelTimer1;
    public int m_nLevelTimer2;
    
    public int m_nNumWaves;
    public int m_nDirectState;
    /**
     * Each new ProfileLevel gets its own seven-element array that starts as seven zeros, so
     * copying only the reference into another object makes both share the same positions.
     */
    public int[] m_stShootingGallery_nBunchPos_X = new int[7];
    public int m_nBalloonHits;
    public int m_nCurrentWave;
    public int m_nBirdBubbleColor;
    /**
     * The bird bubble's position is stored as i and j, the same pair of names that ProfileBubble
     * uses for where a bubble rests.
     */
    public int m_nBirdBubble_i;
    public int m_nBirdBubble_j;
    public int m_nBirdBubbleBunch;
    public int m_stBirdShoot_nRemainingHits;
    public int m_stShootingGallery_nRemainingHits;
    public int m_stBalloonCommand_nRemainingHits;
    public int m_stBalloonCommand_nSpawnedBalloon;
    public int m_nLevelTick;
    public int m_nConsecutiveExplosions;
    public int m_currentScore;
    public int m_nTutorial_State;
    public int m_levelScore; 
    public int m_nAiminglineMode;
    public int m_stEndless_nNewlinerequestcount;
    public int m_stEndless_nEndless_numBubbles_dug;
    public int m_stEndless_nBubbleContactCount;
    public int m_stEndless_nExplodedInitialBubbleCount;
    public int m_stCloudMode_nCurrentHeight;
    public int m_stCloudMode_nBubbleContactCount;
    public int m_stBoss_nBossHealth;
    public int m_nFirstBubbleCursor;
    public int m_stEndless_nRealLevel;
    public int m_stEndless_nLineNum;
    public int m_stEndless_nCurrentLevel;
    public int m_TutorialMsgTextId;
    public int m_TutorialMsgSpritePal;
    public int m_TutorialMsgSpriteId;
    public int m_TutorialMsgSpriteFrame;
}
