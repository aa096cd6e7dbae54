package com.solsatra.bubblebashfull;

import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig
{
	static CGame m_pGame;
	
	
	CImage              m_BackgroundImage;
	CGraphics           m_BackgroundGraphics;
	int                 m_currentBackgroundType;
	CSprite             m_gameBackground;
	CAnimation          m_hudPlants;
	CSprite             m_hud;
		
	CSprite             m_ReadyGo;		// Ready, Set, Go anim
	CSprite             m_pYouWinSpr;   // You Win sprite
	CSprite m_pYouLoseSpr;
	CSprite m_skate;

	
	CSprite             m_TouchGlow_Sprite;
	int                 m_TouchGlow_frame;         // Frame id for touch glow sprite
	
	
	int                 m_nBkgdResIdToLoad;
	int                 m_nBkgdFrameToLoad;
	int                 m_nLastBkdgFrame;
	int                 m_nLastBkgdResId;
	int                 m_nBkgdPaletteToLoad;
	int                 m_nLastBkgdPalette;
	int                 m_nBkgdResIdToLoadLayer2;
	int                 m_nBkgdFrameToLoadLayer2;
	int                 m_nLastBkdgFrameLayer2;
	int                 m_nLastBkgdResIdLayer2;
	int                 m_nBkgdPaletteToLoadLayer2;
	int                 m_nLastBkgdPaletteLayer2;
	int                 m_nLastBorderLeft, m_nLastBorderRight;
	CSprite             m_tmpLoadingSprite;
	short m_FEEDBACK_REAWRDS_MAP[];
	int m_FEEDBACK_REAWRDS_MAP_length;
	int[]               m_levelParameters;
	int                 m_nRemainingHits;

	
	CSprite             m_platform;
	CSprite             m_bunchLine;
	
	int                 m_nCurrentLevelMode;
	
    public void LoadLevelBackground(int in_nStep)
    {
    	// Result of this comparison is not used
    	if ((m_currentBackgroundType == 6) &&
			(m_nBkgdResIdToLoad == m_nLastBkgdResId) &&
			(m_nBkgdFrameToLoad == m_nLastBkdgFrame) &&
			(m_nBkgdPaletteToLoad == m_nLastBkgdPalette) &&
			(m_nBkgdResIdToLoadLayer2 == m_nLastBkgdResIdLayer2) &&
			(m_nBkgdFrameToLoadLayer2 == m_nLastBkdgFrameLayer2) &&
			(m_nBkgdPaletteToLoadLayer2 == m_nLastBkgdPaletteLayer2) &&
			(m_nLastBorderLeft == m_levelParameters[4]) &&
			(m_nLastBorderRight == m_levelParameters[5]))
    	{
    	}
    	switch(in_nStep)
    	{
    	case 0:
			// Steps 0..6 are run one per call. Step 0 must come first because later steps paint
			// into m_BackgroundGraphics.
			if (m_BackgroundImage == null)
			{
				if(m_BackgroundImage == null)
				{
					m_BackgroundImage = CImage.createImage(320, 480);
				}
				m_BackgroundGraphics = m_BackgroundImage.getGraphics();
				m_currentBackgroundType = -1;
			}
			
			m_BackgroundGraphics.ResetRenderObject(true);
    		break;
    	case 1:
    		// A negative id keeps whatever m_gameBackground already held.
    		if (m_nBkgdResIdToLoad >= 0)
	        {
	    		m_gameBackground = null;
	    		m_gameBackground = LoadSprite(Res.res_mapping[m_nBkgdResIdToLoad], false);
	        }
		    	break;
    	case 2:
    		if (m_gameBackground != null)
	        {
			m_gameBackground.SetCurrentPaletteSafe(m_nBkgdPaletteToLoad);
			m_gameBackground.PaintFrameSafe(m_BackgroundGraphics, m_nBkgdFrameToLoad, 160, 240);
	        }
			
	        if (m_hud == null)
	            m_hud = LoadSprite(R.raw.hud_sprite);
	        m_hudPlants = StartAnimation(m_hud, 0, 160, 240, 0, -1, 2, true, false, -1, -1, 0, false);
	        
	        break;
    	case 3:
    		if (m_ReadyGo == null)
	            m_ReadyGo = LoadSprite(R.raw.game_begin_sprite);
			if (m_pYouWinSpr == null)
                m_pYouWinSpr = LoadSprite(R.raw.youwin_sprite);
		
    		break;
    	case 4:
    		if(m_pYouLoseSpr == null)
                    m_pYouLoseSpr = LoadCachedSprite(R.raw.youlost_sprite);
		
			if (m_TouchGlow_Sprite == null)
	            m_TouchGlow_Sprite = LoadSprite(R.raw.touch_glow_sprite);
			m_TouchGlow_frame = 0;
    		break;
    	case 5:
    		m_skate = LoadSprite(R.raw.skate_sprite);
    		break;
    	case 6:
    		if ((m_levelParameters[4] > 0) || (m_levelParameters[5] > 0))
	        {
	           m_tmpLoadingSprite = null;
	        }
	        m_nLastBkgdResId = m_nBkgdResIdToLoad;
	        m_nLastBkdgFrame = m_nBkgdFrameToLoad;
	        m_nLastBkgdPalette = m_nBkgdPaletteToLoad;
	        m_nLastBkgdResIdLayer2 = m_nBkgdResIdToLoadLayer2;
	        m_nLastBkdgFrameLayer2 = m_nBkgdFrameToLoadLayer2;
	        m_nLastBkgdPaletteLayer2 = m_nBkgdPaletteToLoadLayer2;
	        m_nLastBorderLeft = m_levelParameters[4];
	        m_nLastBorderRight = m_levelParameters[5];
	        // Records what was loaded, so the next level can be compared against it.
	        m_currentBackgroundType= 6;
			
			//Create and load the bunch-limit line sprite
            if (m_bunchLine == null)
            {
                m_bunchLine = LoadCachedSprite(R.raw.limits_updown_sprite);
            }
            
            	if (m_nCurrentLevelMode == 3)
            	{
        		m_platform = LoadCachedSprite(R.raw.platform_sprite);
            	}
    		
    		break;
    	default:
    		break;
    	}
    }
    
	sFeedbackInfo m_feedbackInfo[];
	boolean m_feedbackText_isLoaded;
	public void CreateFeedbackText(int in_nStep)
	{
		if (!m_feedbackText_isLoaded)
		{
			// Slot 1 is left as it is, and the reward strings start at slot 2, so m_feedbackInfo
			// needs at least length + 2 entries.
			m_feedbackInfo[0].nStringID = 4096;
			m_feedbackInfo[0].nFontID   = 0x1;
			m_feedbackInfo[0].nPaletteID= 0x1;
			
			for (int i = 0; i < (m_FEEDBACK_REAWRDS_MAP_length); i++)
			{
				m_feedbackInfo[i+2].nStringID = m_FEEDBACK_REAWRDS_MAP[i];
				m_feedbackInfo[i+2].nFontID = 0x1;
				m_feedbackInfo[i+2].nPaletteID = 0x1;
			}
			
			m_feedbackText_isLoaded = true;
		}
	}
	
	public void UnloadFeedbackText()
	{
		for (int i = 0; i < 14; i++)
		{
			// 0xFFFFFFFF is -1 as an int.
			m_feedbackInfo[i].nStringID = 0xFFFFFFFF;
			m_feedbackInfo[i].nFontID   = 0xFFFFFFFF;
			m_feedbackInfo[i].nPaletteID= 0xFFFFFFFF;
		}
		
		m_feedbackText_isLoaded = false;
	}

int    m_birdBacklog;                      // Number of incoming birds
 CSprite m_birdSprite;
CAnimation m_birdAnimation;
 CSprite m_bubbleSprite;
CAnimation m_birdCargoAnimation;
 int m_birdState;
 int m_birdTargetDir;
 int m_birdTargetColor;
 int m_birdCurrPosX, m_birdCurrPosY;
 int  m_birdCurrentStep, m_birdNumSteps;
 int m_birdTargetPosX, m_birdTargetPosY;
 int m_birdOffscreenPosX, m_birdOffscreenPosY;
 boolean m_birdArrivingFromWest;
 Bubble m_birdTargetBubble;
 boolean  m_bJustDefended;

public void InitBird()
{
	//load sprite of bird
	if(m_birdSprite==null)
	{
		m_birdSprite = LoadCachedSprite(R.raw.bird_dropping_sprite);
	}
}

public void ResetBird()
{
	m_birdState = 0;
	m_birdBacklog = 0;
	m_birdAnimation = StartAnimation(m_birdSprite, 0, 0, 0, 0, 1, 2, true);
	SetAnimationVisible(m_birdAnimation, false);
	// Without a bubble sprite, m_birdCargoAnimation keeps its previous value.
	if(m_bubbleSprite != null)
	{
		m_birdCargoAnimation = StartAnimation(m_bubbleSprite, 0, 0, 0, 0, 3, 2, true);
	}
	SetAnimationVisible(m_birdCargoAnimation, false);
}

public boolean IsBubbleEligibleAsBirdTarget(Bubble b, int direction)
{
	// Bubbles with m_nBunch -1 never qualify. Loose bubbles dropped by BirdLetGoAndLeave get -2.
	return (b.m_nBunch != -1) && (b.m_Neighbors[direction] == null) && (b.CanAttachBubble(direction, false));
}

public void SummonBirdDropping()
{
	
		// Only one dropping flies at a time. Extra requests wait in m_birdBacklog, and UpdateBird
		// drains them one per idle frame.
		if(m_birdState != 0)
			{m_birdBacklog++;}
		else
		{	
			
			//Find non-full position on bubbles acquired by player
			m_birdTargetBubble = null;
			Bubble eligibleBubbles[];
			int  eligibleBubbleCount = 0;
			
			//adding +1 to avoid acquiredBubblelist empty exception, which can happen when acquiredBubbleList is empty and bird call summon bird
			eligibleBubbles = new Bubble[m_pGame.m_nNumAcquired+1];  
			
			for(int i=0; i<m_pGame.m_nNumAcquired; ++i)
			{
				Bubble b = m_pGame.m_acquiredBubbleList[i];
			
				if( IsBubbleEligibleAsBirdTarget(b, 1) ||
					IsBubbleEligibleAsBirdTarget(b, 2) )
				{
					eligibleBubbles[eligibleBubbleCount++] = b;
				}
			}
		
			if(eligibleBubbleCount>0)
			{
				m_birdTargetBubble = eligibleBubbles[GetSyncRandomNumber(eligibleBubbleCount)];
				
				// When both directions are free, direction 1 wins.
				m_birdTargetDir = IsBubbleEligibleAsBirdTarget(m_birdTargetBubble, 1) ? 1 : 2;
				
				m_birdTargetColor = (m_pGame.m_lastShotColor < 0)?GetRandomColorFromBunches():m_pGame.m_lastShotColor;
				// A last shot in direction 3 brings the bird in from the west. Offscreen x is 25
				// pixels beyond either edge of the 320-wide screen.
				m_birdArrivingFromWest = (m_pGame.m_lastShotDir == 3) ? true : false;
				m_birdOffscreenPosX = (m_birdArrivingFromWest ? (-25) : 345);
				m_birdOffscreenPosY = 240;
				
				// m_PosX is 16.16 fixed point. Each column adds 23 pixels (1507328 = 23<<16) and
				// each row adds 12 pixels (786432 = 12<<16). The result only sizes the flight; the
				// target itself is recomputed every frame in UpdateBird, so the bird follows the
				// bubble.
				int tPosX = (m_birdTargetBubble.m_PosX + Bubble.DeltaIFromDirection(m_birdTargetDir)*1507328 + Bubble.DeltaJFromDirection(m_birdTargetDir)*786432) >> 16;
				// About 6 pixels per frame. For example, from 345 to a target at x 165 takes 180/6
				// = 30 frames.
				m_birdCurrentStep = m_birdNumSteps = ((m_birdOffscreenPosX-tPosX<0)?(-(m_birdOffscreenPosX-tPosX)):(m_birdOffscreenPosX-tPosX))/6;
				if(m_birdNumSteps == 0){
					m_birdNumSteps = 1;
					m_birdCurrentStep = 1;
				}
				m_birdState = 1;
				SetAnimation(m_birdAnimation, (m_birdArrivingFromWest ? 1 : 0), 2);
				MoveAnimation(m_birdAnimation, m_birdOffscreenPosX, m_birdOffscreenPosY);
				SetAnimationVisible(m_birdAnimation, true);
				
				SetAnimation(m_birdCargoAnimation, m_birdTargetColor, 2);
				SetAnimationVisible(m_birdCargoAnimation, true);
			}
		}
	}

public void SummonBirdStreak(int birdHeight, boolean fromWest)
{
	// An overflight is not queued. The request is ignored unless the bird is idle.
	if(m_birdState == 0) //Can't have two incoming dropping at once
	{
		m_birdState = 4;
		
		m_birdArrivingFromWest = fromWest;
		m_birdCurrentStep = m_birdNumSteps = GetNumberOfFrames(3000);
		// Start and end are on opposite sides at the same height, so the bird crosses the screen
		// in 3000 ms of frames.
		m_birdOffscreenPosX = ((!m_birdArrivingFromWest) ? (-25) : 345);
		m_birdTargetPosX = (m_birdArrivingFromWest ? (-25) : 345);
		m_birdTargetPosY = birdHeight;
		m_birdOffscreenPosY = birdHeight;
		
		SetAnimation(m_birdAnimation, (m_birdArrivingFromWest ? 1 : 0), 2);
		MoveAnimation(m_birdAnimation, m_birdOffscreenPosX, m_birdOffscreenPosY);
		SetAnimationVisible(m_birdAnimation, true);
	}
}

public void UpdateBird() 
{
	if(ConsumeMessage(28))
	{
		SummonBirdDropping();
	}
	
	if(m_birdState == 0 && m_birdBacklog > 0)
	{	
		m_birdBacklog--;
		SummonBirdDropping();
		
	}
	if(m_birdState != 0)
	{
		int step = 0;
		
		if(m_birdState == 1)//Target running
		{
			//If the selected bubble has been popped, or if its neighbor is no longer free, start leaving
			if(m_birdTargetBubble.m_nExplosionCountdown < 0 && m_birdTargetBubble.m_Neighbors[m_birdTargetDir] == null)
			{
				//recompute tPosX
				m_birdTargetPosX = (m_birdTargetBubble.m_PosX + Bubble.DeltaIFromDirection(m_birdTargetDir)*1507328 + Bubble.DeltaJFromDirection(m_birdTargetDir)*786432) >> 16;
				// 1310720 = 20<<16, so the bird hovers 20 pixels above the slot it fills.
				m_birdTargetPosY = (m_birdTargetBubble.m_PosY + Bubble.DeltaIFromDirection(m_birdTargetDir)*0 + Bubble.DeltaJFromDirection(m_birdTargetDir)*-1310720) >> 16;
				
				step = m_birdCurrentStep;
			}
			else
			{
				BirdLetGoAndLeave();
			}
		}
		 if((m_birdState == 3) || (m_birdState == 4))
		{
			 step = m_birdNumSteps-m_birdCurrentStep;
			 }
				// This must run before the division above. A zero step count would divide by zero.
				if(m_birdNumSteps==0){ 
					m_birdNumSteps = 1;
					m_birdCurrentStep = 1;
				}
		
		
		//Zero to 256 for sine
			step = (256 - (step<<8)/m_birdNumSteps);
		int fac = (65536 - Fixed16Sin(step) );
		// A fac of 65536 puts the bird at the offscreen point and a fac of 0 puts it at the
		// target. The shift brings the 16.16 product back to pixels.
		m_birdCurrPosX = m_birdTargetPosX - (((m_birdTargetPosX - m_birdOffscreenPosX) * fac)>>16);
		m_birdCurrPosY = m_birdTargetPosY - (((m_birdTargetPosY - m_birdOffscreenPosY) * fac)>>16);
		
		MoveAnimation(m_birdAnimation, m_birdCurrPosX, m_birdCurrPosY);
		MoveAnimation(m_birdCargoAnimation, m_birdCurrPosX, m_birdCurrPosY);
		
		m_birdCurrentStep--;
		
		if(m_birdCurrentStep <= 0)
		{
			// Bird states: 0 idle, 1 approaching, 2 dropping (3 frames), 3 leaving, 4 overflight.
			// Reaching 0 posts 29 and 41.
			switch(m_birdState)
			{
				case 1:	//Bird just arrived
					m_birdState = 2;
					m_birdNumSteps = 3;
					m_birdCurrentStep = 3;
					break;
				
				case 2:	//Dropping plus
					m_birdState = 3;
					m_birdOffscreenPosX = ((!m_birdArrivingFromWest) ? (-25) : 345);
					m_birdOffscreenPosY = 240;
					m_birdCurrentStep = m_birdNumSteps = ((m_birdCurrPosX-m_birdOffscreenPosX<0)?(-(m_birdCurrPosX-m_birdOffscreenPosX)):(m_birdCurrPosX-m_birdOffscreenPosX))/6 ;
					
						if(m_birdNumSteps == 0){m_birdNumSteps = 1;m_birdCurrentStep = 1;}

					// The dropped bubble joins the target's bunch in the chosen direction, so the
					// slot must still be free. State 1 checks this every frame.
					Bubble b = Bubble.AcquireBubble();
					b.m_nColorindex = m_birdTargetColor;
					
					AddBubbleToBunch(b, m_birdTargetBubble, m_birdTargetDir);	
					
					//Fall off animation
					SetAnimationVisible(m_birdCargoAnimation, false);
					
					
					AddBubbleAnimation(b);
					break;
					
				case 3:	//Leaving
				case 4:	//Leaving overflight
					SetAnimationVisible(m_birdAnimation, false);
					m_birdState = 0;
					m_birdTargetBubble = null;
					PostMessage(29);
					PostMessage(41);
					break;
				
				default: break;
			}
		}
	}
}

public void BirdLetGoAndLeave()
{
	// Only an approaching bird can let go. The target is frozen at the current position, so
	// leaving starts from where the bird is.
	if(m_birdState == 1)
	{
		m_birdState = 3;
		m_birdTargetPosX = m_birdCurrPosX;
		m_birdTargetPosY = m_birdCurrPosY;
		
		m_birdOffscreenPosX = ((!m_birdArrivingFromWest) ? (-25) : 345);
		m_birdOffscreenPosY = 240;
		m_birdCurrentStep = m_birdNumSteps = ((m_birdCurrPosX-m_birdOffscreenPosX<0)?(-(m_birdCurrPosX-m_birdOffscreenPosX)):(m_birdCurrPosX-m_birdOffscreenPosX))/6 ;
		
		Bubble b = Bubble.AcquireBubble();
		b.m_nColorindex = m_birdTargetColor;
		// The bubble is not attached to any bunch. It starts free at the bird's position.
		b.m_nBunch = -2;
		b.PlaceAt(m_birdCurrPosX, m_birdCurrPosY);
		b.m_nFlags = b.m_nFlags | 0x100000;
		
		//bird fall fast anim
		SetAnimationVisible(m_birdCargoAnimation, false);
		
		
		AddBubbleAnimation(b);
	}
}

public void TestBirdIntersection(Bubble b)
{
	if(m_birdState != 0)
	{
		int halfW = 20;
		int halfH = 10;
		// This tests a 40 by 20 box centred on the bird.
		if(b.IsInScreenRect(m_birdCurrPosX - halfW, m_birdCurrPosY - halfH, halfW << 1, halfH << 1))		
		{
			PlaySoundSFX(R.raw.sfx_hit_bird_wav);	//SFX
			SetAnimation(m_birdAnimation, (m_birdArrivingFromWest ? 3 : 2), 1);
			SetPostSequenceAnimation(m_birdAnimation, (m_birdArrivingFromWest ? 1 : 0), 2);
			BirdLetGoAndLeave();
			Bubble.StartDelayedExplosion(b, 0, false);
			AddToScore(0);

		}
	}
}

int m_bossSpriteId;
int m_bossPalette;
int m_bossHealth;
int m_bossPlayerHealth;
int m_bossAttackMode;
int m_bossPlayerDammage;
int m_bossBaloonDammage;
int m_bossHealthMode;
 
int m_bossWaitCounter;
int m_bossCurrentWaypoint;
int m_bossLastLoadedBunch;
int m_bossHudTypeStorymode;

int m_bossBubbleDammage;
int m_boss_collision_halfwidth;
int m_boss_collision_halfheight;

int m_bossHealthTresholds[];

int m_bossDazedTimes[];

int m_bossIntersectionWidth;
int m_bossBunchSpawnDelay;
int m_bossColorChangeAllMin;
int m_bossColorChangeAllMax;

int m_bossWaypointPositionsNum;
int m_bossWaypointPositionsX[];
int m_bossWaypointPositionsY[];

//Waypoints list. They are grouped by health mode
int m_bossWaypointNum[];
int  m_bossWaypointTarget[][] ;
int  m_bossWaypointPause[][];
int  m_bossWaypointTravelTime[][] ;
int   m_bossWaypointAttackMode[][] ;
int   m_bossWaypointDefendProba[][] ;
int  m_bossWaypointAttackProba[][] ;

//Spider's roots list, defines root spawn positions.
int m_bossRootNumPositions;
int m_bossRootPositionsX[];
int m_bossRootPositionsY[];
int m_bossRootSpawnDelay[];
 
 
 public void LoadBoss(InputStream bossstream)
 {		
		int i, j;
		
		// Fields are read in a fixed stream order. Any change to the order must match the data
		// file, and LoadStoredBunches must consume the rest.
		m_bossSpriteId = Res.res_mapping[ReadIntBE(bossstream)];
		m_bossPalette = ReadByte(bossstream);
		
		// Mode 0 always starts at full health, and only the next two thresholds come from the
		// data.
		m_bossHealthTresholds[0] = 100;
		m_bossHealthTresholds[1] = ReadByte(bossstream);
		m_bossHealthTresholds[2] = ReadByte(bossstream);
		m_bossIntersectionWidth = ReadByte(bossstream);
		
		// Durations in the stream are milliseconds and are stored as frame counts.
		for(i = 0; i < 3; ++i) { m_bossDazedTimes[i] = GetNumberOfFrames(ReadIntBE(bossstream)); }	
		
		m_bossBaloonDammage = ReadByte(bossstream);
		m_bossBubbleDammage = ReadByte(bossstream);
		m_bossPlayerDammage = ReadByte(bossstream);
		m_bossBunchSpawnDelay = GetNumberOfFrames(ReadIntBE(bossstream));
		m_bossColorChangeAllMin = ReadByte(bossstream);
		m_bossColorChangeAllMax = ReadByte(bossstream);
		m_bossHudTypeStorymode = ReadByte(bossstream);
		
		m_bossWaypointPositionsNum = ReadIntBE(bossstream);
		// The arrays must be presized; the counts read from the stream are not checked against
		// their length.
		for(i = 0; i <m_bossWaypointPositionsNum; ++i)
		{
			// Maps 0..1000 onto x 21..299. For example, 500 gives 139 + 21 = 160.
			m_bossWaypointPositionsX[i] = ReadShortBE(bossstream) * 278 / 1000 + 21;
			m_bossWaypointPositionsY[i] = ReadShortBE(bossstream) * 480 / 1000;
		}
		
		for(i = 0; i < 3; ++i) 
		{
			m_bossWaypointNum[i] = ReadIntBE(bossstream);
			
			for(j = 0; j < m_bossWaypointNum[i]; ++j)
			{
				// The byte cast makes stored values above 127 negative.
				m_bossWaypointTarget[i][j] = (byte) ReadByte(bossstream);
				m_bossWaypointPause[i][j] = ReadShortBE(bossstream);
				m_bossWaypointTravelTime[i][j] = ReadShortBE(bossstream);
				m_bossWaypointAttackMode[i][j] = (byte) ReadByte(bossstream);
				m_bossWaypointDefendProba[i][j] = (byte) ReadByte(bossstream);
				m_bossWaypointAttackProba[i][j] = (byte) ReadByte(bossstream);
			}
			
		}		
		
		m_bossRootNumPositions = ReadIntBE(bossstream);
		for(i = 0; i < m_bossRootNumPositions; ++i)
		{
			m_bossRootPositionsX[i] = ReadShortBE(bossstream) * 278 / 1000 + 21;
			// For example, 500 gives 148 - 29 = 119, then 119 * 480 / 267 = 213.
			m_bossRootPositionsY[i] = (ReadShortBE(bossstream) * 296 / 1000 - 29) * 480 / 267;
		}

		
		LoadStoredBunches(bossstream);
		
		//Initial state
		m_bossAttackMode = 0;
		m_bossHealth = 100;
		m_bossPlayerHealth = 100;
		m_bossHealthMode = 0; 
		m_bossCurrentWaypoint = -1;
		LoadNextWaypoint();
		// Adds 3500 ms of frames on top of the wait left by LoadNextWaypoint, delaying the first
		// move.
		m_bossWaitCounter += GetNumberOfFrames(3500);
		m_bossLastLoadedBunch = -1;
		
		for(i = 0; i < m_bossRootNumPositions; ++i) { m_bossRootSpawnDelay[i] = 8; }
		
		m_bJustDefended = false;
		
		if(R.raw.boss_spider_sprite == m_bossSpriteId||R.raw.boss_spider04_sprite == m_bossSpriteId)
		{
			m_boss_collision_halfwidth = 20;	//Hardcoded boss reference size
			m_boss_collision_halfheight = 18;
		}
		else if(m_bossSpriteId == R.raw.boss_parrot_sprite)
		{
			m_boss_collision_halfwidth = 18;	//Hardcoded boss reference size
			m_boss_collision_halfheight = 19;
		}
		else
		{
			m_boss_collision_halfwidth = 15;	//Hardcoded boss reference size
			m_boss_collision_halfheight = 21;
		}
		
		SetHudBarHitCount(m_nRemainingHits);
	}
}
