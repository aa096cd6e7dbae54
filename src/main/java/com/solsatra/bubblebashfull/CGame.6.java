package com.solsatra.bubblebashfull;

import android.hardware.SensorListener;
import android.util.Log;
import android.view.View;
import java.io.InputStream;

class CGame
extends View
implements SensorListener, IConfig
{
	
	static CGraphics m_graphics = null;

	
	CImage  m_BackgroundImage;
	CGraphics m_BackgroundGraphics;
	int    m_currentBackgroundType;

	
	/**
	 * Each entry holds a state ID in the low 31 bits and, in bit 31, the flag set on its first
	 * update. m_sm_depth indexes the top entry and is below 0 when the stack is empty.
	 */
	int[]                m_sm_stack;
    int                  m_sm_depth;
    int                  m_sm_current_state_step;
    int                  m_nCurrentWorld;
    boolean              m_bFullRedrawRequired;
    int                  m_nNumRedrawsAfterInterrupt;
    
    boolean                m_bIsInGame;
    int  m_nNumAssignedAnimations;
    
    /**
     * A fixed pool of 200 animations, filled by InitAnimations.
     */
    CAnimation[]            m_assignedAnimationTable = new CAnimation[200];
    boolean                                   m_bIsInGamePlay;

    // message stack
    int[]                                 m_messagestack = new int[100];
    /**
     * This counts the messages in m_messagestack, at most 100. Entries at and beyond this count
     * are unused.
     */
    int                                   m_messagestack_nummessages;

    // fixed point trig tables
    int[]                                 m_sinTable256;
    byte[]                                m_atantable256;
    
	CSprite                               m_hud;
	CAnimation                               m_hudPlants;	
    
 //Bubbles GFXs
    CSprite   m_bubbleSprite;
    CSprite   m_bubbleLogo;
    CSprite   m_bunchLine;
    CSprite   s_bunchBaloonSprite;
    
    
 // TUTORIALS
    int                                   m_tutLastLevelMode;
    int                                   m_tutLevelWasLoading;
    boolean                               m_bTutWasInEndlessMode;
    
	boolean                                   m_bUseAccelerometer;

    
    boolean                               m_bAccelerometerQuestion;
	int                                       m_nGamesPlayed;
	boolean                                   m_bPassesFirstTutorials;
  
    boolean m_bIsInstantPlay;

    int                                   m_nGameplayMode;
    

	// wrappers for Profile functions
  int                                   m_profile_unlockprogression;
    long                              m_profile_unlockedItems;
    
    int                                   m_nCurrentLevelMode;
    int                                   m_nCurrentLevel;
    
    int                                   m_nCurrentSelectUser;
    
    // skate
    CSprite                               m_skate;
    // touch glow
    CSprite                               m_TouchGlow_Sprite;
    // ready go
    CSprite                               m_ReadyGo;
    // you win
    CSprite                               m_pYouWinSpr;
    // you lose
    CSprite                               m_pYouLoseSpr;
    // bird
    CSprite                               m_birdSprite;
    
    // Background
    CSprite               m_backgroundMenuSprite;
    
  // shake
    int                    framesToShake;
    
    boolean                   m_bStartLevelCompleteAnim;
    
    sFeedbackInfo                         m_feedbackInfo[];
  
    /*!
      void            SwitchState(int              stateToSwitchTo,  boolean               popAllStates)
      Switches to state <i>stateToSwitchTo</i>.
      If <i>popAllStates</i> is set to true, all other elements of the state stack are discarded.
      Loading a level or the endless mode may first lead to the tutorial or gravity question.
      
      \param stateToSwitchTo    State to switch to.
      \param popAllStates       Whether to remove all other element from the stack first.
      
      \see
      PopState
      PushState
    */
    public void SwitchState(int stateToSwitchTo, boolean popAllStates)
    {
        // Loading a level (5) or the endless mode (25) is redirected to state 55 while the first
        // tutorials are not passed, outside mode 4 and outside instant play. What was requested is
        // kept: the endless flag for 25, or the level and level mode for 5.
        if ( (stateToSwitchTo == 5 || stateToSwitchTo == 25) 
              && m_bPassesFirstTutorials == false && m_nGameplayMode != 4 && !m_bIsInstantPlay)
        {
            if (stateToSwitchTo == 25) {
                m_bTutWasInEndlessMode = true;
            }
            else {
                m_bTutWasInEndlessMode = false;
                m_tutLevelWasLoading = m_nCurrentLevel;
                m_tutLastLevelMode = m_nCurrentLevelMode;
            }
            
            SwitchState(55);
        }
        else if ( stateToSwitchTo == 5 && m_nGamesPlayed >= 4 && m_bAccelerometerQuestion && m_nGameplayMode != 4 && !m_bUseAccelerometer) {
        	m_tutLevelWasLoading = m_nCurrentLevel;
        	m_tutLastLevelMode = m_nCurrentLevelMode;
            SwitchState(61);
        }
        else  if(stateToSwitchTo == 33)
        {
        	// State 33 is never pushed here. A transition starts from the ID of the current top
        	// state, so the stack must not be empty.
        	StartTransitionEffect(m_sm_stack[m_sm_depth] & 0x7FFFFFFF, 33, 4);
        }
        else
        {
            // pop the current state
            if(m_sm_depth >= 0)
                PopState();
            
            // A depth below 0 means an empty stack, so with popAllStates nothing is left before
            // the push.
            if( popAllStates )
                while(m_sm_depth >= 0)
                    PopState();
            
            // push the given state
            PushState( stateToSwitchTo );
        }
    }
    
    /*!
      void            PopUntil(int state)
      Pops states until the top one is of the given type.
      
      \param state the state that will become the top one.
      
      \see
      PopState
      PushState
      SwitchState
      
    */
    public void PopUntil(int state)
    {
        // This stops at depth 0, so the bottom state is never popped, even when no entry matches.
        while( m_sm_depth > 0 && (m_sm_stack[m_sm_depth] & 0x7FFFFFFF) != state)
            PopState();
    }
    
    /*!
      void UpdateState(int  threadIdx,   int  commandType);
      Passes a command of type commandType to the state at stack depth threadIdx.
      
      \param threadIdx   depth of the state in the stack,
      \param commandType type of command
      
      \see
      DispatchState
    */
    public void UpdateState(int  threadIdx, int  commandType) 
    {    
        if( commandType == 0 )
        {    
            // request a full redraw
            m_bFullRedrawRequired = true;
        }
        
        else
        if( commandType == 1 )
        {    
            m_bFullRedrawRequired = true;
            
        }
        else if(commandType == 3 && (m_sm_stack[m_sm_depth] & 0x80000000) == 0)
        {
            // Draw commands are dropped until the top state has had its first update.
            return;
        }
        else
        if( commandType == 5 )
        {
            if( (m_sm_stack[m_sm_depth] & 0x7FFFFFFF) != 8 )
            {
                // pending keys are kept only for the gameplay state
                ClearKey();
            }
        }
        
        else
        if( commandType == 2 )
        {               
            // Bit 31 of a stack entry marks a state that has had its first update, and the low 31
            // bits are the state ID. The flag is read on the top entry, not on the threadIdx
            // entry.
            if((m_sm_stack[m_sm_depth] & 0x80000000) == 0)
            {
                // On the first update the flag is set, the step count restarts and command 5 is
                // sent before the update itself is dispatched. A state therefore always sees
                // command 5 before its first command 2.
                m_sm_stack[m_sm_depth] |= 0x80000000;
                m_sm_current_state_step = 0;
                UpdateState( threadIdx, 5 );
            }
            GlobalUpdate();
        }
        
        // dispatch the command
        DispatchState(threadIdx, commandType);
        
        // This is incremented after dispatch, so a state's first update sees step 0, the next one
        // 1, and so on.
        if( commandType == 2 )
            m_sm_current_state_step++; 
        
        // After command 7, keys are dropped, a full redraw is requested and one redraw is counted.
        // The next command 3 clears that count.
        if( commandType == 7 )
        {
            ClearKey();
            m_bFullRedrawRequired = true;
            // also catch the first draw command
            m_nNumRedrawsAfterInterrupt = 1;
        }
        
        if( commandType == 3 )
        {
            GlobalDraw();
            // The counter stops at zero.
            if( m_nNumRedrawsAfterInterrupt != 0 )
                m_nNumRedrawsAfterInterrupt--;
        }
    }
    
    
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    // this switch chooses the correct state call
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    public void DispatchState(int  threadIdx, int  commandType)
    {
        // A negative index falls back to the bottom entry of the stack.
        if( threadIdx < 0 )
            threadIdx = 0;
        // The flag bit is masked off, so fresh and already updated states dispatch to the same
        // handler.
        int threadId = (m_sm_stack[threadIdx]&0x7FFFFFFF);
        
        // ------------
        // dispatch                             
        // ------------
        if( commandType == 0 )
            CDebug.OccMem("before state " + threadId + " constructor");
        
        
        switch( threadId )
        {
            case 0:
            	State_GameInit(threadIdx, commandType);
                break;
            case 1:
            	State_GLSplash(threadIdx, commandType);
                break;
            case 2:
            	State_SoundYesNo(threadIdx, commandType);
                break;
            case 3:
            	State_GameSplash(threadIdx, commandType);
                break;
            case 4:
            	State_Loading(threadIdx, commandType);
                break;
            case 5:
            	State_Loadlevel(threadIdx, commandType);
                break;
            case 6:
            	State_PreGame(threadIdx, commandType);
                break;
            case 7:
            	State_PostGame(threadIdx, commandType);
                break; 
            case 8:
            	State_Gameplay(threadIdx, commandType);
                break;
            case 9:
            	State_MenuMain(threadIdx, commandType);
                break;
            case 10:
            	State_MenuOptions(threadIdx, commandType);
                break;
            case 11:
            	State_MenuLanguage(threadIdx, commandType);
                break;
            case 13:
            	State_MenuTutorials(threadIdx, commandType);
                break;
            case 14:
            	State_MenuProfileStoryModeStats(threadIdx, commandType);
                break;
            case 15:
            	State_MenuProfileEndlessModeStats(threadIdx, commandType);
                break;
            case 16:
            	State_MenuProfileMain(threadIdx, commandType);
                break;
            case 17:
            	State_MenuProfileSex(threadIdx, commandType);
                break;
            case 18:
            	State_MenuProfileCustomize(threadIdx, commandType);
                break;
            case 19:
            	State_InGameMenu(threadIdx, commandType);
                break;
            case 20:
                State_InGameMessage_Plus(threadIdx, commandType);
                break;
            case 21:
            	State_LoadMenuIGP(threadIdx, commandType);
                break;
            case 22:
            	State_MenuIGP(threadIdx, commandType);
                break;
            case 23:
            	State_CheatMenu(threadIdx, commandType);
                break;
            case 24:
            	State_MenuQuit(threadIdx, commandType);
                break;
            case 25:
            	State_LoadEndlessMode(threadIdx, commandType);
                break;
            case 26:
            	State_InGameQuery(threadIdx, commandType);
                break;
            case 27:
            	State_RewardsMessage(threadIdx, commandType);
                break;
            case 28:
            	State_Help(threadIdx, commandType);
                break;
            case 29:
            	State_Scrolltext(threadIdx, commandType);
                break;
            case 31:
            	State_StoryEnd(threadIdx, commandType);
                break;
            case 32:
            	State_Preload(threadIdx, commandType);
                break;
            case 33:
            	State_WorldMap(threadIdx, commandType);
                break;
            case 34:
            	State_LevelSelection(threadIdx, commandType);
                break;
            case 35:
            	State_Summary(threadIdx, commandType);
                break;
            case 36:
            	State_TreasureMap(threadIdx, commandType);
                break;
            case 37:
            	State_TreasureChest(threadIdx, commandType);
                break;
            case 38:
            	State_ItemGallery(threadIdx, commandType);
                break;
            case 39:
            	State_SelectPlayMode(threadIdx, commandType);
                break;
                
            case 43:
                State_LoadingAfterLevel(threadIdx, commandType);
                break;
            case 44:
                State_CreateProfile(threadIdx, commandType);
                break;
            case 48:
                State_RainbowYouWin(threadIdx, commandType);
                break;
            case 49:
                State_InitMusic(threadIdx, commandType);
                break;
            case 50:
                State_MenuStats(threadIdx, commandType);
                break;
            case 51:
                State_MenuVolume(threadIdx, commandType);
                break;
            case 52:
                State_MenuUsers(threadIdx, commandType);
                break;
            case 53:
                State_MenuGameplayOptions(threadIdx, commandType);
                break;
            case 54:
                State_TransitionEffect(threadIdx, commandType);
            	break;
            case 55:
                State_TutorialQuestion(threadIdx, commandType);
                break;
            case 56:
                State_TutorialMenu(threadIdx, commandType);
            	break;
            case 57:
                State_History(threadIdx, commandType);
                break;
            case 58:
                State_TutorialBasic(threadIdx, commandType);
            	break;
            case 59:
                State_About(threadIdx, commandType);
            	break;
            case 61:
                State_GravityQuestion(threadIdx, commandType);
                break;
            case 62:
                State_GravityTutorialQuestion(threadIdx, commandType);
            	break;
            case 63:
                State_Eula(threadIdx, commandType);
            	break;
            case 66:
                State_ThanksForPlaying(threadIdx, commandType);
                break;

            default:
            {
                // IDs with no case, such as 12, 30 or 40 to 42, end here and the command is not
                // handled.
                CDebug.ASSERT(false);
            }
                break;
        }
        
        if( commandType == 1 )
            CDebug.OccMem("after state " + threadId + " destructor");
    }
    

// un-abstracted utility functions  
    public void InitFixed1616TrigTables()
    {
        InputStream resStream = RM_GetStreamUsingTmpBuffer(R.raw.trigtables_xml);
            
        // Both tables come from one stream with the sine table first, so these reads must stay in
        // this order.
        m_sinTable256 = LoadIntArray(resStream);
        m_atantable256 = LoadByteArray(resStream);
    }

    /**
     * Angles use 1024 units per full turn and 256 per quadrant. The mask wraps any int, so -1
     * becomes 1023. Only the first quadrant is stored: Q2 and Q4 read the table mirrored, and Q3
     * and Q4 negate it. Example: 300 is in Q2, 300 & 0xff = 44, so entry 255 - 44 = 211 is used.
     */
    public int Fixed16Sin( int _angle_1024 )
    {
        int _angle = _angle_1024 & 0x3ff;
        
        if ( _angle < 256 ) { // Q1
            return( m_sinTable256[ _angle ] );
        } else if ( _angle < 512 ) { // Q2
            return( m_sinTable256[ 255 - ( _angle & 0xff ) ] );
        } else if ( _angle < 768 ) { // Q3
            return( -(m_sinTable256[ _angle & 0xff ]) );
        } else { // Q4
            return( -(m_sinTable256[ 255 - ( _angle & 0xff ) ]) );
        }
    }
    
    
    /**
     * This returns the angle of (_x, _y) on the same 1024-unit circle as Fixed16Sin. The smaller
     * component is always divided by the larger one, so the table index stays in 0..255. Because
     * 255 times a component must fit in an int, components beyond about 8.4 million overflow.
     */
    public int atan2(int _y, int _x) 
    {
        
        int index;
        int result = 0;

        // On the vertical axis the result is 256 for y >= 0, including (0, 0), and 768 below.
        if (_x == 0) 
        {
          if (_y >= 0)
            result = 256;
          else
            result = 3 * 256;
        } 
        else if (_x > 0) 
        {
          if (_y >= 0) 
          {
            if (_x >= _y) 
            {
              // Example: x = 100 and y = 50 give index 255 * 50 / 100 = 127.
              index = (255 * _y) / _x;
              result = m_atantable256[index];
            }
            else 
            {
              // Past the diagonal the ratio is inverted and the angle is measured back from 256.
              index = (255 * _x) / _y;
              result =  256 - m_atantable256[index];
            }
          } 
          else 
          {
            if (_x >= -_y) 
            {
              index = (255 * -_y) / _x;
              result = 1024 - m_atantable256[index];
            }
            else 
            {
              index = (255 * _x) / -_y;
              result = 3 * 256 + m_atantable256[index];
            }
          }
        } 
        else 
        {
          if (_y >= 0) 
          {
            if (-_x >= _y) 
            {
              index = ((255 * _y) / -_x);
              result = 2 * 256 - m_atantable256[index];
            }
            else 
            {
              index = ((255 * -_x) / _y);
              result = m_atantable256[index] + 256;
            }
          } 
          else 
          {
            if (-_x >= -_y) 
            {
              index = (255 * -_y) / -_x;
              result = 2 * 256 + m_atantable256[index];
            }
            else 
            {
              index = (255 * -_x) / -_y;
              result = 3 * 256 - m_atantable256[index];
            }
          }
        }
        return result;
    }

  

  
    // global input handler
    public void GlobalUpdate()
    {
        ResetProfile(m_nCurrentSelectUser);
        
        // Message 8 sets every level to 2 and saves: ten worlds of 11 levels plus a last world of
        // 15, 125 levels in all.
        if(ConsumeMessage(8) )
        {
            int _numLevels = 11;
            int _worldCount = 11;
            int _lastWorldLevels = 11;
            PlaySoundSFX(-1);
           
            for(int _i = 0; _i < _worldCount; ++_i)
            {
            	if(_i == _worldCount-1)
            		_numLevels = _lastWorldLevels;
                // the last world holds 15 levels
                if( _lastWorldLevels == 11 && _i == 10 )
                    _numLevels = 15;
                
                for(int _j = 0; _j < _numLevels; ++_j)
                    SetProgression( _i, _j, 2 );    
            }
            
            SaveProfile();
        }
        
        // Message 79 sets levels 0 to 9 of the current world to 2 and starts the level-complete
        // animation. The profile is not saved here.
        if(ConsumeMessage(79) )
        {
        	PlaySoundSFX(-1);
        	
        	for(int i = 0; i < 10; i++)
        		SetProgression( m_nCurrentWorld, 0, 2 );
        	
        	for(int i = 0; i < 10; i++)
        		SetProgression( m_nCurrentWorld, i, 2 );
        	
            m_bStartLevelCompleteAnim = true;
        }
        
        // Message 58 sets the same 125 levels and every bit of both unlock fields. Unlike message
        // 8, it does not call SaveProfile.
        if(ConsumeMessage(58) )
        {    
            int _numLevels = 11;
            PlaySoundSFX(-1);
            
            for(int _i = 0; _i < 11; ++_i)
            {
                // the last world holds 15 levels
            	if(_i == 10)
            		_numLevels = 15;
                
                for(int _j = 0; _j < _numLevels; ++_j)
                    SetProgression( _i, _j, 2 );    
            }
            
            m_profile_unlockedItems = 0xFFFFFFFFFFFFFFFFL;
            // As an int, 0xFFFFFFFF is -1, with all 32 bits set.
            m_profile_unlockprogression = 0xFFFFFFFF;
        }
        
        // sounds
        UpdateSounds();
    }

    /**
     * Mode-specific updates run before the shared character, bubble and score updates of the same
     * frame.
     */
    public void UpdateAllGameplay()
    {
        // update the boss logic
        UpdateBoss();
        UpdateEndlessMode();
        UpdateCloudMode();
        UpdateBirdshoot();
        UpdateShootingGallery();
        UpdateBalloonCommand();
        
        // update gameplay stuff
        UpdateCharacters();
        Bubble.UpdateAll();
        Bubble.UpdateExplosions();
        UpdateBird();
        UpdateScore();
        UpdateTriggers();
        UpdateHudBar();
        UpdateAnimations();
        
        UpdateTextEffects();
        UpdateItemDrop();
    }

    
    public void GlobalDraw()
    {
        SetClipToFullScreen();
    }
    
    
    public void AnimationsDrawBackground(int x,int  y, int width, int height, boolean notifyAnimationUpdate)
    {
        // no background redraw is needed
    }
    
    
    public void AnimationsPostMessage(int message)
    {
        PostMessage(message);
    }


    public InputStream RM_GetStreamUsingTmpBuffer(int resId)
    {

    	InputStream resStream = MY_openRawResource(resId);
        
        Mark(resStream);
        
    	return resStream;
    }
    
    

    /**
     * The whole resource is read in one call into an array sized by available(). Any exception
     * yields null, so callers must check for it.
     */
    static byte[] GetRawResource(int id)
    {
    	int size = 0;
    	byte[] resStream = null;
    	try
    	{
    		InputStream resInputStream = MY_openRawResource(id);
    		size = resInputStream.available();
    		resStream = new byte[size];
    		resInputStream.read(resStream);
    	}
    	catch(Exception e){
    		resStream = null;
    	}
    	return resStream;
    } 
    
    
    public void LoadBackgroundImage(int backgroundType) {
        // The 320x480 buffer is created once and reused. Type -1 makes the first call always
        // paint.
        if(m_BackgroundImage == null){
            m_BackgroundImage = CImage.createImage(320, 480); 
            m_BackgroundGraphics = m_BackgroundImage.getGraphics();
            m_currentBackgroundType =-1; 
        }
        
        // The buffer is repainted only when the type changes.
        if(m_currentBackgroundType != backgroundType){
            
            m_BackgroundGraphics.setClip(0, 0, 320, 480);
            m_BackgroundGraphics.ResetRenderObject(true);
        	
            switch(backgroundType) 
            {
	            case 0:
	            {
	            	m_BackgroundGraphics.setColor(0xff000000);
	            	m_BackgroundGraphics.fillRect(0, 0, 320, 480);
	            	break;
	            }
	            case 1:
	            {
	            	// Type 1 fills with a colour whose alpha byte is zero.
	            	m_BackgroundGraphics.setColor(0x00000000);
	            	m_BackgroundGraphics.fillRect(0, 0, 320, 480);
	            	break;
	            }
	            case 3:
                {
                    // Frame 0 is painted at 160, 240, the centre of the 320x480 buffer.
                    // m_backgroundMenuSprite must be loaded before types 3, 4 and 7 are used.
                    m_backgroundMenuSprite.PaintFrameSafe(m_BackgroundGraphics, 0, 160, 240);
                    break;
                }
	            case 4:
	            {
	            	m_backgroundMenuSprite.PaintFrameSafe(m_BackgroundGraphics, 0, 160, 240);
	            	break;
	            }
	            case 7:
	            {
	            	m_backgroundMenuSprite.PaintFrameSafe(m_BackgroundGraphics, 0, 160, 240);
	            	break;
	            }
	            // Other types paint nothing after the reset but are still stored as the current
	            // type.
	            default:
	            {
	            	break;
	            }
            }
            
            // store
            m_currentBackgroundType = backgroundType;
        }
    }
 
    
    public void DrawBackgroundImage(){
        if(m_BackgroundImage != null){
            m_graphics.drawImage(m_BackgroundImage, 0, 0, 0);
        }
        else{
            Log.w("BB - DrawBackgroundImage","Image is not loaded!");
        }
    }
  
    /**
     * comp overflows to 0 after the sign bit, so all 32 bits are tested, bit 31 included. 0b1011
     * gives 3.
     */
    public int GetActiveBitCount(int bitField) 
    {
        int c = 0;
        int comp = 1;
        while ( comp != 0 ) 
        {
          if ((bitField & comp) != 0)
            c++;
          comp <<= 1;
        }
        return c;
    }
    
    /**
     * This returns the position of the nth set bit, counted upward from the lowest set bit and
     * wrapping past bit 31 to bit 0, so an n above the bit count cycles. Example: with bits 1 and
     * 3 set, n = 3 gives 1. A zero field or an n below 1 gives -1.
     */
    public int GetNthBitPosWithWrap(int bitField, int n) 
    {
        if ((bitField != 0) && (n >= 1)) {
          int c = 0;
          while ((((1 << c) & bitField) == 0)) 
            c++;
          while (true) {
            c %= 32;
            if (((1 << c) & bitField) != 0) {
              n--;
              if (n == 0) break;
            }
            c++;
          }
          return c;
        }
        return -1;
    }

    
/**
 * This clears the gameplay flags, drops the gameplay sprites, and releases the bubbles, boss,
 * modes, item drop and characters.
 */
public  void PostGameplayCleanup(){
    	
    	m_bIsInGamePlay = false;
      //HUD Release
    	Bubble.ReleaseAllBubbles();
    	s_bunchBaloonSprite = null;
    	m_hudPlants = null;
    	m_hud = null;
    	
    	 // touch glow
        m_TouchGlow_Sprite = null;
        // skate
        m_skate = null;
        // ready go
        m_ReadyGo = null;
        // you win
        m_pYouWinSpr = null;
        // you lose
        m_pYouLoseSpr = null;
       
       // bunch stand
        m_bunchLine = null;
        // bird
        m_birdSprite = null;
        
        DestroyBoss();
        ReleaseCloudMode();
        ReleaseEndlessMode();
        ResetItemDrop();
        
        m_bubbleLogo = null;
        m_bubbleSprite = null;
        m_TouchGlow_Sprite = null;
        
        
    	UnloadCharacters();
    	
    	if(m_nGameplayMode == 3)
		{
			// invalidate the feedback entry
			m_feedbackInfo[1].nStringID=-1;
			m_feedbackInfo[1].nFontID=-1;
			m_feedbackInfo[1].nPaletteID=-1;
		}
		
		//shaking
		framesToShake=0;
		
		//playing
		m_bIsInGame = false; 
    }

    /**
     * Bits 0-7 hold the message ID, and ID 0 is never posted. Bit 0x100 on posting allows a
     * duplicate, and bit 0x200 on a stored message keeps it after ConsumeMessage. When 100
     * messages are stored, a new one is dropped.
     */
    public void PostMessage(int _msg) {

      if( m_messagestack_nummessages >= 100 )
      {
          CDebug.ASSERT(false);
          return;
      }

      // if msg=0 do not post, if repeat set, then stack it even if a same msg already exist (in case needed multiple peek)
      if( ((_msg & 0xFF) != 0) && ((_msg & 0x100) != 0 || !IsMessageInStack(_msg)))
      {
          m_messagestack[m_messagestack_nummessages] = _msg;
          m_messagestack_nummessages++;
      }
    }
    
    
    /**
     * This returns the oldest message with its flag bits, or 0 when the stack is empty. Since ID 0
     * is never posted, 0 means no message.
     */
    public int  PopMessage() {
      int pMsg;
      if ( m_messagestack_nummessages> 0 ) {
        int msg = m_messagestack[0];
        RemoveMessageAt(0);
        pMsg = msg;
      } else {
        pMsg = 0;
      }

      return pMsg;
    }
    
    public boolean ConsumeMessage(int _msg) 
    {
      // Only the first entry with a matching ID is looked at.
      int _nIndex = FindMessage(_msg);
      
      boolean _bFlag;
      if ( _nIndex == -1 ) {
        _bFlag = false;
      } 
      else 
      {
        // if not repeat msg, remove
        if ( (m_messagestack[_nIndex] & 0x200) == 0) {
          RemoveMessageAt(_nIndex);
        }
          
        _bFlag = true;
      }
          
    return _bFlag;
  }
    
    /**
     * At most one message is consumed. The index of the first list entry found is returned and
     * later entries stay in the stack; -1 means none was found.
     */
    public int ConsumeMessageFromList(short[] _msgList, int _nLength) {
        for (int _i = 0; _i < _nLength; _i++) 
          if (ConsumeMessage(_msgList[_i])) 
            return _i; 
        return -1;
      }
    
    public void FlushMessage(int _nMsg) 
    {
        while (ConsumeMessage(_nMsg)) {}
      }

    	public int  FindMessage(int _msg) 
        {
            // use only the low byte (no repeat message info)
            _msg = _msg & 0xFF;
            for ( int _i = 0; _i  < m_messagestack_nummessages; ++_i ) {
              if ( (m_messagestack[_i] & 0xFF) == _msg ) {
                return _i;
              }
            }
            return -1;
          }

        /**
         * There is no bounds check, so _nIndex must be below the count. Later messages shift down
         * and keep their posting order.
         */
        public void RemoveMessageAt(int _nIndex)
        {
          m_messagestack_nummessages--;
          for (int _i = _nIndex; _i  < m_messagestack_nummessages; ++_i ) {
            m_messagestack[_i] = m_messagestack[_i  + 1];
          }
        }
    	
    	 //////////////////////////////////////////////////////////////////////////////////////////////////////
    	// Init
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	public void InitAnimations()
    	{
    		for(int i = 0; i < 200; ++i)
    			m_assignedAnimationTable[i] = new CAnimation();
    		
    		m_nNumAssignedAnimations = 0;
    	}

    	 //////////////////////////////////////////////////////////////////////////////////////////////////////
    	// Reset
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	public void ResetAnimations()
    	{
    		for(int i = 0; i < 200; ++i)
    		{
    			// Null entries are skipped, so this also runs after DestroyAnimations.
    			if(m_assignedAnimationTable[i] != null)
    			{
    				m_assignedAnimationTable[i].m_animationsSprite = null;
    				m_assignedAnimationTable[i].m_scale256 = -1;
    				m_assignedAnimationTable[i].m_animationsLastPosX = 0;
    				m_assignedAnimationTable[i].m_animationsLastPosY = 0;
    				m_assignedAnimationTable[i].m_animationsLastRect_PosX = 0;
    				m_assignedAnimationTable[i].m_animationsLastRect_PosY = 0;
    				m_assignedAnimationTable[i].m_animationsLastRect_SizeX = 0;
    				m_assignedAnimationTable[i].m_animationsLastRect_SizeY = 0;
    				m_assignedAnimationTable[i].m_animationsUserflag0_message = 0;
    				m_assignedAnimationTable[i].m_animationsUserflag1_message = 0;
    				m_assignedAnimationTable[i].m_animationsFlags = 0;
    			}
    		}
    	}

    	 //////////////////////////////////////////////////////////////////////////////////////////////////////
    	// Destroy
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	public void DestroyAnimations()
    	{
    		// Reset runs first, so each entry drops its sprite before its table slot is cleared.
    		ResetAnimations();
    		
    		for(int i = 0; i < 200; ++i)
    			m_assignedAnimationTable[i] = null;
    		
            // force full clean
            System.gc();
    	}

    	 //////////////////////////////////////////////////////////////////////////////////////////////////////
    	// ShowAnimationsStatus
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	public void ShowAnimationsStatus(boolean bOnlyShowNotNull)
    	{
    		Log.d("bubblebash", "ShowAnimationsStatus()...");
    		// Null table slots are never logged. With bOnlyShowNotNull, only entries holding a
    		// sprite are logged.
    		for(int i = 0; i < 200; ++i)
    		{
    			String sMessage = "Animation("+i+") is ";
    			if(m_assignedAnimationTable[i] == null)
    			{
    				sMessage += "null";
    			}
    			else
    			{
    				sMessage += "!null and ->m_animationsSprite is ";
    				
    				if(m_assignedAnimationTable[i].m_animationsSprite == null)
    					sMessage += "null";
    				else{sMessage += "!null";
    					if(bOnlyShowNotNull)
    						Log.d("bubblebash",sMessage);
    				}
    				
    				if(!bOnlyShowNotNull)
    					Log.d("bubblebash",sMessage);
    			}
    		}
    	}

    	 //////////////////////////////////////////////////////////////////////////////////////////////////////
    	// KillHiddenAnimations
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	public void KillHiddenAnimations()
    	{

    		// Entries are not null-checked here, so this works only after InitAnimations and
    		// before DestroyAnimations. Every animation without flag 0x40 gets flag 8.
    		for(int i = 0; i < 200; ++i)
    		{
    			// mark every animation without flag 0x40 as killed
    			if( (m_assignedAnimationTable[i].m_animationsFlags & 0x40) == 0 )
    				m_assignedAnimationTable[i].m_animationsFlags |= 8;
    		}
    	}
    	
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	public CAnimation AcquireAnimation()
    	{	
    		// This starts an animation with no sprite at 0, 0, with all other settings 0 and dirty
    		// rects on.
    		return StartAnimation(null, 0, 0, 0, 0, 0, 0, true);
    	}

    	 //////////////////////////////////////////////////////////////////////////////////////////////////////
    	// Scale
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	void ScaleAnimation(CAnimation _Animation, int _Scale)
    	{
    		if(_Animation != null)
    			_Animation.m_scale256 = _Scale;
    	}


    	 ////////////////////////////////////////////////////////////////////////////////////////////////////
    	public CAnimation StartAnimation(CSprite in_Sprite, int in_Palette, int in_PosX, int in_PosY, int in_Anim, int in_Layer, int in_Mode, boolean in_UseDirtyRects)
    	{
    		// The post-sequence defaults are no background notification, no post animation or mode
    		// (-1), and no message (0).
    		return StartAnimation( 
    				in_Sprite, in_Palette, in_PosX, in_PosY,
    				in_Anim, in_Layer, in_Mode, in_UseDirtyRects,
    				false, -1, -1, 0
    		);
    	}

    	
    	////////////////////////////////////////////////////////////////////////////////////////////////////
    	//////////////////////////////////////
    	// shorthand notation
    	public CAnimation StartAnimation(
        		// minimum settings for a proper animation start
    			CSprite _Sprite,  int _Palette, int _PosX,         int _PosY,
    			int _Anim,        int _Layer,   int _Mode,         boolean _UseDirtyRects,
    			// ------------------------
    			// post settings could be needed to set as auto-post after the end of the first sequence
    			boolean in_NotifyBackgroundChange,
    			int in_PostSequence_anim,
    			int in_PostSequence_anim_mode,
    			int in_PostSequence_message    		
    	)
    	{ 
    		return StartAnimation( 
    				_Sprite, _Palette, _PosX, _PosY,
    				_Anim, _Layer, _Mode, _UseDirtyRects,
    				in_NotifyBackgroundChange, in_PostSequence_anim, in_PostSequence_anim_mode, in_PostSequence_message,
    				true
    		);
    	}
	
}
