/*
 * Hosts the game as a full-screen Android activity whose content view is a CGame, given this
 * activity's private preferences and an editor before Initialize runs. Each lifecycle callback is
 * forwarded: the accelerometer listener is registered on resume and removed on stop, and sound is
 * resumed, paused or stopped depending on the state at the top of CGame's state stack. The
 * m_paused flag tracks the visible phases. Data is written to disk on destroy, and configuration
 * changes reach the game.
 */
package com.solsatra.bubblebashfull;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class bbactivity extends Activity 
{
	private SensorManager mSensorManager;
	private CGame s_cGameInstance = null;
	   
	@Override
	protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        s_cGameInstance = new CGame(this, null);
        setContentView(s_cGameInstance);
        
        SharedPreferences prefs = getPreferences(0);
        s_cGameInstance.mPrefs = prefs;
        s_cGameInstance.mEdit = prefs.edit();
       
        s_cGameInstance.Initialize();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // CGame is passed as the listener, so it must implement the sensor listener type this
        // older registerListener overload expects.
        mSensorManager.registerListener(s_cGameInstance, SensorManager.SENSOR_ACCELEROMETER);
        
        // The mask clears the top bit, so a flagged entry such as 0x80000008 compares as plain
        // state 8.
        int e = s_cGameInstance.m_sm_stack[s_cGameInstance.m_sm_depth] & 0x7fffffff;
        if (		3 == e
        		||	9 == e
        		)
        {
    	    s_cGameInstance.ResumeSound();
        }
        
        if (8 == e)
        {
        	s_cGameInstance.PushState(19);
        }
        
        s_cGameInstance.m_paused = false;
    }
   
    @Override
    protected void onPause()
    {
    	super.onPause();
   
    	int e = s_cGameInstance.m_sm_stack[s_cGameInstance.m_sm_depth] & 0x7fffffff;
        // This mirrors onResume: states 3 and 9 only pause their sound so that onResume can resume
        // it, and every other state stops it.
        if (		3 != e
        		&&	9 != e
        		)
        {
        	s_cGameInstance.StopSound();
        } 
        else
        {
        	s_cGameInstance.PauseSound();
        }
        
        s_cGameInstance.m_paused = true;
    }
    
	@Override
	protected void onStart() {
		super.onStart();
       s_cGameInstance.m_paused = false;
       int e = s_cGameInstance.m_sm_stack[s_cGameInstance.m_sm_depth] & 0x7fffffff;
       if (8 == e)
       {
       		s_cGameInstance.PushState(19);
       }
	}

	@Override
	protected void onStop() {
		mSensorManager.unregisterListener(s_cGameInstance);
		super.onStop();		
		s_cGameInstance.StopSound();
		s_cGameInstance.m_paused = true;
	}

	@Override
	protected void onDestroy() {
		s_cGameInstance.WriteToDisk();
		super.onDestroy();	
	}
	
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // The stored configuration is updated before OrientationChanged is called. Android calls
        // this method only for the changes the activity declares it handles, and recreates the
        // activity for all others.
        s_cGameInstance.config.updateFrom(newConfig);
    	s_cGameInstance.OrientationChanged();
    }
    
    void StopActivity()
    {
    	// finish() leads through onPause, onStop and onDestroy, so WriteToDisk still runs when the
    	// game closes this way.
    	finish();
    }
}
