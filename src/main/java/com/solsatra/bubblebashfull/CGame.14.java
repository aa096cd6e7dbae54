package com.solsatra.bubblebashfull;
import android.hardware.SensorListener;
import android.view.View;

class CGame extends View implements SensorListener, IConfig {
	public short StartTextEffect(sFeedbackInfo fbi, int in_Layer, int in_PosX, int in_PosY, int in_nDuration,  int in_nEffectType) {
		short nSlotID;
		if (m_nNumAssignedTexteffects >= 9) {
			nSlotID = -1;
			CDebug.ASSERT(false);
		} else {
			nSlotID = m_textEffectAssignationTable[m_nNumAssignedTexteffects];
			m_nNumAssignedTexteffects++;

			m_textEffectsInfo[nSlotID] = fbi;
			m_textEffectsLayer[nSlotID] = (char)in_Layer;
			
			//Initialize transitions in case the user doesnt SetTextEffectTranstions()
			m_textEffectsDeltaX_Start[nSlotID] = 0;
			m_textEffectsDeltaY_Start[nSlotID] = 0;
			m_textEffectsDuration_Start[nSlotID] = 0;
			m_textEffectsEffectType_Start[nSlotID] = '\0';

			m_textEffectsPositionX_Middle[nSlotID] = (short)in_PosX;
			m_textEffectsPositionY_Middle[nSlotID] = (short)in_PosY;
			m_textEffectsDuration_Middle[nSlotID] = (short)GetNumberOfFrames(in_nDuration);
			m_textEffectsEffectType_Middle[nSlotID] = (char)in_nEffectType;

			//Initialize transitions in case the user doesnt SetTextEffectTranstions()
			m_textEffectsDeltaX_End[nSlotID] = 0;
			m_textEffectsDeltaY_End[nSlotID] = 0;
			m_textEffectsDuration_End[nSlotID] = 0;
			m_textEffectsEffectType_End[nSlotID] = '\0';

			//Initialize dirty rect sizes
			m_textEffectsLastRect_PosX[nSlotID] = 0;
			m_textEffectsLastRect_PosY[nSlotID] = 0;
			m_textEffectsLastRect_SizeX[nSlotID] = 0;
			m_textEffectsLastRect_SizeY[nSlotID] = 0;

			m_textEffectsCurrentMode[nSlotID] = '\0';
			m_textEffectsCurrentDrawMode[nSlotID] = '\0';
			m_textEffectsCurrentCountdown[nSlotID] = 0;
			
			m_textEffectsCurrentPosX[nSlotID] = -1000;
			m_textEffectsCurrentPosY[nSlotID] = -1000;
			
			m_textEffectsCurrentRect_PosX[nSlotID] = -1000;
			m_textEffectsCurrentRect_PosY[nSlotID] = -1000;
			m_textEffectsFirstFrame[nSlotID] = true;
			m_textEffectsBackgroundDirty[nSlotID] = false;
			m_textEffectsDeleteOnNextUpdate[nSlotID] = false;
			m_textEffectsReadytodie[nSlotID] = false;
			m_textEffectsPostSequenceMessage[nSlotID] = 0;
		}
		return nSlotID;
	}
	
