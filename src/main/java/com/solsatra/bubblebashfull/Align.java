/*
 * Gives six alignment anchors shorter names, each taken from CGraphics, so the values always match
 * CGraphics.
 */
package com.solsatra.bubblebashfull;

class Align {
	
	public final static int TOP = CGraphics.TOP;
	public final static int BOTTOM = CGraphics.BOTTOM;
	public final static int LEFT = CGraphics.LEFT;
	public final static int RIGHT = CGraphics.RIGHT;
	public final static int HCENTER = CGraphics.HCENTER;
	public final static int VCENTER = CGraphics.VCENTER;
}
