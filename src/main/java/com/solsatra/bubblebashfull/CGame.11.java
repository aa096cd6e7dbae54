package com.solsatra.bubblebashfull;

import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig 
{

	//shared for all games
	static CGame m_pGame = null;

	//level parameters
	CSprite m_bossSprite;
	CSprite m_platform;
	int m_bossPalette;
	CAnimation m_bossAnimationHandle;
	
	int m_initShotPosY = 0;
	
	int m_gunLoadedBubbleType, m_gunWindedCountdown;
	int m_gunTimeSinceLastShot;
	
	//gun and aiming line
	int m_gunAngle;
	int m_gunPosX, m_gunPosY;


	int m_aiminglineAngle , m_aiminglineColor , m_aiminglineMode;
	
	boolean m_bColorBlindMode;

	int m_aiminglineAdvanceStep;
	
	//game main active characters.
	CSprite m_characterhitter;
	boolean m_characterhitter_IsFemale;
	int m_characterhitter_Palette;
	CAnimation m_characterhitter_Animation;
	int m_characterhitter_IdleAnim;
	int m_characterhitter_posX;
	int m_characterhitter_posY;	
	
	CSprite m_characterloader;
	boolean m_characterloader_IsFemale;
	int m_characterloader_Palette;
	CAnimation m_characterloader_Animation;
	int m_characterloader_IdleAnim;
	int m_characterloader_posX;
	int m_characterloader_posY;
	
	CSprite m_crab;
	int m_crab_Palette;
	CAnimation m_crab_Animation;
	int m_crab_posX;
	int m_crab_posY;
	
	CSprite m_skate;
	int m_skateSoundCounter;
	int m_currentSkateAnimation;
	CAnimation m_skateAnimation;
	
	CSprite m_launcher;
	int m_launcher_Palette;
	CAnimation m_launcher_Animation;
	int m_launcher_posX;
	int m_launcher_posY;

	boolean m_bFullRedrawRequired;
	
	int m_gravityOffsetX;
	int m_lastGravityOffsetX;

	int m_lastMusicPlayed;
	
	// Menu current state
	int   m_menuOffsetY, m_menuOffsetSpeed, m_menuOffsetAccel;
	
	// In-game context information
	int       m_postgameState;
	boolean   m_bIsLevelOver;
	boolean   m_bUseAccelerometer;
	
	//current level mode
	int m_nCurrentLevelMode;
	
	int m_endless_currentLevel;
	
	int [] m_endless_num_shots_before_new_line;
	
	//gameplay mode
	int m_nGameplayMode ;	

	CSprite m_TouchGlow_Sprite;		
	CAnimation[] m_aiminglineBlipAnims;
	int[] m_arrowGlowState;
	int[] m_customizePalette;
	CAnimation m_aTouchGlowAnimation;
	boolean m_aiminglineIsVisible;
	
	
	CAnimation m_cloudmode_platformAnim;
	int m_cloudmode_shakeStep;
	
	
	//menu / UI stuff
	char[] m_listcontrolNumLines;

	
	
	int[] m_menuFModules_speedx;
	int[] m_menuFModules_speedy;
	int[] m_menuFModules_accelx;
	int[] m_menuFModules_accely;
	int[] m_menuFModules_tox;
	int[] m_menuFModules_toy;
	int[] m_menuFModules_ox;
	int[] m_menuFModules_oy;
	


	public void UpdateAimingLine() 
	{	

		//commands...
		if(ConsumeMessage(42))
		{ 
			// Messages 42 and 43 switch between normal (8 blips) and extended (11 blips). The blip
			// count changes, so the whole screen is redrawn.
			m_aiminglineMode = 0;	
			m_bFullRedrawRequired = true;
		}
		if(ConsumeMessage(43))
		{ 
			m_aiminglineMode = 1;	
			m_bFullRedrawRequired = true;
		}
		
		//update angle and color
		m_aiminglineAngle = (m_gunAngle>>16)+512;
		if(m_aiminglineColor !=  m_gunLoadedBubbleType)
		{
			// Bubble types above 8 all share palette 8.
			m_aiminglineColor = m_gunLoadedBubbleType<8 ? m_gunLoadedBubbleType : 8;	
		}
		// angleCos gets the sine and steps x; angleSin gets the cosine and steps y. Both are 16.16
		// fixed point, like posx and posy.
		int angleCos = Fixed16Sin(m_aiminglineAngle);
		int angleSin = Fixed16Cos(m_aiminglineAngle);
		
		// extended mode shows more blips
		int maxsteps = 8;
		if(m_aiminglineMode == 1) maxsteps = 11;
		
		int stepadvance = 5;
		
		// This cycles through 0, 3, 6, 9, 12 and moves the first blip out from the gun so the line
		// appears to crawl. For example, step 7 gives 14/5 = 2, and 2*15/5 = 6.
		int advance = ((m_aiminglineAdvanceStep*2/5) % stepadvance)*15/stepadvance;
		m_aiminglineAdvanceStep++;
		
		// While the cloud platform shakes, the line starts from m_initShotPosY instead of the
		// moving gun Y.
		int y = m_cloudmode_shakeStep > 0 ? m_initShotPosY : m_gunPosY;

		
		int  initPosX =  (    (m_gunPosX + m_gravityOffsetX) << 16              ) +                (30+advance)*angleCos ;
		int  initPosY =  ((    (y 	   - 37) << 16         ) +                (30+advance)*angleSin ) ;
		
		// Scaling the unit step by 15 puts the blips 15 pixels apart.
		angleCos*=15;
		angleSin*=15;	
		
		int posx = initPosX;
		int posy = initPosY;
		
		boolean maxlengthAttained = false;
		
		// The loop always covers all 11 blips so that unused or blocked ones get hidden, so
		// m_aiminglineBlipAnims needs at least 11 entries.
		for(int i=0;i<11;i++)
		{
			if(!maxlengthAttained && m_aiminglineIsVisible)
			{
				// bounce off the side margins
				if(posx   < m_pGame.m_nLeftMargin )
				{
					// Mirror the point about the margin and flip the x step. For example, a margin
					// of 20 and posx of 15 give 25.
					posx += (m_pGame.m_nLeftMargin - posx)*2;			
					angleCos*=-1;
				}else
				if(posx  >  m_pGame.m_nRightMargin )
				{
					posx -= (posx - m_pGame.m_nRightMargin)*2;			
					angleCos*=-1;
				}		
				
				// Once one blip is blocked, maxlengthAttained stays set and every later blip is
				// hidden for this update.
				if (!Bubble.IsBubbleClose(posx , posy) && !IsBalloonIntersectionDetected(posx , posy) && i < maxsteps) {
					MoveAnimation(m_aiminglineBlipAnims[i],  (posx >> 16)  , (posy >> 16) );
					SetAnimationPalette(m_aiminglineBlipAnims[i], m_aiminglineColor);
					SetAnimationVisible(m_aiminglineBlipAnims[i] , true);
					posx += angleCos;
					posy += angleSin;
				} else {		
					maxlengthAttained = true;
					SetAnimationVisible(m_aiminglineBlipAnims[i] , false);
				}
				
			}
			else
			{
				SetAnimationVisible(m_aiminglineBlipAnims[i] , false);
			}
		}
	}
	
	
//--------------------------------------------------------------------------------------------------------------------
	public void InitCharacters()
	{	
		
		
		// Crab and launcher sprites load only when null, so nulling them elsewhere forces a reload
		// with the current palette.
		if(m_crab ==  null)
		{
			m_crab = LoadSprite(R.raw.crab_sprite,m_crab_Palette);
		}
				
		if(m_launcher ==  null)
		{
			m_launcher = LoadSprite(R.raw.launcher_sprite,m_launcher_Palette);
		}
		

		//fixed positions
		m_characterhitter_posX = 160;
		m_characterhitter_posY = 380;
		
		m_characterloader_posX = 160;
		m_characterloader_posY = 380;

		m_crab_posX = 160;
		m_crab_posY = 380;
		
		m_launcher_posX = 160;
		m_launcher_posY = 380;
		
	}
	
	public void ResetCharacters() {	
		
	
			
		// The anim starts with the previous idle index; the new idle set just below is then
		// applied with SetAnimation.
		m_characterhitter_Animation = StartAnimation(m_characterhitter,m_characterhitter_Palette,0,0,m_characterhitter_IdleAnim,3 ,2,true,false,-1,-1,0);
		m_characterhitter_IdleAnim =  0;
		SetAnimation(m_characterhitter_Animation,m_characterhitter_IdleAnim,2);
		SetUserflag0Message(m_characterhitter_Animation,25);
		
		m_characterloader_Animation = StartAnimation(m_characterloader,m_characterloader_Palette,0,0,m_characterloader_IdleAnim,2,2,true,false,-1,-1,0 );
		m_characterloader_IdleAnim = 2;
		SetAnimation(m_characterloader_Animation,m_characterloader_IdleAnim,2);


		m_crab_Animation = StartAnimation(m_crab,m_crab_Palette,0,0,0,3,2,true,false,-1,-1,0);
		SetUserflag0Message(m_crab_Animation,46);
		
		//cloudmode platform anim
		if(m_nCurrentLevelMode == 3 && m_cloudmode_platformAnim == null)
		{
			// The cloud mode platform anim is created only once and survives later resets.
			m_cloudmode_platformAnim = StartAnimation(m_platform,0,160,480,0,5,2,false);			
		}
		
		m_skateAnimation = StartAnimation(m_skate,0 ,m_launcher_posX,m_launcher_posY,0,5,2,true,false,-1,-1,0);
		// The skate is shown only when accelerometer control is on.
		SetAnimationVisible(m_skateAnimation, m_bUseAccelerometer);		
		
		m_launcher_Animation = StartAnimation(m_launcher,m_launcher_Palette,0,0,0,5,2,true,false,-1,-1,0);

		
		m_gunWindedCountdown = 0 ;
	


		//boss mode ?
		if(m_nCurrentLevelMode == 1)
		{
			m_bossAnimationHandle = StartAnimation(m_bossSprite,m_bossPalette,160,240,0,5,2,false);			
		}
		
		
				
		m_aTouchGlowAnimation = null;
		m_aTouchGlowAnimation = StartAnimation(m_TouchGlow_Sprite,0,0,440,1,-1,2,true,false,-1,-1,0,false);
		SetAnimationVisible(m_aTouchGlowAnimation,false);		
		

	}

	

//--------------------------------------------------------------------------------------------------------------------
	public void UnloadCharacters()
	{
		
		//anims
		m_characterhitter_Animation = null;
		m_characterloader_Animation = null;

		//sprite
		m_characterhitter = null;		
		m_characterloader = null;		

		// In postgame state 9 the crab sprite and its anim are kept.
		if(m_postgameState != 9)
		{
			m_crab = null;
			m_crab_Animation = null;
		}
		
		m_launcher = null;
		m_launcher_Animation = null;
		
	}

//--------------------------------------------------------------------------------------------------------------------
	public void SetCharactersSex( boolean hitterIsFemale , boolean loaderIsFemale)
	{
		
		if(m_characterhitter_IsFemale != hitterIsFemale)
		{
			// Clearing the sprite forces a reload for the new sex.
			m_characterhitter = null;
			m_characterhitter_IsFemale = hitterIsFemale;
		}
		
		if(m_characterloader_IsFemale != loaderIsFemale)
		{
			m_characterloader = null;
			m_characterloader_IsFemale = loaderIsFemale;
		}
		
		
	}
	
//--------------------------------------------------------------------------------------------------------------------
	public void SetCharactersPalettes( int boyPalette, int girlPalette , int crabPalette)
	{
		
		
		// The palette is chosen by the current sex, so SetCharactersSex should run first to get
		// the matching palette.
		int hitterPal = m_characterhitter_IsFemale ? girlPalette : boyPalette;
		if(m_characterhitter_Palette != hitterPal)
		{
			m_characterhitter = null;
			m_characterhitter_Palette = hitterPal;
		}
			
		int loaderPal = m_characterloader_IsFemale ? girlPalette : boyPalette;
		if(m_characterloader_Palette != loaderPal)
		{
			m_characterloader = null;
			m_characterloader_Palette = loaderPal;
		}

		
		if(m_crab_Palette != crabPalette)
		{
			// A changed crab palette forces a sprite reload. Slot 1 of m_customizePalette mirrors
			// the crab palette.
			m_crab = null;
		}
		m_crab_Palette = crabPalette;
		m_customizePalette[1] = m_crab_Palette;
	}

//--------------------------------------------------------------------------------------------------------------------
	public void StartCharactersSwing()
	{
		PlaySoundSFX(R.raw.sfx_bubble_launch_wav);
		PlayAnimation(m_characterhitter_Animation, 1,1,true,m_characterhitter_IdleAnim,2,0 );
		PlayAnimation(m_characterloader_Animation, 0,1,true,m_characterloader_IdleAnim,2,0 );
		
		
		
		// endless mode: crab anim follows progress towards the next line
		int crabanim = 0;
		if(m_nGameplayMode == 3)
		{
			// Progress toward the next endless line scaled to 0..4. For example, 3 contacts with a
			// threshold of 6 give crab anim 6 and idle 2. The threshold entry must be non-zero.
			crabanim = (m_pGame.m_nBubbleContactCount *4)/m_endless_num_shots_before_new_line[m_endless_currentLevel];
		}
		

		PlayAnimation(m_crab_Animation, 4+crabanim,1,true,0+crabanim ,2,0);				
		
	}

	
//--------------------------------------------------------------------------------------------------------------------				
	public void UpdateCharacters()
	{
		
	
		UpdateArrowsGlow();
		
		// A glow state of 0 is promoted to 1 after every glow update.
		if(m_arrowGlowState[0] == 0) m_arrowGlowState[0] = 1;
					
	
		if(!m_bIsLevelOver ) 
		{
		
			//continue hitter motion when gun is winding down.
			if (m_gunWindedCountdown > 0 && IsHitterIdle()  ) 
			{
				PlayAnimation(m_characterhitter_Animation, 8,2,true,m_characterhitter_IdleAnim,2,0 );
			}
					
			if(m_pGame.m_bBubbleContactAtCurrentUpdate)
			{
				int combo_consecutive_shots_with_explosion = m_pGame.m_nConsecutiveShotsWithExplosions;
				int combo_consecutive_shots_without_explosion = m_pGame.m_nConsecutiveShotsWithoutExplosions;
	
				// Two or more consecutive exploding shots play loader anims 8 to 10. Without that,
				// four or more non-exploding shots with no stress play anims 4 to 6.
				if( combo_consecutive_shots_with_explosion >= 2 )
				{
					int combo_level = 0;
					if(combo_consecutive_shots_with_explosion >= 4)
						combo_level = 2;
					else
					if (combo_consecutive_shots_with_explosion >= 3 )
						combo_level = 1;						
									
					PlayAnimation(m_characterloader_Animation, 8+combo_level,1,true,m_characterloader_IdleAnim,2,0 );
					
													
				}
				else
				if( (m_pGame.m_nBubbleCountZoneStress == 0) && combo_consecutive_shots_without_explosion >= 4 )
				{
					int combo_level = 0;
					if(combo_consecutive_shots_without_explosion >= 6)
						combo_level = 2;
					else
					if (combo_consecutive_shots_without_explosion >= 5 )
						combo_level = 1;						
						
					PlayAnimation(m_characterloader_Animation, 4+combo_level,1,true,m_characterloader_IdleAnim,2,0 );
				}
			}
	
			int nextLoader_idleAnim;
	
			// The loader's idle anim is 3 under stress, 1 after more than 180 updates without a
			// shot, and 2 otherwise.
			if(m_pGame.m_nBubbleCountZoneStress > 0)
				nextLoader_idleAnim = 3;
			else
				if (m_gunTimeSinceLastShot > 180)
					nextLoader_idleAnim = 1;
				else
					nextLoader_idleAnim = 2;
			
			// update loader idle expression
			if (nextLoader_idleAnim != m_characterloader_IdleAnim ) 
			{								
				m_characterloader_IdleAnim = nextLoader_idleAnim;
				//interrupt current anim
				m_characterloader_Animation.m_animationsMode = 1;
				//setup new idle anim
				SetPostSequenceAnimation(m_characterloader_Animation,m_characterloader_IdleAnim,2);

			}
	
	
			MoveAnimation(m_characterhitter_Animation, m_characterhitter_posX + m_gravityOffsetX , m_characterhitter_posY );
			
			MoveAnimation(m_characterloader_Animation, m_characterloader_posX + m_gravityOffsetX, m_characterloader_posY );
	
			MoveAnimation(m_crab_Animation, m_crab_posX + m_gravityOffsetX, m_crab_posY );
			
		
			MoveAnimation(m_launcher_Animation, m_launcher_posX + m_gravityOffsetX, m_launcher_posY  );


			// update skate position
			if(m_bUseAccelerometer)
			{
			
				if(m_lastGravityOffsetX != m_gravityOffsetX)
				{
					
					//based on the offset and last update make the skate roll
					int advance = (m_lastGravityOffsetX - m_gravityOffsetX);
					
					m_currentSkateAnimation-=(advance );
					
					int frames = 6;
					if(m_currentSkateAnimation >= frames)
					{
						// Forward roll wraps modulo the 6 skate frames.
						m_currentSkateAnimation %= frames;				
					}else
					if(m_currentSkateAnimation < 0)
					{
						// Wraps a negative frame back into range. For example, -1 gives 4 and -6
						// gives 5.
						m_currentSkateAnimation = (m_currentSkateAnimation%frames) + (frames-1);
					}
					PlayAnimation(m_skateAnimation, m_currentSkateAnimation, 2,true,-1,-1,-0);
					
					m_lastGravityOffsetX = m_gravityOffsetX;
					
					// The skate sound plays when the counter reaches 0, then waits 10 offset
					// changes before playing again.
					if(m_skateSoundCounter>0)m_skateSoundCounter--;
					if(m_skateSoundCounter == 0)
					{
						PlaySoundSFX(-1);				
						m_skateSoundCounter = 10;
					}
	
				}
			}

			MoveAnimation(m_skateAnimation, m_launcher_posX + m_gravityOffsetX , m_launcher_posY  );
			
		}
			
				
	}

//--------------------------------------------------------------------------------------------------------------------
	public void StartLevelEndCharacterAnims( boolean in_bGameWon )
	{
		PlayAnimation(m_characterloader_Animation, ( in_bGameWon ) ? 11 : 7 , 2,true,m_characterloader_IdleAnim,2,0 );
		PlayAnimation(m_characterhitter_Animation, ( in_bGameWon ) ? 6 : 4, 2,true,m_characterhitter_IdleAnim,2,0 );
		if( in_bGameWon)
		PlayAnimation(m_crab_Animation, 9, 2,true,0,2,0 );				
	}
	
	
	public void InitSpriteCache()
	{
	}
	
	public CSprite LoadCachedSprite ( int res , boolean cacheImages , int palette)
	{
		// In colour-blind mode the fruit sheet is swapped for its colour-blind variant.
		if(R.raw.fruits_sprite == res && m_bColorBlindMode)
		{
			res = R.raw.fruits_colorblind_sprite;
		}
		// GetCachedSprite always returns null, so every call falls through to a direct load and
		// hits the assert.
		CSprite sprite = GetCachedSprite(res);
		
		
				
		
		if(sprite == null)
		{
			sprite = LoadSprite(res,palette,true);
			CDebug.ASSERT(false);
		}

		
		return sprite;
		
	}
	
	public void UnloadCachedSprite ( int res )
	{
		
	}
	
    public CSprite GetCachedSprite ( int res )
	{
		return null;
	}
    
    CSprite LoadSprite(int res)
   {
    	return LoadSprite(res,-1,true);
   }

    CSprite LoadSprite(int res , int palette)
  {
   	return LoadSprite(res,palette,true);
  }

    CSprite LoadSprite(int res,boolean alpha)
   {
   	return LoadSprite(res,-1,alpha);
   }

    public CSprite LoadSprite(int res,int palette,boolean alpha)
	{
		
		CDebug.OccMem("before loading sprite " + Integer.toHexString(res));
		
	
		CSprite s = new CSprite();
		
		if(R.raw.fruits_sprite == res && m_bColorBlindMode)
		{
			res = R.raw.fruits_colorblind_sprite;
		}
		
		
		InputStream stream = MY_openRawResource(res);
		
		
				
		if ( stream != null ) 
		{          
		   
		       
		    s.resID = res;
	  
		   byte[] data = Read(stream);
			  
		    
			s.Load(data,0,alpha);
			    
 
			if(s!=null)
			{
				
				// Negative palette builds images for every palette. An in-range value builds only
				// that one, and an out-of-range value falls back to palette 0.
				if(palette<=-1)//all palettes
				{
					
					//cache all palettes
					for(int p=0;p< s._palettes;p++)
					{
						s.BuildCacheImages(p, 0, -1,-1,alpha);
					}
					
					s.SetCurrentPalette(0);
				}else
				if(palette >= 0 && palette <s._palettes)
				{
					
					
					s.BuildCacheImages(palette, 0, -1,-1,alpha);
					s.SetCurrentPalette(palette);
				}else
				if(palette >=  s._palettes)
				{
					s.BuildCacheImages(0, 0, -1,-1,alpha);
					s.SetCurrentPalette(0);
				}
				
				
				
			}
			
			
			CDebug.OccMem("after loading sprite " + Integer.toHexString(res));    
		        
		} 
		else
		{
			
	
			// A missing resource returns null, so callers must check before use.
			s = null;
			
		}
		return s;
	}
    
	public void DrawSpriteImmediate (int in_resId , CGraphics in_graphics , int in_palette, int in_frame, int in_posX , int in_posY)
	{
			CSprite s = GetCachedSprite(in_resId);
			boolean s_free = false;
			
			// A non-zero palette gets a freshly loaded copy so the cached sprite's palette stays
			// untouched.
			if(s == null || in_palette != 0)
			{
				s = LoadSprite(in_resId, false);
				s.SetCurrentPalette(in_palette);
				s_free = true;
			}
			
			s.PaintFrameSafe(in_graphics, in_frame, in_posX, in_posY);
			
	}    

	


		public void DrawSoftkeys(CGraphics g, int softkey1, int softkey2)
		{
	
		}
		
	//-=========================================================
	
		public void SimpleMenuInit(int in_nMenuResId , int in_nBackgroundType )
		{
			
			
			//reset anims
			ResetAnimations();
			
		
			
			// Load menu selector
			InitSelectorControl( 0, in_nMenuResId );	
			
			LoadBackgroundImage( in_nBackgroundType );
				

			m_bFullRedrawRequired = true;
			
			
			if(m_lastMusicPlayed!=R.raw.m_title_mp3)
			PlaySound(R.raw.m_title_mp3, false);
		}
		
		public void SimpleMenuUpdate() 
		{
			int i;
			
			// A negative offset means a menu transition is running. At 0 the menu is settled and
			// the selector takes input.
			if( m_menuOffsetY < 0 )
			{
				// At the start of an outgoing transition (-1 with pull upward), every module stops
				// and then accelerates upward at -100 per update.
				if( m_menuOffsetY == -1 && m_menuOffsetAccel < 0 )
				{
					// Reset module motion: stop, then pull upwards
					for( i = 0; i < ( m_listcontrolNumLines[0] << 1 ) - 1; ++i )
					{

						m_menuFModules_speedx[i] = m_menuFModules_speedy[i] = 0;
						m_menuFModules_accelx[i] = 0;
						m_menuFModules_accely[i] = -100;
					}

				}

				m_menuOffsetY += m_menuOffsetSpeed;
				m_menuOffsetSpeed += m_menuOffsetAccel;
				if( m_menuOffsetAccel < 0 )
				{
				
				}
				// On end of transition, reset up/down scroll movement
				if( m_menuOffsetY > 0 )
				{
					m_menuOffsetY = 0;
					// Bounce
					m_menuOffsetSpeed *= -0.05f;
					if( m_menuOffsetSpeed <= -1 )
					{
						// The offset stays negative so the transition keeps running during the
						// bounce.
						m_menuOffsetY = -1;	// never use zero offset for small bounces
					}
					else // Bounce to the new destination
					{			
						// Copies (lines*4)+2 entries, so the destination arrays must be at least
						// that long.
						System.arraycopy( m_menuFModules_tox, 0, m_menuFModules_ox, 0, (m_listcontrolNumLines[0] << 2) + 2 );
						System.arraycopy( m_menuFModules_toy, 0, m_menuFModules_oy, 0, (m_listcontrolNumLines[0] << 2) + 2 );
					}
				}
				// Past the screen: snap modules to their destinations
				if( m_menuOffsetY < -480 - 1 )
				{
					System.arraycopy( m_menuFModules_tox, 0, m_menuFModules_ox, 0, (m_listcontrolNumLines[0] << 2) + 2 );
					System.arraycopy( m_menuFModules_toy, 0, m_menuFModules_oy, 0, (m_listcontrolNumLines[0] << 2) + 2 );
				}
				else 
				{
					// Move menu modules
					for( i = 0; i < (m_listcontrolNumLines[0] << 1) - 1; ++i )
					{
						int save_xpos = m_menuFModules_ox[i], save_ypos = m_menuFModules_oy[i];
						// Keep the transition running while modules still move
						if( m_menuOffsetY == 0 && (m_menuFModules_speedx[i] != 0  ||  m_menuFModules_speedy[i] != 0) )
							m_menuOffsetY = -1;
						m_menuFModules_ox[i] += m_menuFModules_speedx[i];
						m_menuFModules_oy[i] += m_menuFModules_speedy[i];
						m_menuFModules_speedx[i] += m_menuFModules_accelx[i];
						m_menuFModules_speedy[i] += m_menuFModules_accely[i];
						// When reached destination on each axis, make this slot stop
						if( (SIGN(m_menuFModules_tox[i] - save_xpos) != SIGN(m_menuFModules_tox[i] - m_menuFModules_ox[i]) ||
								m_menuFModules_ox[i] == m_menuFModules_tox[i]) && 
						    (SIGN(m_menuFModules_toy[i] - save_ypos) != SIGN(m_menuFModules_toy[i] - m_menuFModules_oy[i]) ||
						    	m_menuFModules_oy[i] == m_menuFModules_toy[i]) )
						{
							// Snap module to its destination and bounce a bit if possible
							m_menuFModules_ox[i] = m_menuFModules_tox[i];
							m_menuFModules_oy[i] = m_menuFModules_toy[i];
							// The rebound keeps a tenth of the speed, truncated. For example, 25
							// gives -2.
							m_menuFModules_speedx[i] *= -0.1;
							m_menuFModules_speedy[i] *= -0.1;
							// Drag
							if( CGame.ABS(m_menuFModules_speedx[i]) <= CGame.ABS(m_menuFModules_accelx[i]) )
							{
								m_menuFModules_speedx[i] = m_menuFModules_accelx[i] = 0;
								m_menuFModules_ox[i] = m_menuFModules_tox[i];
							}
							if( CGame.ABS(m_menuFModules_speedy[i]) <= CGame.ABS(m_menuFModules_accely[i]) )
							{
								m_menuFModules_speedy[i] = m_menuFModules_accely[i] = 0;
								m_menuFModules_oy[i] = m_menuFModules_toy[i];
							}
										
						}
					}
				}
			}
	
			else
			{
			
		
				UpdateSelectorControl(0);
						
				UpdateAnimationLayer(7);
			}


		}
	
		public void DrawMenuBackground()
		{
		
		}
		
		public void UpdateMenuBackground()
		{
			
		}

}
