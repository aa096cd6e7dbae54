package com.solsatra.bubblebashfull;

import android.hardware.SensorListener;
import android.view.View;

class CGame extends View implements SensorListener, IConfig
{

	int					m_nGameplayMode;

	int					m_nCurrentWorld;

	int					m_nCurrentLevel;

	int					m_nCurrentLevelMode;

	int					m_nCurrentLevelResource;

	int					m_frame_tick		= 0;

	boolean				m_bUseAccelerometer;

	boolean				m_bFireOnRelease;

	boolean				mbFromIGM;

	boolean				isMoreFun;

	boolean				m_bIsFisrtTutorialsActive;

	int					m_tutorial_currentTutorial;

	int					m_nLevelTick;

	int					m_nRequiredHits;

	int					m_nTotalBubblesBurst;

	int					m_nFallenBubbles;

	int					m_nBalloonHits;

	int					m_nPrevWorld;

	int					m_nCurrentTransitionStep;

	int					m_StateSwitchtoAfterLoad;

	int					m_aiminglineMode;

	boolean				m_bRestartLevel;

	static CGame		m_pGame;

	boolean				m_bShowTutorialQuestion;

	boolean				m_bIsGameWon;

	boolean				m_bIsLevelWon;

	boolean				m_bIsLevelOver;

	boolean				m_bIsInGamePlay;

	boolean				m_bIsEndOfStory;

	boolean				m_bFullRedrawRequired;

	boolean				m_bPopOtherState;

	boolean				m_bSwitchorPop;

	boolean				m_bEndGameAnimFinished;

	boolean				m_bStartLevelCompleteAnim;

	boolean				m_bStartCupShineAnim;

	boolean				m_tempUseAccelerometer;

	boolean				m_tempFireOnRelease;

	boolean				m_bItemWasAlreadyUnlocked;

	boolean				m_bIsItemUnLocking;

	boolean				m_bIsWorldUnlocking;

	boolean				m_bMenuResultinQuery;

	boolean				mbReturnToMainMenu;

	boolean				m_bIsInstantPlay;

	//rewarding Summary window
	int					m_rewards_rewardId;

	CSprite				m_rewards_image;

	int					m_rewards_frame;	

	CAnimation			m_bossAnimationHandle;

	boolean				m_showDialogs;

	int					m_currenLevelMedal;

	int					m_previousLevelMedal;

	boolean				m_fireworksStarted;

	//endless mode anims
	CAnimation[]		m_endless_newline_bubbles;

	//general array for stacked states
	int[]				m_sm_stack;

	CAnimation			m_treasure_anim;

	CSprite				m_treasureChest;

	int					m_nFireWork_tick;

	static CSound		m_sound				= null;

	/*End Game rewards*/
	//list of messages displayed after each level, if any
	int					m_postgameWinTextDialogCount;

	int					m_postgameLoseTextDialogCount;

	int					m_postgameCurrentDialog;

	int[]				m_postgameWinTextDialogTextId;

	int[]				m_postgameWinTextDialogSprite;

	int[]				m_postgameWinTextDialogFrame;

	int[]				m_postgameWinTextDialogSpritePal;

	int[]				m_postgameWinTextDialogRandom;

	int[]				m_postgameLoseTextDialogTextId;

	int[]				m_postgameLoseTextDialogSprite;

	int[]				m_postgameLoseTextDialogFrame;

	int[]				m_postgameLoseTextDialogSpritePal;

	int[]				m_postgameLoseTextDialogRandom;

	boolean				m_bSkipNextMessage;

	/*Fireworks data definition (time, x, y)*/
	short[]				m_m_fireworks_data;

	int					m_fireworksArrayPos;

	int					m_fireworksArrayPosEnd;

	int					m_fireworksStartTime;

	boolean				m_ingamequery_result;

	boolean				m_ingamequery_isYesDefault;

	//Birdshoot
	CAnimation[]		m_birdshoot_anims;

	CAnimation[]		m_birdshoot_cargoanims;

	int					m_birdshoot_num_birds;

	boolean				m_characterhitter_IsFemale;

	//for dropping items
	boolean				m_dropitems_isActive;

	CAnimation			m_dropitems_anim;

	CSprite				m_dropitems_sprite;

