package com.solsatra.bubblebashfull;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorListener;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.solsatra.android.wrapper.IGP;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig {
	static int orientationChanged = -1;

	static boolean isDragged=false;
	static boolean isTap=false;

    static long m_frameCounter;
    boolean m_bAllCheat;

	static int _pausefadeframe = -1;

	public static boolean m_bIsMusicOn;

	public static boolean m_bIsSfxOn;

	boolean m_menuBackAnim;

	static CKeypad m_keypad = null;

	static CGraphics m_graphics = null;

	static CImage mScreenImage = null;

	static CSound m_sound = null;

	static boolean m_bIsUnlocking = false;

	boolean isShutDown;

	boolean m_paused = false;

	char m_profile_flags;
	long m_profile_unlockedItems;

	int[] m_listcontrolCurrentSelection;


	CAnimation m_ArrowRBAnimation;

	int m_SyncRandomSeed;
	float m_accelAngle;


	Bubble[] m_bubblePool;
	Bubble[] m_acquiredBubbleList;
	byte[] m_FirstBubbles;
	int[] m_levelParameters;

	CAnimation m_IconAnimation;

	CAnimation[] m_assignedAnimationTable = new CAnimation[200];

	sFeedbackInfo[] m_feedbackInfo;

	int m_nCurrentZoomStep;

	int m_hudbar_progress;
	boolean m_hudbar_requiresRegen;
	int m_messagestack_nummessages;

	static CGame m_pGame;
	CSprite[] m_fonts;

	int m_worldmap_currentpos;

	boolean m_scrolltext_enableScrolling;
	boolean m_scrolltext_enableClip;
	boolean m_scrolltext_NeedConfirm;
	boolean m_scrolltext_isInMultiPage;


	int m_nDirectState;

    CBubbleBunch[] s_bunchPool;

	static char[][][] m_stringTables = new char[19][][];

	long[] m_profile_worldprogression;

	int g_LanguageInternalId;

	short[][] m_listcontrolMsgIds;

	short[][] m_listcontrolActionIds;

	int[][] m_listcontrolSubItemIndex;
	int[][] m_listcontrolSubItemCount;


	char [][] m_progressString;



	char[] m_hudbar_hitcountDigits;


	int m_nGameplayMode;


	short[] m_worldNames;
	short[] m_worldShortNames;


    Configuration config;

	boolean m_bInitComplete;

	boolean m_bRunMenuAnimation;
	int m_nLastMenuItemSelected;
	int m_nLastProfileItemSelected;

	int m_nLastTMenuItemSelected;

	int m_nMenuItemToHide;

	int[] m_sm_stack;
	int[] m_sm_params_positions;
	int m_sm_depth;
	int m_sm_params_current_position;
	int m_nLastPlayModeMenuItemSelected;
	int[] m_triggers_action;
	int[] m_triggers_flags;

	int[] m_triggers_mustbetrue;
	int[] m_triggers_mustbefalse;

	int[] m_triggers_switchedOn;



	int[] m_triggers_switchedOff;


	int[] m_triggers_activelist;

    int m_nLastInGameMenuItemSelected;

	int m_nPrevLevelLockCap;

	int m_nLevelLockCap;
	int m_lastMusicPlayed;
	boolean m_bLastMusicaHasLoop;
	boolean m_bIsInGame;
	boolean m_bIsExiting;
	boolean m_bIsDrawHintMessage;
	CAnimation m_characterhitter_Animation;
	boolean m_bShowEmptyUser;


	CAnimation m_ArrowLTAnimation;


	int m_last_sprite;
	int m_last_module;
	int m__index1;
	int m__index2;

	boolean m_blindModeSet;

	int m_menuOffsetY;

	static int _pressX=0,_dragX=0,_dragY=0;
	int m_nLastOptionMenuItemSelected;

	boolean m_bNoDiskSpace;
	boolean m_bFlashBottomline;

boolean m_bIsInGamePlay;

	boolean m_bFullRedrawRequired;


	// ===========================================================
	// Methods
	// ===========================================================

	public int Initialize() {
		m_bAllCheat = false;
		m_frameCounter = 0;

		m_keypad = new CKeypad();

		m_bRunMenuAnimation = false;
		m_menuOffsetY = -481;
		m_menuBackAnim = false;
		m_bNoDiskSpace = false;
		m_last_sprite = m_last_module = -1;
		m__index1 = m__index2 = -1;
		m_blindModeSet = false;
		m_nMenuItemToHide = -1;
		m_lastWorldJingle = -1;
		m_IsVibrateEnabled=true;
		m_SyncRandomSeed = 0;

		m_nLastOptionMenuItemSelected = 0;
		
		
		m_nLastTMenuItemSelected = 0;
		
		
		
		isShutDown = false;
		m_bIsMusicOn=true;
		m_bIsSfxOn=true;		
		m_lastMusicPlayed = -1;
		m_bLastMusicaHasLoop = false;
		m_bIsInGamePlay = false;
		
		
		m_bIsInGame =false;
		m_bShowEmptyUser = false;
		
		m_bInitComplete = false;
		
		m_bIsExiting = false;
		
		m_nLastMenuItemSelected = 0;
		

		m_nLastPlayModeMenuItemSelected = 0;
		
		m_nLastProfileItemSelected =0;

		m_bIsDrawHintMessage = false;

		m_nLastInGameMenuItemSelected = 0;

		m_nCurrentZoomStep = 0;
		m_ArrowLTAnimation     = null;
		m_ArrowRBAnimation     = null;
		m_IconAnimation        = null;
		m_nDirectState      =   -1;
		InitVars();
        // Init Sound Manager
        m_sound = new CSound();
        LoadSavedDate();
		
		m_scrolltext_enableScrolling = true;
		m_scrolltext_enableClip = false;
		m_scrolltext_NeedConfirm = false;
		m_scrolltext_isInMultiPage = false;

		m_worldmap_currentpos = 11;

		m_fonts = new CSprite[4];

		m_sm_stack                           = new int[16];

		m_sm_params_positions                = new int[16];

        // m_progressString is not allocated here, so it must already exist when Initialize runs.
        m_progressString[1] = new char[9];

		// A depth of -1 marks an empty state stack; PushState below makes 49 the first state.
		m_sm_depth=-1;

		m_sm_params_current_position = 0;

		m_bubblePool = new Bubble[370];
		m_acquiredBubbleList = new Bubble[370];

		s_bunchPool = new CBubbleBunch[5];

		m_worldNames = new short[11];
		m_worldShortNames = new short[11];

		m_FirstBubbles = new byte[20];

		m_levelParameters = new int[10];

		m_triggers_action = new int[50];

		m_triggers_flags  = new int[50];

		m_triggers_mustbetrue = new int[50];

		m_triggers_mustbefalse = new int[50];

		m_triggers_switchedOn = new int[50];

		m_triggers_switchedOff = new int[50];

		m_triggers_activelist = new int[50];

		g_LanguageInternalId = 0;


		InitGlowEffect();

		
		// m_pGame becomes visible only after all fields above are set.
		m_pGame=this;

		PushState(49);

		return 0;
	}

	public void InitVars(){
		// Requires m_feedbackInfo to exist with at least 14 slots. Slots already filled are kept.
		for (int i = 13; i >= 0; i--)
		{
			if (m_feedbackInfo[i] == null)
			{
				m_feedbackInfo[i] =new sFeedbackInfo();
			}
		}
	}
	public void Finalize() {
        // Saving happens here, so shutdown must call Finalize to keep progress.
        WriteToDisk();
	}
	
	@Override
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
	}


	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    

	    if( m_paused != true )
	    {
		//Get the view width and height dynamically
		int _w = canvas.getWidth();
		int _h = canvas.getHeight();
		// An orientation of -1 means not yet known. A 320x480 canvas counts as portrait and any
		// other size as landscape.
		if (config.orientation == -1) {
			if (_w == 320 && _h == 480)
					{
				if (config.orientation == -1 || config.orientation == Configuration.ORIENTATION_LANDSCAPE) orientationChanged = Configuration.ORIENTATION_PORTRAIT;
				config.orientation = Configuration.ORIENTATION_PORTRAIT;	
			}
			else 
			{
				if (config.orientation == -1 || config.orientation == Configuration.ORIENTATION_PORTRAIT) orientationChanged = Configuration.ORIENTATION_LANDSCAPE;
				config.orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		if( orientationChanged == Configuration.ORIENTATION_PORTRAIT || orientationChanged == Configuration.ORIENTATION_LANDSCAPE)
		{
			orientationChanged = -1;
		}
		

		// Portrait runs the game; landscape shows the pause overlay
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			m_frameCounter++;
			m_keypad.Update();  
		    Update(); 
		}
	    else if( config.orientation  == Configuration.ORIENTATION_LANDSCAPE && isShutDown == false)
		{
			// In landscape the game is not advanced and m_frameCounter does not move; only state 3
			// of the current stack entry is updated beneath the overlay.
			UpdateState(m_sm_depth, 3);
			int _pff = 60;
			if(_pausefadeframe >=0)
			{
				// Fades out and back in over 13 frames. Starting from 12, _pff runs 60, 50 ... 0
				// at frame 6, then back to 60 at frame 0.
				_pff = ABS(_pausefadeframe - 6)*10;
				_pausefadeframe--;
			}
			// Alpha is _pff*4, so 60 gives 240. The & 255 wraps any _pff above 63.
			m_graphics.setColor((( (_pff <<2) & 255)<<24)|0x010101 , true);
			// Width and height are swapped because the screen image is portrait-sized and is drawn
			// rotated below.
			m_graphics.fillRect(0, 0, _h, _w);
			CSprite _fnt = null;

			if (m_fonts[1] != null) {
				_fnt = m_fonts[1]; 
			}
			else if (m_fonts[2] != null) {
				_fnt = m_fonts[2]; 
			}



	        if( _fnt != null) {
	        	_fnt.DrawString(m_graphics,  "PAUSED", _h>>1, _w>>1, CGraphics.HCENTER | CGraphics.VCENTER);
	        }
	        else
	        {
		  		m_graphics.SetARGBColor(0xffffffff); // set text color to white
		  		m_graphics.drawString("PAUSED", _h>>1, _w>>1, 30, Paint.Align.CENTER);
	        }
				
				
		}

		int _dx = 0;
		int _dy = 0;
		
		
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE){
			canvas.save();
			//Let's rotate the canvas
			canvas.rotate(-90f, _h>>1,_h>>1);
		}
		
		canvas.drawBitmap( mScreenImage.getBitmap(), _dx, _dy, null);
		
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE){
			//Restoring the canvas
			canvas.restore(); 
			
		}
		// Every drawn frame schedules the next one, which drives the game loop. While m_paused is
		// set nothing is drawn or invalidated, so the loop idles until a touch or sensor event
		// invalidates the view.
		invalidate(0, 0, canvas.getWidth(), canvas.getHeight());
	    }
	}

	// ===========================================================
	// Keys Events
	// ===========================================================

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		
		int keyIndex = m_keypad.KeyIndexFromDeviceKey(keyCode);	
        if (keyIndex < 0)
        {
                // Returning false lets keys the keypad does not map fall through to default
                // handling.
                return false;
        }
        else 
        {
        	m_keypad.KeyPressed(keyIndex);
            return true;
        }
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {

		int keyIndex = m_keypad.KeyIndexFromDeviceKey(keyCode);	
        if (keyIndex < 0)
        {
                return false;
        }
        else 
        {
        	m_keypad.KeyReleased(keyCode);
            return true;
        }
	}


	// ===========================================================
	// Touch Events
	// ===========================================================

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
    	int x = (int) event.getX();
		int y = (int) event.getY();
       	switch ( event.getAction() )
        {
        case MotionEvent.ACTION_DOWN:
			pointerPressed(x, y);
			IGP.updatePointerPressed(x, y);
			invalidate();
        	break;
        case MotionEvent.ACTION_UP:
			pointerReleased(x, y);
			IGP.updatePointerReleased(x, y);
			invalidate();
        	break;
		case MotionEvent.ACTION_MOVE:
			IGP.updatePointerDragged(x, y);
			if( isDragged == true)
			{
                     // A press stops counting as a tap once the drag passes 5 pixels.
                     if(ABS(_dragX - _pressX) >5 ||ABS(_dragY - _dragY) >5)
                     {
                             isTap = false;
                     }
                     _dragX = x;
                     _dragY = y;
			}
			invalidate();
			break;
        }
        // Always consuming the event keeps MOVE and UP events coming after DOWN.
        return true;
    }

	// ===========================================================
	// onWindow Focus Change
	// ===========================================================
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Acts only when the focus change disagrees with m_paused, so repeated notifications for
		// the same focus state do nothing.
		if (!hasWindowFocus && !m_paused || hasWindowFocus && m_paused) {
			if (!hasWindowFocus)
			{
				// Stack entries carry a flag in the top bit; masking with 0x7fffffff leaves the
				// bare state id. Requires m_sm_depth >= 0.
				int curState = m_sm_stack[m_sm_depth] & 0x7fffffff;
				if( curState == 3 || curState == 9 )
				{
					// States 3 and 9 keep their sound position and resume it on refocus; every
					// other state stops sound outright.
					PauseSound();
				}
				else
				{
				 	StopSound();
				}
				m_paused = true;
			}
			else
			{
				int curState = m_sm_stack[m_sm_depth] & 0x7fffffff;
			
				if( curState == 3 || curState == 9 )
					ResumeSound();

				// Regaining focus in state 8 pushes state 19 on top of it.
				if(8 == curState)
					PushState(19);
				m_paused = false;
			}
		}
	}




    int m_lastWorldJingle;
    boolean m_IsVibrateEnabled;

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		synchronized (this) {
			// 2 is the accelerometer
			if (sensor == 2) {
				float xx = -values[0];
				float yy = values[1];
				float zz = values[2];
					
				// Tilt within plus or minus 0.25 is a dead zone and reads as 0. The x axis is
				// negated.
				if( xx > 0.25f || xx < -0.25f)
				{
					m_accelAngle = xx;
				}
				else
				{
					m_accelAngle = 0;
				}
			}
			// Also wakes the draw loop if it has idled.
			invalidate();
			
		}
	}
	
	boolean IsKeyHold(int i){return m_keypad.IsKeyHold(i);}    
	boolean IsKeyPressed(int i){return m_keypad.IsKeyPressed(i);}
	boolean IsKeyActivated(int i){return m_keypad.IsKeyActivated(i);}
	boolean IsKeyReleased(int i){return m_keypad.IsKeyReleased(i);}
	boolean IsKeyDoublePressed(int i){return m_keypad.IsKeyDoublePressed(i);}
	boolean IsAnyKeyHold(){return m_keypad.IsAnyKeyHold();}
	boolean IsAnyKeyPressed(){return m_keypad.IsAnyKeyPressed();}
	void ClearKey(){m_keypad.ClearKey();}
	void ClearKey(int i){m_keypad.ClearKey(i);}
	int  GetWheelAngle(){return m_keypad.GetWheelAngle();}
	void ClearWheelAngle(){m_keypad.ClearWheelAngle();}

	void StopSound(){	m_sound.stopSound();    }
	void PauseSound(){	m_sound.pauseSound(); }
	void ResumeSound(){ m_sound.resumeSound(); }
	

	AudioManager am;
	int m_soundVolume;
	
	void setVolume(int vol){
		if (am == null) am = (AudioManager)(AudioManager)this.getContext().getSystemService(Context.AUDIO_SERVICE);
		// Maps a 0-100 percentage onto the stream's 0-15 range; 50 gives 750/100 = 7.
		vol = (int)(m_soundVolume*15f)/100;
	   am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
	}


    int GetSyncRandomNumber(int max)
    {
        // A negative max is treated as its absolute value.
        return GetRandomInt( 0, ABS(max));
    }

	/**
	 * A string id keeps the table index above bit 8 and the entry in the low byte. Table 3 starts
	 * at 768, and id 0x0305 is entry 5 of table 3.
	 */
	int RM_GetFirstStringId(int index) { return (index << 8);     }
	static char[][] RM_GetStringTable(int index) {return m_stringTables[index]; }
	static char[] RM_GetString(int id) {
		// Table index must be below 19, and an entry byte of 0xFF is rejected.
		CDebug.ASSERT((id >> 8) < 19 && (id & 255) != 0xFF);
		return m_stringTables[id >> 8][id & 0xFF];
	}

	/**
	 * Angles are in degrees; cosine is sine shifted a quarter turn.
	 */
	int Cos(int angle) { return Sin(angle + 90); }

	boolean IsUnlocking(int in_Selector)
	{
		// Levels in [m_nPrevLevelLockCap, m_nLevelLockCap) are the ones being unlocked, and only
		// while m_bIsUnlocking is set.
		return ((in_Selector >= m_nPrevLevelLockCap) && (in_Selector < m_nLevelLockCap))
				&& (m_bIsUnlocking);
	}
	
	boolean LevelIsLocked(int in_currentSelector)
	{
		return in_currentSelector >= m_nLevelLockCap;
    }

	int GetSelectorY(int in_currentSelector)
	{
		int row = GetSelectorRow(in_currentSelector);
		// Row 2 gives 102 + 2*113 = 328, then + 42 = 370.
		return GetSelectorRowY(row) + 42;
	}

    int GetSelectorRowY(int in_row)
    {
        return 102 + (in_row * 113);
    }

    int GetRowWidth(int in_row)
    {
        int nbOfSelectors = GetNumberOfCols(in_row);
        // Five 42-pixel selectors with 20-pixel gaps make 290. A row with no selectors yields -20.
        return (nbOfSelectors * 42) + ((nbOfSelectors - 1) * 20);
    }

      int GetSelectorRow(int in_currentSelector)
    {
        // Five selectors per row, so selector 7 is row 1, column 2.
        return (in_currentSelector / 5);
    }

    int GetSelectorCol(int in_currentSelector)
    {
        return (in_currentSelector % 5);
    }

	void PushQuery(int stringId)
	{
		PushQuery(stringId, false);
	}
	void PushQuery(int stringId,boolean forceSmallFont)
	{
		PushQuery(stringId, -1, -1, forceSmallFont);
	}

	void RemoveTrailingZeros(char[] str,int pos)
	{
		RemoveTrailingZeros(str, pos, 1);
	}

    void SetStorymodePlayed() { m_profile_flags |= 8; }
    boolean IsStorymodePlayed() { return ((m_profile_flags & 8) != 0); }
    boolean IsNormalProgressMode() { return m_nGameplayMode == 2; }


    void SetProfileBitfield(int mask,int shift,int val)
	{
		// val is not masked, so val << shift must fit inside mask or it sets other flags.
		// m_profile_flags is a char, so only 16 bits are kept.
		m_profile_flags    &= ~mask;
		m_profile_flags |= val<<shift;
	}

	void UnlockItem(int item)
	{
		// The long holds items 0 to 63. Java masks the shift to 6 bits, so item 64 aliases item 0.
		m_profile_unlockedItems |= (1l << item);
	}

	boolean IsItemUnlocked(int item)
	{
		return ((m_profile_unlockedItems & (1l << item)) != 0);
	}

	boolean GetProfileFlag(int flag)
	{
		return (m_profile_flags & flag) != 0;
	}

	int GetProfileBitfield(int mask,int shift)
	{
		return (m_profile_flags & mask) >> shift;
	}

	int GetProgression(int world,int level)
	{
		// Each level takes 4 bits, so a world holds 16 levels; level 3 is bits 12 to 15.
		return (int)(m_profile_worldprogression[world]>>(level<<2))&0xF;
	}

	void SetHudBarHitCount(int numhits) { Itoa(numhits,m_hudbar_hitcountDigits,0,2); }
	void SetHudBarProgress(int in_percent) { m_hudbar_progress = in_percent; }

	void RegenHud() { m_hudbar_requiresRegen = true; }

	int GetSelectedItem(int selectorNum) { return m_listcontrolCurrentSelection[selectorNum]; }
	int GetSelectActionId(int selectorNum) { return m_listcontrolActionIds[selectorNum][m_listcontrolCurrentSelection[selectorNum]]; }
	int GetSelectMsgId(int selectorNum) { return m_listcontrolMsgIds[selectorNum][m_listcontrolCurrentSelection[selectorNum]]; }
	int GetSelectSubIndex(int selectorNum) { return m_listcontrolSubItemIndex[selectorNum][m_listcontrolCurrentSelection[selectorNum]]; }

	void SetSelectSubIndex(int selectorNum,int item,int subitem)
	{
		int count   = m_listcontrolSubItemCount[selectorNum][item];
		// A count of 0 leaves the index unchanged. Otherwise subitem wraps, though a negative
		// subitem stays negative under Java's %.
		if(count > 0)
			m_listcontrolSubItemIndex[selectorNum][item]        = (short)(subitem % count);
	}


	void DrawTopTitle(CGraphics g,int textId) {
		DrawTopTitle(g,textId,2);
	}


    int ReadUnsignedByteBE(char[] buffer,int offset)
    {
        // Each char holds one byte; masking with 0xFF drops any higher bits.
        return   (0xFF & (int)(buffer[offset]));
    }

    int ReadUnsignedShortBE(char[] buffer,int offset)
    {
        return (0xFF & (int)(buffer[offset]))        << 8    |
               (0xFF & (int)(buffer[offset+1]));
    }

    int ReadIntBE(char[] buffer,int offset)
    {
        // Bytes 0x12, 0x34, 0x56, 0x78 read as 0x12345678. A first byte of 0x80 or more gives a
        // negative int.
        return (0xFF & (int)(buffer[offset]))        << 24   |
               (0xFF & (int)(buffer[offset+1]))      << 16   |
               (0xFF & (int)(buffer[offset+2]))      << 8    |
               (0xFF & (int)(buffer[offset+3]));
    }

    int WriteIntBE(char[] buffer,int offset,int value)
    {   
        buffer[offset]    = (char)((value >> 24) & 0xFF);
        buffer[offset+1]  = (char)((value >> 16) & 0xFF);
        buffer[offset+2]  = (char)((value >> 8) & 0xFF);
        buffer[offset+3]  = (char)((value) & 0xFF);
        // Returns the offset just past the written bytes so writes can be chained.
        return offset + 4;
    }
    
    int WriteIntLE(char[] buffer,int offset,int value)
    {   
        buffer[offset]    = (char)((value) & 0xFF);
        buffer[offset+1]  = (char)((value >> 8) & 0xFF); 
        buffer[offset+2]  = (char)((value >> 16) & 0xFF);
        buffer[offset+3]  = (char)((value >> 24) & 0xFF);
        return offset + 4;
    }    

    int WriteShortBE(char[] buffer,int offset,int value)
    {   
        buffer[offset]    = (char)((value >> 8) & 0xFF);
        buffer[offset+1]  = (char)((value) & 0xFF);
        return offset + 2;
    }  

    int WriteShortLE(char[] buffer,int offset,int value)
    {   
        buffer[offset]    = (char)((value) & 0xFF);
        buffer[offset+1]  = (char)((value >> 8) & 0xFF);
        return offset + 2;
    }     
	
    public short[] ReadShortArray(InputStream dis) {
    	
    	return ReadShortArray(dis, 1);
        
    }  
    
    public int[] ReadIntArray(InputStream dis) {
    	
    	return ReadIntArray(dis, 1);
        
    }  
    
    public void SwitchState(int stateToSwitchTo){
        SwitchState(stateToSwitchTo, false);
    }
	

	int Fixed16Cos(int angle)
	{
		// 256 is a quarter turn here, so a full turn is 1024 units.
		return Fixed16Sin(angle + 256);
	}



	int GetSyncRandomNumber(int min,int max)
	{
		return GetRandomInt(MINABS(min,max), MAXABS(min,max));
	}

	int GetNumberOfFrames(int in_nTimeMs)
	{
		// Assumes 30 frames per second: 500 ms is 15 frames, and anything under 34 ms truncates to
		// 0.
		return (in_nTimeMs * 30) / 1000;
	}


	void SetBottomLineFlashing(boolean isOn)
	{
		// A full redraw is requested only when flashing turns from on to off. The OR keeps any
		// request already pending.
		m_bFullRedrawRequired |= (m_bFlashBottomline && !isOn);
		m_bFlashBottomline = isOn;
	}

    void ResetMessageStack() { m_messagestack_nummessages = 0; }
	boolean IsMessageInStack(int in_nMsg) { return FindMessage(in_nMsg) >= 0; }

	    
	void SetAnimation(CAnimation in_Handle, int in_Anim, int in_Mode)
	{
		SetAnimation(in_Handle, in_Anim, in_Mode, true);
	}

    void UpdateAnimations() { if(m_assignedAnimationTable != null) UpdateAnimationLayer(-1); }
	void DrawAnimationsBackgrounds() { DrawAnimationsBackgroundsLayer(-1); }
	void DrawAnimationsLayer(int in_nLayer) { DrawAnimationsLayer(in_nLayer, true); }

	
    int s_nFloodCounter;


	void NudgeBunch(int in_nBunchnum,int in_ndX,int in_ndY) { NudgeBunch(in_nBunchnum, in_ndX, in_ndY, 0, 0); }
	/**
	 * Nonzero when either attractor speed is nonzero.
	 */
	boolean IsBunchMoving(int in_nBunchnum) { return (s_bunchPool[in_nBunchnum].m_bunchAttractorSpeedX | s_bunchPool[in_nBunchnum].m_bunchAttractorSpeedY) != 0; }
	/**
	 * The counter is reset here because the three-argument form recurses and accumulates into it.
	 */
	int BunchFloodfill(Bubble in_bubble,int in_nFloodType) { s_nFloodCounter = 0; 	return BunchFloodfill(in_bubble, in_nFloodType, 0); }

	boolean BoxIntersectionTest(int b1minX,int b1maxX,int b1minY,int b1maxY,int b2minX,int b2maxX,int b2minY,int b2maxY)
	{
		// Bounds are inclusive, so boxes that only touch at an edge count as intersecting.
		return !((b1maxX < b2minX)
				|| (b1minX > b2maxX)
				|| (b1maxY < b2minY)
				|| (b1minY > b2maxY));
	}
	
	
	void DrawGunBackground() {
	}

	void DrawGun() {
	}
	
	boolean IsHitterIdle()
	{
		return m_characterhitter_Animation != null && m_characterhitter_Animation.m_animationsCurrentAnim == 0;
	}
}
