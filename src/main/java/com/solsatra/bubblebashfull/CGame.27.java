package com.solsatra.bubblebashfull;
import android.hardware.SensorListener;
import android.view.View;

class CGame extends View implements SensorListener, IConfig {
    public static boolean m_bIsSfxOn;
    
    int m_menuCounter; // used for a lot of things on menus
    
    // GENERAL SUPPORT
    static CGraphics m_graphics = null;
    static CSound m_sound = null;
    
    int m_ingamequery_interruptBehavior; 
    boolean m_ingamequery_result;		// "true" for yes, "false for no" 
    
    boolean m_bAccelerometerQuestion;
    boolean m_bUseAccelerometer;
    
    int m_nGameplayMode;  // normal or tutorial gameplay
    boolean m_tempFireOnRelease;
    boolean m_bFireOnRelease;
    
    boolean m_bRunMenuAnimation;
    int m_menuOffsetY;
    int m_menuOffsetAccel;
    int m_menuOffsetSpeed;
    
    CAnimation m_IconAnimation;
    CSprite m_playerIcon;
    int m_inGameMessageNumLines;
    int m_inGameMessageTextId;
    
    boolean m_bReturningFromSpecialGravityTutorial;
    CSprite m_selectionGlow;
    
    
    CSprite[] m_fonts;
    
    boolean m_bIsInGame;
    
    
    //Language
    boolean ISJP;
    int g_LanguageOption;
    int g_LanguageInternalId;
    
    CSprite m_CupIcons;
    CAnimation m_newLabelAnimation;
    
    int m_tutorial_currentTutorial;
    
    boolean m_tempUseAccelerometer;
    int m_profile_storyModeScore;
    int m_profile_storyModeTime;
    int m_profile_storyModeBurstBubbles;
    int m_profile_storyModeFallenBubbles;
    int m_profile_balloons;
    long[] m_profile_worldprogression;
    int m_nLastTMenuItemSelected;
    int m_nLastOptionMenuItemSelected;
    boolean m_bFullRedrawRequired;
    boolean m_bRedrawMenu;
    boolean m_MenuProfileStoryModeStatsFree;
    boolean m_bIsMenuPressed;
    boolean m_bMenuResultinQuery;
    int[] m_listcontrolCurrentSelection;
    int[] m_listcontrolTopLabel;
    int m_postConfirmAction;
    int[] m_sm_stack;
    
    CSprite m_crab;
    CAnimation m_crab_Animation;
    int m_crab_Palette;
    short[] m_SummaryTitles;
    int[] m_SummaryTagValue;
    int[] m_SummaryValue;
    char[] m_SummaryFlags;
    char[] m_SummaryScore;
    
    CSprite[] m_customizeItemSprite;
    CSprite m_backgroundMenuSprite;
    CSprite m_LevelSelectIcons;
    
