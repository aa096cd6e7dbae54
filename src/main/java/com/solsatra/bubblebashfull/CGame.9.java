package com.solsatra.bubblebashfull;
import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig
{
	static CGame m_pGame;

	byte[] m_OpposedDir;

	/**
	 * Recursively counts the bubbles reachable from in_bubble, including in_bubble itself. The
	 * visited bit 0x10000 is set here but never cleared, so a second fill over the same bubbles
	 * counts only the start bubble unless the caller clears the bit first. Flood type 0 follows
	 * any link, type 1 follows same-colour links, and any other type returns 1.
	 */
	public int BunchFloodfill(final Bubble in_bubble, final int in_nFloodType, final int in_nDepth)
	{
		in_bubble.m_nFlags |= 0x10000;
		in_bubble.m_nVisitDepth = in_nDepth;
		in_bubble.m_nVisitStep = s_nFloodCounter++;
		int nCount = 1;
				
		for(int iCount = 0; iCount < 6; iCount++)
		{
			final Bubble in_neighbour = in_bubble.m_Neighbors[iCount];
			// Neighbours that are already visited or carry 0x20000 are skipped, and this check is
			// what stops the recursion from cycling.
			if(	in_neighbour != null && (in_neighbour.m_nFlags & 0x30000) == 0 )
			{
				switch(in_nFloodType)
				{
				case 0:
				{
					if((in_neighbour.m_nFlags & 0x20000) == 0)
						nCount += BunchFloodfill(in_neighbour, 0, in_nDepth + 1);
				}
				break;
				case 1:
				{
					// same colour, and neither side blocks the link between the two bubbles
					if(in_neighbour.m_nColorindex == in_bubble.m_nColorindex)
					{
						if(!in_neighbour.IsBubbleSolidFromDirection(m_OpposedDir[iCount])
						 && !in_bubble.IsBubbleSolidFromDirection(iCount))
							nCount += BunchFloodfill(in_neighbour, 1, in_nDepth + 1);
					}
				}
				break;
				default:
				break;
				}
				
			}
		}
		
		return nCount;
	}
	
	/**
	 * Redraws the playfield background over the box each active bunch last occupied.
	 */
	public void DrawBunchesLastBackgrounds()
	{
		for(int iUniqueBunch = 0; iUniqueBunch < 5; iUniqueBunch++)
		{
			final CBubbleBunch bunch = s_bunchPool[iUniqueBunch];
			if(bunch.m_bunchSize > 0)
			{
				PlayfieldBackgroundDraw(bunch.m_bunchLastBboxX, bunch.m_bunchLastBboxY, bunch.m_bunchLastBboxW, bunch.m_bunchLastBboxH);
			}			
		}
	}
	
	/**
	 * Tests a point against a spot above each active bunch's root, in pool order.
	 * s_intersected_bunch is set only when this returns true.
	 */
	public boolean IsBalloonIntersectionDetected(final int in_posX, final int in_posY)
	{
		for(int i = 0; i < 5; i++)
		{
			final CBubbleBunch bunch = s_bunchPool[i];
			if(bunch.m_bunchSize > 0)
			{
				final Bubble root = bunch.m_bunchRootbubble;
				if(Bubble.ManhattanDist(in_posX, in_posY, root.m_PosX, root.m_PosY - 2293760) < 983040)
				{
					s_intersected_bunch = i;
					return true;
				}
			}
		}
		
		return false;		
	}
	
	/**
	 * Returns true only if at least one bunch pair touched and was pushed apart. With fewer than
	 * two active bunches it returns before clearing the table, so m_bunchCollisionTable keeps the
	 * previous call's flags.
	 */
	public boolean ProcessBunchCollisions()
	{
		final int bunchcount = GetNumActiveBunches();
		if(bunchcount < 2)
			return false;
		
		for(int i = 0; i < 5; i++)
			for(int j = 0; j < 5; j++)
				m_bunchCollisionTable[i][j] = 0;
		
		int potCollisionCount = 0;
		
		// broad phase: mark bunch pairs whose padded bounding boxes or balloon areas overlap
		for(int ibunchnum = 5, radius = 720896; --ibunchnum > 0;)
		{
			final CBubbleBunch bunch1 = s_bunchPool[ibunchnum];
			if(bunch1.m_bunchSize <= 0)
				continue;
			
			final Bubble root1 = bunch1.m_bunchRootbubble;
			
			for(int iother = ibunchnum; --iother >= 0;)
			{
				final CBubbleBunch bunch2 = s_bunchPool[iother];
				if(bunch2.m_bunchSize <= 0 || m_bunchCollisionTable[ibunchnum][iother] != 0)
					continue;
									
				final Bubble root2 = bunch2.m_bunchRootbubble;	
					
				final int b1minX = bunch1.m_bunchMinX + root1.m_PosX - radius;
				final int b1maxX = bunch1.m_bunchMaxX + root1.m_PosX + radius;
				final int b1minY = bunch1.m_bunchMinY + root1.m_PosY - radius;
				final int b1maxY = bunch1.m_bunchMaxY + root1.m_PosY + radius;
				
				final int b2minX = bunch2.m_bunchMinX + root2.m_PosX - radius;
				final int b2maxX = bunch2.m_bunchMaxX + root2.m_PosX + radius;
				final int b2minY = bunch2.m_bunchMinY + root2.m_PosY - radius;
				final int b2maxY = bunch2.m_bunchMaxY + root2.m_PosY + radius;
			
				if(BoxIntersectionTest(b1minX, b1maxX, b1minY, b1maxY, b2minX, b2maxX, b2minY, b2maxY))
				{
					m_bunchCollisionTable[ibunchnum][iother] |= 1;
					m_bunchCollisionTable[ibunchnum][ibunchnum] |= 1;
					m_bunchCollisionTable[iother][ibunchnum] |= 1; // make it symetrical
					m_bunchCollisionTable[iother][iother] |= 1;
					potCollisionCount++;
				}
				
				if(BoxIntersectionTest(root1.m_PosX - 786432, root1.m_PosX + 786432, root1.m_PosY - 2621440, root1.m_PosY,	b2minX, b2maxX, b2minY, b2maxY))
				{
					m_bunchCollisionTable[ibunchnum][iother] |= 4;
					m_bunchCollisionTable[ibunchnum][ibunchnum] |= 4;
					m_bunchCollisionTable[iother][ibunchnum] |= 2;
					m_bunchCollisionTable[iother][iother] |= 2;
					potCollisionCount++;
				}
				
				if(BoxIntersectionTest(root2.m_PosX - 786432, root2.m_PosX + 786432, root2.m_PosY - 2621440, root2.m_PosY, b1minX, b1maxX, b1minY, b1maxY))
				{
					m_bunchCollisionTable[ibunchnum][iother] |= 2;
					m_bunchCollisionTable[ibunchnum][ibunchnum] |= 2;
					m_bunchCollisionTable[iother][ibunchnum] |= 4;
					m_bunchCollisionTable[iother][iother] |= 4;
					potCollisionCount++;
				}	
			}
		}

		if(potCollisionCount <= 0) // no collisions, quick out
			return false;
		
		int collisionCount = 0;
		
		// Narrow phase. Each pair stops at its first contact, so a pair is repulsed at most once
		// per call.
		for(int ibunchnum = 5; --ibunchnum > 0;)
		{
			final CBubbleBunch bunch1 = s_bunchPool[ibunchnum];
			if(bunch1.m_bunchSize <= 0 || m_bunchCollisionTable[ibunchnum][ibunchnum] == 0)
				continue;
				
			final Bubble root1 = bunch1.m_bunchRootbubble;
			// The balloon rectangle is padded by the broad-phase radius on the sides and above,
			// but not below the root.
			final int currballoonRectMinX = root1.m_PosX - 786432 - 720896;
			final int currballoonRectMinY = root1.m_PosY - 2621440 - 720896;
			final int currballoonRectMaxX = root1.m_PosX + 786432 + 720896;
			final int currballoonRectMaxY = root1.m_PosY;	
			
			for(int iother = ibunchnum; --iother >= 0;)
			{
				final CBubbleBunch bunch2 = s_bunchPool[iother];
				final int collisionflags1 = m_bunchCollisionTable[ibunchnum][iother];	
				final int collisionflags2 = m_bunchCollisionTable[iother][ibunchnum];
				
				if(bunch2.m_bunchSize <= 0 || collisionflags1 == 0)
					continue;
				
				final boolean doBaloonTest1 = (collisionflags1 & 4) > 0;
				// The column entry carries bit 4 when bunch2's balloon overlaps bunch1's box.
				final boolean doBaloonTest2 = (collisionflags2 & 4) > 0;
				final boolean doBubbleTest = (collisionflags1 & 1) > 0;					
	
				boolean collDetected = false;
				
				final Bubble[] bunch1Bubbles = bunch1.m_bunchBubbles;
				final Bubble[] bunch2Bubbles = bunch2.m_bunchBubbles;
					
				final Bubble root2 = bunch2.m_bunchRootbubble;
				final int otherballoonRectMinX = root2.m_PosX - 786432 - 720896;
				final int otherballoonRectMinY = root2.m_PosY - 2621440 - 720896;
				final int otherballoonRectMaxX = root2.m_PosX + 786432 + 720896;
				final int otherballoonRectMaxY = root2.m_PosY;					
									
				for(int n1 = bunch1.m_bunchSize - 1; n1 >= 0 && !collDetected; --n1)
				{
					final Bubble b1 = bunch1Bubbles[n1];
										
					if(doBaloonTest2) // check is bubbles are intersecting balloon rect
					{
						if(b1.m_PosX >= otherballoonRectMinX && b1.m_PosX <= otherballoonRectMaxX &&
						   b1.m_PosY >= otherballoonRectMinY && b1.m_PosY <= otherballoonRectMaxY  )
						{
							b1.m_nFlags |= 0x400000;						
							collisionCount++;
							collDetected = true;
							RepulseBunches(ibunchnum, iother, root2.m_PosX - b1.m_PosX, root2.m_PosY - b1.m_PosY);
						}
					}
					
					for(int n2 = bunch2.m_bunchSize - 1; n2 >= 0 && !collDetected; --n2)
					{
						final Bubble b2 = bunch2Bubbles[n2];
						
						if(doBaloonTest1) // check is bubbles are intersecting balloon rect
						{
							if(b2.m_PosX >= currballoonRectMinX && b2.m_PosX <= currballoonRectMaxX &&
							   b2.m_PosY >= currballoonRectMinY && b2.m_PosY <= currballoonRectMaxY  )
							{
								b2.m_nFlags |= 0x400000;						
								collisionCount++;
								collDetected = true;
								RepulseBunches(ibunchnum, iother, b2.m_PosX - root1.m_PosX, b2.m_PosY - root1.m_PosY);
							}
						}							
												
						if(!doBubbleTest)
							continue;
						
						// A contact needs a Manhattan distance under 1966080 and both axis gaps
						// within 1572864.
						if( Bubble.ManhattanDist(b1, b2) < 1966080 
						 && b2.m_PosX >= (b1.m_PosX - 1572864) && b2.m_PosX <= (b1.m_PosX + 1572864)
						 && b2.m_PosY >= (b1.m_PosY - 1572864) && b2.m_PosY <= (b1.m_PosY + 1572864)	)
						{
							b1.m_nFlags |= 0x400000;
							b2.m_nFlags |= 0x400000;
							collDetected = true;
							collisionCount++;
							RepulseBunches(ibunchnum, iother, b2.m_PosX - b1.m_PosX, b2.m_PosY - b1.m_PosY);
						}	
					} // end for bubbles in bunch2
				} // end for bubbles in bunch1
			} // end for iother
		} // end for ibunchnum
		
		return collisionCount > 0;				 
	}
	
	/**
	 * dx,dy point from bunch1 toward bunch2, and dist actually holds their angle. Both roots stop
	 * moving. Each root's offset from its attractor is shifted by twice the unit direction, minus
	 * for bunch1 and plus for bunch2, which pushes the two bunches apart.
	 */
	public void RepulseBunches(final int bunch1_index, final int bunch2_index, final int dx, final int dy)
	{
		int dist = atan2(dy, dx);
		int dot = Fixed16Sin(dist);
		final int nx = Fixed16Cos(dist) << 1;
		final int ny = dot << 1;
		
		{
			final CBubbleBunch bunch1 = s_bunchPool[bunch1_index];		
			bunch1.m_bunchRootbubble.m_SpeedX = 0;
			bunch1.m_bunchRootbubble.m_SpeedY = 0;	
			NudgeBunch(bunch1_index, bunch1.m_bunchRootbubble.m_PosX - bunch1.m_bunchAttractorPosX - nx, bunch1.m_bunchRootbubble.m_PosY - bunch1.m_bunchAttractorPosY - ny);
		}
		
		{
			final CBubbleBunch bunch2 = s_bunchPool[bunch2_index];		
			bunch2.m_bunchRootbubble.m_SpeedX = 0;
			bunch2.m_bunchRootbubble.m_SpeedY = 0;					
			NudgeBunch(bunch2_index, bunch2.m_bunchRootbubble.m_PosX - bunch2.m_bunchAttractorPosX + nx, bunch2.m_bunchRootbubble.m_PosY - bunch2.m_bunchAttractorPosY + ny);
		}		
	}
	
	/**
	 * Setting the state to -1 makes the first CalcPredicateState report no bit as switched on and
	 * every clear bit as switched off. The active list goes back to the identity order that
	 * AddTrigger depends on.
	 */
	public void ResetTriggers()
	{
		m_lastPredicateState = 0;
		m_predicateState = -1;
		m_predicatesSwitchedOn = 0;
		m_predicatesSwitchedOff = 0;
		
		for(int indx = 0; indx < 50; indx++)
		{
			m_triggers_activelist[indx] = indx;
		}	
    }

	/**
	 * Each record is seven big-endian ints. trigcount copies of the same trigger are added, and
	 * AddTrigger drops anything past 50. Data slots are filled by count, so ResetTriggers must
	 * have restored the active list first.
	 */
	public void LoadLevelTriggers(final InputStream in_stream)
	{
		m_triggers_numtrigers = 0;
	
		int levelTriggerCount = ReadIntBE(in_stream);
		if(levelTriggerCount >= 50)
			levelTriggerCount = 50;
					
		for(int i = levelTriggerCount; i-- > 0;)
		{
			final int flags = ReadIntBE(in_stream);
			int trigcount = ReadIntBE(in_stream);
			final int mustbetrue = ReadIntBE(in_stream);
			final int mustbefalse = ReadIntBE(in_stream);
			final int switchedOn = ReadIntBE(in_stream);
			final int switchedOff = ReadIntBE(in_stream);
			final int action = ReadIntBE(in_stream);
			
			while(trigcount-- > 0)
			{
				AddTrigger(action, flags, mustbetrue, mustbefalse, switchedOn, switchedOff);
			}
		}
		
		CalcPredicateState();
	}
	
	int m_lastPredicateState;
	int m_predicateState;
	int m_predicatesSwitchedOn;
	int m_predicatesSwitchedOff;
	int m_triggers_numtrigers;
	
	int[] m_triggers_action;    
	int[] m_triggers_flags;
	int[] m_triggers_mustbetrue;
	int[] m_triggers_mustbefalse;
	int[] m_triggers_switchedOn;
	int[] m_triggers_switchedOff;
	int[] m_triggers_activelist;
	
	public void UpdateTriggers()
	{
		m_predicatesSwitchedOn = 0;
		m_predicatesSwitchedOff = 0;
		CalcPredicateState();
		
		// A trigger fires when all its mustbetrue bits are set, all its mustbefalse bits are
		// clear, and all its switchedOn and switchedOff bits changed that way during this update.
		// A trigger whose masks are all zero fires on every update.
		for(int pos = 0; pos < m_triggers_numtrigers;)
		{
			final int indx = m_triggers_activelist[pos];
			final int flags = m_triggers_flags[indx];
			final int mustbetrue = m_triggers_mustbetrue[indx];
			final int mustbefalse = m_triggers_mustbefalse[indx];
			final int switchedOn = m_triggers_switchedOn[indx];
			final int switchedOff = m_triggers_switchedOff[indx];
					
			if( (m_predicateState & mustbetrue) == mustbetrue &&
				(~m_predicateState & mustbefalse) == mustbefalse &&
				(m_predicatesSwitchedOn & switchedOn) == switchedOn &&
				(m_predicatesSwitchedOff & switchedOff) == switchedOff)
			{
				PostMessage(m_triggers_action[indx]);
				
				// one-shot triggers are removed; the swapped-in trigger is checked at the same position
				if((flags & 1) !=  0)
				{
					RemoveTrigger(pos);
				} else ++pos;
			
				// Recalculating here lets later triggers see state changes caused by this one. The
				// switched masks keep accumulating until the next update.
				CalcPredicateState();
				continue;
			}
			
			++pos;
		}
	}
	
	
	public void AddTrigger(final int in_nAction, final int in_nFlags, final int in_nMustBeTrue, final int in_nMustBeFalse, final int in_nSwitchedOn, final int in_nSwitchedOff)
	{
		if(m_triggers_numtrigers < 50)
		{
			m_triggers_action[m_triggers_numtrigers] = in_nAction;
			m_triggers_flags[m_triggers_numtrigers] = in_nFlags;
			m_triggers_mustbetrue[m_triggers_numtrigers] = in_nMustBeTrue;
			m_triggers_mustbefalse[m_triggers_numtrigers] = in_nMustBeFalse;
			m_triggers_switchedOn[m_triggers_numtrigers] = in_nSwitchedOn;
			m_triggers_switchedOff[m_triggers_numtrigers] = in_nSwitchedOff;
			m_triggers_numtrigers++;
		}
	}
	
	/**
	 * Only the active order changes: the removed entry swaps with the last active one. The data
	 * arrays stay untouched, and an index at or past the count is ignored.
	 */
	public void RemoveTrigger(final int in_nIndex)
	{
		if(in_nIndex < m_triggers_numtrigers)
		{
			m_triggers_numtrigers--;
			
			final int tmp = m_triggers_activelist[m_triggers_numtrigers];
			m_triggers_activelist[m_triggers_numtrigers] = m_triggers_activelist[in_nIndex];
			m_triggers_activelist[in_nIndex] = tmp;
		}	
    }
	
	public void CalcPredicateState()
	{
		m_lastPredicateState = m_predicateState;
		m_predicateState = 0;

		if(m_nLevelTick == 1) // first tick
		{
			m_predicateState |= 1;
		}
		
		if(IsHitterIdle())
		{
			m_predicateState |= 2;
		}
						
		if(IsHelperIdle())
		{
			m_predicateState |= 4;
		}		
		
		if(m_pGame.m_bBubbleContactAtCurrentUpdate)
		{
			m_predicateState |= 8;
		}
		
		final int bubbledropthreshold = m_levelParameters[1];
		if(m_pGame.m_intersectedBubble != null && m_pGame.m_intersectedBubble.m_nBunch >= 0)
		{
			final int connectedbunchCumulativeCount = s_bunchPool[m_pGame.m_intersectedBubble.m_nBunch].m_bunchCummulativeCountNoExplosions;
			if(connectedbunchCumulativeCount > 0)
			{
				// m_levelParameters[1] must be nonzero whenever this branch runs.
				if((connectedbunchCumulativeCount % bubbledropthreshold) == 0)
				{
					m_predicateState |= 0x10;
				}				
			}
		}
		
		if(m_pGame.m_bIsShotOutOfBounds)
		{
			m_predicateState |= 0x20;
		}	
		
		if(m_pGame.m_nOutOfBoundsShotCount == 1)
		{
			m_predicateState |= 0x40;
		}
		
		if(m_gunTimeSinceLastShot > m_levelParameters[2])
		{
			m_predicateState |= 0x80;
		}	

		if(m_gunTimeSinceLastShot > m_levelParameters[3])
		{
			m_predicateState |= 0x100;
		}			
		
		// The >0 guards also keep the modulo below from dividing by zero. With 100, bit 0x200 is
		// set once the timer passes 100, and bit 0x400 is set at 100, 200 and so on.
		if(m_levelParameters[6] > 0) // check if time trigger is active
		{
			if(m_nLevelTimer1 > m_levelParameters[6])
			{
				m_predicateState |= 0x200;
			}
			
			if(m_nLevelTimer1 > 0 && (m_nLevelTimer1 % m_levelParameters[6] == 0))
			{
				m_predicateState |= 0x400;
			}
		}
		
		if(m_levelParameters[7] > 0) // check if time trigger is active
		{
			if(m_nLevelTimer2 > m_levelParameters[7])
			{
				m_predicateState |= 0x800;
			}
			
			if(m_nLevelTimer2 > 0 && (m_nLevelTimer2 % m_levelParameters[7] == 0))
			{
				m_predicateState |= 0x1000;
			}
		}		
		
		// Edge detection: if last is 0110 and now is 0011, the changed bits are 0101, 0001 is
		// recorded as switched on and 0100 as switched off.
		m_predicatesSwitchedOn |= ((m_lastPredicateState ^ m_predicateState) & m_predicateState);
		m_predicatesSwitchedOff |= ((m_lastPredicateState ^ m_predicateState) & m_lastPredicateState);
	}
	
	CSprite m_bubbleSprite;
	CSprite m_gunAimingArrowSprite;
	
	CBubbleBunch[] s_bunchPool;
	
	int m_gunPosX;
	int m_gunPosY;
	int m_gunLineHeight;
	int m_gunMaxAngle;
	int m_gunAngle;
	int m_gunLastAngle;
	int m_gunAnglespeed;
	int m_gunShootspeed;
	int m_gunMultiShotCount;
	
	int m_gunAimingArrowSpriteSteps;

	CAnimation m_gunNextBubbleAnimation;
	CAnimation m_gunLoadedBubbleAnimation;
	CAnimation m_gunArrowAnim;
	int m_gunState;
	int m_gunNextBubbleType;

	int m_gunShotCount;
	int m_gravityOffsetX;
		
	byte[][] m_bunchCollisionTable;
		
	int m_cloudmode_currentHeight;
	int m_nCurrentLevelMode;
	
	int[] m_levelParameters;
	int m_nLevelTick;
	int m_nLevelTimer1;
	int m_nLevelTimer2;
	int m_gunTimeSinceLastShot;

	int s_nFloodCounter;	
	int s_intersected_bunch;	
	
	public void InitGun()
	{
		m_gunPosX = 160;
		m_gunMaxAngle = 14352384;
		// Loaded once and then reused across calls.
		if(m_gunAimingArrowSprite == null)
		{
			m_gunAimingArrowSprite = LoadCachedSprite(R.raw.aiming_arrow_sprite);
		}	    		
		m_gunAimingArrowSpriteSteps = 51;
	    	
		InitAimingLine();
	}
	
	public void ResetGun()
	{
		m_gunPosY = 380;
			
		// In mode 3 the gun sits at the current cloud height instead of the fixed row.
		if(m_nCurrentLevelMode == 3)
		{
			m_gunPosY = m_cloudmode_currentHeight;
		}
		
		m_gunLineHeight = m_gunPosY - 60;
		m_gunAngle = 0;
		m_gunLastAngle = 0;
		m_gunAnglespeed = 0;
		m_gunShootspeed = 30;
		m_gunShotCount = 0;
		m_gravityOffsetX = 0;
			
	    if(m_bubbleSprite == null)
	    {
	        m_bubbleSprite = LoadCachedSprite(R.raw.fruits_sprite);
	    }
	    
	    m_gunNextBubbleAnimation = StartAnimation(m_bubbleSprite, 0, 0, 0, 0, 4, 2, true);
	    SetAnimationVisible(m_gunNextBubbleAnimation, true);
	    
	    m_gunLoadedBubbleAnimation = StartAnimation(m_bubbleSprite, 0, 0, 0, 0, 4, 2, true);
	    SetAnimationVisible(m_gunLoadedBubbleAnimation, true);	    
		
		// The arrow is placed 37 above the gun and stays paused until it is used.
		m_gunArrowAnim  = StartAnimation(m_gunAimingArrowSprite, 0, m_gravityOffsetX + m_gunPosX, m_gunPosY - 37, 0, 4, 2, true);
		PauseAnimation(m_gunArrowAnim);
	
		m_gunState = -1;
		m_gunNextBubbleType = GetNextGunColor();
		LoadNextBubble();
		m_gunTimeSinceLastShot = 0;
		m_gunMultiShotCount = 0;
		
		ResetAimingLine();
	}	
}