	int					m_dropitems_frame;

	//progressens
	long				m_profile_unlockedItems;

	int					m_profile_unlockprogression;

	int					m_nMoreFunTierToUnlock;

	//Stored level definition
	int					m_postgameState;
	int					m_levelValue;
	int					m_levelGold_time;
	int					m_levelGold_value;
	int					m_levelSilver_time;
	int					m_scrolltext_captionId;
	int					m_scrolltext_textId;
	int					m_scrolltext_postStateNext;
	int					m_scrolltext_postStateBack;
	boolean				m_scrolltext_isLooping;

	int					m_inGameMessageTextId;

	int					m_inGameMessageSpriteId;

	int					m_inGameMessageSpriteFrame;

	int					m_inGameMessageSpritePal;

	int					m_inGameMessageRandom;

	/**
	 * Postgame state handler. Mode 0 resets it, mode 1 runs cleanup on leaving, mode 2 advances
	 * m_postgameState by at most one step per call, and mode 3 draws. In mode 2, a case that ends
	 * with break falls through to UpdateAllGameplay and UpdateGun; a case that ends with return
	 * skips both for that call.
	 */
	public void State_PostGame(int depth, int mode) {
        if(mode == 2) {
            // A yes from the in-game query becomes a level restart. The flag is consumed here so
            // it is acted on only once.
            if(m_ingamequery_result) {
                m_bRestartLevel = true;
                m_ingamequery_result = false;
            }

            switch(m_postgameState)
            {
                // Runs exactly once, because it always leaves state 0. Mode 4 and restarts skip
                // the medal, progression and reward work and jump straight to state 11.
                case 0:
                    UpdateHudBar(m_nRequiredHits);
                    m_bIsLevelOver = true;
                    FreeAllBunches();
                    PostMessage(40);
                    gunEndLevel();
                    if(m_nGameplayMode != 4 && !m_bRestartLevel) {
                        int worldsSolved;
                        m_previousLevelMedal = GetProgression(m_nCurrentWorld, m_nCurrentLevel);
                        // Medal values are 1 for a loss, 2 for a plain win, 4 for silver and 8 for
                        // gold, so a larger value is always the better medal.
                        m_currenLevelMedal = 1;
                        if(m_bIsLevelWon) {
                            m_sound.LoadSoundBank(1);
                            m_aiminglineMode = 2;
                            int score = m_levelValue;
                            m_currenLevelMedal = 2;
                            // The comparisons are strict, so finishing exactly on m_levelGold_time
                            // earns silver, not gold.
                            if(m_nLevelTick < m_levelGold_time) {
                                m_currenLevelMedal = 8;
                            } else if(m_nLevelTick < m_levelSilver_time) {
                                m_currenLevelMedal = 4;
                            }
                            //Score awarding here
                            AddToScore(score);
                            // The gold bonus is paid only the first time gold is reached on this
                            // level, so replaying a gold level does not pay it again.
                            if(m_currenLevelMedal == 8 && m_previousLevelMedal != 8) {
                                AddToScore(m_levelGold_value);
                            }
                            if(m_nGameplayMode == 2) {
                                if(m_nCurrentLevelMode == 4)  {
                                    // Birdshoot animations are stopped and cleared on both win and
                                    // loss. The count is zeroed so no later loop touches the
                                    // nulled slots.
                                    for(int i=0; i<m_birdshoot_num_birds; i++ ) {
                                        StopAnimation(m_birdshoot_cargoanims[i]);
                                        StopAnimation(m_birdshoot_anims[i]);
                                        m_birdshoot_cargoanims[i] = null;
                                        m_birdshoot_anims[i] = null;
                                    }
                                    m_birdshoot_num_birds = 0;
                                }
                            }
                        }
                        else
                        {
                            //lose
                            if(m_nGameplayMode == 3) {
                                //endless
                                for(int i=0; i<11; i++) {
                                    StopAnimation(m_endless_newline_bubbles[i]);
                                    m_endless_newline_bubbles[i] = null;
                                }

                            }
                            if(m_nGameplayMode == 2) {
                                if(m_nCurrentLevelMode == 4)  {
                                    for(int i=0; i<m_birdshoot_num_birds; i++ ) {
                                        StopAnimation(m_birdshoot_cargoanims[i]);
                                        StopAnimation(m_birdshoot_anims[i]);
                                        m_birdshoot_cargoanims[i] = null;
                                        m_birdshoot_anims[i] = null;
                                    }
                                    m_birdshoot_num_birds = 0;
                                }
                            }
                        }
                        // The last profile world is read before and after storing the medal. A
                        // rise means this result opened a new world, except when the new value is
                        // 10.
                        m_nPrevWorld = GetLastProfileWorld();
                        SetProgression(m_nCurrentWorld, m_nCurrentLevel, m_currenLevelMedal);
                        worldsSolved = GetLastProfileWorld();
                        if (worldsSolved > m_nPrevWorld && worldsSolved != 10) {
                            m_bIsWorldUnlocking = true;
                        }
                        if (m_nCurrentLevel == 10 && m_nCurrentWorld == 9 && m_bIsLevelWon)
                        {
                            m_bIsGameWon = true;
                            m_bEndGameAnimFinished = false;
                        }
                        // Decided before any unlock below, so this flag records whether the reward
                        // was still locked when the level ended.
                        m_bIsItemUnLocking = (m_rewards_rewardId >= 0 && !IsItemUnlocked(m_rewards_rewardId) );
                        if(m_bIsLevelWon) {
                            m_bItemWasAlreadyUnlocked = !m_bIsItemUnLocking;
                            // If a world opens or the game is won, the reward item is not unlocked
                            // here. It is shown later through the world-unlock path in state 5.
                            if (m_bIsItemUnLocking && !m_bIsWorldUnlocking && !m_bIsGameWon)
                            {
                                UnlockItem(m_rewards_rewardId);
                            }
                            if (m_bIsGameWon)
                            {
                                // Item 37 already unlocked means the ending has been earned
                                // before, so the end animation counts as finished. Otherwise items
                                // 37, 45 and 52 are unlocked together.
                                if (IsItemUnlocked(37))
                                {
                                    m_bEndGameAnimFinished = true;
                                }
                                else
                                {
                                    UnlockItem(37);
                                    UnlockItem(45);
                                    UnlockItem(52);
                                }
                            }
                        }
                        StartLevelEndCharacterAnims( m_bIsLevelWon );
                        PushState(48);
                        if(m_bIsLevelWon) {
                            m_fireworksStarted = true;
                            m_nFireWork_tick = m_frame_tick;
                            m_fireworksStartTime = m_nFireWork_tick;
                            KillHiddenAnimations();
                            // m_m_fireworks_data is laid out as triples of (time, x, y), and the
                            // medal picks a slice. Gold uses positions 0 to 108, which is 36
                            // bursts. Silver uses 108 to 150, which is 14 bursts. Plain uses 150
                            // to 180, which is 10 bursts. A loss plays none.
                            switch(m_currenLevelMedal) {
                                case 8:
                                    m_fireworksArrayPos = 0;
                                    m_fireworksArrayPosEnd = m_fireworksArrayPos + 36 + 36 + 36;
                                    break;
                                case 4:
                                    m_fireworksArrayPos = 36 + 36 + 36;
                                    m_fireworksArrayPosEnd = m_fireworksArrayPos + 42;
                                    break;
                                case 2:
                                    m_fireworksArrayPos = 36 + 36 + 36 + 14 + 14 + 14;
                                    m_fireworksArrayPosEnd = m_fireworksArrayPos + 30;
                                    break;
                            }

                        }
                    }
                    else
                    {
                        m_postgameState = 11;
                        return;
                    }
                    // A loss outside mode 3 zeroes the level stats. A win, or any end in mode 3,
                    // fills the summary instead.
                    if(!m_bIsLevelWon && m_nGameplayMode != 3) {
                        m_nLevelTick = 0;
                        m_nTotalBubblesBurst = 0;
                        m_nFallenBubbles = 0;
                        m_nBalloonHits = 0;
                    } else {
                        PopulateSummaryValues();
                    }
                    m_postgameState = 1;
                    break;
                case 1:
                    // The summary can be skipped with key 2097152 at any time. Message 52 is
                    // honoured only after the fireworks have finished. Level 10 skips the item
                    // drop and goes straight to the dialogs, stopping the boss animation first.
                    if(IsKeyPressed(2097152)) {		
                        if(m_nCurrentLevel == 10) {
                            m_postgameState = 5;
                            StopAnimation(m_bossAnimationHandle);
                            m_bossAnimationHandle = null;
                        } else {
                            m_postgameState = 3;
                        }
                    }
                    else if( !m_fireworksStarted && ConsumeMessage( 52 ) )
                    {
                        if(m_nCurrentLevel == 10) {
                            m_postgameState = 5;
                            StopAnimation(m_bossAnimationHandle);
                            m_bossAnimationHandle = null;
                        } else {
                            m_postgameState = 3;
                        }
                    }
                    break;
                case 2:
                    // Reached only from state 5 when the game is won and the end animation is not
                    // yet finished. It shows state 37 with the treasure chest sprite, then waits
                    // on the item drop in state 4.
                    if( m_bIsLevelWon && m_nCurrentLevel == 10 && !isMoreFun )
                    {
                        m_showDialogs = true;
                        m_bEndGameAnimFinished = true;
                        m_treasureChest = LoadSprite(R.raw.treasure_chest_sprite);
                        PushState ( 37 );
                    }

                    m_postgameState = 4;
                    break;
                case 3:
                    // A newly unlocked reward drops its own image unless a sprite was already set.
                    // State 5 sets one for a world unlock.
                    if(m_bIsLevelWon && m_bIsItemUnLocking && m_dropitems_sprite == null) {
                        m_dropitems_sprite = m_rewards_image;
                        m_dropitems_frame = m_rewards_frame;
                    }
                    if(m_bIsLevelWon && m_dropitems_sprite != null) {
                        // While this returns true, the state stays 3 and the step repeats on the
                        // next call. The drop starts only once the call returns false.
                        if(m_sound.LoadSoundBank(2)) {
                            return;
                        }
                        m_dropitems_anim = StartAnimation(
                                m_pGame.m_bubbleCometTrail,
                                0,
                                160, 480,
                                2, 1,
                                1, true, false,
                                -1, -1,0 );
                        RestartItemDrop(160, 480, true);
                    }
                    m_postgameState = 4;
                    break;
                case 4:
                    // Waits here until the drop ends on its own, or until key 65536 or 2097152
                    // cancels it.
                    if(!m_dropitems_isActive) {
                        if( m_bIsLevelWon && !isMoreFun) {
                            PushState ( 27 );
                        }
                        m_postgameState = m_bIsWorldUnlocking ? 6:5;
                    }
                    else if(IsKeyPressed(65536) || IsKeyPressed(2097152)) {
                        m_dropitems_isActive = false;
                        StopAnimation(m_dropitems_anim);
                        m_dropitems_anim = null;
                        m_bFullRedrawRequired = true;
                    }
                    break;
                case 5:
                    // -1 is the value set in mode 0. It marks the first pass, so messages 65 and
                    // 66 are posted only once per postgame.
                    if(m_postgameCurrentDialog == -1) {
                        if(m_bIsLevelWon) {
                            PostMessage(65);
                            if (m_bIsItemUnLocking && m_nCurrentLevel == 10) {
                                PostMessage(66);
                            }
                        } else if (m_nGameplayMode == 3) {
                            PostMessage( 65 );
                        }
                        m_postgameCurrentDialog = 0;
                    }
                    if(m_showDialogs)  {
                        // Each pass shows one dialog by pushing state 20, then breaks. When that
                        // state returns, the next index is shown. The state moves on only after
                        // the list is used up or m_showDialogs is false.
                        if(m_bIsLevelWon && m_postgameCurrentDialog < m_postgameWinTextDialogCount) {
                            if (m_bIsGameWon)
                            {
                                //game end!
                                if( m_postgameCurrentDialog == 1 )
                                {
                                    m_showDialogs = false;
                                }
                            }
                            else if (m_nCurrentLevelMode == 1)
                            {
                                // The adjustments below shift m_postgameCurrentDialog before it
                                // indexes the arrays. Any new skip must keep it below
                                // m_postgameWinTextDialogCount, or the array reads fail.
                                if(m_nCurrentWorld==m_nPrevWorld && m_postgameCurrentDialog == 2) {
                                    m_bSkipNextMessage = true;
                                } else if (m_nCurrentWorld < m_nPrevWorld && m_postgameCurrentDialog == 1 ) {
                                    m_postgameCurrentDialog++;
                                }
                            }
                            else
                            {
                                if(m_rewards_rewardId >= 0) {
                                    //if the current reward is a secret and the player already unlocked it, move next
                                    if(m_postgameWinTextDialogCount > 1) {
                                        // An already unlocked reward skips one entry in the win
                                        // list. Otherwise m_bSkipNextMessage is set when index 1
                                        // is reached.
                                        if(m_bItemWasAlreadyUnlocked) {
                                            m_postgameCurrentDialog++;
                                        } else if ( m_postgameCurrentDialog == 1 ) {
                                            // else skip "already unlocked" message
                                            m_bSkipNextMessage = true;
                                        }
                                    }
                                }
                            }

                            m_inGameMessageTextId = m_postgameWinTextDialogTextId[m_postgameCurrentDialog];
                            m_inGameMessageSpriteId = m_postgameWinTextDialogSprite[m_postgameCurrentDialog];
                            m_inGameMessageSpriteFrame = m_postgameWinTextDialogFrame[m_postgameCurrentDialog];
                            m_inGameMessageSpritePal = m_postgameWinTextDialogSpritePal[m_postgameCurrentDialog];
                            m_inGameMessageRandom = m_postgameWinTextDialogRandom[m_postgameCurrentDialog];
                            PushState ( 20 );
                            m_postgameCurrentDialog++;

                            break;
                        }
                        else if(!m_bIsLevelWon && m_postgameCurrentDialog < m_postgameLoseTextDialogCount) {
                            m_inGameMessageTextId = m_postgameLoseTextDialogTextId[m_postgameCurrentDialog];
                            m_inGameMessageSpriteId = m_postgameLoseTextDialogSprite[m_postgameCurrentDialog];
                            m_inGameMessageSpriteFrame = m_postgameLoseTextDialogFrame[m_postgameCurrentDialog];
                            m_inGameMessageSpritePal = m_postgameLoseTextDialogSpritePal[m_postgameCurrentDialog];
                            m_inGameMessageRandom = m_postgameLoseTextDialogRandom[m_postgameCurrentDialog];
                            PushState ( 20 );
                            m_postgameCurrentDialog++;
                            break;
                        }
                        //else fall down
                    }
                    if (!m_bIsGameWon)
                    {
                        // When a world opens, the deferred reward image is dropped through state
                        // 3. After the drop, state 4 moves on to state 6.
                        if (m_bIsWorldUnlocking)
                        {
                            m_dropitems_sprite = m_rewards_image;
                            m_dropitems_frame = m_rewards_frame;
                            m_postgameState = 3;
                            break;
                        }

                        m_postgameState = 6;
                    }
                    else
                    {
                        // A won game goes to state 2 for the treasure sequence, unless the end
                        // animation is already finished.
                        m_postgameState = m_bEndGameAnimFinished?7:2;
                    }
                    break;
                case 6:
                    //Unlocks worlds view
                    if ( m_bIsWorldUnlocking )
                    {
                        PushState ( 36 );
                    }

                    m_postgameState = 7;

                    // After a loss, instant play on world 0 level 0 pushes state 43 with the
                    // tutorial question and returns. Every other loss asks query 1339 in mode 2 or
                    // 1340 otherwise, with yes as the default. A yes restarts the level on the
                    // next call.
                    if(!m_bIsLevelWon && !m_bRestartLevel)
                    {
                        if (m_bIsInstantPlay && m_nCurrentWorld==0 && m_nCurrentLevel == 0) {
                            m_bPopOtherState = false;
                            m_bSwitchorPop = false;
                            m_bShowTutorialQuestion = true;
                            PushState ( 43 );
                            return;
                        }
                        m_ingamequery_isYesDefault = true;
                        PushQuery(m_nGameplayMode == 2 ? 1339 : 1340);
                        m_bMenuResultinQuery = false;
                    }
                    break;
                case 7:
                    // Only one "more fun" tier can unlock per postgame, because of the else-if
                    // chain. Flag bits 20, 21 and 22 of m_profile_unlockprogression must be set in
                    // order. Tier 1 needs item bits 0 to 11 (4095). Tier 2 needs bits 12 to 20
                    // (2093056). Tier 3 needs bits 21 to 29 (1071644672).
                    if( m_rewards_rewardId >=0 ) {
                        boolean displayMsg = false;
                        m_nMoreFunTierToUnlock = 0;
                        // unlock the next "more fun" tier once all of its prerequisite items are unlocked
                        if( (m_profile_unlockprogression & (1<< 20)) == 0 ) {
                            if( (m_profile_unlockedItems & 4095) == 4095 ) {
                                m_profile_unlockprogression |= (1<<(20));
                                m_nMoreFunTierToUnlock = 1;
                                displayMsg = true;
                            }
                        } else if( (m_profile_unlockprogression & (1<<(20+1))) == 0 ) {
                            if( (m_profile_unlockedItems & 2093056) == 2093056 ) {
                                m_profile_unlockprogression |= (1<<(20+1));
                                m_nMoreFunTierToUnlock = 2;
                                displayMsg = true;
                            }
                        } else if( (m_profile_unlockprogression & (1<<(20+2))) == 0 ) {
                            if( (m_profile_unlockedItems & 1071644672) == 1071644672 ) {
                                m_profile_unlockprogression |= (1<<(20+2));
                                m_nMoreFunTierToUnlock = 3;
                                displayMsg = true;
                            }
                        }

                        if(displayMsg) {
                            m_inGameMessageTextId = 1347;
                            PushState ( 20 );
                        }
                    }

                    m_postgameState = 9;
                    break;
                case 9:
                    // Sound bank 2 is unloaded here, after the item drop that needed it.
                    if(m_bIsLevelWon && (IsNormalProgressMode() || isMoreFun)) {
                        m_sound.UnLoadSoundBank(2);
                        if(m_treasure_anim != null) {
                            m_treasure_anim = null;
                        }
                        PushState(35);
                    }

                    m_postgameState = 10;
                    break;
                case 10:
                    m_sound.UnLoadSoundBank(1);
                    // Without a restart, state 43 is pushed with state 7 queued for after loading.
                    // The handler returns and resumes at state 11.
                    if(!m_bRestartLevel) {
                        m_StateSwitchtoAfterLoad = 7;
                        m_bPopOtherState = false;
                        m_bSwitchorPop = false;
                        PushState(43);
                        m_postgameState = 11;
                        return;
                    }
                    m_postgameState = 11;
                    break;
                case 11:
                    // The last level of world 9 ends the story with a scrolling text. The last
                    // level of any other world goes to state 33.
                    if(m_bIsLevelWon && m_nGameplayMode == 2 && m_nCurrentLevel == 10) {
                        if(m_nCurrentWorld == 9) {
                            //end of story, game done
                            m_scrolltext_textId      =   1343;
                            m_scrolltext_captionId      =   4367;
                            m_scrolltext_postStateNext  =   9;
                            m_scrolltext_postStateBack  =   -1;
                            m_scrolltext_isLooping = false;

                            SwitchState(57);
                            PlaySound( R.raw.m_win_competition_mp3 ); 
                            m_bIsEndOfStory = true;
                            break;
                        }
                        SwitchState(33);
                        return;
                    }
                    // A restart reloads the level definition and switches to state 6 before the
                    // gun and characters are set up again.
                    if(m_bRestartLevel) {
                        ResetAnimations();
                        Bubble.ReleaseAllBubbles();
                        LoadLevelDefinitionFile( Res.res_mapping[m_nCurrentLevelResource] );
                        SwitchState(6);
                        InitGun();
                        InitCharacters();
                        return;
                    } else {
                        if(m_nGameplayMode == 4) {
                            // Mode 4 restores the input settings saved in the temp fields before
                            // it leaves.
                            m_bUseAccelerometer = m_tempUseAccelerometer;
                            m_bFireOnRelease = m_tempFireOnRelease;
                            if(mbReturnToMainMenu) {
                                mbReturnToMainMenu = false;
                                SwitchState(9);
                                return;
                            }
                            // The state reached after loading depends on tutorial progress: 56
                            // while the first tutorials are active, 58 after tutorial 5, otherwise
                            // 13.
                            if(m_bIsFisrtTutorialsActive) {
                                m_StateSwitchtoAfterLoad = 56;
                            } else if(m_tutorial_currentTutorial>5) {
                                m_StateSwitchtoAfterLoad = 58;
                            } else {
                                m_StateSwitchtoAfterLoad = 13;
                            }

                            m_bPopOtherState = true;
                            m_bSwitchorPop = true;
                            PushState ( 43 );
                            return;
                        }
                        if(m_nGameplayMode == 3) {
                            SwitchState(9);
                            return;
                        }
                        if(m_bIsLevelWon) {
                            // A first win on this level, with a previous medal of 1 or less, plays
                            // the level-complete animation. A better medal than before plays the
                            // cup shine instead.
                            if( m_previousLevelMedal <= 1 ) {
                                m_bStartLevelCompleteAnim = true;
                            } else if(m_currenLevelMedal > m_previousLevelMedal) {
                                m_bStartCupShineAnim = true;
                            }
                        }
                        SwitchState(32);
                        return;
                    }
            }//END OF SWITCH POSTGAME STATE
            UpdateAllGameplay();
            UpdateGun();
        } else if (mode == 3) {
            // The playfield is drawn only before state 9. The top bit of this state's stack entry,
            // when clear, is passed as true.
            if( m_postgameState < 9 ) {
                DrawPlayfield((m_sm_stack[depth] & 0x80000000)==0);
            }
            if( m_fireworksStarted ) {

                DrawFireworks();
            }

        } else if(mode == 0) {
            // m_postgameCurrentDialog is set to -1 so that state 5 posts its messages on the first
            // pass.
            m_postgameState = 0;
            m_postgameCurrentDialog = -1;
            m_nCurrentTransitionStep = 0;
            m_fireworksStarted = false;
            m_ingamequery_result = false;
            m_bIsGameWon = false;
            m_bIsInGamePlay = false;
            if(m_nGameplayMode != 4)
            {
                if(mbFromIGM)
                {
                    mbFromIGM = false;
                }
                else
                {
                    if(m_bIsLevelWon)
                    {
                        if (m_characterhitter_IsFemale)
                            PlayDelayedSoundSFX(GetSyncRandomNumber(0) - 1,10);
                        else
                            PlayDelayedSoundSFX(GetSyncRandomNumber(0) - 1,10);
                    } else {
                        if (m_characterhitter_IsFemale)
                            PlayDelayedSoundSFX(GetSyncRandomNumber(0) - 1,25);
                        else
                            PlayDelayedSoundSFX(GetSyncRandomNumber(0) - 1,25);
                    }
                }
            }
            else
            {
                mbFromIGM = false;
            }
        } else if (mode == 1) {
            // On a restart the gameplay cleanup is skipped, because state 11 reloads the level in
            // place.
            if(!m_bRestartLevel) {
                PostGameplayCleanup();
                CDebug.DBGOUT ( "postgame summary " );
                CDebug.Memory("post game summm");
            }
            m_treasureChest = null;
        }
    }

	/**
	 * Called once per draw, and each call advances m_nFireWork_tick by one. An entry fires only
	 * when the tick equals the start time plus its time value exactly. Times in a slice must
	 * therefore rise strictly, one burst per tick at most, or the slice never ends. The x value is
	 * shifted by 21.
	 */
	public void DrawFireworks() {
        if( m_fireworksArrayPos >= m_fireworksArrayPosEnd ) {
            m_fireworksStarted = false;
        } else {
            if ( m_nFireWork_tick == m_fireworksStartTime+m_m_fireworks_data[m_fireworksArrayPos] ) {
                StartAnimation(m_pGame.m_explosion_sprite, 0, m_m_fireworks_data[m_fireworksArrayPos+1] + 21, m_m_fireworks_data[m_fireworksArrayPos+2], 4, 3, 1, true, true, -1, -1,0);
                m_fireworksArrayPos+=3;	
            }
            m_nFireWork_tick++;
        }
    }
	
	/**
	 * The gameplay mode must be 3 before loading, because the postgame reads it to choose the
	 * endless cleanup and exit.
	 */
	public void State_LoadEndlessMode(int depth, int mode) {
        m_nGameplayMode = 3;
        State_Loadlevel(depth, mode);
    }	

	
}
