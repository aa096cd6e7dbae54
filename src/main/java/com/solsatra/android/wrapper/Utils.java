/*
 * Keeps one Android Context in a static field and uses it to open bundled files by path and to
 * start method tracing named after the app package. setContext must be called before
 * getResourceAsStream or startTrace, because both dereference the stored context, and getContext
 * returns null until then.
 */
package com.solsatra.android.wrapper;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Debug;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class Utils {
	private static android.content.Context mContext = null;
	
	public static android.content.Context getContext() {
		return mContext;
	}
	
	/**
	 * Tries a renamed drawable resource first, then the asset at the same relative path; sPath
	 * must not be null, and the result is null when neither opens.
	 */
	public static final InputStream getResourceAsStream(String sPath)
	{
    	//Check if path starts with '/', if yes, cut the '/' from begining
    	String sRelativePath = null;
    	if(sPath.startsWith("/")) {
    		sRelativePath = sPath.substring(1);
    	} else {
    		sRelativePath = sPath;
    	}

    	//Check if is possible to get protected resource using forward lock
    	String sProtectedPath = sRelativePath.substring(sRelativePath.lastIndexOf('/') + 1);
    	String sResourceFolder = sRelativePath.substring(0, sRelativePath.lastIndexOf('/') + 1);
    	// Example: "/data/Font.bin" becomes "data/Font.bin", then "data/res_font.bin"; only the
    	// file name is lowercased, not the folder.
    	sProtectedPath = sResourceFolder + "res_" + sProtectedPath.toLowerCase();
    	
    	Log.d("getResourceAsStream","Trying to get protected resource using forward lock. Resource: " + sProtectedPath);

		InputStream is = null;    	
    	int resId = mContext.getResources().getIdentifier(sProtectedPath, "drawable", mContext.getPackageName());
    	if(resId != 0) {
    		Log.d("getResourceAsStream","Forward lock protection ok. Protected resource exists: " + sProtectedPath + " with ID=" + resId);
    		is = mContext.getResources().openRawResource(resId);
    		if(is != null) {
    			return is;
    		}
    	}
		Log.w("getResourceAsStream","Resource: " + sRelativePath + " is not protected using forward lock");
    	
    	//Check if is possible to get resource as standard asset
		AssetManager am = mContext.getAssets();
		try {
			Log.d("getResourceAsStream","Reading asset: " + sRelativePath);
			is = am.open(sRelativePath);
		} catch (IOException e) {
			Log.e("getResourceAsStream","Error reading asset: " + sRelativePath + " :: " + e);
			is = null;
		}

    	// A non-null stream is open and the caller must close it.
    	return is;
	}
	
    public static void setContext(android.content.Context context) {
        mContext = context;
    }
    
	public static boolean debugEnabled = false;
	
	public static final void startTrace() {
		Debug.startMethodTracing(mContext.getPackageName());
	}
	public static final void stopTrace() {
		Debug.stopMethodTracing();
	}
	
}