	public void SetTextEffectTansitions(short in_nHandle, int in_nEffectTypeStart, int in_nDeltaXStart, int in_nDeltaYStart, int in_nDurationStart, int in_nEffectTypeEnd, int in_nDeltaXEnd, int in_nDeltaYEnd, int in_nDurationEnd) {
		if (in_nHandle >= 0) {
			m_textEffectsEffectType_Start[in_nHandle] = (char)in_nEffectTypeStart;
			m_textEffectsDeltaX_Start[in_nHandle] = (short)in_nDeltaXStart;
			m_textEffectsDeltaY_Start[in_nHandle] = (short)in_nDeltaYStart;
			m_textEffectsDuration_Start[in_nHandle] = (short)GetNumberOfFrames(in_nDurationStart);
			m_textEffectsEffectType_End[in_nHandle] = (char)in_nEffectTypeEnd;
			m_textEffectsDeltaX_End[in_nHandle] = (short)in_nDeltaXEnd;
			m_textEffectsDeltaY_End[in_nHandle] = (short)in_nDeltaYEnd;
			m_textEffectsDuration_End[in_nHandle] = (short)GetNumberOfFrames(in_nDurationEnd);
		
			// RESET ITS STATE IN CASE IT IS ALREADY ALIVE
			m_textEffectsCurrentMode[in_nHandle] = '\0';
			m_textEffectsCurrentDrawMode[in_nHandle] = (char)in_nEffectTypeStart;
			m_textEffectsCurrentCountdown[in_nHandle] = m_textEffectsDuration_Start[in_nHandle];
		}
	}

	public void ReleaseTexteffect(int index) {
		m_nNumAssignedTexteffects--;
		short temp = m_textEffectAssignationTable[index];
		m_textEffectAssignationTable[index] = m_textEffectAssignationTable[m_nNumAssignedTexteffects];
		m_textEffectAssignationTable[m_nNumAssignedTexteffects] = temp;
		m_textEffectsInfo[temp] = null;
	}
	
