package com.solsatra.bubblebashfull;
import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig
{
  static CGame m_pGame;

  // Variables for drawing post processing
  boolean m_bFullRedrawRequired;

  // Endless mode
  int m_nGameplayMode;
  int[] m_endless_allowed_powerups;
  char[] m_endless_anim_steps;
  CAnimation[] m_endless_newline_bubbles;
  int m_endless_newline_x;
  int m_endless_lineNum;
  int[] m_endless_num_colors;
  int[] m_endless_auto_shoot_time;
  int[] m_endless_num_shots_before_new_line;
  int[] m_endless_num_bubbles_required;
  int[][] m_endless_crab_type;
  int[] m_endless_hurry_up_time;
  int m_endless_newlinerequestcount;
  int[] m_endless_newline_colors;
  int[] m_endless_max_num_specials_per_line;
  int[] m_endless_line_powerup_start_probability;
  int[] m_endless_line_powerup_lower_probability;
  int[] m_endless_line_powerup_increment;
  int[] m_endless_gun_powerup_start_probability;
  int[] m_endless_gun_powerup_lower_probability;
  int[] m_endless_gun_powerup_increment;

  // The mode of the level. 3 -> Cloud mode
  int m_nCurrentLevelMode;

  // Auxiliary variable for cloud mode
  int[] m_levelParameters;
  //
  int m_cloudmode_lastDrawnHeight; // Last drawn position for the clouds
  int m_cloudmode_currentHeight; // Current position of clouds in logical coordinates
  int m_cloudmode_LastHeight; // Last logic position of clouds
  int m_cloudmode_dropHeight; // Number of pixels the clouds drop at a time
  CImage m_cloudModeBkgdImg; // The cached background of cloud mode
  CGraphics m_cloudModeGfxBuffer; // The cached gfx buffer for the background of cloud mode
  // Platform for cloud mode
  CSprite m_platform;// The platform sprite
  CAnimation m_cloudmode_platformAnim;// The animation of the platform
  // Miscellaneous variables for cloud mode
  int m_characterhitter_posY;
  int m_characterloader_posY;
  int m_crab_posY;
  int m_launcher_posY;
  int m_gunPosY;
  int m_gunPosX;
  boolean m_cloudmode_dropRequested;
  int m_cloudmode_shakeStep;
  int m_cloudmode_shakeHeight;
  int m_crab_flashStep;
  int m_nDropDelay;
  int m_initShotPosX;
  int m_initShotPosY;
  int m_cloudmode_bunchnum;

  int m_currentBackgroundType;
  boolean m_bIsLevelOver;

  /// Pool of bubble bunches   
  CBubbleBunch[] s_bunchPool;
  /// Total number of initial bubbles for all bunches  
  int s_nNumInitialBubbles;
  /// Total number of initial bubbles for all bunches left in game
  int s_nNumInitialBubblesLeft;

  int m_nCurrentWave; // Current bubble bunch

  // Global animation management
  int m_nAnimStep;
  boolean m_bIsCrabShooting;
  CAnimation m_crab_Animation;
  CAnimation m_gunNextBubbleAnimation;

  // Direct world and level selection
  int m_nDirectWorld;
  int m_nDirectLevel;
  
    // Tutorial
    int m_tutorial_stepText_stringId[];
    int m_tutorial_stepText_spriteId[];
    int m_tutorial_stepText_frameNum[];
    int m_tutorial_stepText_spritePal[];
    int m_tutorial_stepTextPass_stringId[];
    int m_tutorial_stepTextPass_spriteId[];
    int m_tutorial_stepTextPass_frameNum[];
    int m_tutorial_stepTextPass_spritePal[];
    int m_tutorial_stepTextFail_stringId[];
    int m_tutorial_stepTextFail_spriteId[];
    int m_tutorial_stepTextFail_frameNum[];
    int m_tutorial_stepTextFail_spritePal[];  
  
    CMemoryStream   m_Level_Store;    
  



  /**
   * Draws and updates the special behaviors for Endless mode
   */
  public void DrawEndlessMode()
  {
    if (m_nGameplayMode == 3)
    {
      if (m_crab_flashStep > 0)
      {
        m_crab_flashStep--;

        // The flash counts down once per frame, and the crab animation restarts when it reaches
        // zero.
        if (m_crab_flashStep == 0)
          PlayAnimation(m_crab_Animation, 3, 2, true, -1, -1, 0);
      }

      if (m_bIsCrabShooting)
      {
        // Step 8 is one past the final interpolation step and ends the new-line animation.
        if (m_nAnimStep == 8)
        {
          // New line added, show the next bubble at the launcher again
          SetAnimationVisible(m_gunNextBubbleAnimation, true);

          m_bIsCrabShooting = false;
          m_endless_newlinerequestcount++;
        }
        else
        {
          // Even line numbers give 1 and odd ones 0; even lines then move 10 bubbles from index 1,
          // and odd lines 11 from index 0, so the array needs at least 11 entries.
          int firstBubble = 1 - (m_endless_lineNum & 1);

          int initialX = m_gunPosX + 43;
          int initialY = m_gunPosY + 5 - 37;

          int finalX = 0;
          int finalY = 17;

          int incX = 0;
          // The interpolation reaches its final value at step 7, so the bubbles rest on the top
          // row for one frame before step 8 ends the animation.
          int incY = initialY - ((initialY - finalY) * m_nAnimStep / 7);

          for (int i = 0; i < 11 - firstBubble; ++i)
          {
            // Bubbles in a new line are 23 pixels apart, so the eleventh one lands at newline_x +
            // 230.
            finalX = m_endless_newline_x + i * 23;
            incX = initialX + ((finalX - initialX) * m_nAnimStep / 7);

            int bubbleid = firstBubble == 1 ? i + 1 : i;

            MoveAnimation(m_endless_newline_bubbles[bubbleid], incX, incY);
          }

          m_nAnimStep++;
        }
      }
    }
  }

  /**
   * Releases all arrays used in Endless mode
   */
  public void ReleaseEndlessMode()
  {
    m_endless_num_colors = null;
    m_endless_num_shots_before_new_line = null;
    m_endless_max_num_specials_per_line = null;
    m_endless_num_bubbles_required = null;
    m_endless_hurry_up_time = null;
    m_endless_auto_shoot_time = null;
    m_endless_allowed_powerups = null;
    m_endless_line_powerup_start_probability = null;
    m_endless_line_powerup_lower_probability = null;
    m_endless_line_powerup_increment = null;
    m_endless_gun_powerup_start_probability = null;
    m_endless_gun_powerup_lower_probability = null;
    m_endless_gun_powerup_increment = null;
    m_endless_crab_type = null;
    m_endless_newline_colors = null;
    m_endless_newline_bubbles = null;
    m_endless_anim_steps = null;
  }


  public void LoadCloudMode(InputStream cloudmodestream)
    {
        m_cloudmode_bunchnum = m_nCurrentWave;   
      
        // When a world and level were picked directly, the profile comes from the stored level and
        // the stream's bubble data is only skipped, so later reads stay aligned.
        if(m_nDirectWorld != -1 && m_nDirectLevel != -1)
        {
               Bubble.LoadBubbleProfile(m_Level_Store);
               Bubble.SkipLevelBubbles(cloudmodestream);
        }
        else
        {
            Bubble.LoadLevelBubbles(cloudmodestream);
        }
        // The grid is rebuilt after loading because the bubble layout has changed.
        m_pGame.m_bBubbleForceOccupancyGridReset = true;

        Bubble root = s_bunchPool[m_cloudmode_bunchnum].m_bunchRootbubble;
        
        // The root is placed only when the current bunch has one.
        if(root != null)
            root.PlaceAt(160, 20);

        // Set initial position for clouds
    m_cloudmode_dropHeight = 13;
    // The clouds start at 383 and fall 13 pixels per drop.
    m_cloudmode_currentHeight = 383;
    m_cloudmode_LastHeight = m_cloudmode_currentHeight;
    m_cloudmode_lastDrawnHeight = m_cloudmode_currentHeight;
        
        m_cloudmode_dropRequested = false;
        
        m_nDropDelay = 0;
        SetHudBarHitCount(0);
    }
    
    public void UpdateCloudMode()
	{
        if(m_nCurrentLevelMode == 3 && !m_bIsLevelOver)
        {
            // This message is posted on every update while bubbles remain only in the first line,
            // except in gameplay mode 4.
            if(m_pGame.m_bBubbleOnlyInFirstLine)
            {
                if(m_nGameplayMode != 4)
                {
                    PostMessage(50);
                }
            }
            
            // The drop is held until explosions finish, even when requested earlier, so bubbles
            // and sprites do not move mid-explosion.
            if(m_cloudmode_dropRequested  && !Bubble.AreExplosionsRunning() && !m_bIsLevelOver)
            {
                m_cloudmode_currentHeight -= m_cloudmode_dropHeight;
                m_cloudmode_dropRequested = false;
                
                // Update bubble occupancygrid
                m_pGame.m_bBubbleForceOccupancyGridReset = true;
        
                // Every sprite tied to the clouds drops by the same amount, so they stay level
                // with the clouds.
                m_characterhitter_posY -= m_cloudmode_dropHeight;
                m_characterloader_posY -= m_cloudmode_dropHeight;
                m_crab_posY -= m_cloudmode_dropHeight;
                m_launcher_posY -=m_cloudmode_dropHeight;
                m_gunPosY -= m_cloudmode_dropHeight;
            }
            if(m_pGame.m_nBubbleContactCount >= m_levelParameters[8])
            {
                // The shake is started only while no shake is running; after 43 frames past the
                // contact threshold, a drop is requested and the counters start over.
                if(m_nDropDelay < 43)
                {
                    m_nDropDelay++;
                    if(m_cloudmode_shakeStep == 0)
                    {
                        // Start shake
                        PlaySoundSFX(-1);
                        StartEarthquake(36, 1);
                    }
                }
                else
                {
            m_cloudmode_dropRequested = true;
            m_pGame.m_nBubbleContactCount = 0;
            m_cloudmode_shakeStep = 0;
            m_nDropDelay = 0;
                    PlaySoundSFX(-1);
                }
        }
            
            // With 100 initial bubbles and 61 left, the progress is 50 percent.
            int step = s_nNumInitialBubblesLeft - 11;
      
            SetHudBarProgress(step * 100 / s_nNumInitialBubbles);
            
            m_currentBackgroundType = -1;
            
            // Calculate shake effect
            int adjustedHeight = m_cloudmode_currentHeight;
            if(m_cloudmode_shakeStep > 0)
      {
                // The offset flips sign every frame and the positions below are shifted by the
                // difference, not reset. An even duration, such as the 36 passed on shake start,
                // cancels out in pairs and leaves every position where it started.
                adjustedHeight += (m_cloudmode_shakeStep & 1) == 0 ? m_cloudmode_shakeHeight : -m_cloudmode_shakeHeight;
                m_cloudmode_shakeStep--;
            }

            int realHeightDiff = m_cloudmode_currentHeight - adjustedHeight;
            
            m_characterhitter_posY -= realHeightDiff;
            m_characterloader_posY -= realHeightDiff;
            m_crab_posY -= realHeightDiff;
            m_launcher_posY -=realHeightDiff;
            m_gunPosY -= realHeightDiff;
            
            MoveAnimation(m_cloudmode_platformAnim,160,m_characterhitter_posY);
            
            // The OR keeps a full redraw that something else has already requested in this frame.
            m_bFullRedrawRequired |= (adjustedHeight != m_cloudmode_LastHeight ? true : false);

            m_cloudmode_LastHeight = adjustedHeight;
        }
    }
    
    public void DrawCloudMode()
    {
        if(m_nCurrentLevelMode == 3)
        {
            SetClipToPlayfield();
        }
    }
    
    public void ReleaseCloudMode()
    {
        if(m_nCurrentLevelMode == 3)
        {
            m_cloudModeBkgdImg = null;
            m_cloudModeGfxBuffer = null;
            
            UnloadCachedSprite(R.raw.platform_sprite);
            
            m_platform = null;
            m_cloudmode_platformAnim = null;
            
            m_cloudmode_shakeStep = 0;
        }
    }

    public void StartEarthquake(int duration, int height)
    {
        m_cloudmode_shakeStep = duration;
        m_cloudmode_shakeHeight = height;

        // The gun position is recorded at the moment the shake starts.
        m_initShotPosX = m_gunPosX;
        m_initShotPosY = m_gunPosY;
        Vibrate();
    }

    public void LoadTutorialTexts(int in_nTutorialNum)
    {
        InputStream txtstream = RM_GetStreamUsingTmpBuffer(R.raw.tutorialtexts_xml);

        int numSections = ReadIntBE(txtstream);

        // Fewer sections than requested is treated as bad data, and nothing is read.
        if(numSections < in_nTutorialNum)
        {
            CDebug.ASSERT(false);
            return;
        }

        // Skip the sections of the preceding tutorials
        while(in_nTutorialNum-- > 0)
        {
            // The count is stored three times over, so dividing by 3 gives the steps; each step
            // holds three 9-byte records (2+2+1+1 bytes plus 3 ignored bytes), so 27 bytes per
            // step, matching the skip below.
            int numSteps = ReadIntBE(txtstream) / 3;
            while(numSteps-- > 0)
            {
                Skip(txtstream, 27);

            }
        }

        int numSteps = ReadIntBE(txtstream) / 3;

        for (int i= 0; i < numSteps; i++)
        {
            m_tutorial_stepText_stringId[i] = ReadShortBE(txtstream);
            m_tutorial_stepText_spriteId[i] = ReadShortBE(txtstream);
            m_tutorial_stepText_frameNum[i] = ReadByte(txtstream);
            m_tutorial_stepText_spritePal[i] = ReadByte(txtstream);
            // Three bytes per record are read and ignored.
            ReadByte(txtstream);
            ReadByte(txtstream);
            ReadByte(txtstream);

            m_tutorial_stepTextPass_stringId[i] = ReadShortBE(txtstream);
            m_tutorial_stepTextPass_spriteId[i] = ReadShortBE(txtstream);
            m_tutorial_stepTextPass_frameNum[i] = ReadByte(txtstream);
            m_tutorial_stepTextPass_spritePal[i] = ReadByte(txtstream);
            ReadByte(txtstream);
            ReadByte(txtstream);
            ReadByte(txtstream);

            m_tutorial_stepTextFail_stringId[i] = ReadShortBE(txtstream);
            m_tutorial_stepTextFail_spriteId[i] = ReadShortBE(txtstream);
            m_tutorial_stepTextFail_frameNum[i] = ReadByte(txtstream);
            m_tutorial_stepTextFail_spritePal[i] = ReadByte(txtstream);
            ReadByte(txtstream);
            ReadByte(txtstream);
            ReadByte(txtstream);
        }
    }


}
