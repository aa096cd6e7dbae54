/*
 * Models every bubble on the playfield and runs the whole bubble system as static functions over a
 * fixed pool of 370 Bubble objects, with the shared state kept in CGame.m_pGame. UpdateAll drives
 * each frame: it handles effect messages, releases bubbles flagged dead, records draw positions
 * into the 8-pixel occupancy grid, and calls Update on every acquired bubble starting from a
 * rotating offset. Update moves the shot in four sub-steps, and on contact HandleShotIntersection
 * links it into a bunch, flood-fills same-coloured bubbles and schedules explosions. Those
 * explosions later fire from each bubble's countdown and apply its special effect. Positions are
 * 16.16 fixed point, while drawing, redraw flags and grid lookups use whole pixels derived from
 * them. LoadLevelBubbles and LoadBubbleProfile draw bubbles from the pool that InitBubbles fills
 * through InitBubblePool.
 */
package com.solsatra.bubblebashfull;

import java.io.InputStream;

/* Each of the bubbles on the playfield is an instance of this class */
class Bubble implements IConfig
{
	/* Number of occupancy grid rows kept above the ceiling */
	public static final int GridAboveCeiling = 3;

	/**
	 * Pixel position at which the bubble was last recorded for drawing; UpdateAll copies the
	 * screen position here when the redraw flag 0x80000 is set, and DrawBubbleBackground restores
	 * the background around it.
	 */
	public int m_LastDrawPosX;
	public int m_LastDrawPosY;

	/* Position of the bubble, 16.16 fixed point */
	public int m_PosX;
	/**
	 * One pixel is 65536 units, so PlaceAt(10, 20) stores 655360 and 1310720, and UpdateScreenPos
	 * turns them back with a 16-bit shift.
	 */
	public int m_PosY;

	/* Current pixel position of the bubble */
	public int m_ScreenPosX;
	public int m_ScreenPosY;

	/**
	 * Sprite frames of the half overlays: the loaders set 36 or 38 on the left and 37 or 39 on the
	 * right, depending on flags 0x10, 2, 0x20 and 4.
	 */
	public int m_SemiTypeLeft;
	public int m_SemiTypeRight;

	/* Speed of the bubble */
	public int m_SpeedX;
	/**
	 * Per-frame velocity in 16.16 units; for the shot, Update splits it into four sub-steps and
	 * writes back the sum of the sub-speeds, so gravity added during the sub-steps is kept.
	 */
	public int m_SpeedY;

	/**
	 * The colour transition waits m_colortransition_preDelay Updates, then counts
	 * m_colortransition_step down from 5 to 0, one step per Update; Draw keeps showing
	 * m_colortransition_oldcolor while the step is 3 or more.
	 */
	public int m_colortransition_oldcolor;
	public int m_colortransition_preDelay;
	public int m_colortransition_step;

	/* Position inside the bunch, relative to the root bubble */
	public int m_i;
	/**
	 * Hex-grid offsets: Reposition places a bubble at root x + 23*i + 12*j pixels and root y -
	 * 20*j pixels, so j is 0 on the root row and negative below it, and CanAttachBubble refuses
	 * any j above 0.
	 */
	public int m_j;

	/* Bunch the bubble is attached to */
	public int m_nBunch;

	/* The frame that will be used when drawing */
	public int m_nColorindex;

	/**
	 * Explosion timer: -1 means none scheduled, a positive value is decremented once per Update,
	 * and 0 makes the next Update run the bubble's explosion effect; StartDelayedExplosion can
	 * only lower it.
	 */
	public int m_nExplosionCountdown;
	/**
	 * Bitfield: bits 0x3f are the six solid shell bits tested by IsSolid, 0x20000 marks the bubble
	 * for release by DestroyDeadBubbles, 0x80000 requests a redraw and grid refresh, 0x40000
	 * requests a background restore, 0x10000 is the visited mark cleared by ClearAllVistedFlags,
	 * and 0x100000 enables gravity.
	 */
	public int m_nFlags;

	/* Bunch of the bubble at the start of the last update */
	public int m_nLastBunch;

	/**
	 * Frame that Draw painted last; StartColorTransition copies it as the colour to fade from, so
	 * setting it to 42 or 24 right before a transition makes the fade start from those frames
	 * instead.
	 */
	public int m_nLastColorindex;
	/**
	 * m_nVisitStep, set during the flood fill, becomes each matched bubble's explosion delay in
	 * HandleShotIntersection.
	 */
	public int m_nVisitDepth;
	public int m_nVisitStep;

	/**
	 * Jiggle state written by StartSecondaryMovement and read by Draw: the angle and distance give
	 * the offset, and currentStep counts down from numSteps to 0, one step per drawn frame.
	 */
	public int m_secondarymovement_angle;
	public int m_secondarymovement_currentStep;
	public int m_secondarymovement_dist;
	public int m_secondarymovement_numSteps;

	/* Grid column and row */
	public int m_GridPosX = 0;
	/**
	 * Cell in CGame.m_occupancygrid holding this bubble, or -1 when it holds none; kept in step by
	 * UpdateOccupancyGridPosition and RemoveFromOccupancyGrid.
	 */
	public int m_GridPosY = 0;

	/**
	 * Animation handles owned by the bubble; Reset stops each non-null one and nulls it, so the
	 * next use of a pooled bubble starts with none.
	 */
	public CAnimation m_BubbleAnimation;
	public CAnimation m_CoverBubbleAnimation;
	public CAnimation m_SemiBubbleAnimationLeft;
	public CAnimation m_SemiBubbleAnimationRight;

	/* Used to track that the bubble still exists */
	public short m_Handle;

	/* The six neighbors of the bubble */
	public Bubble[] m_Neighbors;

	/**
	 * Leaves m_Neighbors null, so Reset, which walks that array, must not be called on an instance
	 * built here; InitBubblePool uses the handle constructor instead.
	 */
	public Bubble()
	{
		m_BubbleAnimation = null;
		m_CoverBubbleAnimation = null;
		m_SemiBubbleAnimationLeft = null;
		m_SemiBubbleAnimationRight = null;
	}

	/**
	 * m_Handle is the slot index in CGame.m_pGame.m_bubblePool, which GetBubble uses to look the
	 * bubble up.
	 */
	public Bubble(short in_Handle)
	{
		m_Handle = in_Handle;

		// Allocated before Reset, which clears all six entries.
		m_Neighbors = new Bubble[6];

		// Set to -1 before Reset so its grid update sees no old cell; with the default 0 it would
		// clear cell [0][0], which may belong to another bubble.
		m_GridPosX = -1;
		m_GridPosY = -1;
		Reset();
	}

	/* Tests if the bubble is a solid */
	boolean IsSolid()
	{
		// Any of the six shell bits 0x01 to 0x20 makes the bubble solid;
		// IsBubbleSolidFromDirection splits them by side.
		return (m_nFlags & 0x3f) != 0;
	}

	/* Tests if the bubble is currently of a normal color */
	boolean IsNormalColor()
	{
		// Frames 0 to 7 are the plain colours counted by GatherBubblesInfo; a solid bubble of such
		// a colour does not count as normal.
		return (m_nColorindex < 8 && !IsSolid());
	}

	/* Starts the color transition animation */
	void StartColorTransition()
	{
		StartColorTransition(0);
	}

	/* Hard place the bubble at a pixel position */
	void PlaceAt(int x, int y)
	{
		// Example: x = 100 gives m_PosX = 6553600; the screen position is not refreshed until
		// UpdateScreenPos runs.
		m_PosX = x << 16;
		m_PosY = y << 16;
	}

	/* Updates the screen position from the fixed point position */
	void UpdateScreenPos()
	{
		// The arithmetic shift floors, so half a pixel left of 0 (-32768) becomes -1.
		m_ScreenPosX = m_PosX >> 16;
		m_ScreenPosY = m_PosY >> 16;
	}

	static boolean IsDirWest(int in_nDir)
	{
		// Directions 2, 3 and 4 count as west; IsBubbleSolidFromDirection uses this to test the
		// left shell bits 0x12 rather than the right ones 0x24.
		return (in_nDir >= 2) && (in_nDir <= 4);
	}

	/* Converts a fixed point position to grid cells of 8 pixels */
	static boolean StartProximityQuery(int posX, int posY, int in_nGridWidth)
	{
		// A 16-bit shift gives pixels and 3 more give 8-pixel cells; rows are shifted by
		// GridAboveCeiling so cells slightly above y = 0 stay positive. Example: x = 100 and y =
		// 40 pixels give cell (12, 8).
		int in_nX = posX >> 19;
		int in_nY = (posY >> 19) + GridAboveCeiling;

		return StartProximityQuery2(in_nX, in_nY, in_nGridWidth);
	}

	void Reset()
	{
		// Moves the bubble to -1000 pixels on both axes, off every grid cell, so the following
		// UpdateOccupancyGridPosition empties the cell it occupied.
		m_PosX = -65536000;
		m_PosY = -65536000;

		m_SpeedX = 0;
		m_SpeedY = 0;

		m_ScreenPosX = 0;
		m_ScreenPosY = 0;

		m_LastDrawPosX = 0;
		m_LastDrawPosY = 0;

		m_secondarymovement_currentStep = 0;

		// Runs before m_nBunch is reset; the off-grid position set above is enough for it to clear
		// the old cell either way.
		UpdateOccupancyGridPosition();

		m_nColorindex = 0;
		m_nLastColorindex = 0;

		// -1 is the value Update and GatherBubblesInfo treat as the shot in flight; AcquireBubble
		// hands the bubble out with it.
		m_nBunch = -1;
		m_i = 0;
		m_j = 0;

		// -1: no explosion scheduled.
		m_nExplosionCountdown = -1;

		m_colortransition_step = 0;
		m_colortransition_preDelay = 0;

		m_nFlags = 0;
		// The redraw bit is the only one left, so once in use again the bubble gets its draw
		// position and grid cell refreshed by UpdateAll.
		m_nFlags |= 0x80000;

		for (int i = 0; i < 6; i++)
		{
			m_Neighbors[i] = null;
		}

		if (m_BubbleAnimation != null)
		{
			CGame.m_pGame.StopAnimation(m_BubbleAnimation);
			m_BubbleAnimation = null;
		}

		if (m_SemiBubbleAnimationRight != null)
		{
			CGame.m_pGame.StopAnimation(m_SemiBubbleAnimationRight);
			m_SemiBubbleAnimationRight = null;
		}

		if (m_SemiBubbleAnimationLeft != null)
		{
			CGame.m_pGame.StopAnimation(m_SemiBubbleAnimationLeft);
			m_SemiBubbleAnimationLeft = null;
		}

		if (m_CoverBubbleAnimation != null)
		{
			CGame.m_pGame.StopAnimation(m_CoverBubbleAnimation);
			m_CoverBubbleAnimation = null;
		}
	}