	public void InitiateLevelEndFeedbackText(int in_nFeedbackId) {
		ResetTextEffects();
		short temp = StartTextEffect(m_feedbackInfo[in_nFeedbackId], 1, 160, 240, 2000, 2);
		SetTextEffectTansitions(temp, 0, 0, 0, 0, 1, 0, 0, 500);		
		m_textEffectsPostSequenceMessage[temp] = 52;
	}
	
   
	public void UpdateTextEffects() {
		if (ConsumeMessage(30))	{
			//Create text
			int nPosY;
			if (m_nCurrentLevelMode != 3) {
				nPosY = 390;
			} else {
				nPosY = (m_cloudmode_currentHeight - 480) + 390;
			}
			if (nPosY < 0) {
				nPosY = 10;
			}
			short temp = StartTextEffect(m_feedbackInfo[0], 1, 160, nPosY, 2000, 2);
			SetTextEffectTansitions(temp, 0, 0, 0, 0, 1, 0, 0, 500);
			PlaySoundSFX(R.raw.sfx_hurry_wav);
		}
					
		{
			//Process removals during ::Update, to avoid removal while iterating
			int i = 0;
			while (i < m_nNumAssignedTexteffects) {
				int nTextEffectSlot = m_textEffectAssignationTable[i];
				if (m_textEffectsDeleteOnNextUpdate[nTextEffectSlot]) {
					PostMessage(m_textEffectsPostSequenceMessage[nTextEffectSlot]);
					// the last assigned effect is swapped into index i, so check it again
					ReleaseTexteffect(i);
				} else {
					i++;
				}
			}
		}
		for (int i = 0; i < m_nNumAssignedTexteffects; i++) {
			int nTextEffectSlot = m_textEffectAssignationTable[i];
			
			//Calculate the current position based on the two linear transitions
			int nCurrentMode = m_textEffectsCurrentMode[nTextEffectSlot];
			int posX = m_textEffectsPositionX_Middle[nTextEffectSlot];
			int posY = m_textEffectsPositionY_Middle[nTextEffectSlot];
			int countdown = m_textEffectsCurrentCountdown[nTextEffectSlot];

			if (nCurrentMode == 0) {
				int duration = m_textEffectsDuration_Start[nTextEffectSlot];
				int deltaX = m_textEffectsDeltaX_Start[nTextEffectSlot];
				if (deltaX != 0) {
					posX += ((deltaX * countdown) / duration);
				}
				int deltaY = m_textEffectsDeltaY_Start[nTextEffectSlot];
				if (deltaY != 0) {
					posY += ((deltaY * countdown) / duration);
				}
			} else if (nCurrentMode == 2) {
				int duration = m_textEffectsDuration_End[nTextEffectSlot];
				int deltaX = m_textEffectsDeltaX_End[nTextEffectSlot];
				if (deltaX != 0) {
					posX += (((m_textEffectsDuration_End[nTextEffectSlot] - countdown) * deltaX) / duration);
				}
				int deltaY = m_textEffectsDeltaY_End[nTextEffectSlot];
				if (deltaY != 0) {
					posY += (((m_textEffectsDuration_End[nTextEffectSlot] - countdown) * deltaY) / duration);
				}
			}
			if (posY < 44) {
				posY = 44;
			}
			m_textEffectsCurrentPosX[nTextEffectSlot] = (short)posX;
			m_textEffectsCurrentPosY[nTextEffectSlot] = (short)posY;

			if (m_textEffectsReadytodie[nTextEffectSlot]) {
				m_textEffectsDeleteOnNextUpdate[nTextEffectSlot] = true;
			}
			
			if (m_textEffectsCurrentCountdown[nTextEffectSlot] == 0) {
				switch (nCurrentMode) {
					case 0:
																			   //Switch to normal
						m_textEffectsCurrentMode[nTextEffectSlot] = '\u0001';
						m_textEffectsCurrentDrawMode[nTextEffectSlot] = m_textEffectsEffectType_Middle[nTextEffectSlot];
						m_textEffectsCurrentCountdown[nTextEffectSlot] = m_textEffectsDuration_Middle[nTextEffectSlot];
						break;
					case 1:
																			   //Switch to ending sequentially
						m_textEffectsCurrentMode[nTextEffectSlot] = '\u0002';
						m_textEffectsCurrentDrawMode[nTextEffectSlot] = m_textEffectsEffectType_End[nTextEffectSlot];
						m_textEffectsCurrentCountdown[nTextEffectSlot] = m_textEffectsDuration_End[nTextEffectSlot];
						break;
					case 2:
						m_textEffectsReadytodie[nTextEffectSlot] = true;
						break;
				}
			} else {
				m_textEffectsCurrentCountdown[nTextEffectSlot]--;
			}			   
			char[] pStr = RM_GetString(m_textEffectsInfo[nTextEffectSlot].nStringID);
			CSprite font = m_fonts[m_textEffectsInfo[nTextEffectSlot].nFontID];
			int nWidth = font.GetSubStringWidth(pStr, -1, -1);
			int nHeight = font.WrapText(pStr, 318);
			nHeight *= font.GetFontHeight();			   
			int nPosX = m_textEffectsCurrentPosX[nTextEffectSlot];
			int nPosY = m_textEffectsCurrentPosY[nTextEffectSlot] - (nHeight>>1);
			
			// A zero width hides the text for this frame
			switch (m_textEffectsCurrentDrawMode[nTextEffectSlot]) {
				case 2:
				{
					if ((m_textEffectsCurrentCountdown[nTextEffectSlot] & 4) != 0) {
						nWidth = 0;	
					}
					break;
				}
				case 3:
				{
					if ((m_textEffectsCurrentCountdown[nTextEffectSlot] & 2) != 0) {
						nWidth = 0;	
					}
					break;
				}
				case 0:
				{
					nWidth = 0;
					break;
				}
				default:
				{
					break;
				}
			}
			
			m_textEffectsCurrentRect_PosX[nTextEffectSlot] = (short)nPosX;
			m_textEffectsCurrentRect_PosY[nTextEffectSlot] = (short)nPosY;
			m_textEffectsCurrentRect_SizeX[nTextEffectSlot] = (short)nWidth;
			m_textEffectsCurrentRect_SizeY[nTextEffectSlot] = (short)nHeight;

			//Determine if the background is dirty. Note that if "visibility" changes, the last rects are used, not the current ones.
			m_textEffectsBackgroundDirty[nTextEffectSlot] |= (nWidth != m_textEffectsLastRect_SizeX[nTextEffectSlot]) || 
															 (nHeight != m_textEffectsLastRect_SizeY[nTextEffectSlot]) ||
						                                     (nPosX != m_textEffectsLastRect_PosX[nTextEffectSlot]) || 
				                                             (nPosY != m_textEffectsLastRect_PosY[nTextEffectSlot]);
		}
	}
	
