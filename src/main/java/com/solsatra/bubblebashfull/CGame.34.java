package com.solsatra.bubblebashfull;
import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

/*
Class responsible for implementing the game logic.
*/

class CGame extends View implements SensorListener, IConfig
{

static int     _releaseX = 0, _releaseY = 0;


static CGraphics m_graphics = null;
static CSound    m_sound = null;
int        s_tmpRc[] ={0,0,0,0};



char[][]				m_progressString;


CSprite					m_worldmap_sprite;
CAnimation              m_worldmap_animation;
CAnimation              m_worldmap_selected_animation;
int                     m_worldmap_currentpos;
boolean                 m_worldmap_exit;


CSprite m_worldmapbg_sprite;

CSprite[] m_fonts;

int                     m_nCurrentLevel;
short m_profile_worldsVisited;

int     m_sm_stack[];

int m_nCurrentWorld;
boolean m_bIsComplete;
boolean m_bIsWorldUnlocking;
int m_nDelay;
int m_nAnimStep;
int m_nCurrentZoomStep;
int m_nShineStep;
boolean m_bFullRedrawRequired;


CAnimation				m_sparkles;
CSprite					m_sprSparkles;

CSprite[]               m_sprIsland;

short m_worldNames[];
int m_menuOffsetY;

int            m_currentProgress;

int    m_inGameMessageTextId,       // text id of the message
   m_inGameMessageSpriteId,     // character sprite id to be used
   m_inGameMessageSpriteFrame,
   m_inGameMessageSpritePal,
   m_inGameVarExpansionType,
   m_inGameMessageRandom;

boolean m_bInGameMessageAllowBackOut,
                   m_bInGameMessageBackOutResult,
                   m_bIsDrawHintMessage;


// Worldmap ----------------
	void State_WorldMap(int nScID, int nChangeST)
	{
		// nChangeST selects the phase: 0 sets up, 1 cleans up, 2 updates, 3 draws. Map positions
		// are 1-based and world index is position minus 1.
		if (nChangeST == 0)
		{

			m_bInGameMessageBackOutResult = false;

			// set up
			ResetAnimations();

			int lastWorld = GetLastProfileWorld();

			m_worldmap_sprite.SetCurrentPalette(0);
			m_nAnimStep = 0;
			m_nShineStep = 0;

			if(m_bIsWorldUnlocking)
			{
				PlaySoundSFX(-1);
			}
			else
			{
				m_worldmap_animation = StartAnimation(m_worldmap_sprite, 0, 160, 240, 0, 1, 2, true);
			}

			// Keeps the cursor within the unlocked worlds (1 to last+1). During an unlock it jumps
			// to the newly opened world.
			if (m_worldmap_currentpos > lastWorld + 1 || m_bIsWorldUnlocking)
				m_worldmap_currentpos = lastWorld + 1;

			m_bIsComplete = false;


			m_worldmap_exit = false;


			int na  = GetNumCups(8);
			int np1 = GetNumCups(4);
			int np   = GetNumCups(2);
			int totalLevels = 110;

			 // Integer percentage of the 110 levels, truncated. For example, 30+20+5 cups gives
			 // 55*100/110 = 50.
			 m_currentProgress = ( na + np1 + np ) * 100 / totalLevels;

			PlaySound(R.raw.m_interlude_mp3, true);
		}
		 else if(nChangeST == 1)
		{
			// clean up
			m_sound.UnLoadSoundBank(3);
			m_bIsDrawHintMessage = false;

			StopAnimation(m_worldmap_animation);
			StopAnimation(m_worldmap_selected_animation);
			m_worldmap_animation = null;
			m_worldmap_selected_animation = null;
		}
		else if(nChangeST == 2)
		{
			// update

			UpdateAnimations();

			if(m_nDelay>0)
				--m_nDelay;
			else
				m_bIsComplete = true;

			if(m_bIsWorldUnlocking)
			{
				// Message 57 is posted when the burst animation started at step 15 ends. Only this
				// moves the unlock from step 16 to 17.
				if(ConsumeMessage(57))
				{
					++m_nAnimStep;
				}

				else if( m_nAnimStep == 19 )
				{
						// unlock the new world
					resetZoom(true);
					int currentWorld = GetLastProfileWorld()+1;
					if(currentWorld > 2)
					{
						m_worldmap_sprite.PaintFrameSafe(m_graphics,  currentWorld-1 , 160, 240);
					}
					StopAnimation(m_worldmap_animation);
					m_worldmap_animation = null;
					m_worldmap_animation = StartAnimation(m_worldmap_sprite, 0, 160, 240, currentWorld, 1, 2, true);
					StopAnimation(m_worldmap_selected_animation);
					m_worldmap_selected_animation = null;
					m_worldmap_selected_animation = StartAnimation(m_worldmap_sprite, 0, 160, 240, currentWorld, 4, 2, true,false,-1,-1,0);

					m_bIsWorldUnlocking = false;
					m_bFullRedrawRequired = true;
				}

			}
			else
			{
				if (m_worldmap_exit)
				{
					// exit from back out in game message
					if (m_bInGameMessageBackOutResult)
					{
						m_worldmap_exit = false;
						m_bInGameMessageBackOutResult = false;
					}
					else
					{

						// Sets bit p for position p. The compound assignment narrows to short, so
						// only positions below 16 are kept.
						m_profile_worldsVisited |= (1<<m_worldmap_currentpos);


						SwitchState(34);
					}

					m_bInGameMessageAllowBackOut = false;
				}
				else if(isRegionReleased(0,425,60,60)  || IsKeyPressed(2097152))
				{
					PlaySoundSFX(R.raw.sfx_menuback_mid);
					SwitchState(39);
					return;
				}

				if(IsKeyPressed(1048576) || IsKeyHold(1048576))
				{
					int an = GetWheelAngle();
					// Turns of less than 23 units in either direction give no step. Larger turns
					// still move the cursor by only one world.
					an /= 23;

					if(an!=0)
					{
						ClearWheelAngle();
						int dl = an>0 ? 1 : -1;
						int cit = m_worldmap_currentpos + dl;
						int last =  GetLastProfileWorld();
						// The target must stay in 1..last+1.
						if((cit > 0) && (cit <= last+1))
						{
							PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
							m_worldmap_currentpos = cit;
							m_bFullRedrawRequired = true;
						}
					}
				}

				// worldmap screen
				int last =  GetLastProfileWorld();

				if (!m_worldmap_exit)
				for (int i = 0;i < (last + 1); i++)
				{
					int[] s_tmpRc = new int[4];
					m_worldmap_sprite.GetFrameRect(s_tmpRc, i, 0, 0, 0, 0, 0);

					// Frame rects are relative to the sprite origin, which is drawn at (160,240).
					// Entries are x1,y1,x2,y2.
					int xzone    = s_tmpRc[0] + 160;
					int yzone    = s_tmpRc[1] + 240;
					int wzone   = ABS(s_tmpRc[2] - s_tmpRc[0]);
					int hzone   = ABS(s_tmpRc[3] - s_tmpRc[1]);

					if(isRegionReleased(xzone,yzone,wzone,hzone))
					{

						// A tap on the world already selected starts sparkles. Their end posts
						// message 2, which is handled below to enter the world.
						if (m_worldmap_currentpos == i + 1)
						{
							m_sparkles = StartAnimation(m_sprSparkles, 0, _releaseX, _releaseY, 0, 1, 1, true);
							SetPostSequenceMessage(m_sparkles, 2);

							PlaySoundSFX(R.raw.sfx_menu_confirm_wav);
							break;
						}
						m_worldmap_currentpos = i + 1;

						break;
					}
				}
				// update continue
				if (ConsumeMessage(2))
				{
					m_nCurrentWorld = m_worldmap_currentpos - 1;
					m_nCurrentLevel = 0;
					if ((m_profile_worldsVisited & (1<<m_worldmap_currentpos)) == 0)
					{
						InputStream f_mapnavigation = RM_GetStreamUsingTmpBuffer(R.raw.mapnavigation_xml);

						// A 4-byte header is followed by one 9-byte record per position
						// (2+2+1+1+1+1+1 bytes). Position 3 starts at byte 31.
						Skip(f_mapnavigation, 4 + m_worldmap_currentpos*9);
						m_inGameMessageTextId    = ReadShortBE(f_mapnavigation);
						m_inGameMessageSpriteId   = ReadShortBE(f_mapnavigation);
						m_inGameMessageSpriteFrame= ReadByte(f_mapnavigation);
						m_inGameMessageSpritePal   = ReadByte(f_mapnavigation);
						ReadByte(f_mapnavigation);
						m_inGameVarExpansionType = ReadByte(f_mapnavigation);
						m_inGameMessageRandom    = ReadByte(f_mapnavigation);
						m_bIsDrawHintMessage = true;
						m_bInGameMessageAllowBackOut = true;
						m_bIsComplete = false;

						// On return, m_worldmap_exit is set. A back-out result true keeps the map;
						// false marks the world visited and switches to state 34.
						PushState(20);

					}


					m_worldmap_exit = true;

				}

				if (!m_worldmap_exit)
				{
					if (SetAnimationLoopIfChanges(m_worldmap_animation, m_worldmap_currentpos))
					{
						StopAnimation(m_worldmap_selected_animation);
						m_worldmap_selected_animation = null;
						m_worldmap_selected_animation = StartAnimation(m_worldmap_sprite, 0, 160, 240, m_worldmap_currentpos, 4, 2, true,false,-1,-1,0);
					}
				}
			}

			// update selection arrows

			UpdateArrowsGlow();

		}
		else if (nChangeST == 3)
		{
			boolean bmapdraw = false;
			// The top bit of this state's stack entry enables the overlay, animation and text
			// layers.
			if ((m_sm_stack[nScID] & 0x80000000) != 0)
			{
				bmapdraw = true;
			}

			CSprite font = null;

			if (m_bFullRedrawRequired)
			{
				m_worldmapbg_sprite.PaintFrameSafe(m_graphics, 0, 160, 240);

				// While unlocking, the newest world is not counted, so it is not drawn before its
				// animation.
				int lastWorld = GetLastProfileWorld() - (m_bIsWorldUnlocking ? 1 : 0);

				int[] s_tmpRc = new int[4];
				m_worldmap_sprite.GetFrameRect(s_tmpRc, lastWorld, 0, 0, 0, 0, 0);
				// + binds tighter than >>, so this is the frame centre. For example, x1=-40 and
				// x2=20 gives -10, plus 160 makes 150.
				int xZ	= (s_tmpRc[ 0 ] + s_tmpRc[ 2 ] >> 1) + 160;
				int yZ	= (s_tmpRc[ 1 ] + s_tmpRc[ 3 ] >> 1) + 240;

				for (int i = 0; i <= lastWorld; i++)
				{
					if (i == lastWorld )
					{
						m_graphics.SetScale(ZoomValue(m_nCurrentZoomStep,true), xZ,yZ);
					}
					m_worldmap_sprite.PaintFrameSafe(m_graphics, i, 160, 240);
					if (i == lastWorld)
					{
						m_graphics.SetScale();
					}
				}

				if (bmapdraw)
				{

					for (int i = 0; i <= lastWorld; i++)
					{
						int zoomvalue = ZoomValue(m_nCurrentZoomStep,true);

						if (i == lastWorld)
						{
							m_graphics.SetScale(zoomvalue, xZ,yZ);
						}

						// Frame i+10 is the overlay for world frame i.
						m_worldmap_sprite.PaintFrameSafe(m_graphics, i + 10, 160, 240);

						m_graphics.SetARGBColor(0xFFFFFFFF);

						if (i == lastWorld)
						{
							m_graphics.SetScale();
						}
					}
				}

			 	DrawAnimationsBackgrounds();

				font = m_fonts[2];
				font.SetCurrentPalette(0);
	            font.DrawString(m_graphics, RM_GetString(4365) , 160, m_menuOffsetY + 2, Visuals.toptitle_align);


				if (bmapdraw)
				{
					DrawAnimationsAll();
					if (m_bIsWorldUnlocking)
					{
						AnimateWorldUnlock();
					}

					DrawMapBackgroundText();
				}

			}
		}
	}



