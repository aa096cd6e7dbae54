package com.solsatra.bubblebashfull;
import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig {

	static CGame m_pGame;
	static CGraphics m_graphics = null;

	CSprite m_ArrowSprite;
	int m_accelTouchedSide;
	int m_aimingMoved;

	// Tutorial arrow animation handles.
	CAnimation m_arrowAnimation1;
	CAnimation m_arrowAnimation2;

	boolean m_bIsGoingUp;
	boolean m_bIsShotFired;
	boolean m_bReloadBird;

	// sprite handle for bird sprite
	CSprite m_birdSprite;

	// bird shoot info
	int m_birdshoot_num_birds;
	int m_birdshoot_numpaths;
	int m_birdshoot_pathCursor;
	int m_birdshoot_sequenceLength;

	int m_bossWaypointPositionsNum;

	// Animation handles of the hitter and loader characters
	CAnimation m_characterhitter_Animation;
	int	  m_characterhitter_IdleAnim;
	CAnimation m_characterloader_Animation;
	int	  m_characterloader_IdleAnim;

	CAnimation	m_crab_Animation;

	// Drop items local state.
	CAnimation m_dropitems_anim;
	boolean m_dropitems_dying;
	boolean m_dropitems_feedback_isShown;
	int m_dropitems_frame;
	boolean m_dropitems_isActive;
	int m_dropitems_lastdrawposX;
	int m_dropitems_lastdrawposY;
	int m_dropitems_posX;
	int m_dropitems_posY;
	CSprite m_dropitems_sprite;

	boolean m_explosion_startedFlag;
	int m_gravityOffsetX;

	int m_gunAngle;
	int m_gunMaxAngle;
	int m_gunNextBubbleType;
	int m_gunShotCount;
	// The state of the gun.
	int m_gunState;
	int m_gunTimeSinceLastShot;

	// in game message to be displayed for a given state
	int m_inGameMessageSpriteFrame;
	int m_inGameMessageSpriteId;
	int m_inGameMessageSpritePal;
	int m_inGameMessageTextId;

	int m_launcher_posX;
	int m_launcher_posY;

	// The level parameters.
	int[] m_levelParameters;

	int m_nBalloonHits;
	int m_nCurrentWave;
	int m_nFirstBubbleCount;
	int m_nFirstBubbleCursor;
	// The current gameplay mode.
	int m_nGameplayMode;
	int m_nLevelTimer1;
	int m_nNumBalloonsTemp;
	int m_nNumWaves;
	int m_nRemainingHits;
	int m_nRequiredHits;

	// =============================
	// Tutorial info
	// -----------------------------
	boolean m_tutorial_bunchNudgedLeft;
	boolean m_tutorial_bunchNudgedRight;
	int m_tutorial_currentStep;
	int m_tutorial_currentTutorial;
	int m_tutorial_endDelay;
	int m_tutorial_state;
	boolean m_tutorial_success;
	boolean m_tutorial_targetContact;

	int s_nNumBubblesInBunches;// how many bubbles exist in bunches
	int s_nNumInitialWaveBubbles;

	int[] s_tmpRc = new int[4]; // temporary int array

	int[] m_bossWaypointPositionsX;
	int[] m_bossWaypointPositionsY;

	boolean m_bFireOnRelease;

	int[] m_tutorial_stepText_stringId;
	int[] m_tutorial_stepText_spriteId;
	int[] m_tutorial_stepText_frameNum;
	int[] m_tutorial_stepText_spritePal;
	int[] m_tutorial_stepTextPass_stringId;
	int[] m_tutorial_stepTextPass_spriteId;
	int[] m_tutorial_stepTextPass_frameNum;
	int[] m_tutorial_stepTextPass_spritePal;
	int[] m_tutorial_stepTextFail_stringId;
	int[] m_tutorial_stepTextFail_spriteId;
	int[] m_tutorial_stepTextFail_frameNum;
	int[] m_tutorial_stepTextFail_spritePal;

	int[] m_birdshoot_birdPath;
	int[] m_birdshoot_pathLength;
	int[][] m_birdshoot_path_point; /* path points */
	int[][] m_birdshoot_path_duration; /* path durations */
	int[] m_birdshoot_sequence;

	public void UpdateTutorials() {
		
		// only the tutorials gameplay mode runs tutorials
		if( m_nGameplayMode != 4 )
			return;
		
		switch ( m_tutorial_state )
		{
		// -----------------------------------------
		// Pre tutorial step setup
		// -----------------------------------------
		case 0:
			SetAnimation(m_characterhitter_Animation,m_characterhitter_IdleAnim,2);
			SetAnimation(m_characterloader_Animation,m_characterloader_IdleAnim,2);
			SetAnimation(m_crab_Animation,0,2);
			
			m_inGameMessageTextId = m_tutorial_stepText_stringId[m_tutorial_currentStep];
			m_inGameMessageSpriteId = m_tutorial_stepText_spriteId[m_tutorial_currentStep];
			m_inGameMessageSpriteFrame = m_tutorial_stepText_frameNum[m_tutorial_currentStep];
			m_inGameMessageSpritePal = m_tutorial_stepText_spritePal[m_tutorial_currentStep];

			PushState( 20 );
			m_nLevelTimer1 = 0;

			m_tutorial_targetContact = false;
			m_tutorial_endDelay = 0;
			m_tutorial_bunchNudgedLeft = false;
			m_tutorial_bunchNudgedRight = false;
			CGame.m_pGame.m_explosion_startedFlag = false;
			CGame.m_pGame.m_bIsShotFired = false;

			m_gunShotCount = 0;
			// Balloon hits are parked so the step counts only its own hits; state 2 puts them
			// back.
			m_nNumBalloonsTemp = m_nBalloonHits;
			m_nBalloonHits = 0	;
			m_accelTouchedSide = 0;
			m_aimingMoved = 0;
			
			// Arrows are created only when absent, so re-entering setup for a step does not start
			// a second animation.
			if( m_tutorial_currentTutorial == 7 ) // set up accelerometer arrows
			{
				if ( m_arrowAnimation1 == null )
					m_arrowAnimation1 = StartAnimation(m_ArrowSprite, 0, 0,240,8,4,2,true);
				if ( m_arrowAnimation2 == null )
					m_arrowAnimation2 = StartAnimation(m_ArrowSprite, 0, 320,240,9,4,2,true);
			}
			else if( m_tutorial_currentTutorial == 8 && m_tutorial_currentStep == 0 ) // set up aiming arrow
			{
				if ( m_arrowAnimation1 == null )
					m_arrowAnimation1 = StartAnimation(m_ArrowSprite, 0, m_launcher_posX + m_gravityOffsetX + 5, m_launcher_posY - 15 + 15 + 30 + 10 + 5, 10,1,2,true);
			}
			else if( m_tutorial_currentTutorial == 9 )
			{
				// Tutorial 9 always stops and restarts the arrow, so the null checks below always
				// pass.
				if ( m_arrowAnimation1 != null )
					StopAnimation(m_arrowAnimation1);
				m_arrowAnimation1 = null;
				
				switch ( m_tutorial_currentStep )
				{
				case 0:
					if ( m_arrowAnimation1 == null )
					{
						m_arrowAnimation1 = StartAnimation(m_ArrowSprite, 0, 25,25,10,1,2,true);
					}
					break;
				case 1:
					if ( m_arrowAnimation1 == null )
					{
						m_arrowAnimation1 = StartAnimation(m_ArrowSprite, 0, 170,25,10,1,2,true);
					}
					break;
				case 2:
					if ( m_arrowAnimation1 == null )
					{
						m_arrowAnimation1 = StartAnimation(m_ArrowSprite, 0, 295,25,11,1,2,true);
					}
					break;
				}
			}
			else
			{
				if ( m_arrowAnimation1 != null )
					StopAnimation(m_arrowAnimation1);
				m_arrowAnimation1 = null;
			}
			m_tutorial_state = 1;
			break;
		// =========================================================
		// Process the player input.
		// ---------------------------------------------------------
		case 1:
			boolean endStep = false;
			boolean tutorialFailed = false;

			// step timeout
			if ( m_nLevelTimer1 > m_levelParameters[6] )
			{
				tutorialFailed = true;
			}
			
			if ( m_tutorial_currentTutorial == 0 )
			{
				switch ( m_tutorial_currentStep )
				{
				case 0:
					// Message 25 fails these steps, and the break skips the angle test.
					if ( ConsumeMessage(25) )
					{
						tutorialFailed = true;
						break;
					}
					
					// The angle uses the same scale as 66 << 16, so the gun must pass 66 in that
					// unit.
					if( m_gunAngle > 66 << 16 )
					{
						endStep = true;
					}
					else
					{
						endStep = false;
					}
					break;
				case 1:
					if ( ConsumeMessage(25) )
					{
						tutorialFailed = true;
						break;
					}
					
					if( m_gunAngle < ( -66 << 16) )
					{
						endStep = true;
					}
					else
					{
						endStep = false;
					}
					break;
				case 2:
					endStep = m_tutorial_targetContact;
					m_tutorial_endDelay = 15;
					break;
				}
			} //END OF MOVEAIM
			else if ( m_tutorial_currentTutorial == 1 )
			{
				endStep = m_tutorial_targetContact;
				m_tutorial_endDelay = 15;
			} //END OF AIMSHOOT
			else if ( m_tutorial_currentTutorial == 2 )
			{
				switch ( m_tutorial_currentStep )
				{
				case 0:
					endStep = m_tutorial_targetContact;
					m_tutorial_endDelay = 15;
					break;
				case 1:
					if ( s_nNumBubblesInBunches > s_nNumInitialWaveBubbles && ! CGame.m_pGame.m_explosion_startedFlag )
					{
						endStep = true;
					}
					else
					{
						endStep = false;
					}
					m_tutorial_endDelay = 15;
					break;
				case 2:
					if ( s_nNumBubblesInBunches > s_nNumInitialWaveBubbles + 3 )
					{
						endStep = true;
					}
					else
					{
						endStep = false;
					}
					m_tutorial_endDelay = 15;
					break;
				}
				// Any balloon hit fails tutorial 2 even when the step goal was met, because
				// endStep is cleared.
				if ( m_nBalloonHits != 0 ) // balloons will destroy your success instantly
				{
					tutorialFailed = true;
					endStep = false;
				}
			} //END OF STARTABILITY
			else if ( m_tutorial_currentTutorial == 3 )
			{
				switch ( m_tutorial_currentStep )
				{
				case 0: // nudge cluster right
					endStep = m_tutorial_bunchNudgedRight;
					m_tutorial_endDelay = 15;
					break;
				case 1: // nudge cluster left
					endStep = m_tutorial_bunchNudgedLeft;
					m_tutorial_endDelay = 15;
					break;
				case 2:	// shoot cluster
					endStep = m_tutorial_targetContact;
					m_tutorial_endDelay = 15;
					break;
				}
			} //END OF GRABNUDGESHOOT
			else if ( m_tutorial_currentTutorial == 4 )
			{
				if ( s_nNumBubblesInBunches <= s_nNumInitialWaveBubbles - (6) )
				{
					endStep = true;
				}
				else
				{
					endStep = false;
				}
				m_tutorial_endDelay = 15;
			} //END OF BUNCHPOP
			else if ( m_tutorial_currentTutorial == 5 )
			{
				// Only exactly one balloon hit passes; more can only end by timeout or failure.
				if ( m_nBalloonHits == 1 ) // exactly 1 balloon hit is needed
				{
					endStep = true;
				}
				else
				{
					endStep = false;
				}
				m_tutorial_endDelay = 15;
			} //END OF BALLOONPOP
			else if ( m_tutorial_currentTutorial == 6 )
			{
				if ( ConsumeMessage(25) )
				{
					tutorialFailed = true;
				}
				else
				{
					switch ( m_tutorial_currentStep )
					{
					case 0:
						// Step 0 passes within 10 << 20 of the maximum angle, and step 1 mirrors
						// this on the negative side.
						if( m_gunAngle > ( m_gunMaxAngle - ( 10 << 20 ) ) )
						{
							endStep = true;
							m_tutorial_endDelay = 15;
						}
						break;
					case 1:
						if( m_gunAngle < -( m_gunMaxAngle - ( 10 << 20 ) ) )
						{
							endStep = true;
							m_tutorial_endDelay = 15;
						}
						break;
					}
				}
			} //END OF TRAVERSEWALLS
			else if ( m_tutorial_currentTutorial == 7 )
			{
				switch( m_tutorial_currentStep )
				{
				case 0:
					// Bit 0x2 passes step 0 and bit 0x1 passes step 1, with a one-update outro.
					if ( ( m_accelTouchedSide & 0x2 ) == 0x2 )
						endStep = true;
					else
						endStep = false;
					m_tutorial_endDelay = 1;
					break;
				case 1:
					if ( ( m_accelTouchedSide & 0x1 ) == 0x1 )
						endStep = true;
					else
						endStep = false;
					m_tutorial_endDelay = 1;
					break;
				}
			} //END OF MOVEACCELEROMETER
			else if ( m_tutorial_currentTutorial == 8 )
			{
				switch ( m_tutorial_currentStep )
				{
					case 0:
						if( m_bIsShotFired && !Bubble.IsShotInPlay() && !m_explosion_startedFlag )
						{
							endStep = true;
						}
						m_tutorial_endDelay = 15;
						
						// Fire-on-release stays on after the first launcher step passes.
						if ( endStep )
							m_bFireOnRelease = true;
						break;
					case 1:
						if( m_bIsShotFired && !Bubble.IsShotInPlay() && !m_explosion_startedFlag )
						{
							endStep = true;
						}
						m_tutorial_endDelay = 15;
						break;
				}
			} //END OF LAUNCHERTYPES
			else if ( m_tutorial_currentTutorial == 9 )
			{
				// Every tutorial 9 step passes on its first input update with no outro delay.
				endStep = true;
				m_tutorial_endDelay = 0;

				if( m_arrowAnimation1 != null )
					StopAnimation(m_arrowAnimation1);
				m_arrowAnimation1 = null;
				
				switch ( m_tutorial_currentStep )
				{
				case 0:
					if ( m_arrowAnimation1 == null )
						m_arrowAnimation1 = StartAnimation(m_ArrowSprite, 0, 110, 25, 10, 1,2,true);
					break;
				case 1:
					if ( m_arrowAnimation1 == null )
						m_arrowAnimation1 = StartAnimation(m_ArrowSprite, 0, 265, 25, 11, 1,2,true);
					break;
				}
			} //END OF WAVES 
			else
			{
				endStep = ConsumeMessage(25);
				m_tutorial_endDelay = 15;
			}
			
			// a finished shot that did not end the step fails it
			if( CGame.m_pGame.m_bIsShotFired && ! Bubble.IsShotInPlay()	&& ! CGame.m_pGame.m_explosion_startedFlag )
			{
				if( m_tutorial_currentTutorial != 2 || m_tutorial_currentStep != 2)
					tutorialFailed = true;
			}
			
			// A pass is tested before a failure, so a step that both passes and fails (timeout or
			// finished shot) in the same update counts as passed.
			if( endStep )
			{
				// The pass text uses the step index before it is incremented.
				m_inGameMessageTextId = m_tutorial_stepTextPass_stringId[m_tutorial_currentStep];
				m_inGameMessageSpriteId = m_tutorial_stepTextPass_spriteId[m_tutorial_currentStep];
				m_inGameMessageSpriteFrame = m_tutorial_stepTextPass_frameNum[m_tutorial_currentStep];
				m_inGameMessageSpritePal = m_tutorial_stepTextPass_spritePal[m_tutorial_currentStep];
				m_tutorial_currentStep ++;
				m_nCurrentWave++;
				m_tutorial_state = 2;  // switch to outro

				// Tutorial 9 with waves left skips the outro and goes straight back to setup.
				if ( (m_tutorial_currentTutorial == 9) && (m_nCurrentWave < m_nNumWaves) )
				{
					LoadBubbleWave();
					m_tutorial_state = 0;  // switch to intro
					PushState( 20 );
				}
				
				m_tutorial_success = true;
				break;
			}
			else if ( tutorialFailed )
			{
				m_tutorial_success = false;
				TutorialFailed();
			}
			break;
		case 2:
			// The delay drops by one per update and the move happens once it is negative. A delay
			// of 15 reaches state 3 on the 17th update here, and 0 on the 2nd. When it hits
			// exactly 0 on the last wave, state 20 is pushed once.
			if ( m_tutorial_endDelay == 0 && m_nCurrentWave >= m_nNumWaves )
			{
				PushState( 20 );
			}
			else if ( m_tutorial_endDelay < 0 )
			{
				if ( m_nCurrentWave >= m_nNumWaves )
				{
					PushState( 20 );
					PostMessage( 50 );
				}
				else
				{
					// Bubbles are released only when another wave follows, before state 3 loads
					// it.
					Bubble.ReleaseAllBubbles();
				}
				
				PostMessage( 40 );
				m_tutorial_state = 3;
				m_nBalloonHits = m_nNumBalloonsTemp;
			}
			m_tutorial_endDelay--;
			break;
		// ----------------------------------------
		// Post tutorial step cleanup.
		// ----------------------------------------
		case 3:
			LoadBubbleWave();
			m_gunState = 0;
			m_gunTimeSinceLastShot = 0;
			m_nFirstBubbleCursor = m_nFirstBubbleCount;
			
			// Only step 1 of tutorial 1 starts with gun bubble type 1; other steps take the next
			// gun color.
			if ( m_tutorial_currentTutorial == 1 && m_tutorial_currentStep == 1 )
			{
				m_gunNextBubbleType = 1;
			}
			else
			{
				m_gunNextBubbleType = GetNextGunColor();
			}
			LoadNextBubble();
			
			PushState( 20 );
			m_tutorial_state = 0;
			break;
		}
	}
	

	/**
	 * The step and wave are left unchanged, so after the outro the same step is set up again. The
	 * outro uses the delay that the input branch last set.
	 */
	public void TutorialFailed()
	{
		m_inGameMessageTextId = m_tutorial_stepTextFail_stringId[m_tutorial_currentStep];
		m_inGameMessageSpriteId = m_tutorial_stepTextFail_spriteId[m_tutorial_currentStep];
		m_inGameMessageSpriteFrame = m_tutorial_stepTextFail_frameNum[m_tutorial_currentStep];
		m_inGameMessageSpritePal = m_tutorial_stepTextFail_spritePal[m_tutorial_currentStep];
		
		m_tutorial_state = 2;
	}
	

	public void ResetItemDrop() {
		// Clear item drop effects.
		m_dropitems_sprite = null;
		m_dropitems_isActive = false;
		m_dropitems_feedback_isShown = false;
		m_dropitems_anim = null;
	}

	public void StartItemDrop(int posX, int posY, CSprite itemSprite,
			int itemFrame, boolean a_bIsGoingUp) {
		m_dropitems_posX = posX;
		m_dropitems_posY = posY;
		m_dropitems_sprite = itemSprite;
		m_dropitems_frame = itemFrame;

		PlaySoundSFX(-99);

		m_dropitems_dying = false;
		m_bIsGoingUp = a_bIsGoingUp;
		m_dropitems_isActive = true;
	}

	public void RestartItemDrop(int posX, int posY, boolean a_bIsGoingUp) {
		// A restart with no sprite marks the drop as finished rather than active.
		if ( m_dropitems_sprite != null )
		{
			m_dropitems_posX = posX;
			m_dropitems_posY = posY;
			m_dropitems_dying = false;
			m_dropitems_isActive = true;
			m_bIsGoingUp = a_bIsGoingUp;
		}
		else
		{
			m_dropitems_dying = true;
			m_dropitems_isActive = false;
		}
	}

	public void UpdateItemDrop() {
		if (m_dropitems_isActive) {
			if (m_bIsGoingUp) {
				m_dropitems_posY -= 6;
				
				// Rising items clamp at 180 and stop; falling items stop once past 480 without
				// clamping.
				if (m_dropitems_posY < 180) {		// check if item has gone off the level bounds
					m_dropitems_posY = 180;
					m_dropitems_dying = true;
					m_dropitems_isActive = false;
				}

			} else {
				m_dropitems_posY += 6;
				
				if (m_dropitems_posY > 480) { // check if item has gone off the screen
					m_dropitems_dying = true;
					m_dropitems_isActive = false;
				}
			}
		}
	}

	/**
	 * Render the item drop background.
	 */
	public void DrawItemDropBackground() {
		// The background is repainted at the last drawn position so that it covers the previous
		// frame's item, not its new position.
		if (m_dropitems_isActive) {
			m_dropitems_sprite.GetFrameRect(s_tmpRc, m_dropitems_frame, 0, 0,
					0, 0, 0);

			int posX = m_dropitems_lastdrawposX + s_tmpRc[0];
			int posY = m_dropitems_lastdrawposY + s_tmpRc[1];
			int szX = s_tmpRc[2] - s_tmpRc[0];
			int szY = s_tmpRc[3] - s_tmpRc[1];

			AnimationsDrawBackground(posX, posY, szX, szY, true);
		}
	}

	/**
	 * Render the item drop foreground.
	 */
	public void DrawItemDropForeground() {
		if (m_dropitems_isActive) {
			m_dropitems_sprite.PaintFrameSafe(m_graphics,
					m_dropitems_frame, m_dropitems_posX,
					m_dropitems_posY);
			// Record where the item was painted for the next background pass.
			m_dropitems_lastdrawposX = m_dropitems_posX;
			m_dropitems_lastdrawposY = m_dropitems_posY;
		}
	}

	public void LoadBirdShoot(InputStream istream) {
		int num_waypoints;
		int pathId;
		short posX, posY, duration;
		int pathPoints;
		int numsequences;
		
		num_waypoints = ReadIntBE(istream);
		m_bossWaypointPositionsNum = num_waypoints;

		// The waypoint arrays are not allocated here and must already hold num_waypoints entries.
		for (int i = 0; i < num_waypoints; i++) {
			posX = ReadShortBE(istream);
			posY = ReadShortBE(istream);

			// level uses 1000x1000 coordinate system - so convert to screen
			// coordinates
			m_bossWaypointPositionsX[i] = (posX * 320 / 1000);
			// Multiply before dividing so integer division keeps precision; for example posY 1000
			// gives 296 - 29 = 267, then 267 * 380 / 267 = 380, while posY 500 gives 148 - 29 =
			// 119, then 45220 / 267 = 169.
			m_bossWaypointPositionsY[i] = ((posY * 296 / 1000) - 29) * 380/ 267;
			
		}

		// Fields are read in stream order (waypoints, paths, birds, hits, sequence), so this order
		// must follow the file layout.
		m_birdshoot_numpaths = ReadIntBE(istream);
		for (int i = 0; i < m_birdshoot_numpaths; i++) {
			pathId = (int) ReadIntBE(istream);
			// The length keeps only its low 8 bits as a signed byte, so it must be 0..127 to match
			// the stream.
			m_birdshoot_pathLength[i] = (byte) pathId;

			pathPoints = m_birdshoot_pathLength[i];

			for (int p = 0; p < pathPoints; p++) {
				// Each path point is one byte followed by a big-endian short duration, stored as a
				// frame count.
				m_birdshoot_path_point[i][p] = (byte) ReadByte(istream);

				duration = ReadShortBE(istream);
				m_birdshoot_path_duration[i][p] = (byte) GetNumberOfFrames(duration);
			}
		}

		int num_birds;
		num_birds = ReadByte(istream);
		m_birdshoot_num_birds = num_birds;

		int num_required_hits;
		num_required_hits = ReadByte(istream);
		m_nRequiredHits = num_required_hits;
		m_nRemainingHits = m_nRequiredHits;

		numsequences = ReadIntBE(istream);
		m_birdshoot_sequenceLength = numsequences;

		for (int i = 0; i < numsequences; i++) {
			pathId = ReadByte(istream);
			m_birdshoot_sequence[i] = (byte) pathId;
		}

		if (m_birdSprite == null)
			m_birdSprite = LoadSprite(R.raw.bird_dropping_sprite);

		for (int i = 0; i < m_birdshoot_num_birds; i++) {
			// -1 marks a bird that has no path assigned yet.
			m_birdshoot_birdPath[i] = -1;
		}
		m_birdshoot_pathCursor = 0;
		m_bReloadBird = false;

		// Set the hit bar to show the number of hits required.
		SetHudBarHitCount(m_nRemainingHits);
	}

}
