package com.solsatra.bubblebashfull;

import android.hardware.SensorListener;
import android.view.View;

class CGame extends View implements SensorListener, IConfig
{
  static boolean isTap;
  static boolean isDoubleTap = false;
  static int _dragX = 0;
  static int _dragY = 0;
  static int _controlPosX = 160;

  float m_accelAngle; //The angle measured in accelerometer currently
  int m_accelTouchedSide; //Bits set when the tilt offset reaches a side limit: bit 1 = upper limit, bit 2 = lower limit
  int m_aiminglineAdvanceStep; //Used to slide blips of aiming line
  boolean m_aiminglineIsVisible; //Whether aiming line is visible in current frame
  CAnimation[] m_aiminglineBlipAnims;
  CSprite m_aiminglineSprite; //Sprite for aiming line

  CAnimation m_aTouchGlowAnimation;


  int m_gunPosX; //position of gun in world coords
  int m_gunPosY; //position of gun in world coords
  int m_gunAngle; //current aiming angle of the gun
  int m_gunMaxAngle; //maximum angle of gun, in gun angle units, to prevent extreme shots
  
  int m_gunState;
  int m_gunStatePreDisabled;
  boolean m_bIsGunFireDisabled; //Prevents gun from firing when true.

  int[] m_gunPowerUpProbabilities;
  int m_gunPowerupProba_lowval; //upon reloading the gun, powerup incrementation is reset to this value     
  int m_gunPowerupProba_increment; //upon reloading the gun this value is added to actual probability 
  int m_gunPowerupProba_currentval; //chance for a powerup upon next shot
   
  int m_gunLoadedBubbleType; //type that is currently in the gun and ready to be shot

  int m_gunAimingArrowSpriteSteps; //Number of steps in arrow sprite rotation.
  
  int m_gunMultiShotCount; //how many times in a row the user shots
  int m_gunShootspeed; //How fast the shot will be
  int m_gunTimeSinceLastShot; //how many frames have passed since last shoot
  int m_gunLastAngle; //What was the angle last frame
  int m_gunLineHeight; //height of shooting line
 
  boolean m_bIsLevelOver;

  int m_gunWindedCountdown; //frames during which the gun cannot shoot after rapid multi-shots
  CAnimation m_gunLoadedBubbleAnimation; //animation bubble class for loaded bubble sprite
  CAnimation m_gunNextBubbleAnimation; //animation bubble class for next bubble sprite
  CAnimation m_gunArrowAnim; //animation class for gun's direction arrow sprite

  int m_gunSwapLoadedColor;
  int m_gunSwapNextColor;

  int m_gunNextBubbleType;
  int m_gunShotCount;
  int m_gunLoadingArcCurrentStep;
  int m_gunWatchDogTimer;

  int m_gravityOffsetX;
  
  int m_cloudmode_shakeStep;
  int m_initShotPosY;

  boolean m_characterhitter_IsFemale; //Used to determine what to say when hitting
  int m_characterhitter_IdleAnim; //Idle animation of gun boss
  CAnimation m_characterhitter_Animation; //Animation for gun boss
  
  int[] m_endless_allowed_powerups;
  int[] m_endless_num_colors; 
  int m_endless_numBubbles_per_dig;
  int m_endless_currentLevel;
  int m_endless_numBubbles_dug;
  
  int m_nGameplayMode;
  int m_nCurrentLevelMode;
  int m_tutorial_state;

  int m_GUN_SPAWN_MESSAGE_LIST_length;
  short[] m_GUN_SPAWN_MESSAGE_LIST;
  short[] m_GUN_SPAWN_RESULT_LIST;
  short[] m_POWERUP_MAP;

  int m_nNoTouchTime; //Reset whenever the play field is touched
  
  
  int m_nFirstBubbleCount;
  int m_nFirstBubbleLoopCount;
  int m_nFirstBubbleCursor;
  byte[] m_FirstBubbles;
    
