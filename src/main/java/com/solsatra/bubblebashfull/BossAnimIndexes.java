/*
 * Boss animation indices 0 to 13; the last three, 11 to 13, are weak versions of wait, move and
 * freeze.
 */
package com.solsatra.bubblebashfull;

class BossAnimIndexes {

	public static final int WAIT 	= 0;
	public static final int MOVE	= 1;
	public static final int ATTACK_BALOON_DROP               = 2;
	public static final int ATTACK_ADD_BUBBLE                = 3;
	public static final int ATTACK_COLOR_CHANGE              = 4;
	public static final int ATTACK_BLIND_MODE                = 5;
	public static final int DEFEND                           = 6;
	/**
	 * These numbers differ from BossStates, where HIT is 2 rather than 7, so a state code cannot
	 * be used directly as an animation index.
	 */
	public static final int HIT                              = 7;
	public static final int FREEZE                           = 8;
	public static final int WIN                              = 9;
	public static final int LOSE                             = 10;
	public static final int WAIT_WEAK                        = 11;
	public static final int MOVE_WEAK			             = 12;
	public static final int FREEZE_WEAK                      = 13;
	
	
	
}