	public void DrawMapBackgroundText()
	{

		CSprite font         = m_fonts[2];
		font.SetCurrentPalette(0);

		font.DrawString(m_graphics, RM_GetString(4365) , 160, 2, Visuals.toptitle_align);
		 m_progressString[0] = RM_GetString(1351)  ;
		DrawSimpleRect(m_graphics,40,432,270,36);

		font         = m_fonts[0];

		// m_worldmap_currentpos must be at least 1 here.
		short txt   = m_worldNames[m_worldmap_currentpos-1];

		// The output buffer holds the title length plus 16 chars for the number, space and sign.
		int output_length = STRLEN( m_progressString[0]) + 16;
		char []outPut = new char[output_length];
		MEMSET(outPut, 0 ,output_length );
		MEMSET(m_progressString[1], 0, 8);

		Itoa(m_currentProgress,m_progressString[1],1,5);
		RemoveTrailingZeros(m_progressString[1], 1);
		STRCPY(outPut, m_progressString[1]);



		m_progressString[1][0] =0;
		STRCAT(m_progressString[1], " ");
		STRCAT(m_progressString[1], outPut);
		STRCAT(m_progressString[1], "%");

		font.SetCurrentPalette(0);

		MEMSET(outPut, 0, output_length);
		font.DrawString(m_graphics, RM_GetString(txt) , 175, 432 +16, CGraphics.HCENTER | CGraphics.VCENTER);

	}