	/* Per frame update for a bubble */
	void Update()
	{
		// Saved before anything below can detach the bubble, so the removal bookkeeping at the end
		// still knows which bunch it belonged to this frame.
		m_nLastBunch = m_nBunch;

		// Checks if a free bubble has left the playfield
		if ((m_nBunch == -2 || m_nBunch == -1)
			&& (   m_ScreenPosX < -23
				|| m_ScreenPosX > 343
				|| m_ScreenPosY < -23
				|| m_ScreenPosY > 503)
			)
		{
			// Marked for release; the same flag makes the non-shot branch of later Updates return
			// early and Draw skip the bubble.
			m_nFlags |= 0x20000;

			// Bunch -1 is the shot in flight; losing it counts an out-of-bounds shot and plays a
			// sound chosen with GetSyncRandomNumber(0) - 1.
			if (m_nBunch == -1)
			{
				CGame.m_pGame.m_nOutOfBoundsShotCount++;
				CGame.m_pGame.m_bIsShotOutOfBounds = true;

				if (CGame.m_pGame.m_characterhitter_IsFemale)
				{
					CGame.m_pGame.PlaySoundSFX(CGame.m_pGame.GetSyncRandomNumber(0) - 1);
				}
				else
				{
					CGame.m_pGame.PlaySoundSFX(CGame.m_pGame.GetSyncRandomNumber(0) - 1);
				}
			}
		}

		if (m_nBunch == -1)
		{
			// The shot moves in several sub steps so that no contact is missed
			m_nFlags |= 0x40000;
			m_nFlags |= 0x80000;

			// Recorded on every frame the shot flies, so it holds the colour of the latest shot.
			CGame.m_pGame.m_lastShotColor = m_nColorindex;

			// A shift of 2 divides the speed into four sub-steps; e.g. a speed of 16 pixels per
			// frame (1048576) becomes four sub-steps of 262144.
			int intersectionStepsPowerTwo = 2;
			int subspeedX = m_SpeedX >> intersectionStepsPowerTwo;
			int subspeedY = m_SpeedY >> intersectionStepsPowerTwo;
			// 52428 is about 0.8 pixel per frame squared; a quarter of it, 13107, is added per
			// sub-step when gravity flag 0x100000 is set.
			int gravityStep = 52428 >> intersectionStepsPowerTwo;

			for (int step = 0; step < 4; step++)
			{
				m_PosX += subspeedX;
				m_PosY += subspeedY;

				if ((m_nFlags & 0x100000) != 0)
				{
					subspeedY += gravityStep;
				}

				boolean IsWallHit = false;

				// Mirrors the position across the margin and reverses the horizontal speed.
				// Example: left margin 20 pixels and position 18 pixels give 18 + (20 - 18) * 2 =
				// 22 pixels.
				if (m_PosX < CGame.m_pGame.m_nLeftMargin)
				{
					m_PosX += (CGame.m_pGame.m_nLeftMargin - m_PosX) * 2;
					subspeedX *= -1;
					// m_SpeedX is flipped too because the trail code below reads its sign in this
					// sub-step; after the loop it is overwritten from subspeedX.
					m_SpeedX *= -1;
					IsWallHit = true;
					CGame.m_pGame.m_bShotHasHitWall = true;
				}
				else if (m_PosX > CGame.m_pGame.m_nRightMargin)
				{
					m_PosX -= (m_PosX - CGame.m_pGame.m_nRightMargin) * 2;
					subspeedX *= -1;
					m_SpeedX *= -1;
					IsWallHit = true;
					CGame.m_pGame.m_bShotHasHitWall = true;
				}

				if (IsWallHit)
				{
					CGame.m_pGame.PlaySoundSFX(-1);
				}

				// No comet trail in level modes 2 and 3; trailX is the inner edge of the wall just
				// hit, found from the already reversed horizontal speed.
				if (IsWallHit && CGame.m_pGame.m_nCurrentLevelMode != 2 && CGame.m_pGame.m_nCurrentLevelMode != 3)
				{
					int trailX;
					if (m_SpeedX < 0)
					{
						trailX = 320 - CGame.m_pGame.m_nRightBorderWidth;
					}
					else
					{
						trailX = CGame.m_pGame.m_nLeftBorderWidth;
					}

					CGame.m_pGame.StartAnimation(CGame.m_pGame.m_bubbleCometTrail, 0, trailX, m_ScreenPosY, 0, 0, 1, true);

					// A second trail sprite goes 15 pixels from the wall point along the angle of
					// the new direction plus 256 units of the game's atan2 scale.
					int angle = CGame.m_pGame.atan2(m_SpeedY, -m_SpeedX);
					int cx = CGame.m_pGame.Fixed16Sin(angle + 256);
					int cy = CGame.m_pGame.Fixed16Cos(angle + 256);
					cx = trailX + ((cx * 15) >> 16);
					cy = m_ScreenPosY + ((cy * -15) >> 16);

					CGame.m_pGame.StartAnimation(CGame.m_pGame.m_bubbleCometTrail, 0, cx, cy, 1, 0, 1, true);
				}

				// Contacts are only tested below -29 pixels (-1900544), the same threshold
				// UpdateOccupancyGridPosition uses before giving a bubble a cell.
				if (m_PosY > -1900544)
				{
					// A contact ends the update at once, so the remaining sub-steps, the speed
					// write-back and the screen-position refresh below are skipped for this frame.
					if (IsIntersectionDetected(this, m_PosX, m_PosY, subspeedX, subspeedY))
					{
						CGame.m_pGame.m_bBubbleContactAtCurrentUpdate = true;
						HandleShotIntersection();
						return;
					}

					// The shot is scheduled to explode at once; the bunch found by the balloon
					// test either gets a big-drop request or, for the listed special colours, is
					// freed outright.
					if (CGame.m_pGame.IsBalloonIntersectionDetected(m_PosX, m_PosY))
					{
						StartDelayedExplosion(this, 0, true);

						if (m_nColorindex != CGame.m_pGame.s_nBunchBlowUpColor && m_nColorindex != 11
							&& m_nColorindex != 8 && m_nColorindex != 10
							&& m_nColorindex != CGame.m_pGame.s_nBunchBlowUpColor + 12)
						{
							CGame.m_pGame.s_bunchPool[CGame.m_pGame.s_intersected_bunch].m_bunchStartBigdrop = true;
						}
						else
						{
							CGame.m_pGame.FreeBunch(CGame.m_pGame.s_intersected_bunch, true);
						}
					}
				}
			}

			// Runs once after all sub-steps; the contact test uses the fixed-point position, while
			// the trail code above read m_ScreenPosY from the previous frame.
			UpdateScreenPos();

			// Rebuilds the full-frame speed from the last sub-speeds, including any bounce and
			// gravity applied on the way.
			m_SpeedX = subspeedX << intersectionStepsPowerTwo;
			m_SpeedY = subspeedY << intersectionStepsPowerTwo;

			// Below the height in levelParameters[0] the shot direction is recorded as 0 when
			// moving right and 3 otherwise.
			if (m_ScreenPosY > CGame.m_pGame.m_levelParameters[0])
			{
				CGame.m_pGame.m_lastShotDir = m_SpeedX > 0 ? 0 : 3;
			}

			// Boss, bird-shoot and bird hits are only tested once the shot is below y = 0.
			if (m_PosY > 0)
			{
				if (CGame.m_pGame.m_nCurrentLevelMode == 1)
				{
					CGame.m_pGame.TestBossIntersection(this);
				}
				else if (CGame.m_pGame.m_nCurrentLevelMode == 4)
				{
					CGame.m_pGame.TestBirdShootIntersection(this);
				}

				CGame.m_pGame.TestBirdIntersection(this);
			}
		}
		else
		{
			// Dead bubbles are left untouched until DestroyDeadBubbles releases them.
			if ((m_nFlags & 0x20000) != 0)
			{
				return;
			}

			// Bunch members follow their root through Reposition; the root (flag 0x8000) and free
			// bubbles integrate their own speed instead.
			if (m_nBunch >= 0 && (m_nFlags & 0x8000) == 0)
			{
				Reposition();
			}
			else
			{
				// Euler step in 16.16 units; with gravity the vertical speed grows by 52428, about
				// 0.8 pixel, each frame.
				m_PosX += m_SpeedX;
				m_PosY += m_SpeedY;

				if ((m_nFlags & 0x100000) != 0)
				{
					m_SpeedY += 52428;
				}
			}

			// Updates the screen position
			UpdateScreenPos();

			// Reaching the gun line is ignored while the countdown that HandleShotIntersection
			// sets after each contact (8 or 20 frames) is above 0; the outcome then depends on
			// level and gameplay mode.
			if (!CGame.m_pGame.m_bIsLevelOver
				&& m_nBunch >= 0
				&& CGame.m_pGame.m_nBottomCheckInhibitCountdown <= 0
				&& m_ScreenPosY > CGame.m_pGame.m_gunLineHeight
			)
			{
				if (CGame.m_pGame.m_nCurrentLevelMode == 1)
				{
					CGame.m_pGame.BubbleHitGroundInBossMode(this);
				}
				else if (CGame.m_pGame.m_nCurrentLevelMode == 6)
				{
					CGame.m_pGame.BubbleHitGroundInBalloonCommandMode(this);
				}
				else if (CGame.m_pGame.m_nGameplayMode != 4)
				{
					CGame.m_pGame.PostMessage(51);
				}
				else
				{
					CGame.m_pGame.TutorialFailed();
				}
			}

			// Check that the bubble is moving, if it is, we'll have to redraw the area it goes through
			int deltax = m_LastDrawPosX - m_ScreenPosX;
			// Any difference from the last recorded draw position means the old area must be
			// restored and the bubble repainted.
			int deltay = m_LastDrawPosY - m_ScreenPosY;

			if (deltax != 0 || deltay != 0)
			{
				CGame.m_pGame.m_nRedrawedBubbleCount++;

				// In draw mode 4 only the first five moving bubbles of a frame are flagged,
				// because the counter reaches 6 on the sixth; each flagged one also advances the
				// offset at which UpdateAll starts its next pass.
				if (CGame.m_pGame.m_nDrawMode != 4 || CGame.m_pGame.m_nRedrawedBubbleCount < 6)
				{
					CGame.m_pGame.m_nRedrawedBubbleLastOffset++; // for fairness of draw cycle in progressive mode

					m_nFlags |= 0x40000;
					m_nFlags |= 0x80000;
				}
			}
		}

		// A countdown of 2 is seen as 2, then 1, then 0, so the effect below runs on the third
		// Update that sees it.
		if (m_nExplosionCountdown > 0)
		{
			m_nExplosionCountdown--;
		}
		else
		{
			// Time is up
			if (m_nExplosionCountdown == 0)
			{
				// Cases that keep the bubble clear this; the countdown is then reset to -1 instead
				// of marking the bubble dead.
				boolean bMustBeRemoved = true;

				// A bubble with flag 0x200 reports to m_tutorial_targetContact when its countdown
				// fires.
				CGame.m_pGame.m_tutorial_targetContact |= ((m_nFlags & 0x200) != 0x00);

				// Only bubbles without the gravity flag record the last stationary explosion
				// point.
				if ((m_nFlags & 0x100000) == 0)
				{
					CGame.m_pGame.m_lastStationaryExplosionPosX = m_ScreenPosX;
					CGame.m_pGame.m_lastStationaryExplosionPosY = m_ScreenPosY;
				}

				switch (m_nColorindex)
				{
					case 8:
					case 9:
					case 10:
					{
						// Colour 10 also shakes the screen for 15 frames and vibrates.
						if (m_nColorindex == 10)
						{
							CGame.m_pGame.framesToShake = 15;
							CGame.m_pGame.Vibrate();
						}
						// Neighbours get delays 1, 2, 3 and so on in direction order, so they pop
						// one frame apart after this bubble.
						int count = 1;

						for (int i = 0; i < 6; i++)
						{
							Bubble pBubble = m_Neighbors[i];

							if (pBubble != null && !pBubble.IsSolid())
							{
								// Flag 0x800 on a colour-25 neighbour makes its own countdown
								// explode it instead of spawning bubbles (see case 25).
								if (pBubble.m_nColorindex == 25)
								{
									pBubble.m_nFlags |= 0x800;
								}

								StartDelayedExplosion(pBubble, count, true);
								count++;
								if (m_nColorindex == 10)
								{
									// Also reaches the neighbors of the neighbors
									pBubble.m_nFlags |= 0x400;
									// Second-ring bubbles that already have a countdown are
									// skipped, so earlier schedules keep their delays; the shared
									// count keeps rising through both rings.
									for (int j = 0; j < 6; j++)
									{
										Bubble pBubble2 = pBubble.m_Neighbors[j];
										if (pBubble2 != null && !pBubble2.IsSolid() && pBubble2.m_nExplosionCountdown < 0)
										{
											if (pBubble2.m_nColorindex == 25)
											{
												pBubble2.m_nFlags |= 0x800;
											}

											StartDelayedExplosion(pBubble2, count, true);
											count++;
										}
									}
								}
							}
						}

						// Detached and exploded now; the neighbours keep their delays and pop on
						// later frames.
						CGame.m_pGame.RemoveBubbleFromBunch(this);
						StartExplosion(this, 0);
					}break;

					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:
					{
						// Explodes every bubble of the bomb's color in the bunch
						int bombColor = m_nColorindex - 12;
						// Only a bunch member can reach the bunch's bubble list; a free bomb just
						// explodes alone. Example: frame 14 targets colour 2.
						if (m_nBunch >= 0)
						{
							Bubble[] bunchBubbles = CGame.m_pGame.s_bunchPool[m_nBunch].m_bunchBubbles;
							int explosionCount = 0;
							// Walks from the last index down, giving matching bubbles delays 0, 1,
							// 2 and so on in that order.
							for (int k = CGame.m_pGame.s_bunchPool[m_nBunch].m_bunchSize - 1; k >= 0; k--)
							{
								Bubble pBubble = bunchBubbles[k];
								if (pBubble.m_nColorindex == bombColor && !pBubble.IsSolid())
								{
									StartDelayedExplosion(pBubble, explosionCount, true);
									explosionCount++;
								}
							}
						}

						CGame.m_pGame.RemoveBubbleFromBunch(this);
						StartExplosion(this, 0);
					}break;

					case 21:
					{
						// Chain among touching colour-21 bubbles: each neighbour pops one frame
						// after another and, when its own countdown fires, sets off its colour-21
						// neighbours in turn.
						int count = 1;

						for (int i = 0; i < 6; i++)
						{
							Bubble pBubble = m_Neighbors[i];

							if (pBubble != null && !pBubble.IsSolid() && pBubble.m_nColorindex == 21)
							{
								StartDelayedExplosion(pBubble, count, true);
								count++;
							}
						}

						CGame.m_pGame.RemoveBubbleFromBunch(this);
						StartExplosion(this, 0);
					}break;

					case 22:
					{
						// Explodes the whole row, delayed by the distance
						CBubbleBunch pBunch = (m_nBunch >= 0) ? CGame.m_pGame.s_bunchPool[m_nBunch] : null;

						if (pBunch != null)
						{
							// Every non-solid bubble in row j gets a delay equal to its column
							// distance. Example: this bubble at i = 2, row bubbles at i = 0 and i
							// = 5 get delays 2 and 3.
							int j = m_j;

							// --k >= 0 walks from m_bunchSize - 1 down to 0.
							for (int k = pBunch.m_bunchSize; --k >= 0;)
							{
								Bubble pBubble = pBunch.m_bunchBubbles[k];

								if (pBubble.m_j == j)
								{
									if (!pBubble.IsSolid())
									{
										int index = pBubble.m_i - m_i;
										if (index < 0)
										{
											index = -index;
										}

										if (pBubble.m_nColorindex == 25)
										{
											pBubble.m_nFlags |= 0x800;
										}

										StartDelayedExplosion(pBubble, index, true);
									}
								}
							}
						}

						CGame.m_pGame.RemoveBubbleFromBunch(this);
						StartExplosion(this, 0);
					}break;

					case 23:
					{
						if (m_nBunch >= 0)
						{
							CGame.m_pGame.s_bunchPool[m_nBunch].m_bunchStartBigrise = true;
						}
						CGame.m_pGame.RemoveBubbleFromBunch(this);
						StartExplosion(this, 0);
					}break;

					case 25:
					{
						// Without flag 0x800 a colour-25 bunch member does not die: it fills and
						// recolours its surroundings and takes a new colour itself; with the flag,
						// or outside a bunch, it explodes.
						if (m_nBunch >= 0 && (m_nFlags & 0x800) == 0)
						{
							// Fills the free places around with bubbles and recolors the neighbors
							int delay = 3;
							// The six directions are visited in m_SemirandomDir order from a
							// random start, and delay rises by one per direction tried, so
							// recolours land at delays 3 to 8.
							int randOffset = CGame.m_pGame.GetSyncRandomNumber(6);
							for (int i = 0; i < 6; i++)
							{
								int dir = CGame.m_pGame.m_SemirandomDir[(i + randOffset) % 6];
								if (CanAttachBubble(dir, true))
								{
									Bubble pBubble = m_Neighbors[dir];
									if (pBubble == null)
									{
										// A new bubble starts with last frame 42 so its colour
										// transition fades in from that frame; AddBubbleAnimation
										// gives it a sprite.
										pBubble = AcquireBubble();
										pBubble.m_nLastColorindex = 42;
										CGame.m_pGame.AddBubbleToBunch(pBubble, this, dir);
										CGame.m_pGame.AddBubbleAnimation(pBubble);
									}
									// New and existing normal neighbours get a random colour taken
									// from the bunches; solid and special neighbours are left as
									// they are.
									if (pBubble.IsNormalColor())
									{
										pBubble.m_nColorindex = CGame.m_pGame.GetRandomColorFromBunches();
										pBubble.StartColorTransition(delay);
									}
								}
								delay++;
							}
							m_nColorindex = CGame.m_pGame.GetRandomColorFromBunches();
							StartColorTransition();
							// The countdown is reset to -1 below, so this bubble can be set off
							// again later.
							bMustBeRemoved = false;
						}
						else
						{
							CGame.m_pGame.RemoveBubbleFromBunch(this);
							StartExplosion(this, 0);
						}
					}break;

					case 26:
					{
						if (m_nBunch >= 0)
						{
							CGame.m_pGame.s_bunchPool[m_nBunch].m_bunchStartBigdrop = true;
						}
						CGame.m_pGame.RemoveBubbleFromBunch(this);
						StartExplosion(this, 0);
					}break;

					case 27:
					{
						if (m_nBunch >= 0)
						{
							// NudgeBunch gets -15 pixels (-983040) in its third argument here,
							// while cases 28 and 29 pass -15 and +15 pixels in its second.
							CGame.m_pGame.NudgeBunch(m_nBunch, 0, -983040, 0, 0);
						}

						CGame.m_pGame.RemoveBubbleFromBunch(this);
						StartExplosion(this, 0);
					}break;

					case 28:
					{
						if (m_nBunch >= 0)
						{
							CGame.m_pGame.NudgeBunch(m_nBunch, -983040, 0, 0, 0);
						}

						CGame.m_pGame.RemoveBubbleFromBunch(this);
						StartExplosion(this, 0);
					}break;

					case 29:
					{
						if (m_nBunch >= 0)
						{
							CGame.m_pGame.NudgeBunch(m_nBunch, 983040, 0, 0, 0);
						}

						CGame.m_pGame.RemoveBubbleFromBunch(this);
						StartExplosion(this, 0);
					}break;

					case 35:
					case 41:
					{
						// The reward drops unless the level ended in a loss; a reward bubble
						// without a reward id trips the debug assert.
						if (!CGame.m_pGame.m_bIsLevelOver || CGame.m_pGame.m_bIsLevelWon)
						{
							if (CGame.m_pGame.m_rewards_rewardId >= 0)
							{
								CGame.m_pGame.StartItemDrop(m_ScreenPosX, m_ScreenPosY, CGame.m_pGame.m_rewards_image, CGame.m_pGame.m_rewards_frame, false);
							}
							else
							{
								CDebug.ASSERT(false);
							}
						}

						CGame.m_pGame.RemoveBubbleFromBunch(this);
						StartExplosion(this, 0);
					}break;

					case 40:
					{
						int count = 1;

						for (int i = 0; i < 6; i++)
						{
							Bubble pBubble = m_Neighbors[i];

							if (pBubble != null && pBubble.m_nColorindex == 40)
							{
								StartDelayedExplosion(pBubble, count, true);
								count++;
							}
						}

						CGame.m_pGame.RemoveBubbleFromBunch(this);
						StartExplosion(this, 0);
					}
					break;

					default:
					{
						// A solid bubble still in a bunch survives its countdown; only its
						// countdown is cleared.
						if (!IsSolid() || m_nBunch < 0)
						{
							CGame.m_pGame.RemoveBubbleFromBunch(this);

							// Removal from the bunch happens in all three branches; a won level
							// only skips the explosion animation.
							if (CGame.m_pGame.m_bIsLevelOver && CGame.m_pGame.m_bIsLevelWon)
							{
								// Don't start any explosion if the level is won
							}
							else if ((m_nFlags & 0x400) != 0)
							{
								StartExplosion(this, 0);
							}
							else
							{
								StartExplosion(this, 0);
							}
						}
						else
						{
							bMustBeRemoved = false;
						}
					}break;
				}

				if (bMustBeRemoved)
				{
					m_nFlags |= 0x20000;

					// Bubbles in bunch -3 and those lost after the level ends are not counted as
					// burst.
					if (!CGame.m_pGame.m_bIsLevelOver && m_nBunch != -3)
					{
						CGame.m_pGame.m_nTotalBubblesBurst++;
					}

					if (!IsNormalColor())
					{
						CGame.m_pGame.AddToScore(0);
					}

					// Uses the bunch recorded at the start of this update, so the bunch the bubble
					// belonged to is checked for bubbles that are no longer connected.
					if (m_nLastBunch >= 0)
					{
						CGame.m_pGame.FreeUnconnectedBubbles(m_nLastBunch);
					}

					// Flag 0x800000 marks bubbles from the level file (LoadLevelBubbles sets it);
					// their count drives the HUD bar in level mode 0.
					if ((m_nFlags & 0x800000) != 0)
					{
						CGame.m_pGame.s_nNumInitialBubblesLeft--;

						if (CGame.m_pGame.m_nCurrentLevelMode == 0)
						{
							if (CGame.m_pGame.m_bIsLevelOver && CGame.m_pGame.m_bIsLevelWon)
							{
								CGame.m_pGame.SetHudBarProgress(0);
							}
							else
							{
								// Percent left with integer division; e.g. 30 of 120 initial
								// bubbles left gives 30 * 100 / 120 = 25.
								CGame.m_pGame.SetHudBarProgress(CGame.m_pGame.s_nNumInitialBubblesLeft * 100 / CGame.m_pGame.s_nNumInitialBubbles);
							}
						}

						CGame.m_pGame.m_endless_explodedInitialBubbleCount++;
					}
				}
				else
				{
					// Survivors lose their countdown so the effect does not repeat next frame.
					m_nExplosionCountdown = -1;
				}
			}
		}

		// The post-decrement consumes the pre-delay first; e.g. a pre-delay of 2 lets the first
		// step happen on the third Update, and each step requests a redraw.
		if (m_colortransition_step > 0 && m_colortransition_preDelay-- <= 0)
		{
			m_colortransition_step--;
			m_nFlags |= 0x80000;
		}
	}

