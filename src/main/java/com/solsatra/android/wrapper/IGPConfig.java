/*
 * Package-private static settings with their starting values, covering softkey placement, font and
 * encoding choices, touch input and platform request handling; none of them is final, so any class
 * in the package can change them while the app runs.
 */
package com.solsatra.android.wrapper;

class IGPConfig {
	//values
	static boolean softkeyOKOnLeft = true;
	static int softkeyXOffsetFromBorders = 0;

	static int loadType = 0;

	static boolean useRedFonts = true;
	static boolean useDetailedBackgrounds = true;
	static boolean createImageOffsetBug = false;
	static boolean useUTF8Encoding = true;
	static int platformRequestType = 1;
	static boolean destroyApplicationAfterPlatformRequest = false;
	static boolean exitIGPAfterPlatformRequest = false;
	static boolean isTouchScreen = true;
	static boolean enableBlackBerry = false;
	
	static boolean enableGlobalOrange = false;
	
	static boolean removeArrowLabels = true;
	static boolean usePressOKInsteadOfPress5 = false;
	static boolean useAnchorPoints = true;

}