  boolean m_bFireOnRelease;
  boolean m_bUseAccelerometer;
 
  int m_sm_depth;
  int[] m_sm_stack;
  
  static CGame m_pGame;

  public void UpdateGun()
  {
    // Tilt only applies while the top state-stack entry, ignoring its sign bit, is 8. The offset
    // is clamped to [-60, 40], and a side bit stays set once that limit is hit.
    if(m_bUseAccelerometer && (m_sm_stack[m_sm_depth]&0x7fffffff)==8)
    {
      m_gravityOffsetX-=(int)(m_accelAngle*3.71f);

      if(m_gravityOffsetX>40)
      {
        m_gravityOffsetX=40;
        m_accelTouchedSide|=1;
      }
      if(m_gravityOffsetX<-60)
      {
        m_gravityOffsetX=-60;
        m_accelTouchedSide|=2;
      }
    }

    m_gunLineHeight = m_gunPosY - 60;
    m_gunLastAngle = m_gunAngle;

    boolean quickShotingEnabled = true;
    if (m_nGameplayMode == 4) quickShotingEnabled = false;

    int playerControl = 0 ;

    ////////////////////////////////
    // Gun aiming with the bottom bar
    /////////////////////////////////
    if (isRegionPressed(0,400,320,80))
    {
      boolean mayControlBar = false;
      // In fire-on-hold mode a tap does not aim. In fire-on-release mode every press aims.
      if (!isTap || m_bFireOnRelease) mayControlBar = true;

      if (mayControlBar)
        playerControl = (160 + m_gravityOffsetX - _dragX) << 8;
    }
    if (playerControl != 0)
    {
      _controlPosX = playerControl;
      m_gunAngle = _controlPosX * 397;
    }

    boolean mayHitPlayField = false;
    if (isRegionPressed(0, 40, 320, 300) && (!isTap || m_bFireOnRelease))
      mayHitPlayField = true;

    ////////////////////////////////
    // Gun manual aiming on the play field
    /////////////////////////////////
    if (mayHitPlayField)
    {
      m_nNoTouchTime = 0;
      // hide the glow animation
      SetAnimationVisible(m_aTouchGlowAnimation, false);

      int aimDeltaY = 345 - _dragY;
      int aimDeltaX = 160 + m_gravityOffsetX - _dragX;
      m_gunAngle=atan2(aimDeltaY,aimDeltaX);
      m_gunAngle=(256-m_gunAngle)<<16;
    }
    if(m_gunAngle> m_gunMaxAngle)
      m_gunAngle= m_gunMaxAngle;
    if(m_gunAngle< -m_gunMaxAngle)
      m_gunAngle= -m_gunMaxAngle;

    ////////////////////////////////
    // Gun Manual aiming finished
    /////////////////////////////////

    if(m_gunLastAngle != m_gunAngle)
    {
      int targetFrame ;
      if(m_gunAngle <=0)
      {
        // The arrow frame is scaled so that 219 angle units reach half the steps. With 52 steps,
        // -219<<16 gives frame 26. Positive angles start at frame 26 and are clamped to the last
        // frame.
        targetFrame = ((-m_gunAngle)* (m_gunAimingArrowSpriteSteps >> 1))/219;
        targetFrame >>= 16;
      }
      else
      {
        targetFrame =( ((m_gunAngle)* (m_gunAimingArrowSpriteSteps >> 1))/219);
        targetFrame >>= 16;
        targetFrame += 26;
        if(targetFrame >=m_gunAimingArrowSpriteSteps)
          targetFrame =  m_gunAimingArrowSpriteSteps-1;

      }  
      SetCurrentFrame(m_gunArrowAnim,0,targetFrame);
    }
    /////////////////////////////////
    // Stuff that's done even in gun disabled state
    /////////////////////////////////


    if(ConsumeMessage(40)) // disable gun temporarily
    {
      // Saves the prior state only once, so a repeated disable message cannot store 5 as the state
      // to return to.
      if(m_gunState !=5)
        m_gunStatePreDisabled=m_gunState;
      m_gunState = 5;        
    }
    else if(ConsumeMessage(38)) // disable firing
    {
      m_bIsGunFireDisabled=true;
    }
    else if(ConsumeMessage(39)) // enable firing
    {
      m_bIsGunFireDisabled=false;
      if(m_gunState ==5)
        m_gunState=m_gunStatePreDisabled;
    }


    if(m_gunState != 5)
    {

      /////////////////////////////////
      // Gun powerup handling
      /////////////////////////////////
      int nMessageResult = ConsumeMessageFromList(m_GUN_SPAWN_MESSAGE_LIST,m_GUN_SPAWN_MESSAGE_LIST_length);

      if(nMessageResult>=0)
        SwapLoadedBubble(m_GUN_SPAWN_RESULT_LIST[nMessageResult]);

      /////////////////////////////////
      // Gun pseudo-animation of new bubble loading
      /////////////////////////////////      
      if(m_gunLoadingArcCurrentStep >0)
      {
        // pos runs from 1.0 (step 4) down to 0.25 (step 1) in 16.16. At step 2, pos=32768, so the
        // bubble sits 21 px right and 2 px down of the gun, minus the sine lift of up to 20 px.
        int pos=((m_gunLoadingArcCurrentStep)<<16)/4;    //interpolator [0..1]
        int interp=(pos*43)>>16;
        interp+=m_gunPosX;
        int interp2=(pos*5)>>16;
        interp2+=m_gunPosY;      
        interp2-=(Fixed16Sin((pos*512)>>16)*20)>>16;        

        MoveAnimation(m_gunLoadedBubbleAnimation,interp+m_gravityOffsetX,interp2-37);

        interp=m_gunPosX+43;
        // The next bubble rises into its slot from up to 6 px lower (step 4) as the arc counts
        // down.
        interp2=m_gunPosY+5+((m_gunLoadingArcCurrentStep)*6)/4;
        MoveAnimation(m_gunNextBubbleAnimation,interp+m_gravityOffsetX,interp2-37);

        m_gunLoadingArcCurrentStep--;

        if(m_nGameplayMode == 3)
        {
          if(m_gunLoadingArcCurrentStep == 0)
          { // Finished loading a bubble

            // If to dig a new row
            if(m_endless_numBubbles_dug < 11)
            {
              // Digging only advances on the frame the arc finishes, and the count is capped at
              // 11.
              m_endless_numBubbles_dug += m_endless_numBubbles_per_dig;
              if(m_endless_numBubbles_dug > 11)
                (m_endless_numBubbles_dug) = 11;
            }
          }
        }
      }
      else //loading complete and arc done
      {
        MoveAnimation(m_gunLoadedBubbleAnimation,m_gunPosX+m_gravityOffsetX,m_gunPosY-37);
        MoveAnimation(m_gunNextBubbleAnimation,m_gunPosX + 43+m_gravityOffsetX,m_gunPosY+5-37);        
      }  
      MoveAnimation(m_gunArrowAnim,m_gunPosX+m_gravityOffsetX,m_gunPosY-37);

      // Post-decrement: this is true only on the frame the countdown goes from 1 to 0, so the idle
      // animation restarts exactly once when the winded period ends.
      if(m_gunWindedCountdown-->0 && m_gunWindedCountdown==0)
      {
        PlayAnimation(m_characterhitter_Animation,m_characterhitter_IdleAnim,2,true,-1,-1,0);   
      }
    }      
    switch(m_gunState)
    {
    case 0: // waiting for control
        SetAnimationVisible(m_gunLoadedBubbleAnimation,true);
        SetAnimationVisible(m_gunNextBubbleAnimation,true);

        boolean isstripemode = false;
        if(m_gunWindedCountdown>0) isstripemode = true;

        m_aiminglineIsVisible = !isstripemode; 

        boolean shouldShoot = false;
        if(ConsumeMessage(37)) // gun fire forced
          shouldShoot = true;

        // Message 46 is discarded every frame the gun waits.
        ConsumeMessage(46);

        if(!isstripemode && !m_bIsGunFireDisabled
          && ( shouldShoot
            || ((isRegionReleased(0,400,320,80) || isRegionReleased(0,40,320,300)) &&
            ((isTap && m_bFireOnRelease) || (isDoubleTap && !m_bFireOnRelease)  )))) //released in a control region with a tap (fire on release) or a double tap (fire on hold)
        {              
          // Tap flags are cleared even when the shot is refused below, so a refused tap is dropped
          // rather than queued.
          isDoubleTap = false;
          isTap = false;
          // Without quick shooting only one shot may be in play. Mode 4 also blocks firing during
          // explosions or while the tutorial is in state 2.
          if( (quickShotingEnabled || !Bubble.IsShotInPlay()) && !(m_nGameplayMode == 4 && (Bubble.AreExplosionsRunning() || m_tutorial_state == 2)))
          {
            if(m_gunTimeSinceLastShot<16) // multishotting
              m_gunMultiShotCount++;
            else
              m_gunMultiShotCount =0;

            StartCharactersSwing();

            //Shoot sound !

            if(GetSyncRandomNumber(5)==2)
            {
              if(m_characterhitter_IsFemale)
                PlaySoundSFX(GetSyncRandomNumber(0) -1);
              else
                PlaySoundSFX(GetSyncRandomNumber(0) -1);
            }

            m_gunTimeSinceLastShot=0;
            m_gunState  = 1;

            // If message 25 never arrives, the watchdog drops below zero about 8 updates later and
            // case 1 fires the bubble anyway.
            m_gunWatchDogTimer=8;

          }
        }
        else if(m_nCurrentLevelMode!=2 && m_nGameplayMode != 4 && m_nCurrentLevelMode!=4)
        {
          //Auto border bubble takeover.              

          int legalcolors = Bubble.GetColorsInPlay();

          if( legalcolors > 0 )
          {  
            m_gunSwapLoadedColor=m_gunLoadedBubbleType;
            m_gunSwapNextColor=m_gunNextBubbleType;

            // Check if loaded colour matches any remaining colour on the board.. if does not,
            // swap for random
            if(m_gunLoadedBubbleType <8)
            {
              // The colour mask has bit n set for colour n. Types 8 and above are never replaced
              // here.
              if(((1<<m_gunLoadedBubbleType )&legalcolors)==0)
                SwapLoadedBubble(GetNextGunColor());
            }
            // Check if next colour matches any remaining colour on the board.. if does not,
            // swap for random
            if(m_gunNextBubbleType <8)// If colour
              if((((1<<m_gunNextBubbleType )&legalcolors)==0))
                SwapNextBubble(GetNextGunColor());
          }
        }
        break;
      case 1: // bubble flying
        
        m_aiminglineIsVisible=false; 
        if(ConsumeMessage(25) || m_gunWatchDogTimer<0)      
        {
          m_gunShotCount++;

          Bubble hBubble = Bubble.AcquireBubble();
          // With no free bubble the shot is lost, but the gun still moves on to reloading.
          if(hBubble!=null)
          {

            int shotPosY;
            // During a cloud-mode shake the shot starts from the saved Y, not the shaking gun
            // position.
            if(m_cloudmode_shakeStep>0)
              shotPosY=m_initShotPosY;
            else 
              shotPosY=m_gunPosY;

            hBubble.PlaceAt((m_gunPosX) + m_gravityOffsetX,shotPosY - 37);
            hBubble.UpdateScreenPos();
            // Only the integer part of the 16.16 angle is used, offset by 512.
            hBubble.m_SpeedX = Fixed16Sin((m_gunAngle>>16) + 512);
            hBubble.m_SpeedY = Fixed16Cos((m_gunAngle>>16) + 512);

            hBubble.m_SpeedX*=m_gunShootspeed;
            hBubble.m_SpeedY*=m_gunShootspeed;
            hBubble.m_nColorindex = m_gunLoadedBubbleType;
            AddBubbleAnimation(hBubble);
          }
          m_gunState  = 2;

          // The third shot in a row, each within 16 frames of the previous one, winds the gun: no
          // firing and no aiming line until the countdown ends.
          if(m_gunMultiShotCount >=2)
          {
            m_gunMultiShotCount =0;
            m_gunWindedCountdown = GetNumberOfFrames(3000);
          }
        }
      break;
    case 2: // reloading bubble
      
      m_aiminglineIsVisible = false;
      
      LoadNextBubble();

      m_gunState = 3;        
      break;
    case 3: // reloading animation
      m_aiminglineIsVisible=false;
      // Without quick shots, wait until the loading arc has finished
      if(quickShotingEnabled || m_gunLoadingArcCurrentStep <= 0) 
        m_gunState = 0;
      break;
    case 4: // loaded bubble colour swapping
      m_aiminglineIsVisible=false;
      // When the watchdog runs out, both the colour change and the return to state 0 happen on the
      // same frame. Both saved swap colours are applied, so m_gunSwapNextColor must already hold
      // the current next type when only the loaded bubble is swapped.
      if(ConsumeMessage(48) || m_gunWatchDogTimer<0)
      {
          m_gunLoadedBubbleType = m_gunSwapLoadedColor;
          SetAnimation(m_gunLoadedBubbleAnimation,m_gunLoadedBubbleType,2);

          m_gunNextBubbleType= m_gunSwapNextColor;
          SetAnimation(m_gunNextBubbleAnimation,m_gunNextBubbleType,2);
       }      

       if((ConsumeMessage(49) || m_gunWatchDogTimer<0))
          m_gunState = 0;             
      break;
    case 5: // gun disabled
      m_aiminglineIsVisible=false;

      if(ConsumeMessage(41) ) 
        m_gunState = m_gunStatePreDisabled;
      break;
    case 6: // level ended
      m_aiminglineIsVisible=false;
      break;
    default:
      break; 
    }
    // Counts frames only while the level runs and the gun is enabled, which feeds the 16-frame
    // multishot window.
    if(!m_bIsLevelOver && m_gunState !=5) 
        m_gunTimeSinceLastShot++;

    m_gunWatchDogTimer--;

    UpdateAimingLine();
  }

