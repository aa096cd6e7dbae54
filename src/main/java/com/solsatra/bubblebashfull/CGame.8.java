package com.solsatra.bubblebashfull;
import android.hardware.SensorListener;
import android.view.View;

class CGame extends View implements SensorListener, IConfig
{
	static CGame m_pGame;
	int BUNCH_ZONE1_THRESHOLD;
	int BUNCH_ZONE2_THRESHOLD;
	int BUNCH_ZONE3_THRESHOLD;
	int MAX_BUNCH_HEIGHT;
	CSprite s_bunchBaloonSprite;
	int s_nBunchBlowUpColor;
	CBubbleBunch s_bunchPool[];
	int s_nNumBubblesInBunches;
	int m_nFallenBubbles;
	int m_levelParameters[];
	boolean m_tutorial_bunchNudgedLeft;
	boolean m_tutorial_bunchNudgedRight;
	int m_nBalloonHits;
	int m_nCurrentLevelMode;
	CAnimation m_bossFreeBalloons[];
	byte m_OpposedDir[];

	public void KillBunch(int in_nBunchnum, boolean in_bKillBaloon)
	{
		CBubbleBunch bunch = s_bunchPool[in_nBunchnum];

		if(s_bunchPool[in_nBunchnum] == null)
			return;

		s_nNumBubblesInBunches -= bunch.m_bunchSize;

		if(bunch.m_bunchIsActive)
		{
			// Only an active bunch counts as a balloon hit. In mode 1 the popping animation is
			// kept in m_bossFreeBalloons by bunch index.
			m_nBalloonHits++;
			if(in_bKillBaloon)
				StopAnimation(bunch.m_bunchBalloonAnim);
			else
			{
				SetAnimation(bunch.m_bunchBalloonAnim, 5/*BALLOON_POP*/, 1);
				if(m_nCurrentLevelMode == 1)
					m_bossFreeBalloons[in_nBunchnum] = bunch.m_bunchBalloonAnim;
			}
		}

		bunch.m_bunchIsActive = false;
		for(int j = 0; j < 180/*MAX_BUBBLES*/; j++)
			bunch.m_bunchBubbles[j] = null;

		bunch.m_bunchSize = 0;
		bunch.m_bunchLastSize = 0;
		bunch.m_bunchRootbubble = null;
		bunch.m_bunchSolidsCount = 0;
		bunch.m_bunchCummulativeCount = 0;
		bunch.m_bunchCummulativeCountNoExplosions = 0;
		bunch.m_bunchLastCummulativeCountNoExplosions = 0;
		bunch.m_bunchAttractorPosX = 0;
		bunch.m_bunchAttractorPosY = 0;
		bunch.m_bunchAttractorSpeedX = 0;
		bunch.m_bunchAttractorSpeedY = 0;
		bunch.m_bunchBalloonAnim = null;
		bunch.m_bunchBalloonAnimIdleMode = 0;
		bunch.m_bunchStartBigdrop = false;
		bunch.m_bunchStartBigrise = false;
		bunch.m_bunchForcedDropSpeed = 0;
		bunch.m_bunchMinX = bunch.m_bunchMaxX = 0;
		bunch.m_bunchMinY = bunch.m_bunchMaxY = 0;
		bunch.m_bunchLastBboxX = bunch.m_bunchLastBboxY = bunch.m_bunchLastBboxW = bunch.m_bunchLastBboxH = 0;
	}