    /**
     * Mode 0 sets up, 1 tears down, 2 updates and picks the next state, 3 draws.
     */
    public void State_GravityQuestion(int depth, int mode)
    {
	    int result = 0;
	
	    if (mode == 2)
	    {
		    SimpleMenuUpdate();
            
            // Confirming starts the menu sliding up. The choice below is acted on only after the
            // menu has moved past the 480-pixel screen height.
            if( ConsumeMessage(12) )
            {
                m_menuOffsetAccel = -15;
                m_menuOffsetY = -1;
            }
		    
		    if (m_menuOffsetY < -481)
		    {
			    m_menuOffsetAccel = 0;
			    m_menuOffsetSpeed = 0;
			    m_bRunMenuAnimation = false;
			    m_menuCounter = 0;
			    result = GetSelectActionId(0);
			    if (result == 1) // yes
			    {
				    m_bUseAccelerometer = true;
				    SwitchState(62);
				    
			    }
			    else
			    {
				    m_bAccelerometerQuestion = false;
				    m_playerIcon = null;
				    SwitchState(5);
			    }
		    }
		    UpdateAnimations();
		
		    // estas animaciones solamente solo dibuja frame 2 cuando termina de
		    // cantar
		    if (m_bIsSfxOn && (m_sound.m_lastDelayedId != 0)
					    && !m_sound.isSFXPlaying(m_sound.m_lastDelayedId))
		    {
			    // The current frame is saved and written back so switching animation keeps its
			    // position. Clearing m_lastDelayedId makes this run once per delayed sound.
			    short frame =
							    m_IconAnimation.m_animationsCurrentFrame;
			    SetAnimation(m_IconAnimation, 0, 2);
			    m_IconAnimation.m_animationsCurrentFrame = frame;
			    m_sound.m_lastDelayedId = 0;
		    }
	    }
	    else if (mode == 3)
	    {
		    // The high bit of this stack entry requests a full menu redraw. Otherwise the menu is
		    // drawn only when m_bRedrawMenu is set.
		    boolean state = (m_sm_stack[depth] & 0x80000000) != 0;
		
		    if (state || m_bRedrawMenu)
		    {
			    SimpleMenuDraw(state);
		    }
            int txtWidth = 300;
		    int txtPosX = 10;
		    CSprite font = m_fonts[0];
		    int lineHeight = font.GetFontHeight();
		    char[] txt = RM_GetString(m_inGameMessageTextId);
		    m_inGameMessageNumLines = font.WrapText(txt,
						    txtWidth - 20);
		    // Box is six lines tall, sitting half a line above the bottom edge. With 20-pixel
		    // lines it is 120 high at y = 480 − 120 − 10 = 350. The text is centred at x 160, the
		    // middle of the 10..310 box.
		    int boxHeight = lineHeight * 6;
		    int boxYPos = (480 - boxHeight)
						    - (lineHeight / 2);
		
		    DrawSimpleRect(m_graphics, txtPosX, boxYPos, txtWidth, boxHeight - (ISJP? 6:0));
		
		    font.SetCurrentPaletteSafe(0);
		    font.DrawPageB(m_graphics, txt, null, 160,
						    ((boxHeight >> 1) + boxYPos) - 1, 0, -1,
						    CGraphics.HCENTER | CGraphics.VCENTER);
		
		    MoveAnimation(m_IconAnimation, 160, boxYPos);
		    DrawAnimationsLayer(6,false);
		    m_selectionGlow.PaintAFrameSafe(m_graphics, 2, 0, txtPosX,
						    boxYPos);
	    }
	    else if (mode == 0)
	    {
		    InitSelectorControl(0,R.raw.menu_soundyesno_xml);
		    m_listcontrolTopLabel[0] = 4647;
		    //Load Animation sprite --------------------------------------
		    m_inGameMessageTextId = 1369;
		    // Any previous animation and sprite are released before the crab sprite is loaded
		    // again, so re-entering this state does not keep two copies.
		    if (m_IconAnimation != null)
		    {
			    StopAnimation(m_IconAnimation);
			    m_IconAnimation = null;
				System.gc();
		    }
		
		    if (m_playerIcon != null)
		    {
			    m_playerIcon = null;
				System.gc();
		    }
		
		    m_playerIcon = LoadSprite(R.raw.icon_crab_sprite);
		
		    m_IconAnimation = StartAnimation(m_playerIcon, 0, 0, 0,
					    (m_bIsSfxOn ? 1 : 0), 6, 2, true, false, -1, -1, 0);
	    }
	    else if (mode == 1)
	    {
        
            m_newLabelAnimation = null;
            
            DestroySelectorControl(0);
            
            StopAnimation(m_IconAnimation);
            m_IconAnimation = null;
	    }
    }
    