	/* Attaches the shot to the bunch it has hit */
	void HandleShotIntersection()
	{
		// Runs right after IsIntersectionDetected has stored m_intersectedBubble and
		// m_intersectionDir, which are read throughout below.
		CGame.m_pGame.PostMessage(21);

		CGame.m_pGame.m_nBubbleContactCount++;
		CGame.m_pGame.m_bFullRedrawRequired = true;

		CGame.m_pGame.m_lastContactPosX = m_ScreenPosX;
		CGame.m_pGame.m_lastContactPosY = m_ScreenPosY;

		CGame.m_pGame.m_explosion_startedFlag = false;

		// Update skips its gun-line check while this countdown, decremented by each UpdateAll, is
		// above 0: 8 frames after a normal shot, 20 after a special one.
		CGame.m_pGame.m_nBottomCheckInhibitCountdown = IsNormalColor() ? 8 : 20;

		// Kept for the wall-hit nudge below, which pushes the hit bunch in the shot's horizontal
		// direction.
		int tmpShotVelocityX = m_SpeedX;

		// Force the direction of a collision with a border bubble so we don't have false bubbles
		if (CGame.m_pGame.m_intersectionDir == 2 && CGame.m_pGame.m_intersectedBubble.m_Neighbors[1] == null
			&& (CGame.m_pGame.m_intersectedBubble.m_ScreenPosX - 12) < CGame.m_pGame.m_nLeftBorderWidth)
		{
			CGame.m_pGame.m_intersectionDir = 1;
		}
		else if (CGame.m_pGame.m_intersectionDir == 1 && CGame.m_pGame.m_intersectedBubble.m_Neighbors[2] == null
				 && (CGame.m_pGame.m_intersectedBubble.m_ScreenPosX + 12) > (320 - CGame.m_pGame.m_nRightBorderWidth))
		{
			CGame.m_pGame.m_intersectionDir = 2;
		}

		// If the hit bubble has no bunch (IntersectedBunchID below 0), the whole contact handling
		// below is skipped.
		Bubble pIntersectedBubble = CGame.m_pGame.m_intersectedBubble;

		int IntersectedBunchID = pIntersectedBubble.m_nBunch;

		if (IntersectedBunchID >= 0)
		{
			// Colour 30 turns into a random colour present in the bunches before it is linked.
			if (m_nColorindex == 30)
			{
				m_nColorindex = CGame.m_pGame.GetRandomColorFromBunches();
				StartColorTransition();
			}

			// The hit bunch's root, read before linking; after a match it decides the nudge
			// direction.
			Bubble pUntouchableBubble = CGame.m_pGame.s_bunchPool[IntersectedBunchID].m_bunchRootbubble;

			CGame.m_pGame.AddBubbleToBunch(this, pIntersectedBubble, CGame.m_pGame.m_intersectionDir);

			// The shot now has a bunch, so this puts it into the occupancy grid at once, where
			// later proximity queries find it.
			UpdateOccupancyGridPosition();

			// Colour 11 copies a colour: from the hit bubble if that one is a plain, non-solid
			// colour, otherwise from the first suitable neighbour in an order depending on the
			// contact side.
			if (m_nColorindex == 11)
			{
				boolean bFoundAdjacentColor = true;

				// Takes the color of the bubble it touches
				if (CGame.m_pGame.m_intersectedBubble.m_nColorindex >= 8
						|| CGame.m_pGame.m_intersectedBubble.IsSolid()
				 )
				{
					// In case of collision with an invalid color, take the color of a neighbor
					int index[] = new int[5];

					// Contact direction 1 and the other sides use mirrored search orders; each
					// list leaves out one direction, 4 or 5.
					if (CGame.m_pGame.m_intersectionDir == 1)
					{
						index[0] = 5;
						index[1] = 3;
						index[2] = 0;
						index[3] = 2;
						index[4] = 1;
					}
					else
					{
						index[0] = 4;
						index[1] = 0;
						index[2] = 3;
						index[3] = 1;
						index[4] = 2;
					}

					int indexcount;

					for (indexcount = 0; indexcount < 5; indexcount++)
					{
						Bubble pBubble = m_Neighbors[index[indexcount]];

						if (pBubble != null && !pBubble.IsSolid() && pBubble.m_nColorindex < 8)
						{
							break;
						}
					}

					// When no neighbour qualifies the shot keeps colour 11 and its flags.
					if (indexcount == 5)
					{
						// No valid neighbors
						bFoundAdjacentColor = false;
					}
					else
					{
						m_nColorindex = m_Neighbors[index[indexcount]].m_nColorindex;
					}
				}
				else
				{
					// Valid color, take the color of the intersected bubble
					m_nColorindex = CGame.m_pGame.m_intersectedBubble.m_nColorindex;
				}

				if (bFoundAdjacentColor)
				{
					// Clears every other flag bit, solid bits included, leaving only the redraw
					// request.
					m_nFlags = 0;
					m_nFlags |= 0x80000;

					StartColorTransition();
				}
			}

			// Each new neighbour reacts to the contact: non-solid ones jiggle, flag-0x40 ones
			// (drawn as frame 24) fade back in, and the special colours below are set off.
			for (int i = 0; i < 6; i++)
			{
				Bubble pBubble = m_Neighbors[i];

				if (pBubble == null)
				{
					continue;
				}

				if (!pBubble.IsSolid())
				{
					// The neighbour jiggles along direction i, the side on which it touches the
					// shot.
					pBubble.StartSecondaryMovement(i, false);
				}

				CGame.m_pGame.m_tutorial_targetContact |= ((pBubble.m_nFlags & 0x200) != 0x00);

				if ((pBubble.m_nFlags & 0x40) != 0)
				{
					pBubble.m_nLastColorindex = 24;
					pBubble.StartColorTransition();

					pBubble.m_nFlags &= ~0x40;
				}

				// These special neighbours go off from mere contact, with delay 0 and without
				// being stopped in place.
				if (	   pBubble.m_nColorindex == 8
						|| pBubble.m_nColorindex == 9
						|| pBubble.m_nColorindex == 22
						|| pBubble.m_nColorindex == 23
						|| pBubble.m_nColorindex == 26
						|| (pBubble.m_nColorindex >= 12 && pBubble.m_nColorindex <= 19)
						|| pBubble.m_nColorindex == 27
						|| pBubble.m_nColorindex == 28
						|| pBubble.m_nColorindex == 29
						|| pBubble.m_nColorindex == 10
						|| pBubble.m_nColorindex == 35
						|| pBubble.m_nColorindex == 41
					)
				{
					if (!pBubble.IsSolid())
					{
						StartDelayedExplosion(pBubble, 0, false);
					}
				}
				else if (pBubble.m_nColorindex == 25)
				{
					if (!pBubble.IsSolid())
					{
						StartDelayedExplosion(pBubble, 0, false);
					}

					// A colour-25 neighbour touched by a colour 8 or 10 shot gets flag 0x800, so
					// it explodes instead of spawning.
					if (m_nColorindex == 8 || m_nColorindex == 10)
					{
						pBubble.m_nFlags |= 0x800;
					}
				}
				else if (pBubble.m_nColorindex == 11)
				{
					if (!pBubble.IsSolid() && IsNormalColor())
					{
						pBubble.m_nColorindex = m_nColorindex;   // transmute the bubble to the shot's color
						// The neighbour takes the shot's flags except bit 0x800000, so it stops
						// counting toward the level's initial bubbles.
						pBubble.m_nFlags = m_nFlags & ~0x800000;
						pBubble.m_nFlags |= 0x80000;
						pBubble.StartColorTransition();
					}
				}
				else if (pBubble.m_nColorindex == 31 && !pBubble.IsSolid())
				{
					StartDelayedExplosion(pBubble, 0, false);
				}
				else if (pBubble.m_nColorindex == 32 && !pBubble.IsSolid())
				{
					StartDelayedExplosion(pBubble, 0, false);
				}
				else if (pBubble.m_nColorindex == 40)
				{
					StartDelayedExplosion(pBubble, 0, false);
				}
			}

			// Visited marks are cleared before BunchFloodfill so the 0x10000 test below only picks
			// bubbles reached by this fill.
			ClearAllVistedFlags();

			// The count of same-coloured bubbles the fill reached from the shot; 3 or more makes a
			// match.
			int tmpSnapedCount = CGame.m_pGame.BunchFloodfill(this, 1);

			// With several bunches, a non-solid bubble of the same colour in another bunch within
			// 34 pixels Manhattan distance (2228224) adds its own fill; only the first such bubble
			// is used.
			if (CGame.m_pGame.GetNumActiveBunches() > 1)
			{
				for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
				{
					Bubble pBubble = CGame.m_pGame.m_acquiredBubbleList[i];

					// Also counts a close bubble of the same color in another bunch
					if (pBubble.m_nBunch == m_nBunch)
					{
						continue;
					}

					if (pBubble.m_nColorindex == m_nColorindex && !pBubble.IsSolid()
						&& ManhattanDist(this, pBubble) < 2228224)
					{
						tmpSnapedCount = tmpSnapedCount + CGame.m_pGame.BunchFloodfill(pBubble, 1);
						break;
					}
				}
			}

			// Example: a shot joining two bubbles of its colour gives a count of 3 and pops them;
			// with fewer, a shot that touched a wall pushes the hit bunch 6 pixels in its
			// direction of travel.
			if (tmpSnapedCount < 3)
			{
				if (CGame.m_pGame.m_bShotHasHitWall && pUntouchableBubble != null)
				{
					int axisValue = (tmpShotVelocityX < 0 ? -6 : 6) << 16;
					int yAxis = 0;
					CGame.m_pGame.NudgeBunch(IntersectedBunchID, axisValue, 0, yAxis, 0);
				}
			}
			else
			{
				// 100 points per matched bubble, e.g. 4 bubbles score 400.
				CGame.m_pGame.AddToScore(tmpSnapedCount * 100);

				CGame.m_pGame.s_bunchPool[IntersectedBunchID].m_bunchCummulativeCountNoExplosions--;

				for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
				{
					Bubble pBubble = CGame.m_pGame.m_acquiredBubbleList[i];

					// Visited bubbles explode with their fill step as delay and are stopped in
					// place.
					if ((pBubble.m_nFlags & 0x10000) != 0)
					{
						StartDelayedExplosion(pBubble, pBubble.m_nVisitStep, true);
					}
				}

				// Afterwards the hit bunch is checked for bubbles no longer connected.
				CGame.m_pGame.FreeUnconnectedBubbles(IntersectedBunchID);

				// -6 pixels when the root lies left of the hit bubble, +6 otherwise.
				int nudgeX = (pUntouchableBubble.m_PosX - CGame.m_pGame.m_intersectedBubble.m_PosX) < 0 ? -6 : 6;
				nudgeX = nudgeX << 16;

				int nudgeY = (pUntouchableBubble.m_PosX - CGame.m_pGame.m_intersectedBubble.m_PosX) >> 2;
				nudgeY = nudgeY << 16;

				CGame.m_pGame.NudgeBunch(IntersectedBunchID, nudgeX, 0, nudgeY, 0);
			}

			// Special shots schedule their own explosion once linked, so their effect in Update
			// runs from their place in the bunch.
			if (m_nColorindex == 8
					|| m_nColorindex == 22
					|| m_nColorindex == 23
					|| m_nColorindex == 26
					|| m_nColorindex == 23
					|| m_nColorindex == 40
					|| m_nColorindex == 25
					|| (m_nColorindex >= 12 && m_nColorindex <= 19)
					|| m_nColorindex == 27
					|| m_nColorindex == 28
					|| m_nColorindex == 29
					|| m_nColorindex == 10
					|| m_nColorindex == 35
					|| m_nColorindex == 41
				)
			{
				StartDelayedExplosion(this, 0, true);
			}

			// Colour 21 freezes its neighbours and itself on contact; touching a colour-21
			// neighbour does the same around that neighbour and freezes the shot.
			if (m_nColorindex == 21)
				TriggerIceBomb();

			for (int i = 0; i < 6; i++)
			{
				Bubble pBubble = m_Neighbors[i];

				if (pBubble != null)
				{
					if (pBubble.m_nColorindex == 21)
					{
						pBubble.TriggerIceBomb();
						Freeze();
					}
				}
			}

			// Tracks streaks of shots that did or did not set something off; StartDelayedExplosion
			// raises the flag during this contact.
			if (CGame.m_pGame.m_explosion_startedFlag)
			{
				CGame.m_pGame.m_nConsecutiveShotsWithExplosions++;
				CGame.m_pGame.m_nConsecutiveShotsWithoutExplosions = 0;

				if (CGame.m_pGame.m_nConsecutiveShotsWithExplosions > 1)
				{
					CGame.m_pGame.AddToScore((CGame.m_pGame.m_nConsecutiveShotsWithExplosions == 2 ? 2 : 1) * 0);
				}
			}
			else
			{
				CGame.m_pGame.m_nConsecutiveShotsWithExplosions = 0;
				CGame.m_pGame.m_nConsecutiveShotsWithoutExplosions++;
			}

			// The shot itself jiggles at half strength in the direction opposite to its contact
			// side.
			StartSecondaryMovement(CGame.m_pGame.m_OpposedDir[CGame.m_pGame.m_intersectionDir], true);

			// Without an explosion the sound depends on whether the shot joined at least one
			// same-coloured bubble (count above 1).
			if (!CGame.m_pGame.m_explosion_startedFlag)
			{
				if (tmpSnapedCount > 1)
					CGame.m_pGame.PlaySoundSFX(R.raw.sfx_bubble_align_wav);
				else
					CGame.m_pGame.PlaySoundSFX(R.raw.sfx_bubble_connect_mid);
			}
		}
	}

