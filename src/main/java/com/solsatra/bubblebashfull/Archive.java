/*
 * Numbers the game's data archives with hexadecimal ids that run from 0 to 0x26 (decimal 38) with
 * no gaps or repeats, 39 in all, so each name stands for exactly one id.
 */
package com.solsatra.bubblebashfull;

class Archive {

	public static final int Strings	 		= 0x00000000;
	public static final int Tables 			= 0x00000001;
	public static final int MiscData		= 0x00000002;
	public static final int Tutorials		= 0x00000003;
	public static final int SplashScreen	= 0x00000004;
	public static final int Treasure 		= 0x00000005;
	public static final int IGP 			= 0x00000006;
	public static final int Fonts 			= 0x00000007;
	public static final int Splash 			= 0x00000008;
	public static final int PlayerIcons		= 0x00000009;
	public static final int Rewards 		= 0x0000000A;
	public static final int MenuBkgd 		= 0x0000000B;
	public static final int LevelSelectIcons= 0x0000000C;
	public static final int MenuAssets 		= 0x0000000D;
	public static final int PermanentSprites= 0x0000000E;
	/**
	 * Player sprites are split over two archives, A at 0x0F and B at 0x10.
	 */
	public static final int PlayerSpritesA 	= 0x0000000F;
	public static final int PlayerSpritesB 	= 0x00000010;
	public static final int IGPNewSprite 	= 0x00000011;
	public static final int MiscSprites 	= 0x00000012;
	public static final int BossSpriteA 	= 0x00000013;
	public static final int BossSpriteB 	= 0x00000014;
	public static final int BossSpriteC 	= 0x00000015;
	public static final int Wall 			= 0x00000016;
	public static final int BG1a 			= 0x00000017;
	public static final int BG1b 			= 0x00000018;
	public static final int BG2	 			= 0x00000019;
	public static final int BG3 			= 0x0000001A;
	public static final int Worlds 			= 0x0000001B;
	/**
	 * Level data spans eight consecutive ids, from levelsA at 0x1C (28) through levelsH at 0x23
	 * (35).
	 */
	public static final int levelsA 		= 0x0000001C;
	public static final int levelsB 		= 0x0000001D;
	public static final int levelsC 		= 0x0000001E;
	public static final int levelsD 		= 0x0000001F;
	public static final int levelsE 		= 0x00000020;
	public static final int levelsF 		= 0x00000021;
	public static final int levelsG 		= 0x00000022;
	public static final int levelsH 		= 0x00000023;
	public static final int Sounds 			= 0x00000024;
	public static final int WorldMusic 		= 0x00000025;
	/**
	 * Highest id; a new archive would take the next free value, 0x27.
	 */
	public static final int IslandMap 		= 0x00000026;
	
}
