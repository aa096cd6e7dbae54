package com.solsatra.bubblebashfull;
import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

// Bird-shoot, shooting-gallery, balloon-command and multi-page help logic.
class CGame extends View implements SensorListener, IConfig
{
	
	static int _pressX = 0;
	static int _dragX = 0;
	static int _dragY = 0;
	
	int returnState;

	int m_sm_stack[]; // State machine stack
	int m_sm_depth;
	
	//Boss
	int m_bossRootNumStoredBunches;
	int m_bossWaypointPositionsX[];
	int m_bossWaypointPositionsY[];
	int m_bossPlayerHealth;
	int m_bossPlayerDammage;
	
	boolean m_justCleanedAnims;
	
	void Update_MultiPage()
	{
		int nItemPosX;
		int nItemPosY;
		
		UpdateAnimationLayer(6);
		UpdateAnimationLayer(7);
		
		if(m_lastPressX != _pressX && _pressX !=0)
		{
			originalPageOffsetX = currentPageOffsetX;
			// The value 1 marks "no target page"; real targets are 0 or negative multiples of 320.
			m_targetPageOffset = 1;
			m_lastDragX = _dragX;
			m_pageSpeed = 0;
		}
		m_lastPressX = _pressX;
		if(_dragX !=0 || _dragY!=0)
		{
			m_targetPageOffset = 1;
			currentPageOffsetX = originalPageOffsetX + (_dragX - _pressX);
			m_pageSpeed = (int)((_dragX - m_lastDragX) * 0.8f);
			m_lastDragX  = _dragX;
		}

		if(m_targetPageOffset<=0)
		{
		// Ease a third of the remaining distance each frame; once that step truncates to 0 (under
		// 3 px), jump to the target and clear it.
		if(ABS((m_targetPageOffset-currentPageOffsetX) / 3)>0)
			currentPageOffsetX += (m_targetPageOffset-currentPageOffsetX) / 3;
		else
		{
			currentPageOffsetX = m_targetPageOffset;
			m_targetPageOffset = 1;
		}	m_pageSpeed = 0;
		}
		
		if(m_pageSpeed!=0 && _dragX ==0&&_dragY ==0)
		{			
			// Position within the current page. A drop in it after moving means a page edge was
			// crossed, which triggers a snap when the fling is slow.
			int lastResult = ABS(currentPageOffsetX) % 320;
			currentPageOffsetX += m_pageSpeed;
			m_pageSpeed = (int)(m_pageSpeed  * 0.8f);
			if(ABS(m_pageSpeed)<2)
				m_pageSpeed = 0;
			
			if(ABS(currentPageOffsetX) % 320 < lastResult && ABS(m_pageSpeed)<30)
			{
				// Snap to the nearest page: Java division truncates toward zero, so -200 gives
				// (-360/320)*320 = -320 and -100 gives 0. The result is clamped to the range 0 to
				// -(numPages-1)*320.
				m_targetPageOffset = ((currentPageOffsetX-160)/320)*320;
				if(m_targetPageOffset/320 >0)
					m_targetPageOffset=0;
				if(m_targetPageOffset/320 < -(numPages-1))
					m_targetPageOffset = (numPages-1)*-320;
				m_pageSpeed = 0;
			}
		}
		// A fling that stopped without a target still settles on the nearest page.
		if(ABS(currentPageOffsetX)>0 && m_pageSpeed==0 && m_targetPageOffset ==1)
		{

				m_targetPageOffset = ((currentPageOffsetX-160)/320)*320;
				if(m_targetPageOffset/320 >0)
					m_targetPageOffset=0;
				if(m_targetPageOffset/320 < -(numPages-1))
					m_targetPageOffset = (numPages-1)*-320;
		}
		
		if(m_targetPageOffset==currentPageOffsetX)
			m_targetPageOffset = 1;
		int lastPage = currentPage;
		// Offsets are 0 or negative, so -650 is page 2.
		currentPage = ABS(currentPageOffsetX)/320;
		
		// A page change drops both help animations so the new page starts its own.
		if(lastPage!=currentPage)
		{
			
			m_HelpAnimationStep = 0;
			m_bStartMultiPageItemAnimation = true;
			StopAnimation(m_HelpItemAnimation);
			StopAnimation(m_HelpItemAnimation2);
			m_HelpItemAnimation = null;
			m_HelpItemAnimation2 = null;
			m_justCleanedAnims = true;
		}
		// Overscroll is damped before the first page and on the last page.
		if(currentPageOffsetX>0)
			m_pageSpeed /=15; 
		if(currentPage > numPages-2)
			m_pageSpeed /=15; 
		// Java % keeps the sign of the dividend, so offset -330 gives 160 + (-10) = 150. The
		// second animation sits one page (320) to the right.
		nItemPosX = 160 +  currentPageOffsetX%320;
		nItemPosY = 60;
		
		{
		    if (m_HelpItemAnimation != null)
		    {
		        SetAnimationVisible(m_HelpItemAnimation, true);
		        MoveAnimation(m_HelpItemAnimation, nItemPosX, nItemPosY + 40);
		    }
		    if (m_HelpItemAnimation2 != null) {
		        SetAnimationVisible(m_HelpItemAnimation2, true);
		        MoveAnimation(m_HelpItemAnimation2, nItemPosX + 320, nItemPosY + 40);
		    }


			  if (isBackPressed())
			  {
			      // Leaving skips all remaining page handling this frame.
			      SwitchState(returnState);
			      return;
			  }
		      
			  // Page arrows only act while the pages are at rest.
			  if ((isRegionReleased(277, 149, 43, 40) && currentPage < numPages-1 && m_pageSpeed==0))
		      {
		    	  m_targetPageOffset =  -(currentPage+1)*320;
		    	  
		          m_HelpAnimationStep = 0;
		          m_bFullRedrawRequired = true;
		          m_bStartMultiPageItemAnimation = true;
		          StopAnimation(m_HelpItemAnimation);
		          StopAnimation(m_HelpItemAnimation2);
		          m_HelpItemAnimation = null;
		          m_HelpItemAnimation2 = null;
		          PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
		      }
			  else if((isRegionReleased(0, 149, 43, 40)&& currentPage>0 && m_pageSpeed==0))
		      {
	  	    	  m_targetPageOffset =  -(currentPage-1)*320;
		          m_HelpAnimationStep = 0;
		          m_bFullRedrawRequired = true;
		          m_bStartMultiPageItemAnimation = true;
		          StopAnimation(m_HelpItemAnimation);
		          StopAnimation(m_HelpItemAnimation2);
		          m_HelpItemAnimation = null;
		          m_HelpItemAnimation2 = null;
		          PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
		      }
		      
		      else if( IsKeyPressed(65536) )
		      {
		    
		          // The key steps forward a page, or leaves on the last one.
		          if (currentPage < numPages-1)
		          {
		              currentPage++;

		              m_HelpAnimationStep = 0;
		              m_bFullRedrawRequired = true;
			          m_bStartMultiPageItemAnimation = true;

			          StopAnimation(m_HelpItemAnimation);
			          m_HelpItemAnimation = null;
			          PlaySoundSFX(R.raw.sfx_menu_confirm_wav);

			          m_bDrawLeftArrow = (currentPage != 0);
			          m_bDrawRightArrow = (currentPage != numPages - 1);
		          }
		          else
		          {
		              PlaySoundSFX(R.raw.sfx_menuback_mid);
		              SwitchState(returnState);
		          }
		      }

		  }
		 
	}
	
	
	int currentPage;
	int numPages;
	int m_nRequiredHits;
	int m_nRemainingHits;
	int m_nBalloonHits;
	int m_nCurrentLevelMode;
	CBubbleBunch s_bunchPool[];
	boolean m_bIsLevelOver;
	int m_nLevelTick;
	
	
	// direct links to levels
	int m_nDirectWorld;
	int m_nDirectLevel;
	

