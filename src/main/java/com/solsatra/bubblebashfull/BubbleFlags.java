/*
 * Bit masks for a bubble's flag word, each a distinct single bit from bit 0 to bit 24, combined
 * with | and tested with &.
 */
package com.solsatra.bubblebashfull;

class BubbleFlags {

	
	/**
	 * Example: SOLID_GOLD | BLIND is 1 + 64 = 65, and (65 & BLIND) != 0 tests the blind bit.
	 */
	public final static int SOLID_GOLD = 1<<0;
	public final static int SOLID_GOLD_LEFT = 1<<1;
	public final static int SOLID_GOLD_RIGHT = 1<<2;
	public final static int SOLID_SILVER = 1<<3;
	public final static int SOLID_SILVER_LEFT = 1<<4;
	public final static int SOLID_SILVER_RIGHT = 1<<5;
	public final static int BLIND = 1<<6;
	public final static int FLASHING = 1<<7;
	public final static int INDESTRUCTIBLE = 1<<8;
	public final static int TUTORIALTARGET = 1<<9;
	public final static int FIERY_EXPLOSION = 1<<10;	//just for the graphical aspects!
	public final static int SKIPEFFECTS = 1<<11;
	/**
	 * CGIFT is bit 13 and GIFT bit 12, listed out of order but still distinct.
	 */
	public final static int CGIFT = 1<<13;
	public final static int GIFT	= 1<<12;
	public final static int ISACQUIRED = 1<<14;
	public final static int ISROOT = 1<<15;
	public final static int ISVISITED = 1<<16;
	public final static int ISRIPEFORDELETION = 1<<17;
	public final static int BACKGROUNDDIRTY = 1<<18;
	public final static int FOREGROUNDDIRTY = 1<<19;
	public final static int GRAVITYAPPLIES =	1<<20;
	public final static int VISITFLAG2 = 1<<21;
	public final static int TESTFLAG = 1<<22;
	public final static int ORIGINAL = 1<<23;
	/**
	 * Bit 24 is the highest used; bits 25 to 31 are free in this set.
	 */
	public final static int BLINDMODE = 1<<24;
}