	public void DrawTextEffectsBackgrounds() {
		if (m_nNumAssignedTexteffects != 0) {
			for (int i = 0; i < m_nNumAssignedTexteffects; i++) {
				int nTextEffectSlot = m_textEffectAssignationTable[i];
				if (m_textEffectsBackgroundDirty[nTextEffectSlot]) {
					int szX = m_textEffectsLastRect_SizeX[nTextEffectSlot];
					int szY = m_textEffectsLastRect_SizeY[nTextEffectSlot];
					if (szX != 0 && szY != 0) {
						int posX = m_textEffectsLastRect_PosX[nTextEffectSlot];
						int posY = m_textEffectsLastRect_PosY[nTextEffectSlot];
						PlayfieldBackgroundDraw(posX, posY, szX, szY);
					}
					m_textEffectsBackgroundDirty[nTextEffectSlot] = false;
				}
			}
		}
	}
	
	public void DrawTextEffectsLayer(char in_nLayer) {
		if (m_nNumAssignedTexteffects != 0) {
			SetClipToPlayfield();
			for (int i = 0; i < m_nNumAssignedTexteffects; i++) {
				int nTextEffectSlot = m_textEffectAssignationTable[i];
				if (m_textEffectsFirstFrame[nTextEffectSlot]) {
					m_textEffectsFirstFrame[nTextEffectSlot] = false;
				} else {
					if (!m_textEffectsReadytodie[nTextEffectSlot] && m_textEffectsLayer[nTextEffectSlot] == in_nLayer) {
						int nPosX = m_textEffectsCurrentRect_PosX[nTextEffectSlot];
						int nPosY = m_textEffectsCurrentRect_PosY[nTextEffectSlot];			  
						int nWidth = m_textEffectsCurrentRect_SizeX[nTextEffectSlot];
						int nHeight = m_textEffectsCurrentRect_SizeY[nTextEffectSlot];
					
					
						if (nWidth != 0 && nHeight != 0) {
							CSprite font = m_fonts[m_textEffectsInfo[nTextEffectSlot].nFontID];
							font.SetCurrentPalette(m_textEffectsInfo[nTextEffectSlot].nPaletteID);
							char[] pStr = RM_GetString(m_textEffectsInfo[nTextEffectSlot].nStringID);
							font.WrapText(pStr, 225);
							font.DrawPageB(m_graphics, pStr, null, nPosX, nPosY, 0, -1,
									CGraphics.HCENTER);										  
						}
						m_textEffectsLastRect_PosX[nTextEffectSlot] = (short)nPosX;
						m_textEffectsLastRect_PosY[nTextEffectSlot] = (short)nPosY;			  
						m_textEffectsLastRect_SizeX[nTextEffectSlot] = (short)nWidth;
						m_textEffectsLastRect_SizeY[nTextEffectSlot] = (short)nHeight;					  
					}
				}
			}
		}
	}
	
	public void DrawTextEffectsAll() {
		// draw the 8 layers from the highest index down
		for (char i = 8; i > 0;) {
			--i;
			DrawTextEffectsLayer(i);
		}
	}
	