	//Bird shoot mode
	CSprite 		m_birdSprite;
	CSprite			m_bubbleSprite;
	CAnimation		m_birdshoot_anims[];
	CAnimation		m_birdshoot_cargoanims[];
	int				m_birdshoot_birdPosX[];
	int				m_birdshoot_birdPosY[];
	
	int				m_birdshoot_birdPath[];
	int				m_birdshoot_birdWaypoint[];
	int				m_birdshoot_birdStep[];
	boolean			m_birdshoot_birdGoingWest[];
	int				m_birdshoot_birdCargoColor[];
	int				m_birdshoot_pathCursor;
	int				m_birdshoot_num_birds;
	boolean			m_bReloadBird;  
    
	int				m_birdshoot_pathLength[];
	int				m_birdshoot_path_point[][];
	int				m_birdshoot_path_duration[][];
	int				m_birdshoot_sequence[];
	int				m_birdshoot_sequenceLength;
	
	public void UpdateBirdshoot()
	{
		// Runs only in mode 4, and not on tick 0.
		if (m_nCurrentLevelMode!=4 || m_nLevelTick==0) return;
		
		// Animations are rebuilt on the first level frame or after a reload request.
		if (m_nLevelTick==1 || m_bReloadBird) // first level frame or reload requested, prepare the birds!
		{
			m_bReloadBird = false;
			
			for (int i=0;i<m_birdshoot_num_birds;i++)
			{
				m_birdshoot_anims[i] = StartAnimation(m_birdSprite,0,0,0, 0, 4, 1,false);
				SetPostSequenceAnimation(m_birdshoot_anims[i],0,1);
				if (m_bubbleSprite!=null) m_birdshoot_cargoanims[i] = StartAnimation(m_bubbleSprite,0,0,0, 0, 5, 2,true);
			}
		}
		// update stuff from path...
		for (int i=0;i<m_birdshoot_num_birds;i++)
		{
			if (m_birdshoot_birdPath[i]<0) // bird is dead or needs initialization at the start of a run
			{
				// The sequence holds (path, cargo color) pairs, read two at a time, so its length
				// must be even or the second read runs past the end before the wrap.
				m_birdshoot_birdPath[i] = m_birdshoot_sequence[m_birdshoot_pathCursor++];
				m_birdshoot_birdCargoColor[i] = m_birdshoot_sequence[m_birdshoot_pathCursor++];
				// if we're using fruit sprites, select the cargo to drop
				if (m_birdshoot_birdCargoColor[i]>=0 && m_birdshoot_cargoanims[i].m_animationsSprite!=null && 
						(m_birdshoot_cargoanims[i].m_animationsSprite.resID == R.raw.fruits_sprite || m_birdshoot_cargoanims[i].m_animationsSprite.resID == R.raw.fruits_colorblind_sprite))
					SetAnimation(m_birdshoot_cargoanims[i],m_birdshoot_birdCargoColor[i],2);
				// step the path cursor to the next bird
				if (m_birdshoot_pathCursor<=48 && m_birdshoot_sequenceLength>48) {}
				m_birdshoot_pathCursor%=m_birdshoot_sequenceLength;
				m_birdshoot_birdWaypoint[i] = 0;
				m_birdshoot_birdStep[i] = 1;
			}
			{
				if (m_birdshoot_birdPath[i]>=16 || m_birdshoot_birdWaypoint[i]>=12) {}
				int path_point[] = m_birdshoot_path_point[m_birdshoot_birdPath[i]];
				int w1 = path_point[m_birdshoot_birdWaypoint[i]];
				// On the last segment the wrap returns to the first point of the path.
				int w2 = path_point[(m_birdshoot_birdWaypoint[i]+1)%m_birdshoot_pathLength[m_birdshoot_birdPath[i]]];
				int duration = m_birdshoot_path_duration[m_birdshoot_birdPath[i]][m_birdshoot_birdWaypoint[i]];
				// Set when the next waypoint has the larger X.
				m_birdshoot_birdGoingWest[i] = m_bossWaypointPositionsX[w1]<m_bossWaypointPositionsX[w2];
				
				SetPostSequenceAnimation(m_birdshoot_anims[i],(m_birdshoot_birdGoingWest[i] ? 1 : 0),1);
				if (duration>0)
				{
					// Linear step along the segment: from x 100 to 200 over duration 4, step 1
					// gives 125 and step 4 gives 200. With duration 0 the position is kept and the
					// segment ends this frame.
					m_birdshoot_birdPosX[i] = m_bossWaypointPositionsX[w1] + ((m_bossWaypointPositionsX[w2]-m_bossWaypointPositionsX[w1])*m_birdshoot_birdStep[i])/duration;
					m_birdshoot_birdPosY[i] = m_bossWaypointPositionsY[w1] + ((m_bossWaypointPositionsY[w2]-m_bossWaypointPositionsY[w1])*m_birdshoot_birdStep[i])/duration;
				}
				MoveAnimation(m_birdshoot_anims[i],m_birdshoot_birdPosX[i],m_birdshoot_birdPosY[i]);
				MoveAnimation(m_birdshoot_cargoanims[i],m_birdshoot_birdPosX[i],m_birdshoot_birdPosY[i]);
				//if color>=0 but no cargoanim, that means we're using bubble sprites and haven't loaded the cargo bubbles yet, so don't show them
				if (m_birdshoot_cargoanims[i]!=null) SetAnimationVisible(m_birdshoot_cargoanims[i],m_birdshoot_birdCargoColor[i]>=0 && m_birdshoot_cargoanims[i].m_animationsSprite!=null && 
						(m_birdshoot_cargoanims[i].m_animationsSprite.resID == R.raw.fruits_sprite || m_birdshoot_cargoanims[i].m_animationsSprite.resID == R.raw.fruits_colorblind_sprite));
				m_birdshoot_birdStep[i]++;
				// waypoint finished, go to next
				if (m_birdshoot_birdStep[i]>duration)
				{
					m_birdshoot_birdWaypoint[i]++;
					m_birdshoot_birdStep[i] = 1;
					
					// Marking the path -1 makes the next frame take a new pair from the sequence.
					if (m_birdshoot_birdWaypoint[i]>=m_birdshoot_pathLength[m_birdshoot_birdPath[i]])
					{
						// we got to the end, kill bird!
						m_birdshoot_birdPath[i] = -1;
						// we'll switch animation and change the color next frame!
					}
				}
			}
		}
	}
	