	/* Returns true if the bubble is solid from the given direction */
	boolean IsBubbleSolidFromDirection(int in_nDir)
	{
		// Bits 1 and 8 block every side, 2 and 0x10 block the west directions 2 to 4, and 4 and
		// 0x20 block the others.
		return      ((m_nFlags & 9) != 0x00)
				||  (IsDirWest(in_nDir) && ((m_nFlags & 0x12) != 0x00))
				|| (!IsDirWest(in_nDir) && ((m_nFlags & 0x24) != 0x00));
	}

	void Freeze()
	{
		// Plain colours, 11 and 21 turn into ice (frame 40); solid plain-coloured bubbles and
		// other specials are left as they are.
		if (IsNormalColor() || m_nColorindex == 11 || m_nColorindex == 21)
		{
			m_nColorindex = 40;
			StartColorTransition();
		}
	}

	/**
	 * Neighbours first, then itself; Freeze ignores anything that cannot become colour 40.
	 */
	void TriggerIceBomb()
	{
		for (int i = 0; i < 6; i++)
		{
			Bubble pBubble = m_Neighbors[i];

			if (pBubble != null)
			{
				pBubble.Freeze();
			}
		}

		Freeze();
	}

	/* Starts a small jiggle of the bubble in the given direction */
	void StartSecondaryMovement(int in_nGeneralDirection, boolean in_bHalfStrength)
	{
		// No jiggle in level modes 2 and 3, the same modes that skip the comet trail.
		if (CGame.m_pGame.m_nCurrentLevelMode == 2 || CGame.m_pGame.m_nCurrentLevelMode == 3)
			return;

		int da = 170;

		// The angle is centred on in_nGeneralDirection * 170 with a random spread; e.g. direction
		// 2 gives 255 plus a value from GetSyncRandomNumber(170).
		m_secondarymovement_angle = (in_nGeneralDirection * da) - (da >> 1) + CGame.m_pGame.GetSyncRandomNumber(da);
		int mindist = 6;
		int maxdist = 12;
		if (in_bHalfStrength)
		{
			mindist >>= 1;
			maxdist >>= 1;
		}

		// Amplitude between 6 and 12 pixels, or 3 and 6 at half strength, spread over 6 to 8 drawn
		// frames.
		m_secondarymovement_dist = CGame.m_pGame.GetSyncRandomNumber(mindist, maxdist);
		m_secondarymovement_numSteps = CGame.m_pGame.GetSyncRandomNumber(6, 8);
		m_secondarymovement_currentStep = m_secondarymovement_numSteps;
	}

	/* Redraws the background behind the last drawn position */
	void DrawBubbleBackground()
	{
		// Only bubbles flagged as moved (0x40000) or dead (0x20000) need their old area restored.
		if (((m_nFlags & 0x40000) != 0)
				|| ((m_nFlags & 0x20000) != 0))
		{
			int deltax = m_LastDrawPosX - m_ScreenPosX;
			int deltay = m_LastDrawPosY - m_ScreenPosY;

			// In draw modes other than 3 and 4, a one-pixel vertical move restores just a strip;
			// any other move restores a 23 by 23 square centred on the last position.
			if (CGame.m_pGame.m_nDrawMode != 3 && CGame.m_pGame.m_nDrawMode != 4)
			{
				// deltay = -1 means the bubble moved down one pixel, so an 8-pixel strip in the
				// upper part of its old area is redrawn.
				if (deltay == -1 && deltax == 0)
				{
					DrawBubbleBackground(-9, -9, 19, 8);
				}
				else if (deltay == 1 && deltax == 0)
				{
					// Moved up one pixel: the strip in the lower part of the old area is redrawn.
					DrawBubbleBackground(-9, 2, 19, 8);
				}
				else
				{
					DrawBubbleBackground(-11, -11, 23, 23);
				}
			}
			else
			{
				// circle shaped removal of the bubble area
				DrawBubbleBackground(-3, -9, 7, 1);
				DrawBubbleBackground(-5, -8, 11, 1);
				DrawBubbleBackground(-6, -7, 13, 1);
				DrawBubbleBackground(-7, -6, 15, 1);
				DrawBubbleBackground(-8, -5, 17, 2);

				// Horizontal spans from 7 to 19 pixels wide over rows -9 to +9 approximate a disc,
				// restoring less background than the square.
				DrawBubbleBackground(-9, -3, 19, 7);

				DrawBubbleBackground(-8, 4, 17, 2);
				DrawBubbleBackground(-7, 6, 15, 1);
				DrawBubbleBackground(-6, 7, 13, 1);
				DrawBubbleBackground(-5, 8, 11, 1);
				DrawBubbleBackground(-3, 9, 7, 1);
			}
		}

		// Cleared even when nothing was restored, so each request is served once.
		m_nFlags &= ~0x40000;
	}

	/* Paints the bubble */
	void Draw()
	{
		if ((m_nFlags & 0x20000) == 0 && m_nColorindex != 42)
		{
			// Bubbles less than 29 pixels above the gun line (23 + 6) are repainted every frame.
			boolean bInExplosionLine = (m_ScreenPosY > (CGame.m_pGame.m_gunLineHeight - 23 - 6));

			// Draw modes 0, 1 and 2 repaint every bubble each frame; other modes repaint only on
			// request (bits 0x80 or 0x80000), on a full redraw, or near the gun line.
			if (CGame.m_pGame.m_bFullRedrawRequired
				|| bInExplosionLine
				|| ((m_nFlags & 0x80080) != 0)
				|| CGame.m_pGame.m_nDrawMode == 2
				|| CGame.m_pGame.m_nDrawMode == 0
				|| CGame.m_pGame.m_nDrawMode == 1)
			{
				int dispx = m_ScreenPosX;
				int dispy = m_ScreenPosY;

				if ((m_secondarymovement_currentStep > 0))
				{
					int range = 0x300; // 768
					int rangeleft = m_secondarymovement_numSteps - m_secondarymovement_currentStep;
					// frac runs from 0 toward 768 over the movement; e.g. with 8 steps and 4 left,
					// (8 - 4) * 768 / 8 = 384.
					int frac = rangeleft * range / m_secondarymovement_numSteps;
					int mult = CGame.m_pGame.Fixed16Sin(frac);
					// after the first half wave the amplitude is halved and kept positive
					if (frac > 256)
					{
						mult = mult / 2;
						mult = 32768 + mult;
					}

					// Distance times the sine factor, shifted back to pixels; e.g. 8 pixels at
					// mult 32768 gives 4.
					int jiggle = (m_secondarymovement_dist * mult) >> 16;

					int jiggley = CGame.m_pGame.Fixed16Sin(m_secondarymovement_angle);
					int jigglex = CGame.m_pGame.Fixed16Cos(m_secondarymovement_angle);

					// The offset is applied to the drawn position only; m_ScreenPosX and
					// m_ScreenPosY stay put.
					dispx = dispx + ((jigglex * jiggle) >> 16);
					dispy = dispy + ((jiggley * jiggle) >> 16);

					// Counted down here, so the jiggle advances only on frames the bubble is
					// drawn.
					m_secondarymovement_currentStep--;
				}

				// calculate frame to use
				int frame = m_nColorindex;

				// Solid bits 1 and 8 replace the colour with frames 33 and 34.
				if ((m_nFlags & 1) != 0)
				{
					frame = 33;
				}
				else if ((m_nFlags & 8) != 0)
				{
					frame = 34;
				}

				// At steps 0 to 2, blind (0x1000000) or flag-0x40 bubbles show frame 24; at steps
				// 3 to 5 a non-solid bubble still shows its old colour, so the change appears
				// halfway through.
				if (m_colortransition_step < 3)
				{
					if ((m_nFlags & 0x1000000) != 0 || (m_nFlags & 0x40) != 0)
						frame = 24;
				}
				else if (!IsSolid())
				{
					frame = m_colortransition_oldcolor;
				}

				CGame.m_pGame.MoveAnimation(m_BubbleAnimation, dispx, dispy);
				CGame.m_pGame.SetAnimation(m_BubbleAnimation, frame, 2, false);

				if (m_SemiBubbleAnimationLeft != null)
				{
					CGame.m_pGame.MoveAnimation(m_SemiBubbleAnimationLeft, dispx, dispy);

					// Blind or 0x40 bubbles hide the half overlays with frame 42.
					if ((m_nFlags & 0x1000000) == 0 && (m_nFlags & 0x40) == 0)
					{
						CGame.m_pGame.SetAnimation(m_SemiBubbleAnimationLeft, m_SemiTypeLeft, 2, false);
					}
					else
					{
						CGame.m_pGame.SetAnimation(m_SemiBubbleAnimationLeft, 42, 2, false);
					}
				}

				if (m_SemiBubbleAnimationRight != null)
				{
					CGame.m_pGame.MoveAnimation(m_SemiBubbleAnimationRight, dispx, dispy);

					if ((m_nFlags & 0x1000000) == 0 && (m_nFlags & 0x40) == 0)
					{
						CGame.m_pGame.SetAnimation(m_SemiBubbleAnimationRight, m_SemiTypeRight, 2, false);
					}
					else
					{
						CGame.m_pGame.SetAnimation(m_SemiBubbleAnimationRight, 42, 2, false);
					}
				}

				// The half shells are also painted straight from the sprite, frames 36 to 39,
				// unless the bubble is blind or flagged 0x40.
				if ((m_nFlags & 0x1000000) == 0 && (m_nFlags & 0x40) == 0)
				{
					if ((m_nFlags & 0x10) != 0)
					{
						CGame.m_pGame.m_bubbleSprite.PaintFrameSafe(CGame.m_graphics, 36, dispx, dispy);
					}
					if ((m_nFlags & 0x20) != 0)
					{
						CGame.m_pGame.m_bubbleSprite.PaintFrameSafe(CGame.m_graphics, 37, dispx, dispy);
					}
					if ((m_nFlags & 2) != 0)
					{
						CGame.m_pGame.m_bubbleSprite.PaintFrameSafe(CGame.m_graphics, 38, dispx, dispy);
					}
					if ((m_nFlags & 4) != 0)
					{
						CGame.m_pGame.m_bubbleSprite.PaintFrameSafe(CGame.m_graphics, 39, dispx, dispy);
					}
				}

				// Remembered so the next StartColorTransition fades from what was actually shown.
				m_nLastColorindex = frame;

				// The change overlay plays frames 5 down to 1 over the bubble once the pre-delay
				// is over.
				if ((m_colortransition_step > 0) && (m_colortransition_preDelay <= 0))
				{
					CGame.m_pGame.m_bubbleChangeSprite.PaintAFrameSafe(CGame.m_graphics, 0, m_colortransition_step, dispx, dispy);
				}

				// Flag 0x80 shows a cover animation created on first need and stopped once the
				// flag is gone; it is suppressed in tutorial state 0 of gameplay mode 4.
				if ((m_nFlags & 0x80) != 0
					&& (CGame.m_pGame.m_nGameplayMode != 4 || CGame.m_pGame.m_tutorial_state != 0))
				{
					if (m_CoverBubbleAnimation == null)
					{
						m_CoverBubbleAnimation = CGame.m_pGame.StartAnimation(CGame.m_pGame.m_bubbleChangeSprite, 0, 0, 0, 2, 3, 2, true);
						CGame.m_pGame.SetAnimationVisible(m_CoverBubbleAnimation, true);
					}

					CGame.m_pGame.MoveAnimation(m_CoverBubbleAnimation, dispx, dispy);
				}
				else
				{
					if (m_CoverBubbleAnimation != null)
					{
						CGame.m_pGame.StopAnimation(m_CoverBubbleAnimation);
						m_CoverBubbleAnimation = null;
					}
				}
			}

			m_nFlags &= ~0x40000;
		}
	}