	public void UpdateBunches()
	{
		for(int i = 0; i < 5; i++)
		{
			CBubbleBunch bunch = s_bunchPool[i];
			if(bunch.m_bunchSize > 0)
			{
				Bubble b = bunch.m_bunchRootbubble;
				if(b != null)
				{
				// Calculate the bunch bbox
				bunch.m_bunchLastBboxX = ((b.m_PosX + bunch.m_bunchMinX) >> 16) - 11;
				bunch.m_bunchLastBboxY = ((b.m_PosY + bunch.m_bunchMinY) >> 16) - 11;
				bunch.m_bunchLastBboxW = ((bunch.m_bunchMaxX - bunch.m_bunchMinX) >> 16) + 23 + 1;
				bunch.m_bunchLastBboxH = ((bunch.m_bunchMaxY - bunch.m_bunchMinY) >> 16) + 23 + 1;

				// Drop heights depend on how deep the bunch hangs
				int smalldropheight, dropheight;
				// This is the bottom edge of the lowest bubble (root Y + maxY + 11 px). The deeper
				// a bunch hangs, the smaller its drops and the larger its rises.
				int minbubbledepth = bunch.m_bunchMaxY + bunch.m_bunchRootbubble.m_PosY + (11 << 16);
				if(minbubbledepth < BUNCH_ZONE1_THRESHOLD)
				{
					smalldropheight = (5 << 16);
					dropheight = (30 << 16);
				}
				else
				if(minbubbledepth < BUNCH_ZONE2_THRESHOLD)
				{
					smalldropheight = (4 << 16);
					dropheight = (20 << 16);
				}
				else
				if(minbubbledepth < BUNCH_ZONE3_THRESHOLD)
				{
					smalldropheight = (3 << 16);
					dropheight = (15 << 16);
				}
				else
				{
					smalldropheight = (2 << 16);
					dropheight = (5 << 16);
				}

				// Rise heights depend on how deep the root bubble is
				int smallriseheight, riseheight;
				int maxbubbledepth = bunch.m_bunchRootbubble.m_PosY - (11 << 16);
				if(maxbubbledepth < BUNCH_ZONE1_THRESHOLD)
				{
					smallriseheight = (2 << 16);
					riseheight = (5 << 16);
				}
				else
				if(maxbubbledepth < BUNCH_ZONE2_THRESHOLD)
				{
					smallriseheight = (2 << 16);
					riseheight = (15 << 16);
				}
				else
				if(maxbubbledepth < BUNCH_ZONE3_THRESHOLD)
				{
					smallriseheight = (3 << 16);
					riseheight = (20 << 16);
				}
				else
				{
					smallriseheight = (4 << 16);
					riseheight = (30 << 16);
				}

				// Change attractor height based on bunch density
				int bubbleDiff = (bunch.m_bunchSize - bunch.m_bunchLastSize);
				if(bubbleDiff > 0)
					bunch.m_bunchAttractorPosY += (bubbleDiff * smalldropheight);
				else
					bunch.m_bunchAttractorPosY += (bubbleDiff * smalldropheight >> 1);

				// Later clamps and springs read m_bunchAttractorPosY, so any change to these two
				// updates shifts the resting height.
				bunch.m_bunchAttractorPosY += (bubbleDiff > 0 ? smalldropheight : smallriseheight) * bubbleDiff;

				int nTopHeight = MAX_BUNCH_HEIGHT - (15 << 16);

				if(bunch.m_bunchAttractorPosY < nTopHeight)
					bunch.m_bunchAttractorPosY = nTopHeight;

				// X Attraction to an attractor point
				int speedX = bunch.m_bunchAttractorSpeedX;
				// The spring adds 5% of the distance to the attractor, then damps by 80% (X) or
				// 90% (Y). A 10 px gap (655360) adds 32768 before damping.
				speedX += (bunch.m_bunchAttractorPosX - b.m_PosX) * 5 / 100;
				speedX = speedX * 80 / 100;

				// 32 << 10 = 32768, which caps speed at half a pixel per frame in 16.16.
				if(speedX > (32 << 10))
					speedX = (32 << 10);
				else if(speedX < -(32 << 10))
					speedX = -(32 << 10);

				bunch.m_bunchAttractorSpeedX = speedX;

				// Y Attraction to an attractor point
				int speedY = bunch.m_bunchAttractorSpeedY;
				speedY += (bunch.m_bunchAttractorPosY - b.m_PosY) * 5 / 100;
				speedY = speedY * 90 / 100;

				if(speedY > (32 << 10))
					speedY = (32 << 10);
				else if(speedY < -(32 << 10))
					speedY = -(32 << 10);

				bunch.m_bunchAttractorSpeedY = speedY;

				// In modes 2 and 3 the speeds are still tracked but never moved into the root
				// position. A nonzero forced drop speed replaces the Y spring completely.
				if(m_nCurrentLevelMode != 2 && m_nCurrentLevelMode != 3)
				{
					b.m_PosX += speedX;

					if(bunch.m_bunchForcedDropSpeed == 0)
						b.m_PosY += speedY;
					else
						b.m_PosY += bunch.m_bunchForcedDropSpeed;
				}

				// Bounds checking on the X axis
				if((b.m_PosX + bunch.m_bunchMaxX) > m_pGame.m_nRightMargin && bunch.m_bunchAttractorPosX > b.m_PosX)
					bunch.m_bunchAttractorPosX = (m_pGame.m_nRightMargin - bunch.m_bunchMaxX);

				if((b.m_PosX + bunch.m_bunchMinX) < m_pGame.m_nLeftMargin && bunch.m_bunchAttractorPosX < b.m_PosX)
					bunch.m_bunchAttractorPosX = (m_pGame.m_nLeftMargin - bunch.m_bunchMinX);

				MoveAnimation(bunch.m_bunchBalloonAnim, (b.m_PosX >> 16), (b.m_PosY >> 16));

				// Check if we need to trigger bubble fall (implies moving a bunch down)
				int cummCount = bunch.m_bunchCummulativeCountNoExplosions;

				if(bunch.m_bunchForcedDropSpeed == 0 &&
					bunch.m_bunchCummulativeCountNoExplosions != bunch.m_bunchLastCummulativeCountNoExplosions)
				{
					int bubbledropthreshold = m_levelParameters[1/*BUBBLE_DROP_THRESHOLD*/];

					// m_levelParameters[1] must be nonzero or the modulo throws. With a threshold
					// of 10, counts 7, 8 and 9 play calm shake, fearful and warn shake, and 10
					// starts a big drop.
					if((cummCount % bubbledropthreshold) == 0)
						bunch.m_bunchStartBigdrop = true;
					else
					{
						// Update the talk bubble

						if(bunch.m_bunchBalloonAnim != null)
						{
							int desiredAnim = 0;/*ANIM_BALLOON_IDLE*/

							if(((cummCount + 1) % bubbledropthreshold) == 0)
								desiredAnim = 3;/*ANIM_BALLOON_WARNSHAKE*/
							else if(((cummCount + 2) % bubbledropthreshold) == 0)
								desiredAnim = 2;/*ANIM_BALLOON_FEARFUL*/
							else if(((cummCount + 3) % bubbledropthreshold) == 0)
								desiredAnim = 1;/*ANIM_BALLOON_CALMSHAKE*/

							bunch.m_bunchBalloonAnimIdleMode = desiredAnim;
							if(bunch.m_bunchBalloonAnim.m_animationsCurrentAnim != desiredAnim)
							{
								bunch.m_bunchBalloonAnim.m_animationsMode = 1;/*ANIM_MODE_ONETIME*/
							}

							// Set this one to play repeatedly as post sequence
							SetPostSequenceAnimation(bunch.m_bunchBalloonAnim, desiredAnim, 2);
						}
					}
				}

				// Execute action request
				if(bunch.m_bunchStartBigdrop)
				{
					if(bunch.m_bunchForcedDropSpeed == 0)
					{
						NudgeBunch(i, 0, dropheight);

						// Play drop
						SetAnimation(bunch.m_bunchBalloonAnim, 4/*ANIM_BALLOON_DROP*/, 1);

						// And go back to idle
						bunch.m_bunchBalloonAnimIdleMode = 0;
						SetPostSequenceAnimation(bunch.m_bunchBalloonAnim, bunch.m_bunchBalloonAnimIdleMode, 2);
					}

					bunch.m_bunchStartBigdrop = false;
				}

				if(bunch.m_bunchStartBigrise)
				{
					if(bunch.m_bunchForcedDropSpeed == 0)
					{
						NudgeBunch(i, 0, -riseheight);

						// Play rise
						SetAnimation(bunch.m_bunchBalloonAnim, 8/*ANIM_BALLOON_RISE*/, 1);

						// And go back to idle
						bunch.m_bunchBalloonAnimIdleMode = 0;/*ANIM_BALLOON_IDLE*/
						SetPostSequenceAnimation(bunch.m_bunchBalloonAnim, bunch.m_bunchBalloonAnimIdleMode, 2);
					}

					bunch.m_bunchStartBigrise = false;
				}

				// A bunch made only of solid bubbles is released
				if(bunch.m_bunchSize == bunch.m_bunchSolidsCount)
					FreeBunch(i, true);
				}

				// The last values are refreshed on every frame, so the next frame sees only new
				// additions and removals.
				bunch.m_bunchLastSize = bunch.m_bunchSize;
				bunch.m_bunchLastCummulativeCountNoExplosions = bunch.m_bunchCummulativeCountNoExplosions;
			}
		}
	}