	public void TestBirdShootIntersection(Bubble b)
	{
		final int birdw = 30;
		final int birdh = 30;
		for (int i=0;i<m_birdshoot_num_birds;i++)
		{
			// The hit box is 30x30 centered on the bird.
			if (b.IsInScreenRect(m_birdshoot_birdPosX[i]-(birdw>>1),m_birdshoot_birdPosY[i]-(birdh>>1),birdw,birdh)) // bird shot!
			{
				PlaySoundSFX(R.raw.sfx_hit_bird_wav);
				SetAnimation(m_birdshoot_anims[i],(m_birdshoot_birdGoingWest[i] ? 3 : 2),1);
				Bubble.StartDelayedExplosion(b,0,false); // explode this bubble
				AddToScore(0);
				// cargo exists? release it
				if (m_birdshoot_birdCargoColor[i]>=0)
				{
					Bubble bds = Bubble.AcquireBubble();
					bds.m_nColorindex = m_birdshoot_birdCargoColor[i];
					bds.m_nBunch = -2;
					bds.PlaceAt(m_birdshoot_birdPosX[i],m_birdshoot_birdPosY[i]);
					// The released cargo is a free bubble (bunch -2) and counts as one hit.
					bds.m_nFlags |= 0x100000;
					m_nRemainingHits--;
					SetHudBarHitCount(m_nRemainingHits);
					if (m_nRemainingHits==0) PostMessage(50);
				}
				// the bird carries no cargo any more
				m_birdshoot_birdCargoColor[i] = -1;
			}
		}
	}
	
