package com.solsatra.bubblebashfull;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.SensorListener;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig
{
	static Resources m_resources;
	static int orientationChanged = -1;

	static Context mContext = null;

	Configuration config;
	AudioManager am;
	int[] m_sm_stack;
	int m_sm_depth;
	int m_nCurrentLevelMode;
	int m_postgameState;
	boolean m_bReturningFromSpecialGravityTutorial;
	boolean mbFromIGM;
	boolean mbReturnToMainMenu;
	
	static int ReadIntLE(InputStream in)
    {
        int c0 = ReadByte(in);
        int c1 = ReadByte(in);
        int c2 = ReadByte(in);
        int c3 = ReadByte(in);
        // Little-endian: bytes 01 02 03 04 give 0x04030201.
        return ((c3 & 0xff) << 24) |
               ((c2 & 0xff) << 16) |
               ((c1 & 0xff) <<  8) |
                (c0 & 0xff);
    }
    
    public static long m_nStartTime,m_nTotalTime,m_nFuncCounter;
    
    static short ReadShortBE(InputStream in)
    {
        int c0 = ReadByte(in);
        int c1 = ReadByte(in);

        // The cast keeps the sign, so bytes FF FE give -2.
        return (short) (((c0 & 0xff) <<  8) |
                (c1 & 0xff));
    }
    
    
    static int ReadIntBE(InputStream in)
    {
        int c0 = ReadByte(in);
        int c1 = ReadByte(in);
        int c2 = ReadByte(in);
        int c3 = ReadByte(in);
        return ((c0 & 0xff) << 24) |
               ((c1 & 0xff) << 16) |
               ((c2 & 0xff) <<  8) |
                (c3 & 0xff);
    }
	
    static int MIN(int x, int y) { return (x<y)?x:y; }
    static int MAX(int x, int y) { return (x>y)?x:y; }
    
    static int ABS(int nr)
    {
    	return (nr>0)?nr:-nr;
    }
    
    static float ABS(float nr)
    {
    	return (nr>0)?nr:-nr;
    }
    
    static int MINABS(int x, int y)
    {
    	return MIN(ABS(x),ABS(y));
    }
    
    static int MAXABS(int x, int y)
    {
    	return MAX(ABS(x),ABS(y));
    }
    
    int _rand(int min, int max)
    {
    	if (min>max)
    	{
    		int n = min;
    		min = max;
    		max = n;
    	}
    	int value = cMath.randGen.nextInt();
    	// The modulo comes before ABS, so the result is inclusive of both ends: min=3, max=5 maps
    	// value%3 in -2..2 to 3..5.
    	int returnN =  ABS(value % (max -min + 1)) + min;
    	return  returnN;       
    }
    
    static void MEMSET(char []ch ,int c,int len)
    {
    	// Unlike the short and int versions, len is not clamped, so it must not exceed ch.length.
    	for(int i = len - 1; i >= 0; i--)
    		ch[i] = (char)c;
    }
    
    static void MEMSET(short []ch, int c, int len)
    {
    	for(int i = MIN(len, ch.length) - 1; i >= 0; i--)
    		ch[i] = (short)c;
    }
    
    static void MEMSET(int []ch, int c, int len)
    {
    	for(int i = MIN(len, ch.length) - 1; i >= 0; i--)
    		ch[i] = c;    	
    }	    

    static long GetTimeMS()
    {	
    	return System.currentTimeMillis();
    }
    
    static int STRLEN(char[] str)
    {
		// Stops at the first 0 or at the array end when there is none.
		int l = 0;
		try {
			while(str[l] != 0)
				l++;
		} catch (ArrayIndexOutOfBoundsException e) {
			l = str.length;
		}
		
		return l;
    }
    
	static void STRCPY(char []dst, char []src)
	{
		STRCPY(dst, 0, src, 0);
	}
	
	static void STRCPY(char []dst, int d_offs, char []src, int s_offs)
	{
		// If dst fills up, copying stops quietly and dst is left without a 0 terminator.
		try {
			while(src[s_offs] != 0) {
				dst[d_offs] = src[s_offs];
				
				s_offs++;
				d_offs++;
			}
			dst[d_offs] = 0;
		} catch (ArrayIndexOutOfBoundsException e) {}
	}
   
    
    static void STRCAT(char []dst, String src)
    {
		int s_offs = 0;
		try {
			int d_offs = STRLEN(dst);
			
			while(s_offs < src.length()) {
				dst[d_offs] = src.charAt(s_offs);
				
				s_offs++;
				d_offs++;
			}
			
			dst[d_offs] = 0;
		} catch (ArrayIndexOutOfBoundsException e) {}
    }
    
    
	static void STRCAT(char []dst, char []src)
	{
		STRCAT(dst, src, 0);
	}
	
	static void STRCAT(char []dst, char []src, int s_offs)
	{
		try {
			int d_offs = STRLEN(dst);
			
			while(src[s_offs] != 0) {
				dst[d_offs] = src[s_offs];
				
				s_offs++;
				d_offs++;
			}
			
			dst[d_offs] = 0;
		} catch (ArrayIndexOutOfBoundsException e) {}		
    }
	
	// The copy simulates the C one... it only goes until str1[i] == str2[i] && String end
	static int STRCMP(char []str1, char []str2)
	{
		int i;
		// At least one array must hold a 0 where the two diverge or end; otherwise the index runs
		// past the end.
		for(i = 0; str1[i] == str2[i] && str1[i] != 0; i++);
		
		return str1[i] - str2[i];
	}
	
	
	static char []substring(char []str, int offs, int len)
	{
		// A len of zero or less means copy up to the terminator.
		if(len <= 0) len = STRLEN(str) - offs;
		char []dst = new char[len];
		System.arraycopy(str, offs, dst, 0, len);
		return dst;		
	}

	static void MEMCPY(char []dst, char[] src, int len)
	{
		MEMCPY(dst, 0, src, 0, len);
	}
	
	static void MEMCPY(char []dst, int d_offs, char[] src, int s_offs, int len)
	{
		int i = 0;
		while(i < len) {
			dst[d_offs++] = src[s_offs++];
			i++;
		}
	}
    
    int sizeof(char []data)
    {
    	return data.length;
    }
    
    int sizeof(byte []data)
    {
    	return data.length;
    }
    
    int sizeof(int []data)
    {
    	return data.length;
    }
    
    void SendShutDownMessage()
    {
    	CDebug.DBGOUT("SendShutDownMessage");
    	unloadBeforeExit();
    	((bbactivity)mContext).StopActivity();
    }

	public static void StartTimer()
	{
		m_nStartTime = System.currentTimeMillis();
		m_nFuncCounter++;
	}
	
	public static void EndTimer(String str)
	{
		m_nTotalTime = System.currentTimeMillis() - m_nStartTime;
	}

	boolean m_isGlowUping;
	int m_glowGreenChannel;
	void InitGlowEffect()
    {
        m_glowGreenChannel = 0;
        m_isGlowUping = false;
    }
	
	static int _pausefadeframe = -1;
    int SIGN(int x)
    {
    	// Zero counts as positive.
    	return (x >= 0) ? +1 : -1;
    }
    
    public void LOG_STRING(String strAntet, char []str)
    {
    	String s1 = ""; 
    	// The whole array is logged, including any characters after a 0.
    	for(int i = 0; i < str.length; i++)
    		s1 += str[i];
    	Log.d(strAntet, s1);
    }
    
    public void OrientationChanged()
    {
    	orientationChanged = config.orientation;

        _pausefadeframe = 6;
        // 2 and 1 are the Configuration landscape and portrait values; landscape pauses sound and
        // portrait resumes it in states 3 and 9 only.
        if (config.orientation==2)
        {	
        	PauseSound();
        }
        else if (config.orientation==1)
        {
            // The top bit of a stack entry is masked off before the state is compared.
            int curState = m_sm_stack[m_sm_depth] & 0x7FFFFFFF;
            if (curState==3 || curState==9)
            {
                ResumeSound();
            }

            if(8 == curState)
            {
                PushState(19);
            }
        }
    }
    
    boolean m_bMenuResultinQuery;
    boolean m_bPopOtherState;
    boolean m_bSwitchorPop;
    boolean m_ingamequery_result;
    int m_ingamequery_interruptBehavior;
    int m_postConfirmAction;
    boolean m_bIsLevelWon;
    public void QuitToMainMenu(boolean passConfirm)
    {
        if (passConfirm)
        {
            PushQuery(1798);
            m_ingamequery_result = true;
            m_bMenuResultinQuery = true;
            m_ingamequery_interruptBehavior = 0;
		    m_postConfirmAction = 2;
        }

        m_bReturningFromSpecialGravityTutorial = false;
        // The profile is saved before the state switch.
        SaveProfile();
        m_bIsLevelWon = false;
        // Without passConfirm, m_postConfirmAction keeps whatever value it held before this call.
        if (m_postConfirmAction==2 && m_nCurrentLevelMode!=2)
        {
            mbReturnToMainMenu = true;
        }
	    mbFromIGM = true;

        m_bPopOtherState = true;
        m_bSwitchorPop = true;
        SwitchState(7);
        m_postgameState = 10;
    }
    
    private static void drawGradient(CGraphics g, int x, int y, int wx, int wy, int C1, int C2)
	{

		// Red is shifted without a mask, so colors are expected to carry no bits above the low 24.
		int gradR1 = C1 >> 16;
		int gradG1 = (C1 >> 8) & 0xFF;
		int gradB1 = C1 & 0xFF;
		
		int gradR2 = C2 >> 16;
		int gradG2 = (C2 >> 8) & 0xFF;
		int gradB2 = C2 & 0xFF;
		
		
		// Clips the band to a 320x480 area, e.g. y=400, wy=200 gives wy=80.
		if (y+wy>480)
		{
		    wy = 480;
		    wy = wy - y;
		}
		if (x+wx>320)
		{
		    wx =320;
		    wx = wx - x;
		}
		
		int dr = gradR2 - gradR1;
		int dg = gradG2 - gradG1;
		int db = gradB2 - gradB1;
		int i, stp, intr, intg, intb;
		intr = gradR1;
		intg = gradG1;
		intb = gradB1;
		// Rows above 240 blend from C1 toward C2; at row 240 the base switches to C2 and later
		// rows step back toward C1. With y=0: row 120 is halfway, row 240 is C2, row 360 is
		// halfway again. The switch happens only when the loop passes row 240.
		for (i = y; i < y + wy; i++)
		{
		    if (i < 240)
		    {
		        stp = i;
		    }
		    else if (i == 240)
		    {
		        stp = 0;
		        intr = gradR2;
		        intg = gradG2;
		        intb = gradB2;
		    }
		    else
		    {
		        stp = 240 - i;
		    }
		
		    g.setColor(intr + (dr*stp) / 240, intg + (dg*stp) / 240, intb + (db*stp) / 240);
		    g.drawLine(x, i, x+wx, i);
		
		}
	}
    
    
    public static void GC_WAIT(int waitingTime)
    {
    	// Keeps running the garbage collector in 500 ms steps until waitingTime has passed
    	long time1 = GetTimeMS();
		
		// The loop body runs at least once, so even a waitingTime of 0 takes 500 ms.
		do {
			System.gc();
			try {
				Thread.sleep(500);
			}	
			catch(Exception e) {}
		} while((GetTimeMS() - time1) < waitingTime);
    }
    
    public static InputStream MY_openRawResource(int index)
    {
        String _sf = m_resources.getString(index);
        InputStream stream = null;
        // A "res" prefix means an asset path starting after the fourth character; the stream is
        // null if the asset cannot be opened.
        if(_sf.charAt(0) == 'r' && _sf.charAt(1) == 'e' && _sf.charAt(2) == 's')
        {
            String _sfilename = _sf.substring(4);
            System.out.println("MY_openRawResource: _sfilename=" + _sfilename  + ".......");
            AssetManager am = mContext.getAssets();
            try {
            	stream = am.open(_sfilename);
            } catch (IOException ex) {
            }            
        }
        else
        {
            stream = m_resources.openRawResource(index);
        }

        return stream;
    }
    
}