	public void AddBubbleToBunch(Bubble in_Bubble, Bubble in_BunchBubble, int in_dir)
	{
		// The target offset is the neighbour's offset plus the step in in_dir.
		int i = in_BunchBubble.m_i + Bubble.DeltaIFromDirection(in_dir);
		int j = in_BunchBubble.m_j + Bubble.DeltaJFromDirection(in_dir);
		AddBubbleToBunch(in_Bubble, in_BunchBubble.m_nBunch, i, j);
	}

	public void AddBubbleToBunch(Bubble in_Bubble, int in_nBunchnum, int in_i, int in_j)
	{
		if(in_Bubble == null || in_nBunchnum < 0)
		{
			CDebug.ASSERT(false);
			return;
		}

		if(in_nBunchnum > 5/*NUM_BUNCHES*/)
		{
			CDebug.ASSERT(false);
			return;
		}
		else if(in_Bubble.m_nBunch >= 0)
			CDebug.ASSERT(false);

		s_nNumBubblesInBunches++;
		CBubbleBunch bunch = s_bunchPool[in_nBunchnum];
		bunch.m_bunchCummulativeCount++;
		bunch.m_bunchCummulativeCountNoExplosions++;

		// An inactive pool slot is reactivated by its first bubble, which also creates the balloon
		// except in mode 3.
		if(bunch.m_bunchIsActive == false)
		{
			bunch.m_bunchIsActive = true;
			if(m_nCurrentLevelMode != 3)
			{
				bunch.m_bunchBalloonAnim = StartAnimation(s_bunchBaloonSprite, s_nBunchBlowUpColor,
					0, 0, bunch.m_bunchBalloonAnimIdleMode, 4, 2, true, false,
					-1, -1, 0);
			}
		}

		// Append the bubble to the bunch
		bunch.m_bunchBubbles[bunch.m_bunchSize] = in_Bubble;
		bunch.m_bunchSize++;
		if(in_Bubble.IsSolid())
			bunch.m_bunchSolidsCount++;

		// A bubble becomes the root if it already carries bit 15 or sits at offset (0,0); any
		// other bubble only widens the bbox. The root is at offset 0, so min <= 0 <= max always
		// holds and the else-if cannot miss a value.
		if(((in_Bubble.m_nFlags & (1 << 15)) == 0) &&
			(in_i != 0 || in_j != 0))
		{
			// Offsets are 16.16 fixed point and 1507328 equals 23 << 16. For (i,j) = (1,0), dx =
			// 1507328 (23 px) and dy = 0; for (0,1), dx = 753664 (11.5 px) and dy = -23 * 56755 =
			// -1305365.
			int dx = ((in_i << 1) + in_j) * 1507328 / 2;
			int dy = -in_j * 23 * 56755;

			// Bubble driven bbox calculation (within bunch)
			if(dx < bunch.m_bunchMinX)
				bunch.m_bunchMinX = dx;
			else if(dx > bunch.m_bunchMaxX)
				bunch.m_bunchMaxX = dx;

			if(dy < bunch.m_bunchMinY)
				bunch.m_bunchMinY = dy;
			else if(dy > bunch.m_bunchMaxY)
				bunch.m_bunchMaxY = dy;
		}
		else
		{
			if(in_Bubble.m_nBunch >= 0)
			{
				CDebug.ASSERT(false);
			}
			if(bunch.m_bunchRootbubble != null)
			{
				CDebug.ASSERT(false);
			}

			bunch.m_bunchRootbubble = in_Bubble;
			in_Bubble.m_nFlags |= (1 << 15);

			// The attractor starts at the root bubble position
			bunch.m_bunchAttractorPosX = in_Bubble.m_PosX;
			bunch.m_bunchAttractorPosY = in_Bubble.m_PosY;

			// Bubble driven bbox calculation (within bunch)
			bunch.m_bunchMinX = bunch.m_bunchMaxX = 0;
			bunch.m_bunchMinY = bunch.m_bunchMaxY = 0;
		}

		in_Bubble.m_nBunch = in_nBunchnum;
		in_Bubble.m_i = in_i;
		in_Bubble.m_j = in_j;
		// Update neighboring pointers
		// Note: only iterating over the bunch currently.
		int bunchSize = bunch.m_bunchSize;
		// Links are made only inside this bunch. The new bubble was appended first, so the loop
		// also visits it; only offsets that DirectionFromDeltaIJ maps to a direction are linked.
		for(int i = 0; i < bunchSize; i++)
		{
			Bubble b = bunch.m_bunchBubbles[i];
			int di = b.m_i - in_i;
			int dj = b.m_j - in_j;

			if(di >= -1 && di <= 1 && dj >= -1 && dj <= 1)
			{
				int dir = Bubble.DirectionFromDeltaIJ(di, dj);
				if(dir != -1)
				{
					in_Bubble.m_Neighbors[dir] = b;
					b.m_Neighbors[m_OpposedDir[dir]] = in_Bubble;
				}
			}
		}
		in_Bubble.m_SpeedX = 0;
		in_Bubble.m_SpeedY = 0;
		in_Bubble.Reposition();
	}