	//ShootingGallery mode
	int m_shootinggallery_bunchPositions[];
	int m_shootinggallery_scrollHalfLength;
	int m_shootinggallery_bunchspread;
	int m_shootinggallery_bunchStartingHeights[];
	int m_shootinggallery_bunchspeed;
	int m_shootinggallery_birdspawn_countdown;
	int m_shootinggallery_birdspawn_minframes;
	int m_shootinggallery_birdspawn_maxframes;
	public void LoadShootingGallery(InputStream istream)
	{
		LoadStoredBunches(istream);
		int numbunchheights = ReadIntBE(istream);
		for (int i=0;i<numbunchheights;i++)
		{
			// A per-mille height is mapped into pixels, then to 16.16. For example, 500 gives 148
			// - 29 = 119, then 119*480/267 = 213.
			int height = (ReadShortBE(istream)*296)/1000 - 29;
			
			height*= 480 ;
			height/= 267;
			m_shootinggallery_bunchStartingHeights[i] = height<<16;
		}
		m_nRequiredHits = ReadIntBE(istream);
		m_nRemainingHits = m_nRequiredHits;
		// The speed value is divided over 30 frames in 16.16, so 60 gives 2 px per frame.
		m_shootinggallery_bunchspeed = (ReadIntBE(istream)<<16)/30;
		
		// The per-mille value is scaled to 320 px in 16.16 fixed point, so 50 gives 160<<16; the
		// multiply overflows int for values above 102.
		m_shootinggallery_bunchspread = (ReadIntBE(istream)<<16)*320;
		
		m_shootinggallery_bunchspread/= 100;
		
		m_shootinggallery_birdspawn_minframes = GetNumberOfFrames(ReadIntBE(istream));
		m_shootinggallery_birdspawn_maxframes = GetNumberOfFrames(ReadIntBE(istream));
		// Half the length of the whole row; bunches wrap at 160 px plus or minus this value.
		m_shootinggallery_scrollHalfLength = (m_bossRootNumStoredBunches*m_shootinggallery_bunchspread)>>1;
		
		for (int i=0;i<m_bossRootNumStoredBunches;i++)
		{
			// 16.16 positions spread evenly, spacing bunchspread, centered on 139<<16.
			m_shootinggallery_bunchPositions[i] = 9109504 + i*m_shootinggallery_bunchspread
													- m_shootinggallery_scrollHalfLength + (m_shootinggallery_bunchspread>>1);
			if ((m_shootinggallery_bunchspeed>0 && m_shootinggallery_bunchPositions[i]<1376256) ||
					(m_shootinggallery_bunchspeed<0&& m_shootinggallery_bunchPositions[i]>19595264))
			{//spawn bunches now that start beyond the side they move in from, unless a level was opened directly
				if (m_nDirectWorld == -1 || m_nDirectLevel ==-1)
					SpawnStoredBunch(i,i,m_shootinggallery_bunchPositions[i],m_shootinggallery_bunchStartingHeights[i]);
			}
		}
		SetHudBarHitCount(m_nRemainingHits);
		// A negative countdown makes the first update draw a random delay.
		m_shootinggallery_birdspawn_countdown = -1;
	}
	public void UpdateShootingGallery()
	{
		if (m_nCurrentLevelMode==5)
		{
			int leftborder = 10485760 - m_shootinggallery_scrollHalfLength;
			int rightborder = 10485760 + m_shootinggallery_scrollHalfLength;
			int activeregionleft = -(m_shootinggallery_bunchspread>>1);
			int activeregionright = 20971520 + (m_shootinggallery_bunchspread>>1);
			for (int bunchnum=0;bunchnum<m_bossRootNumStoredBunches;bunchnum++)
			{
				int posX = m_shootinggallery_bunchPositions[bunchnum] + m_shootinggallery_bunchspeed;
				// Wrapping sets the bunch exactly on the opposite border, so any overshoot is
				// dropped.
				if (posX>rightborder) posX = 10485760 - m_shootinggallery_scrollHalfLength;
				else if (posX<leftborder) posX = 10485760 + m_shootinggallery_scrollHalfLength;
				m_shootinggallery_bunchPositions[bunchnum] = posX;
				CBubbleBunch bunch = s_bunchPool[bunchnum];
				// bunch empty?
				if (bunch.m_bunchSize==0)
				{
					// outside the active region? respawn
					if (!m_bIsLevelOver)
					{
						// Empty bunches respawn only off screen, outside 0..320 px widened by half
						// a spread, so they never appear in view.
						if (posX>=activeregionleft && posX<=activeregionright)
						{
							// still inside, nothing to do
						}
						else
						{
							SpawnStoredBunch(bunchnum,bunchnum,posX,m_shootinggallery_bunchStartingHeights[bunchnum]);
						}
					}
				}
				else
				{
					bunch.m_bunchRootbubble.m_PosX = posX;
				}
			}
			// bird spawn management
			if (m_shootinggallery_birdspawn_countdown==0)
			{
				// Birds are summoned only while the top state, with its high bit masked off, is 8.
				if ((m_sm_stack[m_sm_depth]&0x7FFFFFFF) == 8)
				{
					int birdHeight = GetSyncRandomNumber(96, 384);
					// The parity of the random height picks the streak direction.
					SummonBirdStreak(birdHeight,(birdHeight&1)==0);
				}
				else
				{
					m_sm_depth = m_sm_depth;
				}
			}
			else if (m_shootinggallery_birdspawn_countdown<0)
			{
				m_shootinggallery_birdspawn_countdown = GetSyncRandomNumber(m_shootinggallery_birdspawn_minframes,m_shootinggallery_birdspawn_maxframes);
			}
			// 0 summons a streak; the following -1 draws a fresh countdown on the next frame.
			m_shootinggallery_birdspawn_countdown--;
		}
	}
	public void MiniGameBunchFreed(int bunchnum)
	{
		if (m_nCurrentLevelMode==5 || m_nCurrentLevelMode==6)
		{
			if (!m_bIsLevelOver)
			{
				m_nRemainingHits--;
				// Posted only when the count reaches exactly zero, so it fires once.
				if (m_nRemainingHits==0) PostMessage(50);
			}
			SetHudBarHitCount(m_nRemainingHits);
		}
	}
	