	/**
	 * Syncs the screen position and the recorded draw position, so the next background restore
	 * starts at the current place, and requests a redraw.
	 */
	void ResetLastDrawPosition()
	{
		UpdateScreenPos();

		m_LastDrawPosX = m_ScreenPosX;
		m_LastDrawPosY = m_ScreenPosY;

		m_nFlags |= 0x80000;
	}

	/* Places the bubble relative to the root bubble of its bunch */
	void Reposition()
	{
		// Bubbles outside a bunch, or whose bunch has no root, stay where they are.
		if (m_nBunch >= 0)
		{
			Bubble pRoot = CGame.m_pGame.s_bunchPool[m_nBunch].m_bunchRootbubble;

			if (pRoot != null)
			{
				// Example: i = 1, j = -1 gives root x + 23 - 12 = +11 pixels and root y + 20
				// pixels; i has no vertical part.
				m_PosX = pRoot.m_PosX + m_i * 1507328 + m_j * 786432;
				m_PosY = pRoot.m_PosY + m_i * 0 + m_j * -1310720;

				UpdateScreenPos();
			}
		}
	}

	/* Two bubbles are within close enough proximity of each other */
	boolean IsInContact(int bubbleposX, int bubbleposY)
	{
		int dx = (m_ScreenPosX - bubbleposX);
		int dy = (m_ScreenPosY - bubbleposY);

		int sq = (dx * dx) + (dy * dy);

		// Contact means centres closer than 22 pixels, since 22 * 22 = 484; e.g. dx = 15, dy = 15
		// gives 450, a contact.
		return (sq < 484);
	}

	/* Removes the links between the bubble and its neighbors */
	void InavlidateNeighborPointers()
	{
		// Each link is cleared from both ends using m_OpposedDir, so no neighbour keeps a pointer
		// to this bubble.
		Bubble pBubble = this;

		for (int i = 0; i < 6; i++)
		{
			Bubble n = pBubble.m_Neighbors[i];
			if (n != null)
			{
				pBubble.m_Neighbors[i] = null;

				// The neighbour's opposite slot is nulled without comparing it to this bubble.
				n.m_Neighbors[CGame.m_pGame.m_OpposedDir[i]] = null;
			}
		}
	}

	/* Tests if a case is free on the grid */
	boolean CanAttachBubble(int in_nDir, boolean checkFirmlyImmolatedCondition)
	{
		int deltai = DeltaIFromDirection(in_nDir);
		int deltaj = DeltaJFromDirection(in_nDir);

		// newi is a fixed-point x position: the current x plus 23 pixels per i step and 12 per j
		// step, checked against the margins below.
		int newi = m_PosX + deltai * 1507328 + deltaj * 786432;
		int newj = m_j + deltaj;

		// With the flag false a position below the gun line, 20 pixels lower per j step down, is
		// refused too.
		if (!checkFirmlyImmolatedCondition)
		{
			int newy = m_PosY + deltai * 0 + deltaj * -1310720;
			int gunlinepos = CGame.m_pGame.m_gunLineHeight << 16;

			if (newy > gunlinepos)
			{
				return false;
			}
		}

		// Checks that the bubble stays in the playfield
		if (newj > 0 || newi < CGame.m_pGame.m_nLeftMargin || newi > CGame.m_pGame.m_nRightMargin)
		{
			return false;
		}

		// Neither the neighbour slot nor the grid is checked, so true can come back for an
		// occupied direction.
		return true;
	}

	/**
	 * Resets the pool, explosion count, shot counters, grid and bunches; the three sprites are
	 * loaded only while still null.
	 */
	static void InitBubbles()
	{
		InitBubblePool();

		InitExplosions();

		CGame.m_pGame.m_bIsShotInPlay = false;
		CGame.m_pGame.m_nBottomCheckInhibitCountdown = 0;

		CGame.m_pGame.m_nOutOfBoundsShotCount = 0;

		CGame.m_pGame.m_nConsecutiveShotsWithExplosions = 0;
		CGame.m_pGame.m_nConsecutiveShotsWithoutExplosions = 0;

		CGame.m_pGame.m_nBubbleContactCount = 0;

		CGame.m_pGame.m_lastShotColor = -1;

		ClearOccupancyGrid();
		CGame.m_pGame.InitBubbleBunches();

		// Make sure sprites are ready
		if (CGame.m_pGame.m_bubbleSprite == null)
		{
			CGame.m_pGame.m_bubbleSprite = CGame.m_pGame.LoadCachedSprite(R.raw.fruits_sprite);
		}
		if (CGame.m_pGame.m_bubbleCometTrail == null)
		{
			CGame.m_pGame.m_bubbleCometTrail = CGame.m_pGame.LoadCachedSprite(R.raw.comet_trail_sprite);
		}
		if (CGame.m_pGame.m_bubbleChangeSprite == null)
		{
			CGame.m_pGame.m_bubbleChangeSprite = CGame.m_pGame.LoadCachedSprite(R.raw.ballchange_sprite);
		}
	}

	/* Grab level params for the borders */
	static void SetBorders()
	{
		// 11 pixels are added to each level border. Example: levelParameters[4] and [5] of 9 give
		// widths of 20, a left margin of 20 pixels and a right margin of 300 pixels, both as 16.16
		// values compared with m_PosX.
		CGame.m_pGame.m_nLeftBorderWidth = CGame.m_pGame.m_levelParameters[4] + 11;
		CGame.m_pGame.m_nRightBorderWidth = CGame.m_pGame.m_levelParameters[5] + 11;

		CGame.m_pGame.m_nLeftMargin = CGame.m_pGame.m_nLeftBorderWidth << 16;
		CGame.m_pGame.m_nRightMargin = (320 - CGame.m_pGame.m_nRightBorderWidth) << 16;
	}

	/**
	 * Looks up the i change for a direction 0..5 in CGame's offset table; DeltaJFromDirection does
	 * the same for j.
	 */
	static int DeltaIFromDirection(int direction)
	{
		return CGame.m_pGame.m_i_offset_Table[direction];
	}

	static int DeltaJFromDirection(int direction)
	{
		return CGame.m_pGame.m_j_offset_Table[direction];
	}

	/**
	 * Clears the 0x10000 visited mark on acquired bubbles only; released ones lose it in Reset.
	 */
	static void ClearAllVistedFlags()
	{
		for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
		{
			CGame.m_pGame.m_acquiredBubbleList[i].m_nFlags &= ~0x10000;
		}
	}

	/**
	 * Same for the 0x400000 test bit.
	 */
	static void ClearAllTestFlags()
	{
		for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
		{
			CGame.m_pGame.m_acquiredBubbleList[i].m_nFlags &= ~0x400000;
		}
	}

	/* Collects generic bubble information from the bubble pool */
	static void GatherBubblesInfo()
	{
		// Starts true and is cleared by any bubble whose j is not 0.
		CGame.m_pGame.m_bBubbleOnlyInFirstLine = true;

		for (int i = 0; i < 8; i++)
		{
			CGame.m_pGame.m_numBubblesByColor[i] = 0;
		}

		CGame.m_pGame.m_bIsShotInPlay = false;
		CGame.m_pGame.m_nColorsInPlay = 0;

		CGame.m_pGame.m_nBubbleCountZoneStress = 0;

		// The previous count is kept to spot the frame on which the last scheduled explosion goes
		// off.
		int oldexplodingcount = CGame.m_pGame.m_nNumBubblesScheduledToExplode;
		CGame.m_pGame.m_nNumBubblesScheduledToExplode = 0;

		boolean bisBubbleBelowGunline = false;

		for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
		{
			Bubble pBubble = CGame.m_pGame.m_acquiredBubbleList[i];

			if (pBubble.m_j != 0)
			{
				CGame.m_pGame.m_bBubbleOnlyInFirstLine = false;
			}

			// Any countdown other than -1, including 0, counts as scheduled.
			if (pBubble.m_nExplosionCountdown != -1)
			{
				CGame.m_pGame.m_nNumBubblesScheduledToExplode++;
			}

			// Color check
			if (pBubble.m_nColorindex < 8)
			{
				CGame.m_pGame.m_numBubblesByColor[pBubble.m_nColorindex]++;

				// don't count colors of solid bubbles or bubbles scheduled to explode
				if (!pBubble.IsSolid() && pBubble.m_nExplosionCountdown < 0)
				{
					// Bit n is set for each colour n still available; e.g. bubbles of colours 0
					// and 3 give 9.
					CGame.m_pGame.m_nColorsInPlay |= 1 << pBubble.m_nColorindex;
				}
			}

			if (pBubble.m_nBunch >= 0)
			{
				// y plus 11 pixels is compared with the stress threshold; in level mode 3 it is
				// also shifted by 480 minus the cloud height, e.g. 80 pixels at height 400.
				int yFixed = pBubble.m_PosY + 720896;

				if (CGame.m_pGame.m_nCurrentLevelMode == 3)
				{
					if ((yFixed + ((480 - CGame.m_pGame.m_cloudmode_currentHeight) << 16))
						  > CGame.m_pGame.BUNCH_STRESSED_THRESHOLD)
					{
						CGame.m_pGame.m_nBubbleCountZoneStress++;
					}
				}
				else if (yFixed > CGame.m_pGame.BUNCH_STRESSED_THRESHOLD)
				{
					CGame.m_pGame.m_nBubbleCountZoneStress++;
				}

				// A bunch bubble whose y + 11 passes the gun line makes the bottom line flash.
				if (pBubble.m_ScreenPosY + 11 > CGame.m_pGame.m_gunLineHeight)
				{
					bisBubbleBelowGunline = true;
				}
			}

			// Shot check
			if (pBubble.m_nBunch == -1)
			{
				CGame.m_pGame.m_bIsShotInPlay = true;

				if (CGame.m_pGame.m_nGameplayMode == 4)
				{
					CGame.m_pGame.m_bIsShotFired = true;
				}
			}
		}

		// Bottom check
		CGame.m_pGame.SetBottomLineFlashing(bisBubbleBelowGunline);

		// The wall-hit flag lasts only while a shot is in play.
		if (!CGame.m_pGame.m_bIsShotInPlay)
		{
			CGame.m_pGame.m_bShotHasHitWall = false;
		}

		// Message 31 marks the frame on which the number of scheduled explosions falls to zero.
		if (oldexplodingcount > 0 && CGame.m_pGame.m_nNumBubblesScheduledToExplode == 0)
		{
			CGame.m_pGame.PostMessage(31);
		}
	}

	static int GetColorsInPlay()
	{
		return CGame.m_pGame.m_nColorsInPlay;
	}

	static boolean IsShotInPlay()
	{
		return CGame.m_pGame.m_bIsShotInPlay;
	}