	public void FreeBunch(int in_nBunchnum)
	{
		FreeBunch(in_nBunchnum, false);
	}

	public void FreeBunch(int in_nBunchnum, boolean bIsAddScore)
	{
		CBubbleBunch bunch = s_bunchPool[in_nBunchnum];
		if(s_bunchPool[in_nBunchnum] == null)
			return;

		Bubble root = bunch.m_bunchRootbubble;

		if(root != null)
		{
			if(m_nCurrentLevelMode != 3)
			{
				AddToScore(200);
			}

			int rootPosX = root.m_PosX;
			int rootPosY = root.m_PosY;

			int bunchSize = bunch.m_bunchSize;
			for(int i = 0; i < bunchSize; i++)
			{
				Bubble b = bunch.m_bunchBubbles[i];
				if(b != null)
                {
					// Without scoring, every bubble is marked -3. With scoring, only bubbles with
					// no pending explosion count as fallen; the rest are marked -2.
					if(bIsAddScore == false)
						b.m_nBunch = -3;
					else
                    {
						if(b.m_nExplosionCountdown < 0)
                        {
							b.m_nBunch = -3;
							m_nFallenBubbles ++;
                        }
						else
							b.m_nBunch = -2;
                    }

					b.InavlidateNeighborPointers();

					// The release speed is 1/16 of each bubble's offset from the root, so bubbles
					// scatter outward.
					b.m_SpeedX = (b.m_PosX - rootPosX) >> 4;
					b.m_SpeedY = (b.m_PosY - rootPosY) >> 4;
					b.m_nFlags |= (1 << 20);

					int delay = GetSyncRandomNumber(2, 8);
					Bubble.StartDelayedExplosion(b, delay, false);
				}
			}

			// KillBunch clears m_bunchBubbles and the root, so it must run after the loop that
			// releases the bubbles.
			KillBunch(in_nBunchnum, false);
			MiniGameBunchFreed(in_nBunchnum);
		}
	}