	//BalloonCommand mode
	int m_ballooncommand_bunch_indexes[];
	int m_ballooncommand_bunch_spawntimes[];
	int m_ballooncommand_bunch_xpositions[];
	int m_ballooncommand_bunch_speeds[];
	
	int m_ballooncommand_numBunches;
	int m_ballooncommand_numSpawnedBunches;
	int m_ballooncommand_lastSpawnTime;
	
	public void LoadBalloonCommand(InputStream istream)
	{
		LoadStoredBunches(istream);
		m_ballooncommand_lastSpawnTime = 0;
		m_ballooncommand_numBunches = ReadIntBE(istream);
		for (int i=0;i<m_ballooncommand_numBunches;i++)
		{
			m_ballooncommand_bunch_indexes[i] = ReadByte(istream);
			// One frame is added so the time is compared against m_nLevelTick by exact equality;
			// the short cast keeps 16 bits.
			m_ballooncommand_bunch_spawntimes[i] = (short)(GetNumberOfFrames(ReadIntBE(istream)) + 1);
			if (m_ballooncommand_bunch_spawntimes[i]>m_ballooncommand_lastSpawnTime) m_ballooncommand_lastSpawnTime = m_ballooncommand_bunch_spawntimes[i];
			// Per-mille across the screen, so 500 gives 139 + 21 = 160.
			m_ballooncommand_bunch_xpositions[i] = (short)((ReadShortBE(istream)*278)/1000 + 21);
			m_ballooncommand_bunch_speeds[i] = ReadByte(istream);
		}
		m_bossPlayerDammage = ReadByte(istream); 
		m_nRequiredHits = ReadByte(istream);//read bubble popping requirement for win
		m_nRemainingHits = m_nRequiredHits;
		m_ballooncommand_numSpawnedBunches = 0;
		m_bossPlayerHealth = 100;
		SetHudBarHitCount(m_nRemainingHits);

		
	}
	public void UpdateBalloonCommand()
	{
		if (m_nCurrentLevelMode==6)
		{
			// more bunches can spawn?
			if (!m_bIsLevelOver && m_nRemainingHits!=0)
			{
				int bunchnum;
				// no bunch active, spawn a new one
				if (GetNumActiveBunches()==0) AssignBunch(GetEmptyBunch(),m_ballooncommand_numSpawnedBunches);
				// is this the right moment to spawn a bunch?
				for (int i=m_ballooncommand_numSpawnedBunches;i<m_ballooncommand_numBunches;i++)
				{
					// Spawns happen only on the exact tick; if no bunch is empty then (-1), that
					// spawn is skipped.
					if (m_ballooncommand_bunch_spawntimes[i]==m_nLevelTick)
					{
						bunchnum = GetEmptyBunch();
						if (bunchnum>=0) AssignBunch(bunchnum,i);
					}
				}
				// player dead?
				if (m_bossPlayerHealth<=0) PostMessage(51);
			}
			SetHudBarHitCount(m_nRemainingHits);
		}
	}
	public void BubbleHitGroundInBalloonCommandMode(Bubble b)
	{
		m_nBalloonHits--;
		// A bubble reaching the ground puts one hit back on the requirement and costs the damage
		// read at load.
		m_nRemainingHits++;
		m_bossPlayerHealth -= m_bossPlayerDammage;
		FreeBunch(b.m_nBunch); // free the bunch.. otherwise the bubble will get dropped again
	}
	public void AssignBunch(int freeBunch,int balloonCommandBunch)
	{
		// Indexes past the loaded table are ignored.
		if (balloonCommandBunch<m_ballooncommand_numBunches)
		{
			s_bunchPool[freeBunch].m_bunchBalloonAnimIdleMode = 4;
			// Spawned 30 px above the top edge.
			SpawnStoredBunch(m_ballooncommand_bunch_indexes[balloonCommandBunch],freeBunch,(m_ballooncommand_bunch_xpositions[balloonCommandBunch]<<16),-30<<16);
			s_bunchPool[freeBunch].m_bunchForcedDropSpeed = (m_ballooncommand_bunch_speeds[balloonCommandBunch]<<16)/30;
			m_ballooncommand_numSpawnedBunches++;
		}
	}
	
	int 		m_pageSpeed;
	int 		currentPageOffsetX;
	int 		originalPageOffsetX;
	int 		m_targetPageOffset;
	int 		m_lastPressX;
	int 		m_lastDragX;
	boolean 	m_bDrawRightArrow;
	boolean 	m_bDrawLeftArrow;
	boolean 	m_bFullRedrawRequired;
	CAnimation m_HelpItemAnimation;
	CAnimation m_HelpItemAnimation2;
	int 		m_HelpAnimationStep;
	boolean 	m_bStartMultiPageItemAnimation;
	
}