    public void State_GravityTutorialQuestion(int depth, int mode)
    {
	    int result = 0;
	
	    if (mode == 2)
	    {
		    SimpleMenuUpdate();
            
            if( ConsumeMessage(12) )
            {
                m_menuOffsetAccel = -15;
                m_menuOffsetY = -1;
            }
		
		    if (m_menuOffsetY < -481)
		    {
			    m_menuOffsetAccel = 0;
			    m_menuOffsetSpeed = 0;
			    m_bRunMenuAnimation = false;
			    m_menuCounter = 0;
			    result = GetSelectActionId(0);
			    if (result == 1) // yes
			    {
				    // Accepting the tutorial forces the accelerometer on for it and copies the
				    // current fire-on-release setting into the temporary field.
				    m_bReturningFromSpecialGravityTutorial = true;
				    m_tutorial_currentTutorial = 7;
				    m_nGameplayMode = 4;
				    m_tempUseAccelerometer = true;
				    m_tempFireOnRelease = m_bFireOnRelease;
				    SwitchState(32, true);
			    }
			    else
			    {
				    m_bAccelerometerQuestion = false;
				    SwitchState(5);
			    }
		    }
		    UpdateAnimations();
		
		    // estas animaciones solamente solo dibuja frame 2 cuando termina de
		    // cantar
		    if (m_bIsSfxOn && (m_sound.m_lastDelayedId != 0)
					    && !m_sound.isSFXPlaying(m_sound.m_lastDelayedId))
		    {
			    short frame =
							    m_IconAnimation.m_animationsCurrentFrame;
			    SetAnimation(m_IconAnimation, 0, 2);
			    m_IconAnimation.m_animationsCurrentFrame = frame;
			    m_sound.m_lastDelayedId = 0;
		    }
	    }
	    else if (mode == 3)
	    {
		    boolean state = (m_sm_stack[depth] & 0x80000000) != 0;
		
		    if (state || m_bRedrawMenu)
		    {
			    SimpleMenuDraw(state);
		    }
            int txtWidth = 300;
		    int txtPosX = 10;
		    CSprite font = m_fonts[0];
		    int lineHeight = font.GetFontHeight();
		    char[] txt = RM_GetString(m_inGameMessageTextId);
		    m_inGameMessageNumLines = font.WrapText(txt,
						    txtWidth - 20);
		    int boxHeight = lineHeight * 6;
		    int boxYPos = (480 - boxHeight)
						    - (lineHeight / 2);
		
		    DrawSimpleRect(m_graphics, txtPosX, boxYPos, txtWidth, boxHeight - (ISJP?6: 0));
		
		    font.SetCurrentPaletteSafe(0);
            font.DrawPageB(m_graphics, txt, null, 160,
						    ((boxHeight >> 1) + boxYPos) - 1, 0, -1,
						    CGraphics.HCENTER | CGraphics.VCENTER);
		    MoveAnimation(m_IconAnimation, 160, boxYPos);
		    DrawAnimationsLayer(6,false);
		    m_selectionGlow.PaintAFrameSafe(m_graphics, 2, 0, txtPosX,
						    boxYPos);
	    }
	    else if (mode == 0)
	    {
		    InitSelectorControl(0,R.raw.menu_soundyesno_xml);
		    m_listcontrolTopLabel[0] = 4647;
		    //Load Animation sprite --------------------------------------
		    m_inGameMessageTextId = 1370;
		    if (m_IconAnimation != null)
		    {
			    StopAnimation(m_IconAnimation);
			    m_IconAnimation = null;
				System.gc();
		    }
		
		    if (m_playerIcon != null)
		    {
			    m_playerIcon = null;
				System.gc();
		    }
		
		    m_playerIcon = LoadSprite(R.raw.icon_crab_sprite);
		
		    m_IconAnimation = StartAnimation(m_playerIcon, 0, 0, 0,
					    (m_bIsSfxOn ? 1 : 0), 6, 2, true, false, -1, -1, 0);
        
	    }
	    else if (mode == 1)
	    {
            m_newLabelAnimation = null;
            
            DestroySelectorControl(0);
            StopAnimation(m_IconAnimation);
            m_IconAnimation = null;
	    }
    }
    
