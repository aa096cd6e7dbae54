package com.solsatra.bubblebashfull;

import android.view.KeyEvent;

/**
 * Keeps key state as bit masks indexed by device key index, where bit (1 << index) stands for one
 * key.
 */
class CKeypad implements Canvas_KEY 
{
		static final int 
			DK_NUM1 		= 0x00000001,
			DK_NUM2 		= 0x00000002,
			DK_NUM3 		= 0x00000004,
			DK_NUM4 		= 0x00000008,
			DK_NUM5 		= 0x00000010,
			DK_NUM6 		= 0x00000020,
			DK_NUM7 		= 0x00000040,
			DK_NUM8 		= 0x00000080,
			DK_NUM9 		= 0x00000100,
			DK_NUM0 		= 0x00000200,
			DK_POUND		= 0x00000400,
			DK_STAR			= 0x00000800,
			DK_PAD_LEFT		= 0x00001000,
			DK_PAD_RIGHT	= 0x00002000,
			DK_PAD_UP		= 0x00004000,
			DK_PAD_DOWN		= 0x00008000,
			DK_PAD_MIDDLE	= 0x00010000,
			DK_SOFT_LEFT	= 0x00020000,
			DK_SOFT_RIGHT	= 0x00040000,
			DK_CLEAR		= 0x00080000,
			DK_WHEEL		= 0x00100000,
			DK_MENU			= 0x00200000,
			DK_A			= 0x00400000,
			DK_MENU_A		= 0x01000000;
		
		// Device Key index
		static final int
			DK_NUM1_INDEX		= 0,
			DK_NUM2_INDEX		= 1,
			DK_NUM3_INDEX		= 2,
			DK_NUM4_INDEX		= 3,
			DK_NUM5_INDEX		= 4,
			DK_NUM6_INDEX		= 5,
			DK_NUM7_INDEX		= 6,
			DK_NUM8_INDEX		= 7,
			DK_NUM9_INDEX		= 8,
			DK_NUM0_INDEX		= 9,
			DK_POUND_INDEX		= 10,
			DK_STAR_INDEX		= 11,
			DK_PAD_LEFT_INDEX	= 12,
			DK_PAD_RIGHT_INDEX	= 13,
			DK_PAD_UP_INDEX		= 14,
			DK_PAD_DOWN_INDEX	= 15,
			DK_PAD_MIDDLE_INDEX	= 16,
			DK_SOFT_LEFT_INDEX	= 17,
			DK_SOFT_RIGHT_INDEX	= 18,
			DK_CLEAR_INDEX		= 19,
			DK_WHEEL_INDEX		= 20,
			DK_MENU_INDEX		= 21,
			DK_A_INDEX			= 22;
		static final int		DEVICE_KEY_COUNT	= 23;
		/**
		 * Index 24 is beyond DEVICE_KEY_COUNT, so it must not be used to index m_pressLastTime or
		 * m_pressInterval.
		 */
		static final int		DEVICE_KEY_MENU		= DEVICE_KEY_COUNT + 1;// Menu key
		
		protected long							m_keyPressed;
		protected long							m_keyCurrent;
		protected long							m_keyPrevious;
		protected long							m_keyReleased;
		protected long							m_keyCurrentPulse;
		protected long							m_keyPreviousPulse;
		// Current angle
		protected int							m_CurrentAngle;
		protected int							m_LastAngle;
		// Press down angle
		protected int							m_PressDownAngle;
		protected long                       m_doublePressInterval = 5;
		protected long[]						m_pressLastTime;
		protected long[]						m_pressInterval; // should have 'DEVICE_KEY_COUNT' entries
		 
		
		public CKeypad() 
		{
			ClearKey();
			m_pressLastTime = new long[DEVICE_KEY_COUNT];
			m_pressInterval = new long[DEVICE_KEY_COUNT];
		}
		
		public void KeyPressed(int keyIndex) 
		{
			// int shift: indices 31 and up wrap around, so only indices 0 to 30 map to distinct
			// bits.
			final int		l_bitmask = (1 << keyIndex);
			// If we're still counting an unprocessed pulse, clear it
			m_keyPreviousPulse &= ~l_bitmask;
			m_keyCurrent |= l_bitmask;
		}
		
		public void KeyReleased(int keyIndex)
		{
			final int		l_bitmask = (1 << keyIndex);
			// A key released in the same frame it went down is kept held and turned into a pulse,
			// so the press is seen once before it is cleared.
			if((l_bitmask & m_keyPrevious) == 0)
			{
				m_keyCurrentPulse |= l_bitmask;
			}
			else
			{
				m_keyCurrent &= ~l_bitmask;
			}
		}
		
		public void ClearKey() 
		{
			m_keyCurrent = 0;
			m_keyPrevious = 0;
			m_keyPressed = 0;
			m_keyReleased = 0;
			m_LastAngle = 0;
			m_keyCurrentPulse = 0;
			m_keyPreviousPulse = 0;
		}
		
		public void ClearKey(int clearKey) 
		{
			clearKey = ~clearKey;
			m_keyCurrent &= clearKey;
			m_keyPrevious &= clearKey;
			m_keyPressed &= clearKey;
			m_keyReleased &= clearKey;
			m_keyPreviousPulse &= clearKey;
			m_keyCurrentPulse &= clearKey;
				
		}
		