  	public void InitHudBar() {
  		
  		  		
		if( m_nGameplayMode != 4) {	
						
			
	    	m_hudframe = 0;

	    	if (!IsNormalProgressMode()) {

	        	m_hudframe = 1; 
	    	}
			if(m_nCurrentLevelMode == 3){

				if(!IsNormalProgressMode() && !isMoreFun){
					m_hudframe = 3; 
				}
				else{
					m_hudframe  =  2 ;	
				}
			}
			else{

				if (m_nGameplayMode == 3) {
					m_hudframe =  4 ;
				} 
				else if (m_nCurrentLevelMode == 1) {
					m_hudframe = m_bossHudTypeStorymode ;
				}
				else if (m_nCurrentLevelMode == 4) {
					m_hudframe =  15   ;
				}
				else if (m_nCurrentLevelMode == 5) {
					m_hudframe =  16   ;	
				}
				else if (m_nCurrentLevelMode == 6) {
					m_hudframe =  17   ;	
				}
	
			}
		}
		else{
			
			m_hudframe = 24;			
		    if(m_tutorial_currentTutorial == 9)	
	    		m_hudframe  = 18 ; 
		}
		
		
		SetHudBarLevel();
		

	}
	
	public void ResetHudBar() {
				
		if (m_nGameplayMode != 4) {
			m_hudbar_scoreDrawn    = -1;
			SetHudBarScore(m_currentScore);
			m_hudbar_timeDrawn = -1;
			SetHudBarTime(0);
			m_hudbar_pulsesize = 1 << 8;
		}
		SetHudBarProgress(100);
	}
	
	public void SetHudBarScore(int in_score) {
		if (in_score != m_hudbar_scoreDrawn) {
			Itoa(in_score / 10, m_hudbar_scoreDigits, 0, m_hudbar_scoreDigits.length - 1); // remove last zero
			RemoveTrailingZeros(m_hudbar_scoreDigits, 0);
			m_hudbar_scoreDrawn = in_score;
		}
	}
	
	public void SetHudBarTime(int in_time_sec) {
		if (in_time_sec != m_hudbar_timeDrawn) {
			SecondsToString(in_time_sec, m_hudbar_timeDigits, 5);
			
			m_hudbar_timeDrawn = in_time_sec;
			m_hudbar_requiresRegen = true;
			if (m_hudbar_countdown && (in_time_sec <= 15)) {
				m_hudbar_pulsesize = 800;
				switch (m_hudbar_timeDrawn) {
					case 2: case 4: case 6: 					
					    PlaySoundSFX(-1);					   	
						break;
					case 8: case 10: case 12: case 14:			
						PlaySoundSFX(-1);					 						
						break;
					default:
						break;
				}
			}
		}
	}
	
	public void SetHudBarEndlessLevel(int in_level) {
		Itoa(in_level+1, m_hudbar_levelDigits, 0, 2);
		int nPos = 0;
		if (m_hudbar_levelDigits[nPos] == '0') {
			m_hudbar_level[nPos] = ' ';
		} else {
			m_hudbar_level[nPos] = m_hudbar_levelDigits[nPos];
		}
		nPos++;
		m_hudbar_level[nPos] = m_hudbar_levelDigits[nPos];
		nPos++;
		m_hudbar_level[nPos] = '\0';
	}
	
	public void SetHudBarLevel() {
		if (m_nGameplayMode != 4) {
			if (m_nGameplayMode == 3) {

				int nPos = 0;
				if (m_hudbar_levelDigits[nPos] != '0') {
					m_hudbar_level[nPos] = m_hudbar_levelDigits[nPos];
					nPos++;
				}
				m_hudbar_level[nPos] = m_hudbar_levelDigits[1];
				nPos++;
				m_hudbar_level[nPos] = '\0';
			} else {
				int temp1 = m_nCurrentWorld + 1;
				int temp2 = m_nCurrentLevel + 1;
				int nPos = 0;
				if (temp1 < 10) {
					m_hudbar_level[nPos] = (char)((temp1 % 10) + '0');
					nPos++;
				} else {
					m_hudbar_level[nPos] = (char)((temp1 / 10) + '0');
					nPos++;
					m_hudbar_level[nPos] = (char)((temp1 % 10) + '0');
					nPos++;
				}
				m_hudbar_level[nPos] = '-';
				nPos++;
				if (temp2 < 10) {
					m_hudbar_level[nPos] = (char)((temp2 % 10) + '0');
					nPos++;
					m_hudbar_level[nPos] = '\0';
					nPos++;
				} else {
					m_hudbar_level[nPos] = (char)((temp2 / 10) + '0');
					nPos++;
					m_hudbar_level[nPos] = (char)((temp2 % 10) + '0');
					nPos++;
				}
				m_hudbar_level[nPos] = '\0';
				nPos++;
			}
		}
	}
	