	public void FreeAllBunches()
	{
		for(int i = 0; i < 5; i++)
			FreeBunch(i);
	}

	public void RemoveBubbleFromBunch(Bubble in_Bubble)
	{
		int bunchnum = in_Bubble.m_nBunch;
		if(bunchnum >= 0)
		{
			CBubbleBunch bunch = s_bunchPool[bunchnum];
			if(bunch.m_bunchSize < 1)
				return;
			
			// Remove one solid in any case
			if(in_Bubble.IsSolid())
				bunch.m_bunchSolidsCount--;
			
			// Check for root bubbles; removing the root frees the whole bunch
			if((in_Bubble.m_nFlags & (1 << 15)) == 0)
			{
				s_nNumBubblesInBunches--;

				// Start falling
				Bubble root = bunch.m_bunchRootbubble;
				int impulseX = (in_Bubble.m_PosX - root.m_PosX) >> 4;
				int impulseY = (in_Bubble.m_PosY - root.m_PosY) >> 4;
								
				in_Bubble.m_SpeedX += impulseX;
				in_Bubble.m_SpeedY += impulseY;
				in_Bubble.m_nFlags |= (1 << 20);

				// Remove from bunch
				int h = 0;
				int bunchSize = bunch.m_bunchSize;

				if(bunchSize < 1)
					CDebug.ASSERT(false);

				for(; h < bunchSize; h++)
				{
					if(bunch.m_bunchBubbles[h] == in_Bubble)
					{
						// Swap-with-last removal: array order is not kept, but slots 0..size-1
						// stay packed with no nulls.
						bunch.m_bunchBubbles[h] = bunch.m_bunchBubbles[bunchSize - 1];
						bunch.m_bunchBubbles[bunchSize - 1] = null;
						bunch.m_bunchSize--;
						break;
					}
				}
				
				// Recalculate bunch bbox
				int minX = 0;
                int maxX =0;
                int minY =0;
                int maxY =0;
				bunchSize = bunch.m_bunchSize;
				for(int n = 0; n < bunchSize; n++)
				{
					Bubble b = bunch.m_bunchBubbles[n];
					int dx = (b.m_i << 1) + b.m_j;
					int dy = -b.m_j;

					if(dx < minX)
						minX = dx;
					else if(dx > maxX)
						maxX = dx;

					if(dy < minY)
						minY = dy;
					else if(dy > maxY)
						maxY = dy;
				}

				bunch.m_bunchMinX = ((1507328 * minX) / 2);
				bunch.m_bunchMaxX = ((1507328 * maxX) / 2);

				bunch.m_bunchMinY = minY*23*56755;
				bunch.m_bunchMaxY = maxY*23*56755;
			}
			else
				FreeBunch(bunchnum, true);
			
			in_Bubble.m_nBunch = -2;
			in_Bubble.InavlidateNeighborPointers();

			int delay = GetSyncRandomNumber(2, 8);
			Bubble.StartDelayedExplosion(in_Bubble, delay, false);
		}
	}
	