  public int GetRandomColorFromBunches()
  {
    int color_index;

    int legalcolors = Bubble.GetColorsInPlay();
    if(legalcolors > 0)
    {
      int numcolors = GetActiveBitCount(legalcolors);
      int nthbit = GetSyncRandomNumber(numcolors);

      // Picks uniformly among the set bits, passing 1..numcolors. With no colours in play, any of
      // 0..7 may be chosen.
      color_index = GetNthBitPosWithWrap(legalcolors, nthbit + 1);
    }
    else
    {
      color_index = GetSyncRandomNumber(8);
    }

    return color_index;
  }
  
  public int GetNextGunColor()
  {   
    int legalcolors;
    if(m_nGameplayMode == 3) // endless mode
      legalcolors = (1 << m_endless_num_colors[m_endless_currentLevel])-1;
    else
      legalcolors = Bubble.GetColorsInPlay();
  

    // An empty mask, or level mode 4, allows all 8 colours. In endless mode the mask is the low n
    // bits: 4 colours gives 0b1111.
    if(legalcolors == 0 || m_nCurrentLevelMode == 4) // accept all colors
      legalcolors = 255;
    
    int color = 0; 
    // Powerups are only rolled when no preset sequence is pending, and each powerup resets the
    // chance to its low value.
    if(m_nFirstBubbleCursor ==0 && m_gunPowerupProba_currentval > GetSyncRandomNumber(100))//Powerup case
    {
      if(m_nGameplayMode == 3) 
      {
        int allowed_powerups = m_endless_allowed_powerups[m_endless_currentLevel];
        int num_powerups = GetActiveBitCount(allowed_powerups);
        int powerpos = GetNthBitPosWithWrap(allowed_powerups, GetSyncRandomNumber(num_powerups)+1);
        
        int remapped_color = m_POWERUP_MAP[powerpos];
        
        color = remapped_color;
      }
      else
      {
        int totalPowerups=0;
        for(int a=0;a<21;a++)        
          totalPowerups+=m_gunPowerUpProbabilities[a];
  
        if(totalPowerups>0)  
        {
          // Weighted pick over the 21 weights: the loop stops at the first slot whose running
          // total reaches p. With weights 3,0,5 and p=4, the totals are 3, 3 and 8, so slot 2 is
          // chosen.
          int p = GetSyncRandomNumber(totalPowerups );     
          int x=0;
          int pos=0;
  
          do
          {
            x+=m_gunPowerUpProbabilities[pos];
            pos++;
          } while(p>x && pos<=21);
  
          pos--;   
          color= m_POWERUP_MAP[pos];                  
        }
        else
        { // No powerups want to occur for this level, pick a random bubble color
          color = GetRandomColorFromBunches();
        }
      }
      
      m_gunPowerupProba_currentval = m_gunPowerupProba_lowval;
    }
    else // Normal bubble case
    {
      int colorCursor = 0;
      // Up to 20 draws are made to find a legal colour, after which the last one is kept even if
      // illegal. Types 8 and above end the loop at once.
      do // Select a legal color
      {
        if(m_nFirstBubbleCursor>0 )// take the next colour of the preset sequence
        { 
          // The preset sequence is read backwards from the cursor. A loop count of -1 restarts it
          // forever; otherwise each restart uses up one loop.
          color=m_FirstBubbles[--m_nFirstBubbleCursor];
          if(m_nFirstBubbleCursor ==0)// sequence exhausted: restart it while loops remain, -1 loops forever
          {
            if(m_nFirstBubbleLoopCount==-1 ||
              m_nFirstBubbleLoopCount-->0)
              m_nFirstBubbleCursor = m_nFirstBubbleCount;
          }
        }
        else
        {
          color = GetSyncRandomNumber(8);
        }
        colorCursor++;
      }while(color<8 && ((1<< color)&legalcolors)==0 &&        
        colorCursor<20);      
    }

    // The powerup chance only grows while no preset sequence is pending.
    if(m_nFirstBubbleCursor ==0)//incremental probability doesn't take seqs into effect
    {
      m_gunPowerupProba_currentval+=m_gunPowerupProba_increment;
    }

    if( m_nGameplayMode == 3 ) // endless mode
    {
      // This only happens if random color is > num_allowed_colors, better to limit like this outside the while loop above
      if(color <= 7 && (color > m_endless_num_colors[m_endless_currentLevel]))
        color = GetSyncRandomNumber(m_endless_num_colors[m_endless_currentLevel]); 
    }

    return color;
  }