	public void UpdateHudBar() {
		UpdateHudBar(0); 
	}

	public void UpdateHudBar(int nRequiredHit) {
		if (!m_bIsLevelOver) {
			int nSummaryValue;
			nSummaryValue = PopulateSummaryValuesInGaming(nRequiredHit);
			SetHudBarScore(nSummaryValue);		
			int nTimeToDisplay = ((m_hudbar_countdown? m_levelParameters[6] - m_nLevelTick : m_nLevelTick)) / 30;
		    SetHudBarTime(nTimeToDisplay);
		}
	}
		

	
 	static CGraphics m_graphics = null;
 	
    CSprite[]       m_fonts;
	int				m_nCurrentLevelMode;	
    int             m_nGameplayMode;
    int             m_tutorial_currentTutorial;

    boolean         isMoreFun;
    int             m_currentScore;
    int				m_nLevelTick;
    
    int             m_nCurrentLevel;
    int             m_nCurrentWorld;
    int             m_bossHudTypeStorymode;

    boolean         m_bIsLevelOver;
    
    int             m_cloudmode_currentHeight;
    
    int[]   m_levelParameters;
        
    sFeedbackInfo[] m_feedbackInfo;
    
    short[] m_textEffectAssignationTable;
    sFeedbackInfo[] m_textEffectsInfo;
       
    char[] m_textEffectsLayer;

    short[] m_textEffectsDeltaX_Start;
    short[] m_textEffectsDeltaY_Start;
    short[] m_textEffectsDuration_Start;
    char[] m_textEffectsEffectType_Start;

    short[] m_textEffectsPositionX_Middle;
    short[] m_textEffectsPositionY_Middle;
    short[] m_textEffectsDuration_Middle;
    char[] m_textEffectsEffectType_Middle;

        
    short[] m_textEffectsDeltaX_End;
    short[] m_textEffectsDeltaY_End;
    short[] m_textEffectsDuration_End;
    char[] m_textEffectsEffectType_End;
    
    
    short[] m_textEffectsCurrentRect_PosX;
    short[] m_textEffectsCurrentRect_PosY;
    short[] m_textEffectsCurrentRect_SizeX;
    short[] m_textEffectsCurrentRect_SizeY;

    
    short[] m_textEffectsLastRect_PosX;
    short[] m_textEffectsLastRect_PosY;
    short[] m_textEffectsLastRect_SizeX;
    short[] m_textEffectsLastRect_SizeY;

    
    char[] m_textEffectsCurrentMode;
    char[] m_textEffectsCurrentDrawMode;
    
    short[] m_textEffectsCurrentCountdown;
	short[] m_textEffectsCurrentPosX;
	short[] m_textEffectsCurrentPosY;
    boolean[] m_textEffectsFirstFrame;
    boolean[] m_textEffectsBackgroundDirty;
    boolean[] m_textEffectsDeleteOnNextUpdate;
    boolean[] m_textEffectsReadytodie;
    int[] m_textEffectsPostSequenceMessage;
    
    int m_nNumAssignedTexteffects;
	
	char[] m_hudbar_scoreDigits;
	int    m_hudbar_scoreDrawn;
	boolean             m_hudbar_countdown;
	int          m_hudbar_timeDrawn;
	boolean             m_hudbar_requiresRegen;
	int          m_hudbar_pulsesize;
	char[] m_hudbar_timeDigits;
	char[] m_hudbar_levelDigits;
	char[] m_hudbar_level;
	int m_hudframe;


}
