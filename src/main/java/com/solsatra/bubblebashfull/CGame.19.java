package com.solsatra.bubblebashfull;
import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

/**
 * Boss mode drives the boss as a per-frame state machine with states 0 to 10, plus nests that
 * refill bunches of bubbles.
 */
class CGame extends View implements SensorListener, IConfig {
	
	static CGame m_pGame;
	
	CBubbleBunch s_bunchPool[];
	
	boolean m_hudbar_requiresRegen;
	
	// boss stuff
	int m_bossState;
	int m_bossHealth;
	int m_bossPosX, m_bossPosY;
	int m_bossSpriteId;
	int m_bossTravelSrcPoint;
	int m_bossTravelDstPoint;
	int m_bossTravelCurrentStep;
	int m_bossTravelNumSteps;
	int m_bossWaitCounter;
	int m_bossAttackMode;
	int m_bossLastState;
	int m_bossLastLoadedBunch;
	/**
	 * Per nest: 0 waits for the bunch to go inactive, a positive value counts down to a reload,
	 * and a negative value never changes.
	 */
	int m_bossRootSpawnDelay[];		// delay until next spawn
	int m_bossCurrentWaypoint;
	boolean m_bossAttackAttempted;	// only when currently travelling
	int m_bossAttackProbability;	// percent chance of it to happen
	int m_bossDefendProbability;	// percent chance that shots be reflected
	int m_bossAttackBunch;
	int m_nCurrentLevelMode;
	int m_bossPreAttackState;
	int m_bossAttackDelayCounter;
	int m_bossPlayerHealth;
	int m_bossBubbleDammage;
	int m_bossPlayerDammage;
	int m_bossPreFreezedState;
	int m_bossHealthMode;
	int m_bossIntersectionWidth;
	int m_bossPreHitState;
	int m_bossHitDelayCounter;
	int m_boss_collision_halfwidth;
	int m_boss_collision_halfheight;
	boolean m_bIsVulnerable;
	boolean m_bWasVulnerable;
	boolean m_bIsLevelOver;
	boolean m_bIsLevelWon;
	boolean m_bJustDefended;
	CSprite m_bossSprite;
	CAnimation m_bossAnimationHandle;
	boolean m_blindModeSet;
	int m_bossPalette;
	int m_bossColorChangeAllMax;
	int m_bossColorChangeAllMin;
	int m_bossWaypointNum[];
	int m_bossWaypointPositionsX[];
	int m_bossWaypointPositionsY[];
	int m_bossWaypointPause[][];
	int m_bossWaypointAttackMode[][];
	int m_bossWaypointDefendProba[][];
	int m_bossWaypointTarget[][];
	int m_bossWaypointTravelTime[][];
	int m_bossWaypointAttackProba[][];
	int m_bossDazedTimes[];
	/**
	 * Checked in index order 0 to 2 by HurtBoss; the last threshold the health is at or below sets
	 * the health mode.
	 */
	int m_bossHealthTresholds[];
	int m_bossRootNumPositions;
	int m_bossRootPositionsX[];
	int m_bossRootPositionsY[];
	int m_bossBunchSpawnDelay;
	int m_bossRootNumStoredBunches;
	int m_bossStoredBunchesNumBubbles[];
	int m_bossStoredBunchesI[][];
	int m_bossStoredBunchesJ[][];
	int m_bossStoredBunchesColor[][];
	int m_bossStoredBunchesFlags[][];
	int m_bossInitialColors;
	int m_bossInitialColorsCount;
	CAnimation m_bossFreeBalloons[];
	
	
	public void LoadStoredBunches(InputStream istream) {
	    int i, j;
	
	    // Stream layout: a byte count of bunches, then for each bunch a big-endian int bubble
	    // count and, per bubble, i and j as signed bytes, a color byte and big-endian short flags.
	    m_bossRootNumStoredBunches = ReadByte(istream);
	    m_bossInitialColors = 0;
	    for(i=0; i<m_bossRootNumStoredBunches; i++) {
	        m_bossStoredBunchesNumBubbles[i] = ReadIntBE(istream);
	        for(j=0; j<m_bossStoredBunchesNumBubbles[i]; j++) {
	            m_bossStoredBunchesI[i][j] = (byte) ReadByte(istream);
	            m_bossStoredBunchesJ[i][j] = (byte) ReadByte(istream);
	            m_bossStoredBunchesColor[i][j] = ReadByte(istream);
	            m_bossStoredBunchesFlags[i][j] = ReadShortBE(istream);
	            
	            // add the color bit to our initial colors bitwise bucket
	            m_bossInitialColors |= (1 << m_bossStoredBunchesColor[i][j]);
	        }
	    }
	    m_bossInitialColorsCount = GetActiveBitCount(m_bossInitialColors);
	}
	
	
	public void SpawnStoredBunch(int storedbunchnum, int outputbunchnum, int posX, int posY) {
	    int i, j;
	    int nNumbubblestomake, k;
	
	    nNumbubblestomake = m_bossStoredBunchesNumBubbles[storedbunchnum];
	    for(k=0; k<nNumbubblestomake; k++) {
	        Bubble b = Bubble.AcquireBubble();
	            
	        // anchor the root of the bunch to posXY
	        if(k == 0) {
	            b.m_nFlags |= 0x8000;
	            b.m_PosX = posX;
	            b.m_PosY = posY;
	        }
	        
	        i = m_bossStoredBunchesI[storedbunchnum][k];
	        j = m_bossStoredBunchesJ[storedbunchnum][k];
	        b.m_nColorindex = m_bossStoredBunchesColor[storedbunchnum][k];
	        b.m_nFlags |= m_bossStoredBunchesFlags[storedbunchnum][k];
	        AddBubbleToBunch(b, outputbunchnum, i, j);
	        b.m_nFlags |= 0x800000;
	        b.ResetLastDrawPosition();
	        b.UpdateOccupancyGridPosition();
	
	        // Blindmode color-changes apply also to bubbles from nests
	        if((m_blindModeSet) && ((b.m_nFlags & 0x40)==0))
	        {
	        	// transition from old to same color in order to force black
	        	b.m_nLastColorindex = b.m_nColorindex;
	        	b.m_nFlags |= 0x1000000;
	        	b.m_colortransition_preDelay = 0;
	        	b.m_colortransition_oldcolor = b.m_nLastColorindex;
	        	b.m_colortransition_step = 2;
	        }
	        else
	        {
	        	b.m_nLastColorindex = 42;
	        	// Bubble k gets argument 2k, so the bubbles start their transitions one after
	        	// another.
	        	b.StartColorTransition(k*2);
	        }
	        
	        AddBubbleAnimation(b);
	    }
	    
	    CBubbleBunch bunch = s_bunchPool[outputbunchnum];
	    // This runs after every bubble is added, so the last size matches the full spawned bunch.
	    bunch.m_bunchLastSize = bunch.m_bunchSize;
	    bunch.m_bunchCummulativeCount = 0;
	    bunch.m_bunchCummulativeCountNoExplosions = 0;
	}
	
	
	public void LoadBossSprite() {
		// release a previously loaded sprite first
	    if(m_bossSprite != null) {
	        // Dropping the old reference and collecting before the next load lets both sprites
	        // avoid being held at once.
	        m_bossSprite=null;
	        System.gc();
	    }
	    m_bossSprite = LoadSprite(m_bossSpriteId, m_bossPalette);
	}
	
	
	public void DestroyBoss() {
	    m_bossSprite = null;
	    m_bossAnimationHandle = null;
	}
	
	
	public void UpdateBoss() {
		if(m_nCurrentLevelMode != 1) {
	        return;
	    }
	
	    boolean bJustEnteredThisState = false;
	
	    // Boss death is checked before the level-over and player-health checks, so it wins when
	    // both happen in the same frame.
	    if(!m_bIsLevelOver && (m_bossHealth <= 0)) {
	        PostMessage(50);
	        m_bossState = 9;
	        PlaySoundSFX(R.raw.sfx_spider_dead_mp3);
	    } else if(m_bIsLevelOver && (9 != m_bossState) && (10 != m_bossState)) {
	        if(m_bIsLevelWon) {
	            m_bossState = 9;
	            PlaySoundSFX(R.raw.sfx_spider_dead_mp3);
	        } else {
	            m_bossState = 10;
	        }
	    } else if (!m_bIsLevelOver && (m_bossPlayerHealth <= 0)) {
	        PostMessage(51);
	        m_bossState = 10;
	    }
	
	    // This is computed before the switch. A state set inside the switch is seen as just
	    // entered on the next update, which is where its entry actions run.
	    if(m_bossLastState != m_bossState) { bJustEnteredThisState = true; }
	    m_bossLastState = m_bossState;
	
	    switch(m_bossState) {
	        case 0: // wait at current waypoint
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, (m_bIsVulnerable?11:0));
	            m_bossPosX = m_bossWaypointPositionsX[m_bossTravelSrcPoint];
	            m_bossPosY = m_bossWaypointPositionsY[m_bossTravelSrcPoint];
	            // Post-decrement: a wait counter of N keeps the boss here for N+1 updates.
	            if((m_bossWaitCounter--) <= 0) {
	                PlaySoundSFX(-1);
	                m_bossState = 1;
	            }
	            break;
	        case 1: // travel between waypoints
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, (m_bIsVulnerable?12:1));
	            // One roll per travel leg, made only while no shot is in play. The flag is set
	            // even when the roll fails.
	            if(!m_bossAttackAttempted) {
	                if(!m_pGame.m_bIsShotInPlay) {
	                    Bubble root = null; // updated if possible to attack
	                    int testRadius = 3;
	                    for(int i=0; i<m_bossRootNumPositions; i++) {
	                        Bubble b = s_bunchPool[i].m_bunchRootbubble;
	                        if(b != null) {
	                            // Only bunch roots within 3 pixels of the boss's x count; when
	                            // several match, the last one scanned is the target.
	                            if((b.m_ScreenPosX >= m_bossPosX-testRadius) && (b.m_ScreenPosX <= m_bossPosX+testRadius)) {
	                                // we can actually smash this bunch that is ready to fall
	                                root = b;
	                                m_bossAttackBunch = b.m_nBunch;
	                            }
	                        }
	                    }
	                    
	                    // root stays null when no bunch root is within reach
	                    if(root != null) {
	                        m_bossAttackAttempted = true;
	                        if(m_bossAttackProbability >= GetSyncRandomNumber(100)) {
	                            m_bossPreAttackState = m_bossState;
	                            // attack after a 12 frame delay
	                            m_bossAttackDelayCounter = 12;
	                            m_bossState = m_bossAttackMode;
	                        }
	                    }
	                } // if no shot in play
	            } // if no attack attempted yet
	            
