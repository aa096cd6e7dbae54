package com.solsatra.bubblebashfull;

/**
 * A plain record with three fields; a byte is signed in Java, so font and palette ids above 127
 * read as negative.
 */
class sFeedbackInfo
{
	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	// structure declaration
	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	// structure var name: nFontID; type:    (byte)
	byte nFontID;
	// structure var name: nPaletteID; type:    (byte)
	byte nPaletteID;
	// structure var name: nStringID; type:    (short)
	short nStringID;
}