	/*
	 * Custom Methods
	 */

	void AnimateWorldUnlock()
	{

		switch (m_nAnimStep)
		{
			case 15:
				{

				m_worldmap_sprite.GetFModuleRect(s_tmpRc, GetLastProfileWorld(), 0,0,0,0,0,0);
				int[] s_tmpRcCurrent = new int[4];


				m_worldmap_sprite.GetAFrameRect(s_tmpRcCurrent, GetLastProfileWorld()+1, 0,0,0,0,0,0);

				// center of the newly unlocked world's frame
				int posX       = 160 + s_tmpRcCurrent[0] + (s_tmpRcCurrent[2] + 160 - (s_tmpRcCurrent[0] + 160)) / 2;
				int posY       = 240 + s_tmpRcCurrent[1] + (s_tmpRcCurrent[3] + 240 - (s_tmpRcCurrent[1] + 240)) / 2;

				StartAnimation(m_worldmap_sprite, 0, posX, posY, 0, 1, 1, true,false,-1,-1,57);
				}
				break;
			case 18:
					// Blinks by toggling every 3 shine steps.
					if( ((m_nShineStep / 3) & 1) != 0)
					{
						m_worldmap_sprite.PaintFrameSafe(m_graphics,  GetLastProfileWorld() + 0, 160, 240);

						if(m_graphics == null)
						{
						}
						if(m_sprIsland != null)
						{
							for (int i = 0, lw = GetLastProfileWorld(); i < lw; ++i) {
								if( m_sprIsland[ i ] == null )
									{

									}

							}
						}
					}


					++m_nShineStep;
				break;
		}

		// Steps up to 15, and step 17, advance one per draw. Step 16 waits for message 57. Step 18
		// waits for the shine count to reach 21. Step 19 is then finished in the update phase.
		if( m_nAnimStep <= 15 || m_nAnimStep == 17 || m_nShineStep == 21 )
		{
			++m_nAnimStep;
		}


	}
	
	
}
