package com.solsatra.bubblebashfull;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * CSprite: loading the file layout of its class comment, painting animation frames in the right
 * place and palette, the rectangles the menus and the world map take as touch areas, and text
 * wrapped by one font and drawn later. The sprites are written here byte by byte.
 */
@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CSpriteTest
{
	static final int RED = 0xFFFF0000;
	static final int BLUE = 0xFF0000FF;
	static final int GREEN = 0xFF00FF00;
	static final int WHITE = 0xFFFFFFFF;
	static final int CLEAR = 0;

	Bitmap screen;
	CGraphics g;

	@Before
	public void setUp()
	{
		// CSprite keeps these as statics, so a font mapping from an earlier test would otherwise
		// carry into this one.
		CSprite._map_char = null;
		CSprite._map_short = null;
		CSprite.m_bIsUnicode = false;
		// The assertions expect every pixel that nothing draws on to read CLEAR (0).
		screen = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		g = new CGraphics(new Canvas(screen));
	}

	/**
	 * 2 palettes (red, blue) and (green, white); modules: 0 rect 4x3 colour 0, 1 rect 2x5 colour 1,
	 * 2 oval 6x4 with a word; frames: 0 = module 0 at (-2,-1) and module 1 turned at (3,0), 1 empty,
	 * 2 = module 2; anims: 0 = frame 0 at (0,0) for 3, frame 0 at (10,5) for -2 with user flag 0;
	 * 1 = frame 2 with user flag 1.
	 */
	static byte[] shapes() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		// Two palettes of two colours each, with the four colours written palette by palette.
		o.writeByte(2);
		o.writeByte(2);
		for (int c : new int[] { RED, BLUE, GREEN, WHITE })
			o.writeInt(c);
		// Each module is type, width, height and colour index. Each shape module here is followed
		// by a word as a length byte and its characters, and that word is empty for the two rects.
		o.writeShort(3);
		module(o, 0, 4, 3, 0);
		o.writeByte(0);
		module(o, 0, 2, 5, 1);
		o.writeByte(0);
		module(o, 1, 6, 4, 1);
		o.writeByte(2);
		o.writeBytes("Go");
		// Three frames, each a count byte and then that many fmodules of module, x, y and flags.
		o.writeShort(3);
		o.writeByte(2);
		fmodule(o, 0, -2, -1, 0);
		// The load test expects this flag to be stored as 4 in _fmodules.
		fmodule(o, 1, 3, 0, CGraphics.ROTATE_90);
		o.writeByte(0);
		o.writeByte(1);
		fmodule(o, 2, 0, 0, 0);
		// Two anims, each a count byte and then aframes of frame, time, x, y and flags.
		o.writeShort(2);
		o.writeByte(2);
		aframe(o, 0, 3, 0, 0, 0);
		// Time -2 is written as the byte 0xFE, and the load test gets -2 back, so the time is read
		// signed.
		aframe(o, 0, -2, 10, 5, 0x10);
		o.writeByte(1);
		aframe(o, 2, 1, 0, 0, 0x20);
		return bytes.toByteArray();
	}

	/**
	 * A font with one white palette: glyphs 'a'..'z' 4 wide, ' ' 3 wide and blank (width the given
	 * value for 'd'), all 6 tall; the other codes below 128 are 0 wide.
	 */
	static byte[] font(int widthOfD) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		o.writeByte(1);
		o.writeByte(1);
		o.writeInt(WHITE);
		// There is one module per code below 128, so a character's glyph is the module with its
		// code.
		o.writeShort(128);
		for (int c = 0; c < 128; c++)
		{
			int w = c == ' ' ? 3 : c == 'd' ? widthOfD : (c >= 'a' && c <= 'z') ? 4 : 0;
			// Type 2 modules carry their pixels as w*6 bytes, so a 0-wide glyph writes none.
			// Letters are filled with 255 and the space with 0, and the tests see white only for
			// letters.
			module(o, 2, w, 6, 0);
			byte[] ink = new byte[w * 6];
			Arrays.fill(ink, c == ' ' ? 0 : (byte) 255);
			o.write(ink);
		}
		// No frames and no anims.
		o.writeShort(0);
		o.writeShort(0);
		return bytes.toByteArray();
	}

	static void module(DataOutputStream o, int type, int w, int h, int color) throws IOException
	{
		o.writeByte(type);
		o.writeShort(w);
		o.writeShort(h);
		o.writeByte(color);
	}

	static void fmodule(DataOutputStream o, int module, int ox, int oy, int flags) throws IOException
	{
		o.writeShort(module);
		o.writeShort(ox);
		o.writeShort(oy);
		o.writeByte(flags);
	}

	static void aframe(DataOutputStream o, int frame, int time, int ox, int oy, int flags) throws IOException
	{
		o.writeShort(frame);
		o.writeByte(time);
		o.writeShort(ox);
		o.writeShort(oy);
		o.writeByte(flags);
	}

	static CSprite load(byte[] data)
	{
		CSprite s = new CSprite();
		s.Load(data, 0, true);
		return s;
	}

	static char[] text(String s)
	{
		// The text routines take char arrays ended by '\0'.
		return (s + '\0').toCharArray();
	}

	@Test
	public void loadFillsTheArraysCGameReads() throws IOException
	{
		CSprite s = load(shapes());

		assertEquals(2, s._palettes);
		assertArrayEquals(new int[] { 4, 2, 6 }, s._modules_w);
		assertArrayEquals(new int[] { 3, 5, 4 }, s._modules_h);
		assertArrayEquals(new int[] { 2, 0, 1 }, s._frames_nfm);
		// The menu code reads fmodule i of frame f at (_frames_fm_start[f] + i) << 2.
		int off = (s._frames_fm_start[2] + 0) << 2;
		assertArrayEquals(new int[] { 2, 0, 0, 0 }, Arrays.copyOfRange(s._fmodules, off, off + 4));
		off = (s._frames_fm_start[0] + 1) << 2;
		assertArrayEquals(new int[] { 1, 3, 0, 4 }, Arrays.copyOfRange(s._fmodules, off, off + 4));
		// The x offset -2 comes back as a signed short.
		assertEquals(-2, s._fmodules[(s._frames_fm_start[0] << 2) + 1]);
		// The animation code reads the flags of aframe n at (_anims_af_start[a] + n) * 5 + 4.
		assertEquals(2, s._anims_naf.length);
		// Index (0+1)*5+4 = 9.
		assertEquals(0x10, s._aframes[(s._anims_af_start[0] + 1) * 5 + 4]);
		// Anim 1 starts at aframe 2, after anim 0's two: 2*5+4 = 14.
		assertEquals(0x20, s._aframes[(s._anims_af_start[1] + 0) * 5 + 4]);
		assertEquals(-2, s.GetAFrameTime(0, 1));
		// StartAnimation lets anim == count through and SetCurrentFrame aframe == count.
		assertEquals(0, s.GetAFrames(2));
		assertEquals(0, s.GetAFrameTime(0, 2));
	}

	@Test
	public void paintAFrameDrawsTheModulesAtTheFrameAndAFrameOffsets() throws IOException
	{
		CSprite s = load(shapes());
		s.BuildCacheImages(0, 0, -1, -1, true);
		s.SetCurrentPalette(0);

		// Aframe 1 is frame 0 at (10,5): module 0 covers x 28..31, y 24..26.
		s.PaintAFrame(g, 0, 1, 20, 20, 0);
		// 20+10-2 = 28 across and 20+5-1 = 24 down, and the 4x3 module ends at 31 and 26.
		assertEquals(RED, screen.getPixel(28, 24));
		assertEquals(RED, screen.getPixel(31, 26));
		assertEquals(CLEAR, screen.getPixel(27, 24));
		assertEquals(CLEAR, screen.getPixel(28, 27));
		// The 2x5 module turned by 90 degrees covers 5x2 from (33,25).
		assertEquals(BLUE, screen.getPixel(33, 25));
		assertEquals(BLUE, screen.getPixel(37, 26));
		assertEquals(CLEAR, screen.getPixel(33, 27));
		assertEquals(CLEAR, screen.getPixel(38, 25));

		// The screen shake: the graphics' translation moves everything.
		g.Translate(-2, -2);
		s.PaintFrameSafe(g, 0, 50, 40);
		g.Translate(0, 0);
		// Module 0 lands at 50-2-2 = 46 and 40-1-2 = 37.
		assertEquals(RED, screen.getPixel(46, 37));
		// Nothing covers (50,40): module 0 ends at x 49 and module 1 starts at x 51.
		assertEquals(CLEAR, screen.getPixel(50, 40));
	}

	@Test
	public void paletteIsBuiltWhenFirstUsedAndOutOfRangeFallsBackOrDrawsNothing() throws IOException
	{
		CSprite s = load(shapes());
		s.BuildCacheImages(0, 0, -1, -1, true);

		// Palette 1 was never built.
		s.SetCurrentPalette(1);
		s.PaintFrameSafe(g, 0, 10, 10);
		// Module 0 at (8,9) takes colour 0 of palette 1, so palette 1 is built when it is first
		// painted.
		assertEquals(GREEN, screen.getPixel(8, 9));

		// An animation's palette stored as (char)-1, and one past the count, draw in palette 0.
		s.SetCurrentPalette(65535);
		s.PaintFrameSafe(g, 0, 30, 10);
		assertEquals(RED, screen.getPixel(28, 9));
		// Only palettes 0 and 1 exist, and after asking for 7 the current palette still reads
		// 65535.
		s.SetCurrentPaletteSafe(7);
		assertEquals(65535, s.GetCurrentPalette());

		// Aframes and anims one past the end, and missing frames, draw nothing.
		screen.eraseColor(CLEAR);
		// Anim 0 has aframes 0 and 1, and there are 2 anims and 3 frames, so every index below
		// lies outside them.
		s.PaintAFrame(g, 0, 2, 40, 40, 0);
		s.PaintAFrameSafe(g, 2, 0, 40, 40);
		s.PaintAFrameSafe(g, 0, 127, 40, 40);
		s.PaintFrameSafe(g, 3, 40, 40);
		s.PaintFrameSafe(g, -1, 40, 40);
		int[] pixels = new int[80 * 60];
		screen.getPixels(pixels, 0, 80, 0, 0, 80, 60);
		// Not one pixel may change.
		assertArrayEquals(new int[80 * 60], pixels);
	}

	@Test
	public void rectanglesAreWhereTheModulesAreDrawn() throws IOException
	{
		CSprite s = load(shapes());
		int[] rc = new int[4];

		// The name label sits at rc[2] >> 1 of frame 1's fmodule 0; menu buttons sit at 160+ox.
		s.GetFModuleRect(rc, 0, 0, 0, 0, 0, 0, 0);
		// The rectangle is left, top, right, bottom: -2+4 = 2 and -1+3 = 2.
		assertArrayEquals(new int[] { -2, -1, 2, 2 }, rc);
		s.GetFModuleRect(rc, 0, 1, 0, 0, 0, 0, 0);
		// Turned, the 2x5 module is 5 wide and 2 tall: 3+5 = 8 and 0+2 = 2.
		assertArrayEquals(new int[] { 3, 0, 8, 2 }, rc);

		// A world-map island's tap zone: the union of its modules, at the given point.
		s.GetFrameRect(rc, 0, 160, 240, 0, 0, 0);
		// Left is min(-2,3)+160 = 158, top min(-1,0)+240 = 239, right max(2,8)+160 = 168, and
		// bottom 2+240 = 242.
		assertArrayEquals(new int[] { 158, 239, 168, 242 }, rc);
		// The frame runs from top -1 to bottom 2.
		assertEquals(3, s.GetFrameHeight(0));

		// The aframe's offset moves the rectangle.
		s.GetAFrameRect(rc, 0, 1, 0, 0, 0, 0, 0);
		// This is the fmodule union shifted by (10,5): -2+10 = 8, -1+5 = 4, 8+10 = 18 and 2+5 = 7.
		assertArrayEquals(new int[] { 8, 4, 18, 7 }, rc);

		// Empty or missing frames and aframes give an empty rectangle at the point.
		s.GetFrameRect(rc, 1, 5, 6, 0, 0, 0);
		assertArrayEquals(new int[] { 5, 6, 5, 6 }, rc);
		s.GetFrameRect(rc, 9, 5, 6, 0, 0, 0);
		assertArrayEquals(new int[] { 5, 6, 5, 6 }, rc);
		s.GetAFrameRect(rc, 0, 2, 5, 6, 0, 0, 0);
		assertArrayEquals(new int[] { 5, 6, 5, 6 }, rc);
		// Frame 1 has no fmodule 0.
		s.GetFModuleRect(rc, 1, 0, 5, 6, 0, 0, 0);
		assertArrayEquals(new int[] { 5, 6, 5, 6 }, rc);
	}

	@Test
	public void wrappedTextKeepsItsBreaksAfterAnotherFontWraps() throws IOException
	{
		// The two fonts differ only in the width of 'd', which is 4 here and 9 in the other.
		CSprite small = load(font(4));
		CSprite other = load(font(9));
		char[] body = text("aaa bbb ccc");
		char[] title = text("dd dd dd");

		// "aaa bbb" is 4*3+3+4*3 = 27 wide; " ccc" does not fit in 30.
		assertEquals(2, small.WrapText(body, 30));
		// _sizes[0] holds the line count, and _sizes[2] is 27, the width of "aaa bbb".
		assertEquals(2, CSprite._sizes[0]);
		assertEquals(27, CSprite._sizes[2]);
		// "dd" is 2*9 = 18 and "dd dd" is 39, so each word takes a line. This overwrites the
		// static _sizes, and the body must still draw as wrapped below.
		assertEquals(3, other.WrapText(title, 20));
		assertEquals(18, CSprite._sizes[2]);

		small.SetCurrentPalette(0);
		small.DrawPageB(g, body, null, 0, 0, 0, -1, CGraphics.LEFT | CGraphics.TOP);
		assertEquals(WHITE, screen.getPixel(26, 5));
		assertEquals(CLEAR, screen.getPixel(13, 2));
		assertEquals(CLEAR, screen.getPixel(28, 2));
		assertEquals(WHITE, screen.getPixel(0, 6));
		assertEquals(WHITE, screen.getPixel(11, 11));
		assertEquals(CLEAR, screen.getPixel(12, 8));

		// Line 1 alone, centred on (50,20): "ccc" is 12 wide and 6 tall.
		small.DrawPageB(g, body, null, 50, 20, 1, 1, CGraphics.HCENTER | CGraphics.VCENTER);
		// x runs from 50-6 = 44 to 55 and y from 20-3 = 17 to 22.
		assertEquals(WHITE, screen.getPixel(44, 17));
		assertEquals(WHITE, screen.getPixel(55, 22));
		assertEquals(CLEAR, screen.getPixel(43, 17));
		assertEquals(CLEAR, screen.getPixel(44, 23));

		// DrawString and the widths read a break as a space; wrapping again undoes old breaks.
		screen.eraseColor(CLEAR);
		small.DrawString(g, body, 0, 40, CGraphics.LEFT | CGraphics.TOP);
		// Unwrapped, the text is one row 42 wide with its last pixel at x 41, and nothing is drawn
		// at y 46.
		assertEquals(WHITE, screen.getPixel(41, 40));
		assertEquals(CLEAR, screen.getPixel(0, 46));
		// 9 letters * 4 + 2 spaces * 3 = 42.
		assertEquals(42, small.GetSubStringWidth(body, -1, -1));
		// 12 is the width of "cde" alone. The whole string with its 0-wide '\n' would be 20, so
		// '\n' starts a new line.
		assertEquals(12, small.GetSubStringWidth(text("ab\ncde"), -1, -1));
		assertEquals(1, small.WrapText(body, 100));
		// Index 7 is the space before "ccc", where the first wrap broke the line.
		assertEquals(' ', body[7]);
	}
}