	public void FreeUnconnectedBubbles(int bunchnum)
	{
		CBubbleBunch bunch = s_bunchPool[bunchnum];
		Bubble.ClearAllVistedFlags();
		Bubble root = bunch.m_bunchRootbubble;
		if(root != null)
		{
			BunchFloodfill(root, 0);

			int count = 0;

			// RemoveBubbleFromBunch moves the last bubble into the removed slot, so count only
			// advances when nothing was removed; otherwise the moved-in bubble would be skipped.
			while(count < bunch.m_bunchSize)
			{
				Bubble b = bunch.m_bunchBubbles[count];
				if(b.m_nBunch == bunchnum && (b.m_nFlags & (1 << 16)) == 0)
				{
					boolean bIsFallen=false;
					if(b.m_nExplosionCountdown < 0)
					{
						AddToScore(200);
						m_nFallenBubbles ++;
						bIsFallen=true;
					}
					RemoveBubbleFromBunch(b);
					if(bIsFallen==true)
					{
						// RemoveBubbleFromBunch sets m_nBunch to -2, so fallen bubbles are
						// re-marked -3 after the call, not before.
						b.m_nBunch=-3;
					}
				}
				else
					count++;
			}
		}
	}

	public int GetNumActiveBunches()
	{
		int count = 0;
		for(int i = 0; i < 5/*NUM_BUNCHES*/; i++)
		{
			if(s_bunchPool[i].m_bunchSize > 0)
				count++;
		}
		return count;
	}