		public void Update()
		{
					// from pulse to m_keyCurrent
					m_keyCurrent &= ~m_keyPreviousPulse;
					m_keyPreviousPulse = m_keyCurrentPulse;
					m_keyCurrentPulse = 0;
					// Update last press.
					m_keyPressed = (~m_keyPrevious) & m_keyCurrent;
					m_keyReleased = m_keyPrevious & (~m_keyCurrent);
					// Frames between a key's press and its previous press, for IsKeyDoublePressed.
					for (int index = 0; index < DEVICE_KEY_COUNT; ++index)
					{
						if((m_keyPressed & (1 << index)) != 0)
						{
							m_pressInterval[index] = CGame.m_frameCounter - m_pressLastTime[index];
							m_pressLastTime[index] = CGame.m_frameCounter;
						}
					}
					// The current mask is kept as the previous state after computing edges,
					// so held keys are not read as pressed again next frame.
					m_keyPrevious = m_keyCurrent;
		    }	 
		/**
		 * Check if any of the specified keys is held
		 * @param gameKey
		 * @return
		 */
		public boolean IsKeyHold(long gameKey) 	
		{ 
			// Check if one of the keys is held
			return (m_keyCurrent & gameKey) != 0;
		} 
		/**
		 * Check if any of the specified keys is pressed
		 * @param gameKey
		 * @return
		 */
		public boolean IsKeyPressed(long gameKey) 
		{	
			return (m_keyPressed & gameKey) != 0;
		}
		
		/**
		 * Check if one of the keys is activated(Hold or Pressed)
		 * @param gameKey
		 * @return
		 */
		public boolean IsKeyActivated(long gameKey)
		{	
			return ((m_keyCurrent | m_keyPressed) & gameKey) != 0;
		}
		
		/*
		 * Check if one of the keys is released.
		 */
		public boolean IsKeyReleased(long gameKey) 
		{	
			return 
			(
				(m_keyReleased & gameKey) != 0
			);
		}
		
		/**
		 *  Check if the key was pressed again very soon
		 * @param gameKey
		 * @return
		 */
		public boolean IsKeyDoublePressed(long gameKey)
		{	
			for (int index = 0; index < DEVICE_KEY_COUNT; ++index)
			{
				// int shift, then widened to long, so only the low 23 bits are checked; the first
				// matching pressed key decides the result.
				final long		deviceKey = 1 << index;
				if(((deviceKey & gameKey) != 0)&&IsKeyPressed(deviceKey))
					return  m_pressInterval[index] < m_doublePressInterval;
			}
			return false;
		}
		
		public boolean IsAnyKeyHold() 	
		{
			return m_keyCurrent != 0;
		}
		
		public boolean IsAnyKeyPressed()
		{
			return m_keyPressed != 0;
		}
	
	public int  GetCurrentKey()	  
	{
		return (int)m_keyCurrent;
	}
	
	/** 
	 * Get pressed keys as a bitmask
	 */
	public int GetPressKey()	
	{
		return (int)m_keyPressed;				
	}
	
	public int GetWheelAngle()
	{
		// Wraps the difference into the range -128..128 for a 256-step wheel; e.g. 10 - 250 = -240
		// becomes 16.
		int Angle =  m_PressDownAngle - m_CurrentAngle;
		if (Angle > 128)
			Angle -= 256;
		else if (Angle < -128)
			Angle += 256;
		// else:  do nothing
		return  Angle;
	}
	public void ClearWheelAngle()
	{
		m_PressDownAngle = m_CurrentAngle;
	}
	// Maps an Android key code to a device key index, or -1 if unmapped
	int KeyIndexFromDeviceKey(int keyCode)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_1: return DK_NUM1_INDEX;
		case KeyEvent.KEYCODE_2: return DK_NUM2_INDEX; 
		case KeyEvent.KEYCODE_3: return DK_NUM3_INDEX; 
		case KeyEvent.KEYCODE_4: return DK_NUM4_INDEX; 
		case KeyEvent.KEYCODE_5: return DK_NUM5_INDEX; 
		case KeyEvent.KEYCODE_6: return DK_NUM6_INDEX; 
		case KeyEvent.KEYCODE_7: return DK_NUM7_INDEX; 
		case KeyEvent.KEYCODE_8: return DK_NUM8_INDEX; 
		case KeyEvent.KEYCODE_9: return DK_NUM9_INDEX; 
		case KeyEvent.KEYCODE_0: return DK_NUM0_INDEX; 
		case KeyEvent.KEYCODE_STAR: return DK_STAR_INDEX; 
		case KeyEvent.KEYCODE_POUND: return DK_POUND_INDEX; 
		
		case KeyEvent.KEYCODE_A: return DK_SOFT_LEFT_INDEX;
		case KeyEvent.KEYCODE_DPAD_LEFT:	return DK_PAD_LEFT_INDEX;
		case KeyEvent.KEYCODE_DPAD_RIGHT:	return DK_PAD_RIGHT_INDEX; 
		case KeyEvent.KEYCODE_DPAD_UP:	return DK_PAD_UP_INDEX; 
		case KeyEvent.KEYCODE_DPAD_DOWN:	return DK_PAD_DOWN_INDEX; 
		case KeyEvent.KEYCODE_DPAD_CENTER:	return DK_PAD_MIDDLE_INDEX;
		case KeyEvent.KEYCODE_S: return DK_SOFT_RIGHT_INDEX; 
		
		case KeyEvent.KEYCODE_BACK: return DK_CLEAR_INDEX;
		case KeyEvent.KEYCODE_C:	return DK_A_INDEX;
			
		case KeyEvent.KEYCODE_MENU:	return DEVICE_KEY_MENU;
		
		}
		return -1;
	}	

}