  // Uses gun contents, and loads a random color on left, sets pseudo-loading animation in motion
  public void LoadNextBubble()
  {
    m_gunState  = 3;
    // Re-enabling the gun returns to the reload animation rather than to the state in effect
    // before the reload.
    m_gunStatePreDisabled = 3;
    m_gunLoadedBubbleType = m_gunNextBubbleType;

    m_gunNextBubbleType= GetNextGunColor();      

    SetAnimation(m_gunLoadedBubbleAnimation,m_gunLoadedBubbleType,2);   
    SetAnimationVisible(m_gunLoadedBubbleAnimation,true);
    // The new loaded bubble starts in the next-bubble slot, and the arc in UpdateGun carries it to
    // the gun. The next bubble is parked at (0,-100) until the arc moves it.
    MoveAnimation(m_gunLoadedBubbleAnimation,m_gunPosX + 43 + m_gravityOffsetX,m_gunPosY+5-37);

    SetAnimation(m_gunNextBubbleAnimation,m_gunNextBubbleType,2);   
    SetAnimationVisible(m_gunNextBubbleAnimation,true);
    MoveAnimation(m_gunNextBubbleAnimation,0,-100);

    //the reloading arc
    m_gunLoadingArcCurrentStep=4;      
  }        

  public void SwapLoadedBubble(int in_nNewType)
  {  
    m_gunSwapLoadedColor = in_nNewType;
    
    CAnimation hColorSwapAnim= StartAnimation(m_pGame.m_bubbleChangeSprite,0,m_gunPosX,m_gunPosY - 37,0,3,1,true,false,-1,-1,49);
    // The swap animation sends message 48 when it ends; case 4 also falls back to the watchdog. A
    // second swap in the same frame restarts the watchdog.
    SetUserflag0Message(hColorSwapAnim,48);      
    m_gunState  = 4; //Lets wait for end of anim 
    m_gunWatchDogTimer= 16; // After this many frames, forced end of anim children
  }
  