	public void AddBunchImpulse(int in_nBunchnum, int in_ImpulseX, int in_ImpulseY)
	{
		if(m_nCurrentLevelMode != 2 && m_nCurrentLevelMode != 3)
		{
			s_bunchPool[in_nBunchnum].m_bunchAttractorSpeedX += in_ImpulseX;
			s_bunchPool[in_nBunchnum].m_bunchAttractorSpeedY += in_ImpulseY;
		}
	}

	public void NudgeBunch(int in_nBunchnum, int in_ndX, int in_ndY, int in_ImpulseX, int in_ImpulseY)
	{
		if(m_nCurrentLevelMode != 2 && m_nCurrentLevelMode != 3)
		{
			// Flags for the tutorial
			m_tutorial_bunchNudgedLeft = (in_ndX < 0);
			m_tutorial_bunchNudgedRight = (in_ndX > 0);

			CBubbleBunch bunch = s_bunchPool[in_nBunchnum];
			bunch.m_bunchAttractorPosY += in_ndY;
			bunch.m_bunchAttractorSpeedY += in_ImpulseY;

			// In modes 1 and 5, nudges move only vertically; modes 2 and 3 ignore nudges entirely.
			if(m_nCurrentLevelMode != 1 && m_nCurrentLevelMode != 5)
			{
				bunch.m_bunchAttractorPosX += in_ndX;
				bunch.m_bunchAttractorSpeedX += in_ImpulseX;

				if(in_ndX > 0)
				{
					// Play move right
					SetAnimation(bunch.m_bunchBalloonAnim, 6/*ANIM_BALLOON_MOVERIGHT*/, 1);

					// Go back to shaking
					// Set this one to play repeatedly as post sequence
					SetPostSequenceAnimation(bunch.m_bunchBalloonAnim, bunch.m_bunchBalloonAnimIdleMode, 2);
				}
				else if(in_ndX < 0)
				{
					// Play move left
					SetAnimation(bunch.m_bunchBalloonAnim, 7/*ANIM_BALLOON_MOVELEFT*/, 1);

					// Go back to shaking
					// Set this one to play repeatedly as post sequence
					SetPostSequenceAnimation(bunch.m_bunchBalloonAnim, bunch.m_bunchBalloonAnimIdleMode, 2);
				}
			}
		}
	}

	/**
	 * Returns the first bubble at offset (i,j) from the root, or null if none.
	 */
	public Bubble GetBubbleByOffset(int in_nBunchnum, int i, int j)
	{
		CBubbleBunch bunch = s_bunchPool[in_nBunchnum];
        Bubble b;
		int bunchSize = bunch.m_bunchSize;

		for(int n = 0; n < bunchSize; n++)
		{
			b = bunch.m_bunchBubbles[n];
			if(b.m_i == i && b.m_j == j)
			{
				return b;
			}
		}

		return null;
	}
}