    public void State_MenuOptions(int depth, int mode)
    {
	    if (mode == 2)
	    {
		    SimpleMenuUpdate();
		
		    //save it in current page
		    m_nLastOptionMenuItemSelected = m_listcontrolCurrentSelection[0];

		    // Runs the profile reset and save, then clears the flag so it happens once.
		    if( m_ingamequery_result )
		    {
			    ResetProfile(0);
			    ResetCurrentProfile();
			    SaveProfile();
			    // Reset ingamequery boolean
			    m_ingamequery_result = false;
		    }
		
		    // Back keys save the profile, then return to the in-game or the main menu depending on
		    // m_bIsInGame.
		    if (IsKeyPressed(131072) || IsKeyPressed(2097152) || isBackPressed())
		    {
			    SaveProfile();
                if (m_bIsInGame)
			    {
				    SwitchState(19);
			    }
			    else
			    {
				    SwitchState(9);
			    }
		    }
		    else if( ConsumeMessage(12) )
            {
                // Same slide-out as the gravity questions, with a gentler acceleration of −5.
                m_menuOffsetAccel = -5;
                m_menuOffsetY = -1;
            }
		    
		    if (m_menuOffsetY < -481)
		    {
			    m_menuOffsetAccel = 0;
			    m_menuOffsetSpeed = 0;
			    int actionId = GetSelectActionId(0);
			    if (actionId == 1)
			    {
                    PushQuery(1792, true);
                    m_ingamequery_interruptBehavior = 0;
				    m_ingamequery_result = true;
                    m_bMenuResultinQuery = false; //no is default
                    m_postConfirmAction = 0;
			    } 
			    else
			    {
				    // Any action other than 1 is used directly as the next state id.
				    SwitchState(actionId);
			    }
		    }
	    }
	    else if (mode == 3)
	    {
		    SimpleMenuDraw(true);
	    }
	    else if (mode == 0)
	    {
		    if (m_bIsInGame)
		    {
			    InitSelectorControl(0,R.raw.menu_ingame_options_xml);
			    int item_index = FindItemByActionId(0, 1);
			    // The fire-on-release item shows sub-index 1 when on and 0 when off.
			    SetSelectSubIndex(0,item_index,(m_bFireOnRelease?1:0));
		    }
		    else
		    {
			    InitSelectorControl(0,R.raw.menu_options_xml);
            }
            
	    }
	    else if (mode == 1)
	    {
		    DestroySelectorControl(0);
	    }
    }
    
    				
    // MENUS --------------------------------------------------------------
    				
    public void State_MenuTutorials(int depth, int mode)
    {
	    if (mode == 2)
	    {
		    SimpleMenuUpdate();
		
		    if (IsKeyPressed(131072) || IsKeyPressed(2097152) || isBackPressed())
		    {
				    SwitchState(39);
		    }
		    else if( ConsumeMessage(12) )
		    {
			    // Remembered here and restored on the next entry, so the menu reopens on the same
			    // item.
			    m_nLastTMenuItemSelected = m_listcontrolCurrentSelection[0];
			    m_tutorial_currentTutorial = GetSelectedItem(0);
			    // Item 0 goes to its own state. Every other item first copies the live
			    // accelerometer and fire settings into the temporary fields.
			    if( m_tutorial_currentTutorial == 0 )
				    SwitchState(58);
			    else
			    {
				    m_tempUseAccelerometer = m_bUseAccelerometer;
				    m_tempFireOnRelease = m_bFireOnRelease;
				    SwitchState(32);
			    }
		    }
	    }
	    else if (mode == 3)
	    {
		    SimpleMenuDraw(true);
	    }
	    else if (mode == 0)
	    {
		    m_nGameplayMode = 4;
		    SimpleMenuInit(R.raw.menu_tutorials_xml);
		
		    m_listcontrolCurrentSelection[0] = m_nLastTMenuItemSelected;
	    }
	    else if (mode == 1)
	    {
		    DestroySelectorControl(0);
	    }
    }
    
    
    				
    // MENUS --------------------------------------------------------------
    				
