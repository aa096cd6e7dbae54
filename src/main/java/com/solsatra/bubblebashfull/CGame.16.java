package com.solsatra.bubblebashfull;
import android.content.SharedPreferences;
import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig {

    int m_currentScore;
    int m_levelScore;
    int m_nLevelTick;
    int m_nLevelTimer1;
    int m_nLevelTimer2;
    int m_aiminglineMode;
    int m_nBalloonHits;
    int m_nFallenBubbles;
    int m_nTotalBubblesBurst;
    int m_nFirstBubbleCursor;
    int m_gunNextBubbleType;
    int m_gunLoadedBubbleType;
    int m_birdTargetColor;
    
    Bubble m_birdTargetBubble;
    int m_birdTargetDir;

    int m_endless_currentLevel;

    int m_nCurrentWorld;
    int m_nCurrentLevel;
    int m_nCurrentLevelMode;     // used when we save the bubble profile

    long m_profile_unlockedItems; // bitfield for the items we have pick up
    long m_profile_worldprogression[]; // one long per world, four bits of progression per level
    int m_profile_storyModeScore; // score in story mode
    int m_profile_storyModeTime; // time spent in story mode
    int m_profile_storyModeBurstBubbles; // burst bubbles in story mode
    int m_profile_storyModeFallenBubbles; // fallen bubbles in story mode
    int m_profile_balloons; // balloons burst
    int m_profile_endlessModeBestScore; // best score in endless mode
    int m_profile_endlessModeLevelReached; // best level reached
    int m_profile_endlessModeTime; // time spent in endless mode
    int m_profile_endlessModeBurstBubbles; // burst bubbles in endless mode
    int m_profile_endlessModeFallenBubbles; // fallen bubbles in endless mode
    int m_profile_unlockprogression;
    short m_profile_worldsVisited; // bit flag per world for if the user has visited this before.
    char m_profile_itemCount; // number of item unlocks
    char m_profile_palette_man; // The palette used by the man player character.
    char m_profile_palette_girl; // The palette used by the girl player character.
    char m_profile_palette_crab; // The palette used by the crab player character.
    char m_profile_flags; // bitfield of profile flags
    int m_tutorial_state;
    int m_nCurrentSelectUser;
    int m_nGamesPlayed;
    CProfile m_profile[];
    boolean m_IsVibrateEnabled;

    boolean m_bColorBlindMode;
    boolean m_bHasIGPBeenVisited;
    int m_nMoreFunLockNoticeShown;
    boolean m_bFireOnRelease;
    boolean m_bUseAccelerometer;
    boolean m_bAccelerometerQuestion;
    boolean m_bPassesFirstTutorials;

    int  m_nDirectState;
    int  m_nDirectLevel;
    int  m_nDirectWorld;
    int  m_nDirectGameplayMode;
    int  m_nGameplayMode;
    int m_nCurrentWave;
    int m_nNumWaves;
    int m_inGameMessageTextId;
    int m_inGameMessageSpriteId;
    int m_inGameMessageSpriteFrame;
    int m_inGameMessageSpritePal;
    int m_nMusicType;
    
    public  static  boolean m_bIsMusicOn;
    public  static  boolean m_bIsSfxOn;
    int     m_SfxVolume;
    String  m_StrSfxVolume;
    String  m_Str_nMusicType;

    boolean m_bInitComplete;
    static CGame m_pGame;

    boolean m_bIsInGame;
    
    String m_CharacterMap_unicode;
    String g_Str_LanguageInternalId;
    
    int                         g_LanguageInternalId;
    SharedPreferences.Editor    mEdit;

    /**
     * This resets only the live fields. The stored m_profile slot is unchanged until
     * LoadFromCurrentProfile copies these values into it, and m_nCurrentSelectUser is left as is.
     */
    public      void            ResetCurrentProfile()
                                                {
                                                    m_currentScore                      =   0;
                                                    m_profile_storyModeScore            =   0;
                                                    m_profile_storyModeTime             =   0;
                                                    m_profile_storyModeBurstBubbles     =   0;
                                                    m_profile_storyModeFallenBubbles    =   0;
                                                    m_profile_balloons                  =   0;
                                                    
                                                    m_profile_endlessModeBestScore      =   0;
                                                    m_profile_endlessModeTime           =   0;
                                                    m_profile_endlessModeBurstBubbles   =   0;
                                                    m_profile_endlessModeFallenBubbles  =   0;
                                                    m_profile_endlessModeLevelReached   =   0;
                                                    
                                                    m_profile_itemCount                 =   '\0';
                                                    m_profile_palette_man               =   '\0';
                                                    m_profile_palette_girl              =   '\0';
                                                    m_profile_palette_crab              =   '\0';
                                                    // The palettes are zeroed first so that the sprites
                                                    // are switched to palette 0 along with the profile.
                                                    SetCharactersPalettes( m_profile_palette_man, m_profile_palette_girl, m_profile_palette_crab );
                                                    
                                                    m_profile_unlockedItems             =   0L;
                                                    m_profile_flags                     =   '\0';
                                                    m_profile_worldsVisited             =   0;
                                                    
                                                    // All 11 world progression entries are cleared,
                                                    // which sets every level of every world to
                                                    // progression 0.
                                                    for( int i = 0; i < 11; i++ )
                                                        m_profile_worldprogression[i]   =   0L;
                                                    
                                                    m_profile_unlockprogression         =   0;
                                                    
                                                    m_nDirectGameplayMode               =   0;
                                                    // Both the direct world and the direct level reset
                                                    // to -1, while the direct gameplay mode resets to 0.
                                                    m_nDirectWorld                      =   -1;
                                                    m_nDirectLevel                      =   -1;
                                                    
                                                    m_bColorBlindMode                   =   false;
                                                    // New profiles fire on release and still ask the
                                                    // accelerometer question.
                                                    m_bFireOnRelease                    =   true;
                                                    m_bUseAccelerometer                 =   false;
                                                    m_bAccelerometerQuestion            =   true;
                                                    m_nGamesPlayed                      =   0;
                                                    m_bPassesFirstTutorials             =   false;
                                                }

    public      void            SaveProfile()
                                                {   
                                                    //SAVE A FLAG
                                                    mEdit.putInt("SAVE_FILE_FLAG", 0x1819);
                                                    
                                                    mEdit.putInt("m_nCurrentSelectUser", m_nCurrentSelectUser);
                                                    
                                                    if ( m_nCurrentSelectUser != -1 )
                                                    {
                                                        // This copies the live fields into the profile slot
                                                        // so the slot written below is up to date. With
                                                        // m_nCurrentSelectUser at -1 the slot is written as
                                                        // it already stands.
                                                        LoadFromCurrentProfile( m_nCurrentSelectUser );
        
                                                    }
                                                    
                                                    // Only slot 0 exists here. LoadToCurrentProfile and
                                                    // LoadFromCurrentProfile also accept only index 0.
                                                    for( int iProfile = 0; iProfile < 1; iProfile++ )
                                                    {
                                                        SaveProfile( iProfile );
                                                    }
                                                    
                                                    //reset the current accumulated stats .. /
                                                    m_nLevelTick = 0;
                                                    m_nTotalBubblesBurst = 0;
                                                    m_nFallenBubbles = 0;
                                                    m_nBalloonHits = 0;
                                                    
                    
                                                    // Sound volume, music type and language are stored
                                                    // under their own keys outside the profile slot, so
                                                    // they persist even when no user is selected.
                                                    mEdit.putInt(   m_StrSfxVolume,         m_SfxVolume     );
                                                    mEdit.putInt(   m_Str_nMusicType,       m_nMusicType    );
                                                    mEdit.putInt(   g_Str_LanguageInternalId,   g_LanguageInternalId    );
                                                    
                                                    // Nothing put into mEdit reaches storage until
                                                    // commit runs.
                                                    mEdit.commit();
                                                }
    
    public      void            LoadSavedDate()
                                                {
                                                }

    public      void            WriteToDisk()
                                                {
                                                    // Saving is skipped until m_bInitComplete is set, so
                                                    // nothing is written before initialisation finishes.
                                                    if ( m_bInitComplete )
                                                    {
                                                        SaveProfile();
                                                        mEdit.commit();
                                                    }
                                                }
    
    public      void            LoadToCurrentProfile( int which_profile )
                                                {
                                                    // The assert reports a bad index in debug builds.
                                                    // The if below makes any other index a silent no-op
                                                    // instead of an array error.
                                                    CDebug.ASSERT( which_profile >= 0 && which_profile < 1 );
                                    
                                                    if( which_profile >= 0 && which_profile < 1 )
                                                    {
                                                        /**
                                                         *  Select the values from the profile to the current selected user
                                                         */
                                    
                                                        m_nDirectGameplayMode               =   m_profile[which_profile].m_nDirectGameplayMode;
                                                        m_nDirectWorld                      =   m_profile[which_profile].m_nDirectWorld;
                                                        m_nDirectLevel                      =   m_profile[which_profile].m_nDirectLevel;
                                                        
                                                        m_bColorBlindMode                   =   m_profile[which_profile].m_bColorBlindMode;
                                                        m_bFireOnRelease                    =   m_profile[which_profile].m_bFireOnRelease;
                                                        m_bUseAccelerometer                 =   m_profile[which_profile].m_bUseAccelerometer;
                                                        m_bAccelerometerQuestion            =   m_profile[which_profile].m_bAccelerometerQuestion;
                                    
                                                        m_bIsMusicOn                        =   m_profile[which_profile].m_bIsMusicOn;
                                                        m_bIsSfxOn                          =   m_profile[which_profile].m_bIsSfxOn;
                                    
                                                        m_profile_storyModeScore            =   m_profile[which_profile].m_profile_storyModeScore;
                                                        m_profile_storyModeTime             =   m_profile[which_profile].m_profile_storyModeTime;
                                                        m_profile_storyModeBurstBubbles     =   m_profile[which_profile].m_profile_storyModeBurstBubbles;
                                                        m_profile_storyModeFallenBubbles    =   m_profile[which_profile].m_profile_storyModeFallenBubbles;
                                                        m_profile_balloons                  =   m_profile[which_profile].m_profile_balloons;
                                                
                                                        m_profile_endlessModeBestScore      =   m_profile[which_profile].m_profile_endlessModeBestScore;
                                                        m_profile_endlessModeTime           =   m_profile[which_profile].m_profile_endlessModeTime;
                                                        m_profile_endlessModeBurstBubbles   =   m_profile[which_profile].m_profile_endlessModeBurstBubbles;
                                                        m_profile_endlessModeFallenBubbles  =   m_profile[which_profile].m_profile_endlessModeFallenBubbles;
                                                        m_profile_endlessModeLevelReached   =   m_profile[which_profile].m_profile_endlessModeLevelReached;
                                                
                                                        m_profile_itemCount                 =   m_profile[which_profile].m_profile_itemCount;
                                                        m_profile_palette_man               =   m_profile[which_profile].m_profile_palette_man;
                                                        m_profile_palette_girl              =   m_profile[which_profile].m_profile_palette_girl;
                                                        m_profile_palette_crab              =   m_profile[which_profile].m_profile_palette_crab;
                                                
                                                        m_profile_unlockedItems             =   m_profile[which_profile].m_profile_unlockedItems;
                                                        m_profile_flags                     =   m_profile[which_profile].m_profile_flags;
                                                        
                                                        // Flags are copied from the slot above before these
                                                        // reads, because GetProfileFlag and
                                                        // GetProfileBitfield read m_profile_flags.
                                                        m_IsVibrateEnabled                  =   GetProfileFlag( 2 );
                                                        m_bHasIGPBeenVisited                =   GetProfileFlag( 1 );
                                                        
                                                        m_nMoreFunLockNoticeShown           =   GetProfileBitfield( 0x30, 4 );

                                                        m_profile_worldsVisited             =   m_profile[which_profile].m_profile_worldsVisited;
                                    
                                                        for( int i = 0; i < 11; i++ )
                                                            m_profile_worldprogression[i]   =   m_profile[which_profile].m_profile_worldprogression[i];
                                            
                                                        m_profile_unlockprogression         =   m_profile[which_profile].m_profile_unlockprogression;
                                    
                                                        // This must run last, since LoadProfile reads the
                                                        // world progression, flags and palettes that were
                                                        // just copied in.
                                                        LoadProfile();
                                                        
                                                    }
                                                }
    
    public      void            LoadFromCurrentProfile( int which_profile )
                                                {
                                                    CDebug.ASSERT( which_profile >= 0 && which_profile < 1 );
                                    
                                                    if( which_profile >= 0 && which_profile < 1 )
                                                    {
                                                        /**
                                                         *  This check is performed because this method may be called while we are in game.
                                                         *  So we can calculate the profile stats for this game.
                                                         */
                                    
                                                        if ( m_bIsInGame )
                                                        {
                                                            if( m_nGameplayMode == 2 )
                                                            {
                                                                // The story score overwrites the stored value,
                                                                // because m_currentScore is already cumulative.
                                                                // Ticks, bursts, falls and balloons are added on top
                                                                // of the totals.
                                                                m_profile_storyModeScore            =   m_currentScore;
                                                                m_profile_storyModeTime             +=  m_nLevelTick;
                                                                m_profile_storyModeBurstBubbles     +=  m_nTotalBubblesBurst;
                                                                m_profile_storyModeFallenBubbles    +=  m_nFallenBubbles;
                                                                // Balloon hits are added to the profile only in
                                                                // story mode. The endless branch does not touch
                                                                // m_profile_balloons.
                                                                m_profile_balloons                  +=  m_nBalloonHits;
                                                            }
                                                            else if( m_nGameplayMode == 3 )
                                                            {
                                                                // The summary value is divided by ten before it is
                                                                // compared, so the stored endless best score is in
                                                                // those units.
                                                                int nCurrentScore = PopulateSummaryValuesInGaming( 0 ) / 10;
                                                                // Best score and level reached keep the maximum ever
                                                                // seen, while time and bubble counts accumulate.
                                                                m_profile_endlessModeBestScore      =   CGame.MAX(m_profile_endlessModeBestScore, nCurrentScore);
                                                                m_profile_endlessModeLevelReached   =   CGame.MAX(m_profile_endlessModeLevelReached, m_endless_currentLevel);                                    
                                                                m_profile_endlessModeTime           +=  m_nLevelTick;
                                                                m_profile_endlessModeBurstBubbles   +=  m_nTotalBubblesBurst;
                                                                m_profile_endlessModeFallenBubbles  +=  m_nFallenBubbles;
                                                            }
                                                        }                
                                                        // Copy the current settings and stats into the profile
                                                        
                                                        m_profile[which_profile].m_nDirectGameplayMode              =   m_nDirectGameplayMode; 
                                                        m_profile[which_profile].m_nDirectWorld                     =   m_nDirectWorld;
                                                        m_profile[which_profile].m_nDirectLevel                     =   m_nDirectLevel;
                                                        
                                                        m_profile[which_profile].m_bColorBlindMode                  =   m_bColorBlindMode;
                                                        m_profile[which_profile].m_bFireOnRelease                   =   m_bFireOnRelease;
                                                        m_profile[which_profile].m_bUseAccelerometer                =   m_bUseAccelerometer;
                                                        m_profile[which_profile].m_bAccelerometerQuestion           =   m_bAccelerometerQuestion;
                                    
                                                        m_profile[which_profile].m_bIsMusicOn                       =   m_bIsMusicOn;
                                                        m_profile[which_profile].m_bIsSfxOn                         =   m_bIsSfxOn;
                                                    
                                                        m_profile[which_profile].m_profile_storyModeScore           =   m_profile_storyModeScore;
                                                        m_profile[which_profile].m_profile_storyModeTime            =   m_profile_storyModeTime;
                                                        m_profile[which_profile].m_profile_storyModeBurstBubbles    =   m_profile_storyModeBurstBubbles;
                                                        m_profile[which_profile].m_profile_storyModeFallenBubbles   =   m_profile_storyModeFallenBubbles;
                                                        m_profile[which_profile].m_profile_balloons                 =   m_profile_balloons;
                                                    
                                                        m_profile[which_profile].m_profile_endlessModeBestScore     =   m_profile_endlessModeBestScore;
                                                        m_profile[which_profile].m_profile_endlessModeTime          =   m_profile_endlessModeTime;
                                                        m_profile[which_profile].m_profile_endlessModeBurstBubbles  =   m_profile_endlessModeBurstBubbles;
                                                        m_profile[which_profile].m_profile_endlessModeFallenBubbles =   m_profile_endlessModeFallenBubbles;
                                                        m_profile[which_profile].m_profile_endlessModeLevelReached  =   m_profile_endlessModeLevelReached;
                                                    
                                                        m_profile[which_profile].m_profile_itemCount                =   m_profile_itemCount;
                                                        m_profile[which_profile].m_profile_palette_man              =   m_profile_palette_man;
                                                        m_profile[which_profile].m_profile_palette_girl             =   m_profile_palette_girl;
                                                        m_profile[which_profile].m_profile_palette_crab             =   m_profile_palette_crab;
                                                    
                                                        m_profile[which_profile].m_profile_unlockedItems            =   m_profile_unlockedItems;
                                                        // Vibrate and IGP states are folded into
                                                        // m_profile_flags first, together with the bitfield
                                                        // below. Only after that is m_profile_flags copied
                                                        // into the slot, because copying first would store
                                                        // stale bits.
                                                        SetProfileFlag( 2, m_IsVibrateEnabled     );
                                                        SetProfileFlag( 1, m_bHasIGPBeenVisited   );
                                                        
                                                        // This uses the same mask and argument as the
                                                        // GetProfileBitfield call in LoadToCurrentProfile,
                                                        // so the value round-trips between the two.
                                                        SetProfileBitfield( 0x30, 4, m_nMoreFunLockNoticeShown );
                                                        
                                                        m_profile[which_profile].m_profile_flags                    =   m_profile_flags;

                                                        m_profile[which_profile].m_profile_worldsVisited            =   m_profile_worldsVisited;
                                                        
                                                        for( int i = 0; i < 11; i++ )
                                                            m_profile[which_profile].m_profile_worldprogression[i]  = m_profile_worldprogression[i];
                                              
                                                        m_profile[which_profile].m_profile_unlockprogression        = m_profile_unlockprogression;
                                                    }
                                                }
    
   
    /**
     * There is no bounds check here, unlike the load methods, so which_profile must be a valid
     * index into m_profile.
     */
    public      void            SaveProfile( int which_profile )
                                                {
                                                    // The char fields (item count, palettes, flags) are
                                                    // widened to int by putInt and must be narrowed back
                                                    // to char when read.
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_storyModeScore,              m_profile[which_profile].m_profile_storyModeScore);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_storyModeTime,               m_profile[which_profile].m_profile_storyModeTime);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_storyModeBurstBubbles,       m_profile[which_profile].m_profile_storyModeBurstBubbles);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_storyModeFallenBubbles,      m_profile[which_profile].m_profile_storyModeFallenBubbles);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_balloons,                    m_profile[which_profile].m_profile_balloons);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_endlessModeBestScore,        m_profile[which_profile].m_profile_endlessModeBestScore);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_endlessModeLevelReached,     m_profile[which_profile].m_profile_endlessModeLevelReached);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_endlessModeTime,             m_profile[which_profile].m_profile_endlessModeTime);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_endlessModeBurstBubbles,     m_profile[which_profile].m_profile_endlessModeBurstBubbles);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_endlessModeFallenBubbles,    m_profile[which_profile].m_profile_endlessModeFallenBubbles);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_itemCount,                   m_profile[which_profile].m_profile_itemCount);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_palette_man,                 m_profile[which_profile].m_profile_palette_man);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_palette_girl,                m_profile[which_profile].m_profile_palette_girl);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_palette_crab,                m_profile[which_profile].m_profile_palette_crab);
                                                    mEdit.putLong(m_profile[which_profile].m_StrProfile_unlockedItems,              m_profile[which_profile].m_profile_unlockedItems);
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_flags,                       m_profile[which_profile].m_profile_flags);
                                                    
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_worldsVisited,               m_profile[which_profile].m_profile_worldsVisited);
                                                    for( int i = 0; i < 11; i++ )
                                                    {
                                                        // World progression keys are the bare strings "0" to
                                                        // "10" rather than per-profile names, so every slot
                                                        // would share them. Only slot 0 is saved, so they do
                                                        // not collide.
                                                        mEdit.putLong("" + i,                                                       m_profile[which_profile].m_profile_worldprogression[i]);
                                                    }
                                                    mEdit.putInt(m_profile[which_profile].m_StrProfile_unlockprogression,           m_profile[which_profile].m_profile_unlockprogression);
                                                    mEdit.putInt(m_profile[which_profile].m_Str_nDirectGameplayMode,                m_profile[which_profile].m_nDirectGameplayMode);
                                                    mEdit.putInt(m_profile[which_profile].m_Str_nDirectWorld,                       m_profile[which_profile].m_nDirectWorld);
                                                    mEdit.putInt(m_profile[which_profile].m_Str_nDirectLevel,                       m_profile[which_profile].m_nDirectLevel);
                                                    mEdit.putBoolean(m_profile[which_profile].m_Str_bColorBlindMode,                m_profile[which_profile].m_bColorBlindMode);
                                                    mEdit.putBoolean(m_profile[which_profile].m_Str_bFireOnRelease,                 m_profile[which_profile].m_bFireOnRelease);
                                                    mEdit.putBoolean(m_profile[which_profile].m_Str_bUseAccelerometer,              m_profile[which_profile].m_bUseAccelerometer);
                                                    mEdit.putBoolean(m_profile[which_profile].m_Str_bAccelerometerQuestion,         m_profile[which_profile].m_bAccelerometerQuestion);
                                                    mEdit.putBoolean(m_profile[which_profile].m_Str_bIsMusicOn,                     m_profile[which_profile].m_bIsMusicOn);
                                                    mEdit.putBoolean(m_profile[which_profile].m_Str_bIsSfxOn,                       m_profile[which_profile].m_bIsSfxOn);
                                                }
     
    public      void            SaveBubbleProfile()
                                                {
                                                    // Known level modes save nothing here; any other mode is unexpected
                                                    switch ( m_nCurrentLevelMode )
                                                    {
                                                        case 0:
                                                        case 1:
                                                        case 2:
                                                        case 3:
                                                        case 4:
                                                        case 5:
                                                        case 6:
                                                            break;
                                                        default:
                                                            // Level modes 0..6 save nothing here. Any other
                                                            // value trips the assert and is otherwise ignored.
                                                            CDebug.ASSERT(0);
                                                            break;
                                                    }
                                                }
    
    /**
     * This returns a fresh snapshot of the level in progress. It holds copies of the int fields,
     * so later play does not change it.
     */
    public      ProfileLevel    SaveLevelProfileCommon()
                                                {
                                                    ProfileLevel result = new ProfileLevel();
            
                                                    result.m_nLevelTick = m_nLevelTick;
                                                    result.m_nLevelTimer1 = m_nLevelTimer1;
                                                    result.m_nLevelTimer2 = m_nLevelTimer2;

                                                    result.m_currentScore = m_currentScore;
                                                    result.m_levelScore = m_levelScore;
                                                    result.m_nBalloonHits = m_nBalloonHits;
                                                    result.m_nFallenBubbles = m_nFallenBubbles;
                                                    result.m_nTotalBubblesBurst = m_nTotalBubblesBurst;
                                                    result.m_nAiminglineMode = m_aiminglineMode;
                                                    result.m_nFirstBubbleCursor = m_nFirstBubbleCursor;
                                                    result.m_nNextBubbleColor = m_gunNextBubbleType;
                                                    result.m_nLoadedBubbleColor = m_gunLoadedBubbleType;
                                                    // This value is read through the static m_pGame, not
                                                    // this instance's own field.
                                                    result.m_nConsecutiveExplosions = m_pGame.m_nConsecutiveShotsWithExplosions;

                                                    if ( m_birdTargetBubble != null )
                                                    {
                                                    result.m_nBirdBubbleBunch = m_birdTargetBubble.m_nBunch;
                                                    result.m_nBirdBubbleColor = m_birdTargetColor;
                                                    // The saved position is the cell next to the target
                                                    // bubble in m_birdTargetDir, offset by the
                                                    // per-direction deltas, not the target bubble's own
                                                    // i and j.
                                                    result.m_nBirdBubble_i = m_birdTargetBubble.m_i + Bubble.DeltaIFromDirection(m_birdTargetDir);
                                                    result.m_nBirdBubble_j = m_birdTargetBubble.m_j + Bubble.DeltaJFromDirection(m_birdTargetDir);
                                                    }
                                                    else 
                                                    {
                                                        // A bunch of -1 marks "no bird target". In that case
                                                        // colour, i and j are left at whatever ProfileLevel
                                                        // initialises them to.
                                                        result.m_nBirdBubbleBunch = -1;
                                                    }
                                                    result.m_nTutorial_State = m_tutorial_state;

                                                    result.m_nCurrentWave = m_nCurrentWave;
                                                    result.m_nNumWaves = m_nNumWaves;
                                                    result.m_TutorialMsgTextId = m_inGameMessageTextId;
                                                    result.m_TutorialMsgSpriteId = m_inGameMessageSpriteId;
                                                    result.m_TutorialMsgSpriteFrame = m_inGameMessageSpriteFrame;
                                                    result.m_TutorialMsgSpritePal = m_inGameMessageSpritePal;
                                                    result.m_nDirectState = m_nDirectState;
            
                                                    return result;
                                                }
          
    public  void            LoadProfile()
                                                {
                                                    SetToLastProfileLevel();
            
                                                    InitScore();
            
                                                    // Set your previously selected character sex
                                                    boolean IsHitterFemale = GetProfileFlag( 4 );
                                                    SetCharactersSex( IsHitterFemale, ( !IsHitterFemale ) );
            
                                                    SetCharactersPalettes( m_profile_palette_man, m_profile_palette_girl, m_profile_palette_crab );
                                                }
            
    public  void            SetProgression( int world, int level, int progression )
                                                {
                                                int currentprogression = GetProgression( world, level );
                                                // Progression only ever rises here. An equal or
                                                // lower value is ignored, so this method cannot
                                                // downgrade a level that is already further along.
                                                if ( progression > currentprogression )
                                                {
                                                    // four bits of progression per level
                                                    int bitshift = level << 2;
                                                    // The progression is widened to long before
                                                    // shifting. With an int, Java masks the shift count
                                                    // to five bits, so level 8 (shift 32) would land on
                                                    // level 0's bits. Example: level 3, progression 5
                                                    // gives a bitshift of 12, clears mask 0xF000 and ORs
                                                    // in 0x5000. The progression must fit in 0..15,
                                                    // because larger values are not masked and would
                                                    // spill into the next level's four bits.
                                                    m_profile_worldprogression[world] = ( m_profile_worldprogression[world] & ~( 0xfL << bitshift ) ) | ( (long) progression << bitshift );
                                                }
                                                }
                    
    public  void            SetToLastProfileLevel()
                                                {
                                                    
                                                    // Progression of 1 or less counts as not completed.
                                                    // This branch runs while world 9's last level (level
                                                    // 10) is still not completed.
                                                    if( GetProgression( 9, 10 ) <= 1 )
                                                    {
                                                        // This world always has level 10 at progression 1 or
                                                        // less when reached from this branch, so the loop
                                                        // below always assigns m_nCurrentLevel by i = 10 at
                                                        // the latest.
                                                        m_nCurrentWorld = GetLastProfileWorld();
                        
                                                        for( int i = 0; i < 11; i++ )
                                                        {
                                                            int levelProgression = GetProgression( m_nCurrentWorld, i );
                        
                                                            // The first level with progression 1 or less becomes
                                                            // the current level.
                                                            if ( levelProgression <= 1 )
                                                            {
                                                                m_nCurrentLevel = i;
                                                                return;
                                                            }
                                                        }
                                                    }
                                                    else
                                                    {
                                                        // last world completed: pick a random world and level
                                                        m_nCurrentWorld = GetSyncRandomNumber( 10 );
                                                        m_nCurrentLevel = GetSyncRandomNumber( 11 ); 
                                                    }
                                                }
                        
    public  int             GetLastProfileWorld()
                                                {
                                                    // Only worlds 0..9 are scanned, even though the
                                                    // progression array holds 11 entries.
                                                    for( int i = 0; i < 10; i++ )
                                                    {
                                                        int result = GetProgression( i, 10 ) ;
                        
                                                        // first world whose last level is not completed
                                                        if ( result <= 1 )
                                                            return i;
                                                    }
                                                    // This is reached only when the last level of worlds
                                                    // 0..9 is past progression 1, so it falls back to
                                                    // world 9.
                                                    return 9;
                                                }
    
    public  void            SetProfileFlag( int whichFlag, boolean val )
                                                {
                                                    // whichFlag is a bit mask, not a bit index: 4 means
                                                    // 0x04 and 2 means 0x02. Passing several bits sets
                                                    // or clears them all together.
                                                    if ( val )
                                                    m_profile_flags |= whichFlag;
                                                    else
                                                    m_profile_flags &= ~whichFlag;
                                                }

    public  CSprite         CreateFont( int ARRAY_NAME, byte[] _characterMap, int length )
                                                {
                                                    CDebug.OccMem( "before loading font " + Integer.toHexString(ARRAY_NAME) );
                                    
                                                    CSprite newFont = new CSprite();
                                                    InputStream file = MY_openRawResource( ARRAY_NAME );
                                    
                                                    byte fontData[] = Read( file );
                                    
                                                    newFont.Load( fontData, 0 );
                                    
                                                    // Generate all the sprite frames cache images from the font sprite sheet
                                                    for( int p = 0; p < newFont._palettes; p++ )
                                                    {
                                                        newFont.BuildCacheImages( p, 0, -1, -1, true );
                                                    }
                                                    
                                                    Close( file );
                                                    
                                                    // The map fields on CSprite are static and shared by
                                                    // every sprite. Each CreateFont call therefore
                                                    // replaces the character map for all fonts, and the
                                                    // last call wins.
                                                    if ( CSprite._map_short != null )
                                                    {
                                                        CSprite._map_short = null;
                                                    }
                                                    
                                                    if ( m_CharacterMap_unicode != null )
                                                    {
                                                        m_CharacterMap_unicode = null;
                                                    }
                                                    
                                                    
                                                    // This switches text lookup to the byte character
                                                    // map: the short map and unicode map are dropped and
                                                    // the unicode flag is cleared.
                                                    CSprite._map_char = _characterMap;
                        
                                                    CSprite.m_bIsUnicode =  false; 
                                                    
                                                    CSprite.m_bNoWords = false;                                 
                                                    
                                                    CDebug.OccMem( "after loading font " + Integer.toHexString(ARRAY_NAME) );
                                                    return newFont;
                                                }
                                                
}