	/* Reads the bunches of the level and creates the bubbles of the current wave */
	static void LoadLevelBubbles(InputStream ifs)
	{
		// The spawn fade-in is used from wave index 1 on, and not in tutorial mode 4.
		boolean spawnDelayEffect = (CGame.m_pGame.m_nCurrentWave > 0);

		if (CGame.m_pGame.m_nGameplayMode == 4)
		{
			spawnDelayEffect = false; // never wait with delays for the tutorial
		}

		// Layout: a byte for the bunch count, then per bunch a big-endian short x, short y, a wave
		// byte and an int size, followed by 5 bytes per bubble.
		int numBunches = CGame.ReadByte(ifs);
		CGame.m_pGame.m_nRequiredHits = numBunches;

		CGame.m_pGame.s_nNumInitialBubbles = 0;
		CGame.m_pGame.s_nNumInitialWaveBubbles = 0;
		for (int bunchnum = 0; bunchnum < numBunches; bunchnum++)
		{
			int xroot = CGame.ReadShortBE(ifs);
			// Scales per-mille values to the 320 by 480 field and adds 6 and 11 pixels; e.g. x =
			// 500 gives 166 and y = 0 gives 11.
			xroot = (xroot * 320 / 1000) + 6;

			int yroot = CGame.ReadShortBE(ifs);
			yroot = (yroot * 480 / 1000) + 11;

			int wave = CGame.ReadByte(ifs);

			// The wave count grows to the highest wave seen plus one.
			if (wave >= CGame.m_pGame.m_nNumWaves)
			{
				CGame.m_pGame.m_nNumWaves = wave + 1;
			}

			int bunchsize = CGame.ReadIntBE(ifs);

			// Counts bubbles of every wave, while s_nNumInitialWaveBubbles counts the current wave
			// only.
			CGame.m_pGame.s_nNumInitialBubbles += bunchsize;
			for (int bubble = 0; bubble < bunchsize; bubble++)
			{
				if (wave == CGame.m_pGame.m_nCurrentWave)
				{
					CGame.m_pGame.s_nNumInitialWaveBubbles++;
					Bubble b = AcquireBubble();
					// The first bubble of each bunch becomes the root (0x8000) at the scaled root
					// position; the others are placed by Reposition after loading.
					if (bubble == 0)
					{
						b.m_nFlags |= 0x8000;

						b.m_PosX = xroot << 16;
						b.m_PosY = yroot << 16;
					}

					// The byte cast makes offsets signed; e.g. 0xFF becomes -1.
					int xpos = (byte)CGame.ReadByte(ifs);
					int ypos = (byte)CGame.ReadByte(ifs);

					b.m_nColorindex = CGame.ReadByte(ifs);
					// The file's flags are OR-ed onto bit 0x4000 set by AcquireBubble.
					b.m_nFlags |= CGame.ReadShortBE(ifs);

					// Reward flags 0x1000 and 0x2000 turn the bubble into frame 35 or 41 while the
					// reward item is still locked; cases 35 and 41 in Update drop it.
					if ((b.m_nFlags & 0x1000) != 0)
					{
						if (!CGame.m_pGame.IsItemUnlocked(CGame.m_pGame.m_rewards_rewardId))
						{
							b.m_nColorindex = 35;
						}
					}
					else if ((b.m_nFlags & 0x2000) != 0)
					{
						if (!CGame.m_pGame.IsItemUnlocked(CGame.m_pGame.m_rewards_rewardId))
						{
							b.m_nColorindex = 41;
						}
					}

					CGame.m_pGame.AddBubbleToBunch(b, bunchnum, xpos, ypos);

					// Marks the bubble for the initial-bubble progress count in Update.
					b.m_nFlags |= 0x800000;

					if ((b.m_nFlags & 0x8000) != 0)
					{
						b.m_PosX += 0;
						b.m_PosY += 0;
					}

					// Reposition runs only after all bubbles are read; the 0x80000 bit set here
					// makes the next UpdateAll refresh the draw position and grid cell.
					b.ResetLastDrawPosition(); // start off at starting position
					b.UpdateOccupancyGridPosition();

					// Needs m_bubbleSprite, which InitBubbles loads.
					b.m_BubbleAnimation = CGame.m_pGame.StartAnimation(CGame.m_pGame.m_bubbleSprite, 0, 0, 0, 0, 4, 2, true);
					CGame.m_pGame.SetAnimationVisible(b.m_BubbleAnimation, true);

					CGame.m_pGame.SetAnimation(b.m_BubbleAnimation, b.m_nColorindex, 2);

					if ((b.m_nFlags & 0x10) != 0)
					{
						b.m_SemiBubbleAnimationLeft = CGame.m_pGame.StartAnimation(CGame.m_pGame.m_bubbleSprite, 0, 0, 0, 0, 3, 2, true);
						CGame.m_pGame.SetAnimationVisible(b.m_SemiBubbleAnimationLeft, true);
						b.m_SemiTypeLeft = 36;
						CGame.m_pGame.SetAnimation(b.m_SemiBubbleAnimationLeft, b.m_SemiTypeLeft, 2);
					}
					if ((b.m_nFlags & 0x20) != 0)
					{
						b.m_SemiBubbleAnimationRight = CGame.m_pGame.StartAnimation(CGame.m_pGame.m_bubbleSprite, 0, 0, 0, 0, 3, 2, true);
						CGame.m_pGame.SetAnimationVisible(b.m_SemiBubbleAnimationRight, true);
						b.m_SemiTypeRight = 37;
						CGame.m_pGame.SetAnimation(b.m_SemiBubbleAnimationRight, b.m_SemiTypeRight, 2);
					}

					// Flags 2 and 4 use the same left and right slots with frames 38 and 39.
					if ((b.m_nFlags & 2) != 0)
					{
						b.m_SemiBubbleAnimationLeft = CGame.m_pGame.StartAnimation(CGame.m_pGame.m_bubbleSprite, 0, 0, 0, 0, 3, 2, true);
						CGame.m_pGame.SetAnimationVisible(b.m_SemiBubbleAnimationLeft, true);
						b.m_SemiTypeLeft = 38;
						CGame.m_pGame.SetAnimation(b.m_SemiBubbleAnimationLeft, b.m_SemiTypeLeft, 2);
					}
					if ((b.m_nFlags & 4) != 0)
					{
						b.m_SemiBubbleAnimationRight = CGame.m_pGame.StartAnimation(CGame.m_pGame.m_bubbleSprite, 0, 0, 0, 0, 3, 2, true);
						CGame.m_pGame.SetAnimationVisible(b.m_SemiBubbleAnimationRight, true);
						b.m_SemiTypeRight = 39;
						CGame.m_pGame.SetAnimation(b.m_SemiBubbleAnimationRight, b.m_SemiTypeRight, 2);
					}

					// Bubble k of a bunch gets a pre-delay of k, so the bunch fades in one bubble
					// per frame.
					if (spawnDelayEffect)
					{
						b.m_nLastColorindex = 42;
						b.StartColorTransition(bubble * 1);
					}
				}
				else
				{
					// Advance data
					CGame.ReadByte(ifs);
					// Bubbles of other waves are still read, 5 bytes each, to keep the stream in
					// step.
					CGame.ReadByte(ifs);
					CGame.ReadByte(ifs);
					CGame.ReadShortBE(ifs);
				}
			}

			// The loaded size becomes the bunch's baseline and its cumulative counters start at 0.
			CBubbleBunch pBunch = CGame.m_pGame.s_bunchPool[bunchnum];
			pBunch.m_bunchLastSize = pBunch.m_bunchSize;
			pBunch.m_bunchCummulativeCount = 0;
			pBunch.m_bunchCummulativeCountNoExplosions = 0;
		}

		CGame.m_pGame.s_nNumInitialBubblesLeft = CGame.m_pGame.s_nNumInitialBubbles;

		// Update after the positions are done
		for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
		{
			// Places every member relative to its root now that all roots are set.
			CGame.m_pGame.m_acquiredBubbleList[i].Reposition();
		}

		GatherBubblesInfo(); // we refresh the bubble info table

		// Shuffles the update order so it does not follow the file order.
		JumbleAcquiredList();
	}

	static void SetBlindMode(boolean in_bIsBlindMode, boolean in_bInstantaneous)
	{
		for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
		{
			Bubble pBubble = CGame.m_pGame.m_acquiredBubbleList[i];

			if (in_bIsBlindMode)
			{
				// Bubbles already blind or flagged 0x40 are skipped; others fade from their
				// current colour.
				if ((pBubble.m_nFlags & 0x40) == 0 && (pBubble.m_nFlags & 0x1000000) == 0)
				{
					pBubble.m_nLastColorindex = pBubble.m_nColorindex;

					if (!in_bInstantaneous)
					{
						pBubble.StartColorTransition();
					}

					pBubble.m_nFlags |= 0x1000000;
				}
			}
			else
			{
				if ((pBubble.m_nFlags & 0x1000000) != 0)
				{
					// Unblinding fades from frame 24.
					pBubble.m_nLastColorindex = 24;

					if (!in_bInstantaneous)
					{
						pBubble.StartColorTransition();
					}

					pBubble.m_nFlags &= ~0x1000000;
				}
			}

			// Each bubble is flagged for redraw either way.
			pBubble.m_nFlags |= 0x80000;
		}
	}

	/* Marks the bubbles in the given rect for redraw */
	static void InvalidateRect(int in_PosX, int in_PosY, int in_Width, int in_Height)
	{
		// Only draw modes 3 and 4 track redraws per bubble; in other modes nothing is marked.
		if (CGame.m_pGame.m_nDrawMode == 3 || CGame.m_pGame.m_nDrawMode == 4)
		{
			int radius = 11;

			// The rect widened by 11 pixels is turned into 8-pixel cells and clamped to the grid.
			// Example: x 40, y 16, 8 by 8 covers columns 3 to 7 and rows 3 to 7.
			int left = (in_PosX - radius) >> 3;
			int top = ((in_PosY - radius) >> 3) + GridAboveCeiling;

			int right = ((in_PosX + in_Width + radius) >> 3) + 1;
			int bottom = ((in_PosY + in_Height + radius) >> 3) + 1 + GridAboveCeiling;

			if (left < 0)
			{
				left = 0;
			}
			if (top < 0)
			{
				top = 0;
			}
			if (right > CGame.m_occupancygrid_width)
			{
				right = CGame.m_occupancygrid_width;
			}
			if (bottom > CGame.m_occupancygrid_height)
			{
				bottom = CGame.m_occupancygrid_height;
			}

			for (int j = top; j < bottom; j++)
			{
				for (int i = left; i < right; i++)
				{
					Bubble pBubble = CGame.m_occupancygrid[i][j];

					if (pBubble != null)
					{
						pBubble.m_nFlags |= 0x80000;
					}
				}
			}
		}
	}

	/* Returns true if a bubble is close to the position passed as parameter */
	static boolean IsBubbleClose(int in_PosX, int in_PosY)
	{
		/* One bubble diameter (23) in 16.16 fixed point */
		final int quickCheckRadius = 1507328;

		boolean bIsClose = false;

		// Searches a 4-cell window around the point; a Manhattan distance of at most 23 pixels
		// counts as close.
		if (StartProximityQuery(in_PosX, in_PosY, 4))
		{
			for (int i = 0; i < CGame.m_pGame.m_proximityquery_Count; i++)
			{
				Bubble pBubble = CGame.m_pGame.m_proximityquery_Results[i];
				int magnitude = (ManhattanDist(pBubble, in_PosX, in_PosY));

				if (magnitude <= quickCheckRadius)
				{
					bIsClose = true;
					break;
				}
			}
		}

		return bIsClose;
	}

	/**
	 * Sums absolute differences in 16.16 units; e.g. offsets of 3 and 4 pixels give 7 << 16. The
	 * two overloads below do the same for a point and for two points.
	 */
	static int ManhattanDist(Bubble a, Bubble b)
	{
		int manhattan = (b.m_PosX - a.m_PosX);

		if (manhattan < 0)
		{
			manhattan = -manhattan;
		}

		int thiscomp = (b.m_PosY - a.m_PosY);

		if (thiscomp < 0)
		{
			thiscomp = -thiscomp;
		}

		manhattan = manhattan + thiscomp;

		return manhattan;
	}

	static int ManhattanDist(Bubble a, int in_nX, int in_nY)
	{
		int manhattan = (in_nX - a.m_PosX);

		if (manhattan < 0) manhattan = -manhattan;

		int thiscomp = (in_nY - a.m_PosY);

		if (thiscomp < 0) thiscomp = -thiscomp;

		manhattan = manhattan + thiscomp;

		return manhattan;
	}

	static int ManhattanDist(int in_nX1, int in_nY1, int in_nX2, int in_nY2)
	{
		int manhattan = (in_nX2 - in_nX1);
		if (manhattan < 0) manhattan = -manhattan;

		int thiscomp = (in_nY2 - in_nY1);
		if (thiscomp < 0) thiscomp = -thiscomp;

		manhattan = manhattan + thiscomp;

		return manhattan;
	}

	/* Updates all the bubbles in the system, called each frame */
	static void UpdateAll()
	{
		// Cycles 0 to 4.
		CGame.m_pGame.m_flashingStep++;
		CGame.m_pGame.m_flashingStep %= 5;

		// Effects messages
		if (CGame.m_pGame.ConsumeMessage(44))
		{
			// The sound plays only when blind mode was not already on.
			if (!CGame.m_pGame.m_blindModeSet)
			{
				CGame.m_pGame.PlaySoundSFX(-1);
			}

			SetBlindMode(true, false);
			CGame.m_pGame.m_blindModeSet = true;
		}

		if (CGame.m_pGame.ConsumeMessage(45))
		{
			SetBlindMode(false, false);
			CGame.m_pGame.m_blindModeSet = false;
		}

		// Message 23, posted by ReleaseBubble for a colour-31 bubble, strips one of the solid bits
		// 1, 2 or 4 (tested in that order) from each bubble and sets off every acquired colour-31
		// bubble.
		if (CGame.m_pGame.ConsumeMessage(23))
		{
			for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
			{
				int solidInvalidateFlag = -1;
				Bubble b = CGame.m_pGame.m_acquiredBubbleList[i];

				if ((b.m_nFlags & 1) != 0)
				{
					solidInvalidateFlag = 1;
				}
				else if ((b.m_nFlags & 2) != 0)
				{
					solidInvalidateFlag = 2;
				}
				else if ((b.m_nFlags & 4) != 0)
				{
					solidInvalidateFlag = 4;
				}

				if (solidInvalidateFlag != -1)
				{
					b.StartColorTransition();
					b.m_nFlags &= ~solidInvalidateFlag;

					if (2 == solidInvalidateFlag)
					{
						// Bits 2 and 4 have half-shell animations that stop with them; the bunch's
						// solid count drops by one.
						CGame.m_pGame.StopAnimation(b.m_SemiBubbleAnimationLeft);
					}
					else if (4 == solidInvalidateFlag)
					{
						CGame.m_pGame.StopAnimation(b.m_SemiBubbleAnimationRight);
					}

					if (b.m_nBunch >= 0)
					{
						CGame.m_pGame.s_bunchPool[b.m_nBunch].m_bunchSolidsCount--;
					}
				}

				if (b.m_nColorindex == 31)
				{
					StartDelayedExplosion(b, 0, false);
				}
			}
		}

		// Message 24 does the same for bits 8, 0x10 and 0x20 and colour 32.
		if (CGame.m_pGame.ConsumeMessage(24))
		{
			for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
			{
				int solidInvalidateFlag = -1;
				Bubble b = CGame.m_pGame.m_acquiredBubbleList[i];

				if ((b.m_nFlags & 8) != 0)
				{
					solidInvalidateFlag = 8;
				}
				else if ((b.m_nFlags & 0x10) != 0)
				{
					solidInvalidateFlag = 16;
				}
				else if ((b.m_nFlags & 0x20) != 0)
				{
					solidInvalidateFlag = 32;
				}

				if (solidInvalidateFlag != -1)
				{
					b.StartColorTransition();
					b.m_nFlags &= ~solidInvalidateFlag;

					if (16 == solidInvalidateFlag)
					{
						CGame.m_pGame.StopAnimation(b.m_SemiBubbleAnimationLeft);
					}
					else if (32 == solidInvalidateFlag)
					{
						CGame.m_pGame.StopAnimation(b.m_SemiBubbleAnimationRight);
					}

					if (b.m_nBunch >= 0)
					{
						CGame.m_pGame.s_bunchPool[b.m_nBunch].m_bunchSolidsCount--;
					}
				}

				if (b.m_nColorindex == 32)
				{
					StartDelayedExplosion(b, 0, false);
				}
			}
		}

		// Bunches update first, then bubbles flagged dead are released before the list walks
		// below.
		CGame.m_pGame.UpdateBunches();

		DestroyDeadBubbles();

		// Flag 0x80000 is consumed here: draw position and grid cell follow the current screen
		// position, and Update below may set it again.
		for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
		{
			Bubble pBubble = CGame.m_pGame.m_acquiredBubbleList[i];

			if ((pBubble.m_nFlags & 0x80000) != 0)
			{
				pBubble.m_nFlags &= ~0x80000;
				pBubble.m_LastDrawPosX = pBubble.m_ScreenPosX;
				pBubble.m_LastDrawPosY = pBubble.m_ScreenPosY;

				pBubble.UpdateOccupancyGridPosition();
			}
		}

		CGame.m_pGame.m_bBubbleContactAtCurrentUpdate = false;
		CGame.m_pGame.m_nRedrawedBubbleCount = 0;

		// Guarded because a modulo by 0 would throw when no bubble is acquired.
		if (CGame.m_pGame.m_nNumAcquired > 0)
		{
			CGame.m_pGame.m_nRedrawedBubbleLastOffset %= CGame.m_pGame.m_nNumAcquired;
		}

		int offset = CGame.m_pGame.m_nRedrawedBubbleLastOffset;

		for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
		{
			// Example: 10 bubbles and offset 3 update indexes 3 to 9, then 0 to 2.
			int indx = (i + offset) % CGame.m_pGame.m_nNumAcquired;
			CGame.m_pGame.m_acquiredBubbleList[indx].Update();
		}

		// Refreshes shot, colour and stress info from this frame's results before bunch collisions
		// are processed.
		GatherBubblesInfo();

		CGame.m_pGame.ProcessBunchCollisions();

		// If there are no more active bunches, proceed to the next wave if there is one
		if (CGame.m_pGame.m_nGameplayMode != 4
			&& CGame.m_pGame.m_nCurrentLevelMode == 0
			&& CGame.m_pGame.GetNumActiveBunches() == 0
			&& !CGame.m_pGame.m_bIsLevelOver)
		{
			// In level mode 0 outside the tutorial, clearing every bunch loads the next wave or,
			// after the last one, posts message 50.
			CGame.m_pGame.m_nCurrentWave++;

			if (CGame.m_pGame.m_nCurrentWave >= CGame.m_pGame.m_nNumWaves)
			{
				CGame.m_pGame.PostMessage(50);
			}
			else
			{
				CGame.m_pGame.LoadBubbleWave();
			}
		}

		if (CGame.m_pGame.m_nCurrentLevelMode == 0)
		{
			CGame.m_pGame.SetHudBarHitCount(CGame.m_pGame.GetNumActiveBunches());
		}

		// Decremented every frame, so the gun-line check in Update resumes once it is no longer
		// above 0.
		CGame.m_pGame.m_nBottomCheckInhibitCountdown--;

		SanityCheck();

		// A requested rebuild replaces the whole grid at the end of the frame.
		if (CGame.m_pGame.m_bBubbleForceOccupancyGridReset)
		{
			RebuildOccupancyGrid();
			CGame.m_pGame.m_bBubbleForceOccupancyGridReset = false;
		}
	}