    void State_MenuLanguage(int depth, int mode)
    {
	    if (mode == 2)
	    {
		    SimpleMenuUpdate();
		
		    if (IsKeyPressed(131072) || IsKeyPressed(2097152) || isBackPressed())
		    {
				    SwitchState(10);
		    }
		    else if( ConsumeMessage(12) )
		    {
			    int selItem = GetSelectActionId(0);
			    m_bRunMenuAnimation = false;
			    // Action ids 16–20 and 88 map to internal language ids. Anything else falls back
			    // to 0.
			    switch (selItem)
			    {
			    case 16:
			    g_LanguageInternalId = 2;
			    break;
			    case 17:
			    g_LanguageInternalId = 4;
			    break;
			    case 18:
			    g_LanguageInternalId = 1;
			    break;
			    case 19:
			    g_LanguageInternalId = 3;
			    break;
			    case 20:
			    g_LanguageInternalId = 5;
			    break;
                case 88:
                g_LanguageInternalId = 6;
                break;
			    default:
			    g_LanguageInternalId = 0;
			    break;
			    }

			    g_LanguageOption = g_LanguageInternalId;

                // Only internal id 6, picked by action 88, sets ISJP, which shortens the message
                // boxes by 6 pixels.
                ISJP = (g_LanguageInternalId == 6);

			    // Language changes first, then fonts reload, then the list is rebuilt, so the new
			    // fonts and language apply to it.
			    ChangeLanguage();
			    LoadFonts();

			    m_bIsMenuPressed = false;

			    InitSelectorControl(0,R.raw.menu_lang_xml);
		    }
	    }
	    else if (mode == 3)
	    {
		    SimpleMenuDraw(true);
	    }
	    else if (mode == 0)
	    {
		    SimpleMenuInit(R.raw.menu_lang_xml);
	    }
	    else if (mode == 1)
	    {
		    DestroySelectorControl(0);
	    }
    }
    
    
    public void State_MenuProfileStoryModeStats(int depth, int mode)
    {
	    if( mode == 2 )
	    {
			    UpdateAnimation(m_crab_Animation);
			    UpdateAnimationLayer(7);
			    if (IsKeyPressed(131072) || IsKeyPressed(2097152) || isBackPressed())
			    {
					    SwitchState(50);
			    }
	    }
	    else if( mode == 3 )
	    {
		    // Background and statistics are drawn only on a full redraw. The animation layers and
		    // arrow are drawn every frame.
		    if( m_bFullRedrawRequired )
		    {
			    m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);
			    DrawStoryModeStatisticsScreen();
		    }
		    DrawAnimationsLayer(3);
		    DrawWoodArrow(false);
		    DrawAnimationsLayer(7);
	    }
	    else if( mode == 0 )
	    {
		    // The flag records that m_crab was set up for this screen, so exit clears it. It is
		    // also set when only m_LevelSelectIcons is missing.
		    m_MenuProfileStoryModeStatsFree = false;
		    if((m_LevelSelectIcons == null) || (m_crab == null))
                    {
			    m_MenuProfileStoryModeStatsFree = true;
                            if (m_crab == null)
                            	if (m_customizeItemSprite[1] != null)
                            		m_crab = m_customizeItemSprite[1];
                            	else
                                    	m_crab = LoadSprite(R.raw.crab_outfit_sprite,m_crab_Palette);
		    }
		
		    if( m_CupIcons == null)
			    m_CupIcons = LoadSprite(R.raw.cup_sprite);
		
		    m_crab_Animation = StartAnimation(m_crab,m_crab_Palette, 165, 476, 0, 3, 2 ,true,false,-1,-1,0);
		    PlaySound(R.raw.m_interlude_mp3, true);
	    }
	    else if( mode == 1 )
	    {
		    StopAnimation(m_crab_Animation);
		    m_crab_Animation = null;
		    m_CupIcons = null;
		
		    if( m_MenuProfileStoryModeStatsFree)
		    {
			    m_crab = null;
		    }
	    }
    }
    
    public void DrawStoryModeStatisticsScreen()
    {
	    DrawTopTitle(m_graphics, 4382);
	
	
	    int i;
	    int MAX_NAME_LENGTH = 11;
	    for( i = 0; i < MAX_NAME_LENGTH; i++)
	    {
		    m_SummaryTagValue[i] = -1;
	    }
	    m_SummaryFlags[0] = 2;
	    m_SummaryFlags[1] = 3;
	    m_SummaryFlags[2] = 16;
	    m_SummaryFlags[4] = 8;
	    m_SummaryFlags[6] = 4;
	    m_SummaryFlags[8] = 0;
	    m_SummaryFlags[9] = 0;
	    m_SummaryFlags[10] = 0;
	
	    m_SummaryTitles[0] = 2817;
	    m_SummaryTitles[1] = 2818;
	    m_SummaryTitles[2] = 2819;
	    m_SummaryTitles[3] = 2816;
	    m_SummaryTitles[4] = 2820;
	    m_SummaryTitles[5] = 2816;
	    m_SummaryTitles[6] = 2820;
	    m_SummaryTitles[7] = 2816;
	    m_SummaryTitles[8] = 2821;
	    m_SummaryTitles[9] = 2822;
	    m_SummaryTitles[10] = 2823;
	
	    int goldcups = GetNumCups(8);
	    int silvercups = GetNumCups(4);
	    int bronzecups = GetNumCups(2);
	    int totalCups = goldcups+silvercups+bronzecups;
	    int totalLevels = 110;
	
	    // The stored score is shown divided by 10.
	    m_SummaryValue[0] = m_profile_storyModeScore/10;
	    m_SummaryValue[1] = m_profile_storyModeTime;
	    // Completion is integer percent of cups over 10 worlds × 11 levels: 55 cups gives 5500/110
	    // = 50. Each cup type is counted on its own, so a level with more than one of these bits
	    // set adds once per bit.
	    m_SummaryValue[2] = (totalCups*100)/totalLevels;    // completion should be (cups/levels) *100
	    m_SummaryValue[6] = totalCups;
	    m_SummaryValue[8] = m_profile_storyModeBurstBubbles;
	    m_SummaryValue[9] = m_profile_storyModeFallenBubbles;
	    m_SummaryValue[10] = m_profile_balloons;
	
	    int LineY = 88;
	
	    int LineNum = 0;
	    // LineNum ends as one past the last non-spacer row among rows 0–9. With these titles that
	    // is 10, so Height = 9 × 24 = 216 and the box spans y 88 to 304.
	    for(i = 0;i<MAX_NAME_LENGTH-1;i++)
	    {
		    if(m_SummaryTitles[i] != 2816)
		    {
			    LineNum = i+1;
		    }
	    }
	
	    int Height = (LineNum-1)*24;
	
	    DrawSimpleRect(m_graphics, 10, LineY, 300, Height);
	
	    LineY = 100;
	
	    for(i = 0;i<MAX_NAME_LENGTH;i++)
	    {
		    // rows 3 and 7 are spacers and are skipped
		    if(i == 3 || i == 7)
		    {
			    if(i == 3)
			    {
				    LineY+=8;
			    }
			    i++;
		    }
		
		    // Title 2816 marks a spacer row: it advances one line and draws nothing.
		    if( m_SummaryTitles[i] == 2816)
		    {
			    LineY += 24;
			    continue;
		    }
		
		    CSprite font = m_fonts[0];
		    font.SetCurrentPalette(0);
		
		    if( (m_SummaryFlags[i]&8) != 0 )
		    {
			    int offsetX = 80;
			    int cupOffsetX = -17;
			    int valueOffsetX = 5;
                int anchor = CGraphics.LEFT | CGraphics.VCENTER;
			
			    // Columns start at x 240 and step left by 80: bronze at 240, silver at 160, gold
			    // at 80.
			    int posX = offsetX*3;
			    for( int j = 0; j < 3; j++)
			    {
				    m_CupIcons.PaintFrameSafe(m_graphics, j+39, posX+cupOffsetX, (LineY-28)+25);
				    int starheight = 30;
				    int numCups;
				    if( j == 0 )
				    {
					    numCups = bronzecups;
				    }
				    else if( j == 1 )
				    {
					    numCups = silvercups;
				    }
				    else
				    {
					    numCups = goldcups;
				    }
				    Itoa(numCups,m_SummaryScore,0,10);
				    RemoveTrailingZeros(m_SummaryScore,0);
				    // Two characters of ": " come first, then the count copied in after them.
				    char[] Score = new char[12];
				    Score[0] = ':';
				    Score[1] = ' ';
				    substring(m_SummaryScore,0,9);
				    STRCPY(Score,2,m_SummaryScore,0);
				    font.DrawString(m_graphics, Score, posX+valueOffsetX, (LineY-20)+(starheight>>1), anchor);
                    posX-=offsetX;
			    }
			    // Cancels the 24 added at the end of the loop, so the cup row does not advance
			    // LineY. The spacer row 5 that follows supplies its line.
			    LineY -= 24;
		    }
		    else
		    {
			    int posLineLeft = 30;
			    int posLineRight = 290;
			    int anchorLineLeft = CGraphics.LEFT | CGraphics.VCENTER;
                int anchorLineRight = CGraphics.RIGHT | CGraphics.VCENTER;

			    char[] SummaryLine = RM_GetString(m_SummaryTitles[i]);
			    font.DrawString(m_graphics, SummaryLine, posLineLeft, LineY, anchorLineLeft );
			    // Bit 2 switches the value to palette 1.
			    if( (m_SummaryFlags[i]&2) != 0 )
				    font.SetCurrentPaletteSafe(1);
			
			    if( (m_SummaryFlags[i]&1) != 0 )
			    {
				    // Bit 1 shows the value as time, scaled by 1/30 before formatting.
				    HoursToString(m_SummaryValue[i]/30,m_SummaryScore);
				    font.DrawString(m_graphics, m_SummaryScore, posLineRight, LineY, anchorLineRight);
			    }
			    else
			    {
				    MEMSET( m_SummaryScore, 0, 9);
				    // Bit 16 appends '%', bit 4 appends "/110", and a row with neither gets a
				    // plain number.
				    if( (m_SummaryFlags[i]&16) != 0 )
				    {
					    Itoa(m_SummaryValue[i],m_SummaryScore,1,7);
					    RemoveTrailingZeros(m_SummaryScore,1);
					    int len = STRLEN(m_SummaryScore);
					    m_SummaryScore[len] = '%';
					    m_SummaryScore[len+1] = 0;
				    }
				    else if( (m_SummaryFlags[i]&4) != 0 )
				    {
					    Itoa(m_SummaryValue[i],m_SummaryScore,0,4);
					    RemoveTrailingZeros(m_SummaryScore,0);
					    int len = STRLEN(m_SummaryScore);
					    // "/110" is fixed text and must match totalLevels.
					    m_SummaryScore[len] = '/';
					    m_SummaryScore[len+1] = '1';
					    m_SummaryScore[len+2] = '1';
					    m_SummaryScore[len+3] = '0';
				    }
				    else
				    {
					    Itoa(m_SummaryValue[i],m_SummaryScore,0,10);
					    RemoveTrailingZeros(m_SummaryScore,0);
				    }
				    font.DrawString(m_graphics, m_SummaryScore, posLineRight, LineY, anchorLineRight);
			    }
		    }
		    LineY += 24;
	    }
    }
    
    /**
     * type is a bit mask inside each level's 4-bit group; callers pass 8 for gold, 4 for silver
     * and 2 for bronze.
     */
    public int GetNumCups(int type)
    {
	    int cupType = type;
	    int numCups = 0;
	    // Ten worlds of eleven levels each; this must stay in step with totalLevels = 110 and the
	    // "/110" suffix in DrawStoryModeStatisticsScreen.
	    for(int i = 0;i<10;i++)
	    {
		    long progression = m_profile_worldprogression[i];
		    // each level keeps its cup flags in 4 bits
		    for( int j = 0; j<11; j++)
		    {
			    // Shift binds tighter than &, so this tests cupType inside the level's 4-bit
			    // group. Level 2 uses bits 8–11, and type 8 tests bit 11. Eleven groups use 44
			    // bits, which fits in the long.
			    if(  (progression>>(j<<2)&cupType) > 0 )
				    numCups++;
		    }
	    }
	
	    return numCups;
    }

}