	            // With zero travel steps this branch runs at once, so the division below never
	            // divides by zero.
	            if((m_bossTravelCurrentStep >= m_bossTravelNumSteps)) {
	                LoadNextWaypoint();
	            } else {
	                // interpolate correct position over time
	                m_bossPosX = (m_bossWaypointPositionsX[m_bossTravelDstPoint] - m_bossWaypointPositionsX[m_bossTravelSrcPoint]) * m_bossTravelCurrentStep / m_bossTravelNumSteps;
	                m_bossPosX += m_bossWaypointPositionsX[m_bossTravelSrcPoint];
	                m_bossPosY = (m_bossWaypointPositionsY[m_bossTravelDstPoint] - m_bossWaypointPositionsY[m_bossTravelSrcPoint]) * m_bossTravelCurrentStep / m_bossTravelNumSteps;
	                m_bossPosY += m_bossWaypointPositionsY[m_bossTravelSrcPoint];
	                m_bossTravelCurrentStep++;
	            }
	            break;
	        case 2: // just got hit by something
	            if(!m_bJustDefended) {
	                SetAnimationLoopIfChanges(m_bossAnimationHandle, 7); // dazzle loop
	            }
	            // Checked before decrementing until the counter is below zero, so a value of N
	            // lasts N+2 updates.
	            if((m_bossHitDelayCounter--) < 0) {
	                // delayed states need to restore vulnerability
	                m_bIsVulnerable = m_bWasVulnerable;
	                m_bossState = m_bossPreHitState;
	                m_bJustDefended = false;
	            }
	            break;
	        case 3: // bigdrop
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, 2);
	            if(bJustEnteredThisState) {
	                // Only on the entry frame, so the bunch is told to drop just once.
	                s_bunchPool[m_bossAttackBunch].m_bunchStartBigdrop = true;
	            }

	            if((m_bossAttackDelayCounter--) < 0) {
	                m_bossState = m_bossPreAttackState;
	            }
	            break;
	        case 4: // stop sign
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, 3);
	            if(bJustEnteredThisState) {
	                PostMessage(28);
	            } else {
	            	// return to the previous state once the stop attack ends
	                if(ConsumeMessage(29)) {
	                    m_bossState = m_bossPreAttackState;
	                }
	            }
	            break;
	        case 5: // color change, all bubbles
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, 4);
	            if(bJustEnteredThisState) {
	                PlaySoundSFX(-1);
	            	int nNumbubblestochange = GetSyncRandomNumber(m_bossColorChangeAllMin, m_bossColorChangeAllMax);
	            	int i;
	            	while (nNumbubblestochange > 0) {
	            		nNumbubblestochange--;
	            		
	                	// Picks may repeat the same bubble, and null slots are skipped. The new
	                	// color is taken only from the colors found in the stored bunches.
	                	Bubble b = m_pGame.m_acquiredBubbleList[GetSyncRandomNumber(m_pGame.m_nNumAcquired)];
	                	if (b != null) {
	                		b.m_nLastColorindex = b.m_nColorindex;
	                		i = GetSyncRandomNumber(m_bossInitialColorsCount);
	                		b.m_nColorindex = GetNthBitPosWithWrap(m_bossInitialColors, i+1);
	                        // The delay shrinks by 4 per pick, so the last bubble picked starts
	                        // first.
	                        b.StartColorTransition(nNumbubblestochange << 2);
	                	}
	            	}
	            }
	            
	            if((m_bossAttackDelayCounter--) < 0) {
	                m_bossState = m_bossPreAttackState;
	            }
	            break;
	        case 6: // color change, single bunch
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, 4);
	            if(bJustEnteredThisState) {
	                PlaySoundSFX(-1);

	                Bubble b;
	                int i, j;
	                int bunchNum = m_bossAttackBunch;
	                CBubbleBunch bunch = s_bunchPool[bunchNum];

	                // recolor a random number of the bunch's first bubbles
	                int numbubblestochange = GetSyncRandomNumber(2, bunch.m_bunchSize);
	                for(i=0; i<numbubblestochange; i++) {
	                    b = bunch.m_bunchBubbles[i];
	                    if (b != null) {
	                    	b.m_nLastColorindex = b.m_nColorindex;
	                    	j = GetSyncRandomNumber(m_bossInitialColorsCount);
	                    	b.m_nColorindex = GetNthBitPosWithWrap(m_bossInitialColors, j+1);
	                        b.StartColorTransition(i << 2);
	                    }
	                }
	            }
	            
	            if((m_bossAttackDelayCounter--) < 0) {
	                m_bossState = m_bossPreAttackState;
	            }
	            break;
	        case 7:
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, 5);
	            if(bJustEnteredThisState) {
	            	PostMessage(44);
	            }
	            if((m_bossAttackDelayCounter--) < 0) {
	                m_bossState = m_bossPreAttackState;
	            }
	            break;
	        case 8: // bubble-frozen
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, 13);
	            if((m_bossHitDelayCounter--) < 0) {
	                m_bIsVulnerable = m_bWasVulnerable;
	                m_bossState = m_bossPreFreezedState;
	            }
	            break;
	        case 9: // death animation
	            SetAnimationLoopIfChanges(m_bossAnimationHandle, 10, false);
	            break;
	        case 10:  // level lost
	        	SetAnimationLoopIfChanges(m_bossAnimationHandle, 9);
	            break;
	    }
	    MoveAnimation(m_bossAnimationHandle, m_bossPosX, m_bossPosY);
	
	    // Automatically refill the bunch nests slowly
	    if(!m_bIsLevelOver && (m_bossState != 9)) {
	        for(int bunch = 0; bunch < m_bossRootNumPositions; bunch++) {
	            // A spawn delay of 0 puts 0 back here, so that nest is never refilled.
	            if(m_bossRootSpawnDelay[bunch] == 0) {
	                CBubbleBunch b = s_bunchPool[bunch];
	                if(!b.m_bunchIsActive) {
	                    m_bossRootSpawnDelay[bunch] = m_bossBunchSpawnDelay;
	                }
	            } else if(m_bossRootSpawnDelay[bunch] > 0) {
	                m_bossRootSpawnDelay[bunch]--;
	                if(m_bossRootSpawnDelay[bunch] == 0) {
	                    LoadBunch(bunch);
	                }
	            }
	            
	            // Automatically check intersections of free balloons with the boss
	            if(
	            		(m_bossFreeBalloons[bunch] != null)
	            		&& (m_bossFreeBalloons[bunch].m_animationsCurrentAnim == 5)
	            		&& ((m_bossFreeBalloons[bunch].m_animationsFlags & 8)==0)
	            		&& (m_bossState != 8)
	            	)
	            {
	            	int self_top = m_bossFreeBalloons[bunch].m_animationsLastRect_PosY;
	            	int self_bot = self_top + m_bossFreeBalloons[bunch].m_animationsLastRect_SizeY;

	            	int bal_top = m_bossPosY - m_boss_collision_halfheight;
	            	int bal_bot = m_bossPosY + m_boss_collision_halfheight;
	            	
	            	// if either the balloon's top side or its bottom side is within vertical boundary of the boss
	            	if(
	            			((self_top > bal_top) && (self_top < bal_bot))
	            			|| ((self_bot > bal_top) && (self_bot < bal_bot))
	            		)
		            {
	            		int self_left = m_bossFreeBalloons[bunch].m_animationsLastRect_PosX;
	            		int self_rig = self_left + m_bossFreeBalloons[bunch].m_animationsLastRect_SizeX;
		            	int bal_left = m_bossPosX - m_boss_collision_halfwidth;
		            	int bal_rig = m_bossPosX + m_boss_collision_halfwidth;
		            	
		            	// if either the balloon's left side or its right side is within horizontal boundary of the boss
		            	if(
		            			((self_left > bal_left) && (self_left < bal_rig))
		            			|| ((self_rig > bal_left) && (self_rig < bal_rig))
		            		)
		            	{
		            		// Clearing the slot means each balloon can freeze the boss only once.
		            		m_bossFreeBalloons[bunch] = null;
		            		m_bossHitDelayCounter = m_bossDazedTimes[m_bossHealthMode];
		            		m_bossPreFreezedState = m_bossState;
		            		m_bossState = 8;
		            		PlaySoundSFX(-1);
		            	}
		            }
	            }
	        }
	    }
	}
	
	
	// Something hit the boss. Afterwards he is not vulnerable and switches to reflecting mode.
	public void HurtBoss(int in_dammage) {
	    m_bossHealth -= in_dammage;
	    for(int i=0; i<3; i++) {
	        // With thresholds 100, 60, 30, health 50 gives mode 1. Health above every threshold
	        // leaves the mode unchanged.
	        if(m_bossHealth <= m_bossHealthTresholds[i]) {
	            m_bossHealthMode = i;
	        }
	    }
	    m_bossHitDelayCounter = m_bossDazedTimes[m_bossHealthMode];
	
	    // keep the earlier pre-hit state when frozen out of a hit state
	    if((m_bossState != 8) || (m_bossPreFreezedState != 2)) {
	        m_bossPreHitState = (m_bossState==8?m_bossPreFreezedState:m_bossState);
	    }
	    
	    m_bossState = 2;
	    
	    // remember vulnerability, then switch to reflect mode
	    m_bWasVulnerable = m_bIsVulnerable;
	    m_bIsVulnerable = false;
	    m_hudbar_requiresRegen = true;
	}
	
	
	public void TestBossIntersection(Bubble shotBubble) {
	    int halfwidth;
	    int halfheight;
	
	    // test 1: Destroyed pieces do not count
	    if(m_bossState == 9) return;
	    
	    // test 2: bubble in boss rect
	    halfwidth = m_bossIntersectionWidth >> 1;
	    // The hit box is a square: width 40 spans 20 on each side of the boss position.
	    halfheight = halfwidth;
	    if(shotBubble.IsInScreenRect(
	                m_bossPosX - halfwidth, m_bossPosY - halfheight,
	                m_bossIntersectionWidth, m_bossIntersectionWidth)) {
	        // Hits only count while the bottom of the boss's collision box is below y=0.
	        if((m_bossPosY + m_boss_collision_halfheight) > 0) {
	            boolean defend;
	
	            // reflect unless vulnerable or frozen; always reflect while being hit
	            defend = ((!m_bIsVulnerable) && (m_bossState != 8)) || (m_bossState == 2);
	            
	            if(defend) {
	                // Bubble falls off like it collided with another
	                int prevAnim = m_bossAnimationHandle.m_animationsCurrentAnim;
	                
	                // already dazed: restart the daze
	                if(prevAnim == 7) {
	                    prevAnim = 0;
	                    m_bJustDefended = true;
	                    m_bossHitDelayCounter = m_bossDazedTimes[m_bossHealthMode];
	                }
	                
	                // Start reflect
	                SetAnimation(m_bossAnimationHandle, 6, 1);
	                SetPostSequenceAnimation(m_bossAnimationHandle, prevAnim, 2);
	                // Bunch -2 and flag 0x100000 mark the shot as bounced off, so it no longer
	                // joins a bunch.
	                shotBubble.m_nBunch = -2;
	                shotBubble.m_SpeedX >>= 1; // slower speed
	                shotBubble.m_SpeedY = 0;   // cancel out vertical speed
	                
	                shotBubble.m_nFlags |= 0x100000;
	            } else {
	                // This is a position that can be hit for damage
	                if(m_bossBubbleDammage > 0) {
	                    HurtBoss(m_bossBubbleDammage);
	                    PlaySoundSFX(-1);
	                } else {
	                    // Special handling for frozen bubbles
	                    m_bossHitDelayCounter = m_bossDazedTimes[m_bossHealthMode];
	                    m_bossPreFreezedState = m_bossState;
	                    m_bossState = 8;
	                }
	                Bubble.StartDelayedExplosion(shotBubble, 0, false);
	            }
	        }
	    }
	}
	
	
	public void BubbleHitGroundInBossMode(Bubble b) {
	    FreeBunch(b.m_nBunch);
	    // UpdateBoss checks for health at or below zero and ends the level on its next run.
	    m_bossPlayerHealth -= m_bossPlayerDammage;
	}
	
	
	public void DrawBoss() {
	}
	
	
	public void LoadBunch(int bunchnum) {
		// Round robin over the stored bunches, so the first load uses bunch 1. With no stored
		// bunches the modulo throws ArithmeticException.
		m_bossLastLoadedBunch++;
	    m_bossLastLoadedBunch %= m_bossRootNumStoredBunches;
	    int rootX = m_bossRootPositionsX[bunchnum];
	    int rootY = m_bossRootPositionsY[bunchnum];
	    // Root positions are shifted into 16.16 fixed point: 5 becomes 327680.
	    SpawnStoredBunch(m_bossLastLoadedBunch, bunchnum, (rootX << 16), (rootY << 16));
	}
	
	
	public void LoadNextWaypoint() {
	    int waypointmode = m_bossHealthMode;
	    
	    // Currently still at source. calculate next waypoint index
	    m_bossTravelSrcPoint = (m_bossCurrentWaypoint == -1 ? 0 : m_bossTravelDstPoint);
	    m_bossCurrentWaypoint++;
	    // The index wraps by the current health mode's waypoint count, so after a mode change it
	    // continues modulo the new count.
	    m_bossCurrentWaypoint %= m_bossWaypointNum[waypointmode];
	
	    // update target with new waypoint and its parameters
	    m_bossTravelDstPoint = m_bossWaypointTarget[waypointmode][m_bossCurrentWaypoint];
	    // Every new leg starts with a wait at the source, for the waypoint's pause time.
	    m_bossState = 0;
	    m_bossAttackMode = m_bossWaypointAttackMode[waypointmode][m_bossCurrentWaypoint];
	    m_bossDefendProbability = m_bossWaypointDefendProba[waypointmode][m_bossCurrentWaypoint];
	    m_bossAttackProbability = m_bossWaypointAttackProba[waypointmode][m_bossCurrentWaypoint];
	    m_bossWaitCounter = GetNumberOfFrames(m_bossWaypointPause[waypointmode][m_bossCurrentWaypoint]);
	    m_bossTravelCurrentStep = 0;
	    m_bossTravelNumSteps = GetNumberOfFrames(m_bossWaypointTravelTime[waypointmode][m_bossCurrentWaypoint]);
	    m_bossAttackAttempted = false;
	    
	    // The boss is open to damage on this leg only when its defend probability is zero.
	    m_bIsVulnerable = (m_bossDefendProbability == 0);
	}
}