	/* Destroys the dead bubbles in the system */
	static void DestroyDeadBubbles()
	{
		for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
		{
			Bubble pBubble = CGame.m_pGame.m_acquiredBubbleList[i];

			if ((pBubble.m_nFlags & 0x20000) != 0)
			{
				// ReleaseBubble swaps the released bubble behind the acquired range, so the list
				// stays contiguous.
				ReleaseBubble(pBubble.m_Handle);
			}
		}
	}

	static void DrawAllBackground()
	{
		// In draw mode 1 bunches restore their own backgrounds, so only bubbles that were outside
		// a bunch at their last update restore theirs.
		if (CGame.m_pGame.m_nDrawMode == 1)
		{
			CGame.m_pGame.DrawBunchesLastBackgrounds();

			// draw the background of the bubbles that are not in a bunch
			for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
			{
				if (CGame.m_pGame.m_acquiredBubbleList[i].m_nLastBunch < 0)
				{
					CGame.m_pGame.m_acquiredBubbleList[i].DrawBubbleBackground();
				}
			}
		}
		else
		{
			for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
			{
				CGame.m_pGame.m_acquiredBubbleList[i].DrawBubbleBackground();
			}
		}
	}

	static void DrawAll()
	{
		// Clipping is set to the playfield before any bubble is painted.
		CGame.m_pGame.SetClipToPlayfield();

		for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
		{
			CGame.m_pGame.m_acquiredBubbleList[i].Draw();
		}
	}

	static void SanityCheck()
	{
	}

	/* Resets the occupancy grid */
	static void ClearOccupancyGrid()
	{
		for (int y = 0; y < CGame.m_occupancygrid_height; y++)
		{
			for (int x = 0; x < CGame.m_occupancygrid_width; x++)
			{
				CGame.m_occupancygrid[x][y] = null;
			}
		}
	}

	static void RebuildOccupancyGrid()
	{
		ClearOccupancyGrid();

		for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
		{
			Bubble pBubble = CGame.m_pGame.m_acquiredBubbleList[i];

			if (pBubble != null)
			{
				if (pBubble.m_nBunch >= 0)
				{
					// Same cell formula as UpdateOccupancyGridPosition, without its y threshold;
					// free bubbles get -1.
					pBubble.m_GridPosX = pBubble.m_PosX >> 19;
					pBubble.m_GridPosY = (pBubble.m_PosY >> 19) + GridAboveCeiling;

					if (pBubble.m_GridPosX >= 0 && pBubble.m_GridPosY >= 0)
					{
						CGame.m_occupancygrid[pBubble.m_GridPosX][pBubble.m_GridPosY] = pBubble;
					}
				}
				else
				{
					pBubble.m_GridPosX = pBubble.m_GridPosY = -1;
				}
			}
		}
	}

	/* Collects the bubbles in the grid cells around the given cell */
	static boolean StartProximityQuery2(int centerx, int centery, int cellradius)
	{
		// Results replace the previous query in m_proximityquery_Results and
		// m_proximityquery_Count and stay valid only until the next query.
		CGame.m_pGame.m_proximityquery_Count = 0;

		if (cellradius < 0 || cellradius > 5)
		{
			CDebug.ASSERT(false);
		}

		// cellradius is a window width starting cellradius / 2 cells before the centre; e.g. width
		// 5 around column 10 covers 8 to 12, width 4 covers 8 to 11.
		int start_i = centerx - (cellradius >> 1);
		int stop_i = start_i + cellradius;

		if (start_i < 0)
		{
			start_i = 0;
		}
		// Stops are clamped to the grid size, since the loops run up to but not including them.
		if (stop_i >= CGame.m_occupancygrid_width)
		{
			stop_i = CGame.m_occupancygrid_width;
		}

		int start_j = centery - (cellradius >> 1);
		int stop_j = start_j + cellradius;

		if (start_j < 0)
		{
			start_j = 0;
		}
		if (stop_j >= CGame.m_occupancygrid_height)
		{
			stop_j = CGame.m_occupancygrid_height;
		}

		for (int i = start_i; i < stop_i; i++)
		{
			for (int j = start_j; j < stop_j; j++)
			{
				Bubble pBubble = CGame.m_occupancygrid[i][j];

				if (pBubble != null)
				{
					CGame.m_pGame.m_proximityquery_Results[CGame.m_pGame.m_proximityquery_Count] = pBubble;
					CGame.m_pGame.m_proximityquery_Count++;
				}
			}
		}

		return (CGame.m_pGame.m_proximityquery_Count > 0);
	}

	/* Entry point to initialize and maintain the occupancy grid */
	void UpdateOccupancyGridPosition()
	{
		// A free bubble leaves the grid first; with its cell then -1, the code below only records
		// -1.
		if (m_nBunch < 0)
		{
			RemoveFromOccupancyGrid();
		}

		int oldi = m_GridPosX;
		int oldj = m_GridPosY;

		int newi = -1;
		int newj = -1;

		// Only positions right of x = 0 and below -29 pixels get a cell; e.g. y = -24 pixels maps
		// to row -3 + 3 = 0.
		if (m_PosX > 0 && m_PosY > -1900544)
		{
			newi = m_PosX >> 19;
			newj = (m_PosY >> 19) + GridAboveCeiling;
		}

		if (oldi != newi || oldj != newj)
		{
			// The old cell is emptied whatever it holds.
			if (oldi >= 0)
			{
				CGame.m_occupancygrid[oldi][oldj] = null;
			}

			// Only bubbles in a bunch are stored in the grid
			if (m_nBunch >= 0 && newi >= 0 && newi < CGame.m_occupancygrid_width && newj >= 0 && newj < CGame.m_occupancygrid_height)
			{
				if (CGame.m_occupancygrid[newi][newj] != null)
				{
				}

				// Overwrites any bubble already there, so the latest bubble written to a cell
				// wins.
				CGame.m_occupancygrid[newi][newj] = this;
			}
			else
			{
				newi = -1;
				newj = -1;
			}

			m_GridPosX = newi;
			m_GridPosY = newj;
		}
	}

	void RemoveFromOccupancyGrid()
	{
		int x = m_GridPosX;
		int y = m_GridPosY;

		// The cell is cleared even if it holds another bubble.
		if (x >= 0 && y >= 0)
		{
			if (CGame.m_occupancygrid[x][y] != this)
			{
			}

			CGame.m_occupancygrid[x][y] = null;
		}

		m_GridPosX = -1;
		m_GridPosY = -1;
	}

	/* Prints the occupancy grid */
	static void DbgTraceOccupancyGrid()
	{
		// Prints one character per line, row by row: x for an occupied cell, - for an empty one.
		for (int j = 0; j < CGame.m_occupancygrid_height; j++)
		{
			for (int i = 0; i < CGame.m_occupancygrid_width; i++)
			{
				System.out.println(CGame.m_occupancygrid[i][j] != null ? 'x' : '-');
			}
		}
	}

	/* Tests if the shot at the given position touches a bubble, and from which direction */
	static boolean IsIntersectionDetected(Bubble in_bubble, int posX, int posY, int spdX, int spdY)
	{
		boolean bIntersectionDetected = false;

		// A 5-cell window around the shot; candidates are filtered by a 25-pixel box, then a
		// 22-pixel circle.
		StartProximityQuery(posX, posY, 5);

		for (int i = 0; i < CGame.m_pGame.m_proximityquery_Count; i++)
		{
			Bubble b = CGame.m_pGame.m_proximityquery_Results[i];

			if (!bIntersectionDetected)
			{
				int dx = (b.m_ScreenPosX - (posX >> 16));

				if (dx < 0)
				{
					dx = -dx;
				}

				if (dx <= 25)
				{
					int dy = (b.m_ScreenPosY - (posY >> 16));

					if (dy < 0)
					{
						dy = -dy;
					}

					if (dy <= 25)
					{
						int sq = (dx * dx) + (dy * dy);

						if (sq < 484)
						{
							// The last sub-step is replayed one pixel at a time along its longer
							// axis; e.g. a sub-speed of (3, -4) pixels gives 4 steps of (0.75,
							// -1).
							int length = (spdX < 0 ? -spdX : spdX) >> 16;
							int dyp = (spdY < 0 ? -spdY : spdY) >> 16;

							if (length <= dyp)
							{
								length = dyp;
							}

							// walk along the last move of the shot pixel by pixel until the first contact
							int curX = posX - spdX;
							// Starts from the position before the sub-step.
							int curY = posY - spdY;

							int stepX = spdX / length;
							int stepY = spdY / length;

							while ((length--) > 0)
							{
								int xq = (curX >> 16);
								int yq = (curY >> 16);

								if (b.IsInContact(xq, yq))
								{
									// check which side the intersection is
									int direction = CGame.m_pGame.atan2(yq - b.m_ScreenPosY, xq - b.m_ScreenPosX);
									// Adding 85 and dividing by 170 rounds the angle to the
									// nearest of six sectors, and % 6 wraps; e.g. atan2 = 300
									// gives 385 / 170 = 2.
									direction += 85;
									direction /= 170;
									CGame.m_pGame.m_intersectionDir = direction % 6;

									// Contacts from directions 4 and 5 are ignored on bubbles with
									// j of 0 or above, and the walk goes on to the next sample.
									if (b.m_j < 0 || (CGame.m_pGame.m_intersectionDir != 4
													  && CGame.m_pGame.m_intersectionDir != 5))
									{
										CGame.m_pGame.m_intersectedBubble = b;
										bIntersectionDetected = true;
										break;
									}
								}

								curX += stepX;
								curY += stepY;
							}
						}
					}
				}
			}
		}

		return bIntersectionDetected;
	}

	static void InitExplosions()
	{
		// Counts running explosion animations; UpdateExplosions and AreExplosionsRunning maintain
		// it.
		CGame.m_pGame.m_explosion_numrunning = 0;

		if (CGame.m_pGame.m_explosion_sprite == null)
		{
			CGame.m_pGame.m_explosion_sprite = CGame.m_pGame.LoadCachedSprite(R.raw.ball_explosion_sprite);
		}
	}

	/* Schedules the explosion of a bubble */
	static void StartDelayedExplosion(Bubble in_bubble, int in_nDelay, boolean in_bImmobilize)
	{
		// Flag 0x100 makes the bubble immune: nothing changes, not even the started flag.
		if ((in_bubble.m_nFlags & 0x100) == 0)
		{
			// Lets HandleShotIntersection and the streak counters know this contact set something
			// off.
			CGame.m_pGame.m_explosion_startedFlag = true;

			// Scheduling fades a 0x40 bubble back in from frame 24.
			if ((in_bubble.m_nFlags & 0x40) != 0)
			{
				in_bubble.m_nLastColorindex = 24;
				in_bubble.StartColorTransition();

				in_bubble.m_nFlags &= ~0x40;
			}

			// make sure we don't overwrite an earlier scheduled explosion
			if (in_bubble.m_nExplosionCountdown < 0 || in_bubble.m_nExplosionCountdown > in_nDelay)
			{
				in_bubble.m_nExplosionCountdown = in_nDelay;

				// Immobilising clears speed and gravity so the bubble explodes where it is; it
				// applies only when the new delay was taken.
				if (in_bImmobilize)
				{
					in_bubble.m_SpeedX = 0;
					in_bubble.m_SpeedY = 0;

					in_bubble.m_nFlags &= ~0x100000;
				}
			}
		}
	}

	/* Plays the explosion sound and starts the explosion animation */
	static void StartExplosion(Bubble in_bubble, int in_nAnimIndex)
	{
		// Message 22 is posted for every explosion, including those with no sound or animation.
		CGame.m_pGame.PostMessage(22);

		int sfxid;

		// The listed colours play no explosion sound (id -1).
		switch (in_bubble.m_nColorindex)
		{
			case 8:
			case 9:
			case 10:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
				sfxid = -1;
				break;

			default:
				sfxid = R.raw.sfx_bubble_explosion_wav;
				break;
		}

		long TIMEBETWEENPOP = 1000;
		int MAXSIMULTANEOUSPOP = 10;

		// compute number of simultaneous pops
		if ((CGame.GetTimeMS() - CGame.m_pGame.s_lastBubbleExplotionSoundTime) < TIMEBETWEENPOP)
		{
			// Pops within 1000 ms of the previous one raise a count capped at 10, a longer gap
			// resets it to 0, and sound plays only below 10, so a fast burst plays at most ten
			// pops until a one-second gap.
			if (CGame.m_pGame.s_bubbleExplotionSoundCount < MAXSIMULTANEOUSPOP)
			{
				CGame.m_pGame.s_bubbleExplotionSoundCount++;
			}
		}
		else
		{
			CGame.m_pGame.s_bubbleExplotionSoundCount = 0;
		}

		CGame.m_pGame.s_lastBubbleExplotionSoundTime = CGame.GetTimeMS();

		if (CGame.m_pGame.s_bubbleExplotionSoundCount < MAXSIMULTANEOUSPOP)
		{
			CGame.m_pGame.PlaySoundSFX(sfxid);
		}

		// The layer is chosen from the index passed in, before a lost level forces the index to 0.
		final int animlayer = in_nAnimIndex > 0 ? 1 : 3;

		if (CGame.m_pGame.m_bIsLevelOver && !CGame.m_pGame.m_bIsLevelWon)
		{
			in_nAnimIndex = 0;
		}

		// Frame-42 bubbles, which Draw skips, get no animation.
		if (in_bubble.m_nColorindex != 42)
		{
			CAnimation h = CGame.m_pGame.StartAnimation(CGame.m_pGame.m_explosion_sprite, 0, in_bubble.m_ScreenPosX, in_bubble.m_ScreenPosY, in_nAnimIndex, animlayer, 1, true, true, -1, -1, 282);

			if (h != null)
			{
				CGame.m_pGame.m_explosion_numrunning++;
			}
		}
	}