  public void SwapNextBubble(int in_nNewType)
  {
    m_gunSwapNextColor = in_nNewType;
    
    CAnimation hColorSwapAnim = StartAnimation(m_pGame.m_bubbleChangeSprite,0,m_gunPosX + 43,m_gunPosY + 5-37,0,3,1,true,false,-1,-1,49);

    SetUserflag0Message(hColorSwapAnim,48);        
    m_gunState = 4; //Lets wait for end of anim 
    m_gunWatchDogTimer = 16; // After this many frames, forced end of anim children
  }

  public void gunEndLevel()
  {
    if(m_gunLoadedBubbleAnimation!=null)
    {
      int AnimPosX = m_gunLoadedBubbleAnimation.m_animationsPosX;
      int AnimPosY = m_gunLoadedBubbleAnimation.m_animationsPosX;
      StopAnimation(m_gunLoadedBubbleAnimation);
      m_gunLoadedBubbleAnimation =null; 
                                 
      StartAnimation(m_pGame.m_explosion_sprite,0,AnimPosX,AnimPosY - 37,0,0,1,true,true,-1,-1,0);
    }
    if(m_gunNextBubbleAnimation !=null)
    {
      int m_animPosX = m_gunNextBubbleAnimation.m_animationsPosX;
      int m_animPosY = m_gunNextBubbleAnimation.m_animationsPosX;
      StopAnimation(m_gunNextBubbleAnimation);
      m_gunNextBubbleAnimation=null;    
     
      StartAnimation(m_pGame.m_explosion_sprite,0,m_animPosX,m_animPosY - 37,0,0,1,true,true,-1,-1,0);
            
    }
    StopAnimation(m_gunArrowAnim);
    m_gunArrowAnim=null; 

    // The gun animations are released here; state 6 does nothing but hide the aiming line.
    m_gunState = 6;
  }
  
  public void InitAimingLine()
  {
                      
    if(m_aiminglineSprite==null)
      m_aiminglineSprite = LoadCachedSprite(R.raw.aiming_line_sprite);  
  }
  
  public void ResetAimingLine()
  {      
    for(int a=0;a<11;a++) // The number of blips
    {      
      // Requires InitAimingLine first and room for 11 blips. Blip 0 is pre-advanced 33 frames and
      // blip 10 only 3, which staggers the blips along the line.
      m_aiminglineBlipAnims[a]=StartAnimation(m_aiminglineSprite, 0, 0,0,1,3,2,true,false,-1,-1,0);
      SetAnimationVisible(m_aiminglineBlipAnims[a], false);
      for(int b=(11-a)*3;b-->0;) //each previous blip is advanced 3 more frames
      UpdateAnimation(m_aiminglineBlipAnims[a]);
    }    
    m_aiminglineAdvanceStep=0;
    m_aiminglineIsVisible = false;    
  }
}