	static void UpdateExplosions()
	{
		// Each message 26 ends one explosion; when the last running one ends, the started flag is
		// cleared.
		while (CGame.m_pGame.ConsumeMessage(26))
		{
			if (CGame.m_pGame.m_explosion_numrunning == 1)
			{
				CGame.m_pGame.m_explosion_startedFlag = false;
			}

			CGame.m_pGame.m_explosion_numrunning--;
		}
	}

	/* A light function to check whether explosions are running */
	static boolean AreExplosionsRunning()
	{
		// Recounts from the pending message stack (low byte 26) and overwrites
		// m_explosion_numrunning with that number.
		int numexplosions = 0;
		for (int j = 0; j < CGame.m_pGame.m_messagestack_nummessages; j++)
		{
			if ((CGame.m_pGame.m_messagestack[j] & 0xff) == 26)
			{
				numexplosions++;
			}
		}

		CGame.m_pGame.m_explosion_numrunning = numexplosions;

		return CGame.m_pGame.m_explosion_numrunning > 0;
	}

	static void InitBubblePool()
	{
		CGame.m_pGame.m_nNumAcquired = 0;
		// Only empty slots get a new Bubble, so repeated calls keep existing objects; new ones
		// enter the acquired list in pool order.
		for (short i = 0; i < 370; i++)
		{
			if (CGame.m_pGame.m_bubblePool[i] == null)
			{
				Bubble b = new Bubble(i);

				CGame.m_pGame.m_bubblePool[i] = b;
				CGame.m_pGame.m_acquiredBubbleList[i] = b;
			}
		}
	}

	static Bubble AcquireBubble()
	{
		Bubble b = null;

		// check if we have any free slot
		if (CGame.m_pGame.m_nNumAcquired >= 370)
		{
			// A full pool trips the debug assert and returns null.
			CDebug.ASSERT(false);
		}
		else
		{
			// The acquired range is [0, m_nNumAcquired); the next free bubble sits right after it.
			b = CGame.m_pGame.m_acquiredBubbleList[CGame.m_pGame.m_nNumAcquired];
			CGame.m_pGame.m_bIsShotOutOfBounds = false;
			CGame.m_pGame.m_nNumAcquired++;
			// Flag 0x4000 marks the bubble as acquired.
			b.m_nFlags |= 0x4000;
		}

		return b;
	}

	static void ReleaseBubble(short in_Handle)
	{
		Bubble pBubble = GetBubble(in_Handle);

		if ((pBubble.m_nFlags & 0x4000) == 0)
		{
			// Bubble was already released
		}

		// Decremented first, so m_nNumAcquired now indexes the last acquired slot used in the swap
		// below.
		CGame.m_pGame.m_nNumAcquired--;

		// Releasing a colour 31 or 32 bubble posts the message that strips solid bits in the next
		// UpdateAll.
		if (pBubble.m_nColorindex == 31)
		{
			CGame.m_pGame.PostMessage(23);
		}

		if (pBubble.m_nColorindex == 32)
		{
			CGame.m_pGame.PostMessage(24);
		}

		// Unlinked before Reset so neighbours lose their pointers to it.
		pBubble.InavlidateNeighborPointers();

		// Linear search; the handle must belong to a bubble in the list.
		int pos = 0;
		while (true)
		{
			if (CGame.m_pGame.m_acquiredBubbleList[pos] == pBubble)
			{
				break;
			}
			pos++;
		}

		// Swap the released bubble behind the acquired ones
		CGame.m_pGame.m_acquiredBubbleList[pos] = CGame.m_pGame.m_acquiredBubbleList[CGame.m_pGame.m_nNumAcquired];
		// Example: 5 acquired, releasing the one at index 1 moves index 4 into slot 1 and the
		// released bubble to 4, the first free slot.
		CGame.m_pGame.m_acquiredBubbleList[CGame.m_pGame.m_nNumAcquired] = pBubble;

		pBubble.Reset();
	}

	static void ReleaseAllBubbles()
	{
		// Resets every pooled bubble, acquired or not, then empties the bunches and the grid.
		for (short i = 0; i < 370; i++)
		{
			if (CGame.m_pGame.m_bubblePool[i] != null)
			{
				CGame.m_pGame.m_bubblePool[i].Reset();
			}
		}

		CGame.m_pGame.m_nNumAcquired = 0;
		CGame.m_pGame.ClearBubbleBunches();
		ClearOccupancyGrid();
	}

	/* Jumbles the list of bubbles in the acquired list */
	static void JumbleAcquiredList()
	{
		for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
		{
			// Each slot is swapped with a randomly chosen slot of the acquired range.
			int indx2 = CGame.m_pGame.GetSyncRandomNumber(CGame.m_pGame.m_nNumAcquired - 1);
			CDebug.ASSERT(indx2 >= 0);

			Bubble tmp = CGame.m_pGame.m_acquiredBubbleList[i];
			CGame.m_pGame.m_acquiredBubbleList[i] = CGame.m_pGame.m_acquiredBubbleList[indx2];
			CGame.m_pGame.m_acquiredBubbleList[indx2] = tmp;
		}
	}

	static Bubble GetBubble(short in_Handle)
	{
		Bubble pBubble = null;

		// Handle -1 gives null.
		if (in_Handle != -1)
		{
			pBubble = CGame.m_pGame.m_bubblePool[in_Handle];
		}

		return pBubble;
	}

	void StartColorTransition(int in_nPredelay)
	{
		m_colortransition_preDelay = in_nPredelay;
		m_colortransition_oldcolor = m_nLastColorindex;
		// Five steps, one per Update after the pre-delay; Draw shows the old colour for steps 5 to
		// 3.
		m_colortransition_step = 5; // animation frames
	}

	void DrawBubbleBackground(int in_nX, int in_nY, int in_nWidth, int in_nHeight)
	{
		// Offsets are relative to the last recorded draw position, not the current one.
		CGame.m_pGame.PlayfieldBackgroundDraw(m_LastDrawPosX + in_nX, m_LastDrawPosY + in_nY, in_nWidth, in_nHeight);
	}

	static int DirectionFromDeltaIJ(int i, int j)
	{
		// Deltas -1 to 1 are shifted to 0 to 2 to index the 3 by 3 table.
		return direction_Table[i + 1][j + 1];
	}

	/* Tests if the rect passed intersects the bubble */
	boolean IsInScreenRect(int in_nX, int in_nY, int in_nWidth, int in_nHeight)
	{
		// The rect is widened by 11 pixels on each side.
		return	m_ScreenPosX >= in_nX - 11
				&& m_ScreenPosX <= in_nX + in_nWidth + 11
				&& m_ScreenPosY >= in_nY - 11
				&& m_ScreenPosY <= in_nY + in_nHeight + 11;
	}

	static boolean LoadBubbleProfile(CMemoryStream stream)
	{
		// The first byte is read and ignored.
		stream.ReadByte();

		CGame.m_pGame.s_nNumInitialBubbles = 0;
		CGame.m_pGame.s_nNumInitialWaveBubbles = 0;

		// Five bunches are read with little-endian values; root positions are raw pixels, unlike
		// the scaled level file.
		for (int bunchnum = 0; bunchnum < 5; bunchnum++)
		{
			// read bunch root positions
			int xroot = stream.ReadShortLE();
			int yroot = stream.ReadShortLE();

			// read bunch size, bunch forced drop speed
			int bunchsize = stream.ReadIntLE();
			// The forced drop speed is stored into the bunch after its bubbles are read.
			int nBunchForcedDropSpeed = stream.ReadIntLE();

			CGame.m_pGame.s_nNumInitialBubbles += bunchsize;

			for (int bubble = 0; bubble < bunchsize; bubble++)
			{
				// A leading byte per bubble says whether it exists; absent entries still take 7
				// more bytes, which are skipped.
				if (stream.ReadByte() != 0)
				{
					CGame.m_pGame.s_nNumInitialWaveBubbles++;
					Bubble b1 = AcquireBubble();

					int r1 = stream.ReadByte();
					int c1 = stream.ReadByte();
					b1.m_nColorindex = stream.ReadByte();
					// Flags are assigned, replacing bit 0x4000 from AcquireBubble, and bit 0x8000
					// in the data picks the root.
					b1.m_nFlags = stream.ReadIntLE();

					if ((b1.m_nFlags & 0x8000) != 0)
					{
						b1.m_PosX = xroot << 16;
						b1.m_PosY = yroot << 16;
					}

					CGame.m_pGame.AddBubbleToBunch(b1, bunchnum, r1, c1);
					if ((b1.m_nFlags & 0x8000) != 0)
					{
						b1.m_PosX += 0;
						b1.m_PosY += 0;
					}

					// Unlike LoadLevelBubbles, these bubbles get no 0x800000 mark and no fade-in.
					b1.ResetLastDrawPosition(); // start off at starting position

					b1.UpdateOccupancyGridPosition();

					b1.m_BubbleAnimation = CGame.m_pGame.StartAnimation(CGame.m_pGame.m_bubbleSprite, 0, 0, 0, 0, 4, 2, true);
					CGame.m_pGame.SetAnimationVisible(b1.m_BubbleAnimation, true);
					CGame.m_pGame.SetAnimation(b1.m_BubbleAnimation, b1.m_nColorindex, 2);

					if ((b1.m_nFlags & 0x10) != 0)
					{
						b1.m_SemiBubbleAnimationLeft = CGame.m_pGame.StartAnimation(CGame.m_pGame.m_bubbleSprite, 0, 0, 0, 0, 3, 2, true);
						CGame.m_pGame.SetAnimationVisible(b1.m_SemiBubbleAnimationLeft, true);
						b1.m_SemiTypeLeft = 36;
						CGame.m_pGame.SetAnimation(b1.m_SemiBubbleAnimationLeft, b1.m_SemiTypeLeft, 2);
					}
					if ((b1.m_nFlags & 0x20) != 0)
					{
						b1.m_SemiBubbleAnimationRight = CGame.m_pGame.StartAnimation(CGame.m_pGame.m_bubbleSprite, 0, 0, 0, 0, 3, 2, true);
						CGame.m_pGame.SetAnimationVisible(b1.m_SemiBubbleAnimationRight, true);
						b1.m_SemiTypeRight = 37;
						CGame.m_pGame.SetAnimation(b1.m_SemiBubbleAnimationRight, b1.m_SemiTypeRight, 2);
					}

					if ((b1.m_nFlags & 2) != 0)
					{
						b1.m_SemiBubbleAnimationLeft = CGame.m_pGame.StartAnimation(CGame.m_pGame.m_bubbleSprite, 0, 0, 0, 0, 3, 2, true);
						CGame.m_pGame.SetAnimationVisible(b1.m_SemiBubbleAnimationLeft, true);
						b1.m_SemiTypeLeft = 38;
						CGame.m_pGame.SetAnimation(b1.m_SemiBubbleAnimationLeft, b1.m_SemiTypeLeft, 2);
					}
					if ((b1.m_nFlags & 4) != 0)
					{
						b1.m_SemiBubbleAnimationRight = CGame.m_pGame.StartAnimation(CGame.m_pGame.m_bubbleSprite, 0, 0, 0, 0, 3, 2, true);
						CGame.m_pGame.SetAnimationVisible(b1.m_SemiBubbleAnimationRight, true);
						b1.m_SemiTypeRight = 39;
						CGame.m_pGame.SetAnimation(b1.m_SemiBubbleAnimationRight, b1.m_SemiTypeRight, 2);
					}
				}
				else
				{
					stream.ReadByte();
					stream.ReadByte();
					stream.ReadByte();
					stream.ReadIntLE();
				}
			}

			CBubbleBunch pBunch = CGame.m_pGame.s_bunchPool[bunchnum];
			pBunch.m_bunchLastSize = pBunch.m_bunchSize;
			pBunch.m_bunchForcedDropSpeed = nBunchForcedDropSpeed;
			pBunch.m_bunchCummulativeCount = 0;
			pBunch.m_bunchCummulativeCountNoExplosions = 0;
		}

		CGame.m_pGame.s_nNumInitialBubblesLeft = CGame.m_pGame.s_nNumInitialBubbles;

		// Update after the positions are done
		for (int i = 0; i < CGame.m_pGame.m_nNumAcquired; i++)
		{
			CGame.m_pGame.m_acquiredBubbleList[i].Reposition();
		}

		GatherBubblesInfo(); // we refresh the bubble info table
		JumbleAcquiredList();

		return true;
	}

	static void SaveBubbleProfile(CMemoryStream stream)
	{
	}

	/* Reads past the bubbles of a level */
	static void SkipLevelBubbles(InputStream ifs)
	{
		// Reads the same layout as LoadLevelBubbles and discards it, but still sets the required
		// hit count.
		int numBunches = CGame.ReadByte(ifs);

		CGame.m_pGame.m_nRequiredHits = numBunches;

		for (int bunchnum = 0; bunchnum < numBunches; bunchnum++)
		{
			int xroot = (CGame.ReadShortBE(ifs) & 0xFFFF) * 278 / 1000 + 21;

			int yroot = ((CGame.ReadShortBE(ifs) & 0xFFFF) * 296 / 1000 - 29) * 480 / 267;

			// wave
			CGame.ReadByte(ifs);

			int bunchsize = CGame.ReadIntBE(ifs);

			for (int bubble = 0; bubble < bunchsize; bubble++)
			{
				// 5 bytes per bubble, matching LoadLevelBubbles.
				CGame.ReadByte(ifs);
				CGame.ReadByte(ifs);
				CGame.ReadByte(ifs);		// Bubble color
				CGame.ReadShortBE(ifs);		// Bubble flags
			}
		}
	}
}
