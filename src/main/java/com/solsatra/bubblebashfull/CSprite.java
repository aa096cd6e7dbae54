/*
 * Loads a packed sprite from a byte array into parallel int arrays and draws its modules, frames,
 * animation frames and text through CGraphics. Load parses the whole layout in one pass and
 * replaces every array at once, dropping any images built before. PaintModule is the single
 * drawing path: frames, animation frames and each glyph of text all end there, and it builds a
 * module's image for the current palette the first time that module is drawn. The text methods
 * share static state across all sprites: the character maps and flags, plus _sizes and _text_w,
 * which WrapText and UpdateStringSize leave for the caller to read.
 */
package com.solsatra.bubblebashfull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A sprite: modules (the pictures), frames (modules placed at offsets), animations (timed frames at
 * offsets) and palettes (colour sets); a font is a sprite whose module c is the glyph of character
 * code c. Each module gets its own CImage per palette; a palette's images are built by
 * BuildCacheImages or on first use.
 *
 * File layout, big-endian (as ByteBuffer reads it; datagen.SpriteFile writes it):
 * <pre>
 * u8   nPalettes                        _palettes
 * u8   nColors                          colours per palette
 *      nPalettes x nColors x s32        ARGB of colour c in palette p, palette by palette
 * u16  nModules
 *      nModules x module:
 *        u8   type                      0 RECT, 1 OVAL, 2 GLYPH
 *        u16  w, u16 h                  size in pixels (0 draws nothing; a glyph still advances w)
 *        u8   colour                    colour index: the fill of RECT/OVAL, the ink of GLYPH
 *        RECT, OVAL:  u8 n, n x u8      a word (ISO-8859-1, n may be 0) drawn centred on the
 *                                       shape, in black or white, whichever stands out more
 *        GLYPH:       w x h x u8        coverage row by row, 0 clear .. 255 full ink
 * u16  nFrames
 *      nFrames x frame:
 *        u8   nfm
 *        nfm x { u16 module, s16 ox, s16 oy, u8 flags }
 *                                       flags: 1 FLIP_X, 2 FLIP_Y, 4 ROTATE_90 (as CGraphics);
 *                                       a turned module covers h x w from (ox, oy)
 * u16  nAnims
 *      nAnims x anim:
 *        u8   naf
 *        naf x { u16 frame, s8 time, s16 ox, s16 oy, u8 flags }
 *                                       time in game updates (30 a second); in mode 2 a negative
 *                                       time jumps back that many aframes; flags: 0x10 user flag 0,
 *                                       0x20 user flag 1
 * </pre>
 *
 * Text: a char c is glyph _map_short[c] when m_bIsUnicode, else _map_char[c &amp; 0xFF] (or c &amp; 0xFF
 * without a map); the advance is the module's width and the line height is the tallest module.
 * '\n' ends a line and '\0' (or the array's end) ends the text. WrapText writes its breaks into the
 * text itself as '\r' in place of a space, so that a later DrawPageB sees them whatever was wrapped in
 * between; the next WrapText of the same text first turns them back into spaces. DrawString and
 * the widths read a '\r' as a space.
 */
class CSprite
{
	// Arrays CGame reads itself: _fmodules holds 4 values per frame module (module, ox, oy, flags),
	// _aframes 5 per animation frame (frame, time, ox, oy, flags); the starts count records.
	int[] _modules_w = new int[0];
	int[] _modules_h = new int[0];
	/**
	 * _frames_fm_start[f] counts the frame-module records before frame f, so frame f's records run
	 * from there for _frames_nfm[f] records; the animation arrays pair up the same way.
	 */
	int[] _frames_nfm = new int[0];
	int[] _frames_fm_start = new int[0];
	int[] _fmodules = new int[0];
	int[] _anims_naf = new int[0];
	int[] _anims_af_start = new int[0];
	int[] _aframes = new int[0];

	/**
	 * The number of palettes Load read, and the bound every palette index is checked against.
	 */
	int _palettes;
	int resID;

	/**
	 * Shared by every sprite: the maps and the Unicode switch decide how Glyph turns a char into a
	 * module, whichever font is drawn.
	 */
	static byte[] _map_char;
	static short[] _map_short;
	static boolean m_bIsUnicode;
	static boolean m_bNoWords;

	/** After WrapText: [0] the number of lines, then per line the index that ends it and its width. */
	static int[] _sizes = new int[3];
	/** After UpdateStringSize: the width of the string. */
	static int _text_w;

	/**
	 * Module types as the file's type byte gives them; BuildImage draws any type other than GLYPH
	 * and OVAL as a filled rectangle.
	 */
	private static final int RECT = 0;
	private static final int OVAL = 1;
	private static final int GLYPH = 2;

	private static final char SOFT_BREAK = '\r';

	/**
	 * Per-module data only BuildImage reads: the type, the palette colour index, a glyph's
	 * coverage bytes (null for shapes), and a shape's word (null for glyphs and for an empty
	 * word).
	 */
	private int[] _modules_type = new int[0];
	private int[] _modules_color = new int[0];
	private byte[][] _modules_mask = new byte[0][];
	private String[] _modules_word = new String[0];
	/**
	 * _pal[p][c] is the ARGB of colour c in palette p.
	 */
	private int[][] _pal = new int[0][];

	/** [palette][module]; a palette's row is null until one of its images is built. */
	private CImage[][] _images = new CImage[0][];
	/**
	 * May hold any value through SetCurrentPalette; PaintModule falls back to palette 0 when it is
	 * out of range.
	 */
	private int _crt_pal;
	/**
	 * Whether images built on demand keep transparency; each Load sets it.
	 */
	private boolean _alpha = true;
	/**
	 * The tallest module's height, computed at the end of Load.
	 */
	private int _fontHeight;

	/**
	 * One Paint shared by every sprite's shape images, so colour, alignment and size are set again
	 * before each use.
	 */
	private static Paint s_paint;

	public void Load(byte[] data, int offset)
	{
		// Images built from this data keep their transparency.
		Load(data, offset, true);
	}

	public void Load(byte[] data, int offset, boolean alpha)
	{
		// Only these two are set before parsing; every other field is assigned after the whole
		// layout has been read, so data that ends too soon throws BufferUnderflowException from a
		// read and leaves the previous sprite's arrays in place.
		_alpha = alpha;
		_crt_pal = 0;
		// The buffer starts reading at offset and reads big-endian, ByteBuffer's default.
		ByteBuffer in = ByteBuffer.wrap(data, offset, data.length - offset);

		// Counts and indices are masked to read unsigned; the offsets ox and oy and the aframe
		// time are read signed.
		int nPal = in.get() & 0xFF;
		int nCol = in.get() & 0xFF;
		int[][] pal = new int[nPal][nCol];
		for (int p = 0; p < nPal; p++)
		{
			for (int c = 0; c < nCol; c++)
				pal[p][c] = in.getInt();
		}

		int nMod = in.getShort() & 0xFFFF;
		int[] type = new int[nMod];
		int[] w = new int[nMod];
		int[] h = new int[nMod];
		int[] color = new int[nMod];
		byte[][] mask = new byte[nMod][];
		String[] word = new String[nMod];
		for (int m = 0; m < nMod; m++)
		{
			type[m] = in.get() & 0xFF;
			w[m] = in.getShort() & 0xFFFF;
			h[m] = in.getShort() & 0xFFFF;
			color[m] = in.get() & 0xFF;
			if (type[m] == GLYPH)
			{
				mask[m] = new byte[w[m] * h[m]];
				in.get(mask[m]);
			}
			else
			{
				byte[] b = new byte[in.get() & 0xFF];
				in.get(b);
				// An empty word is stored as null, so BuildImage draws no text for it.
				word[m] = b.length > 0 ? new String(b, StandardCharsets.ISO_8859_1) : null;
			}
		}

		int nFrames = in.getShort() & 0xFFFF;
		int[] nfm = new int[nFrames];
		int[] fmStart = new int[nFrames];
		// Grown by doubling while reading, then trimmed to the exact record count when the fields
		// are set; 16 ints hold 4 records, and the fifth record doubles the array to 32.
		int[] fm = new int[16];
		int nfmTotal = 0;
		for (int f = 0; f < nFrames; f++)
		{
			nfm[f] = in.get() & 0xFF;
			fmStart[f] = nfmTotal;
			for (int i = 0; i < nfm[f]; i++, nfmTotal++)
			{
				// (nfmTotal + 1) * 4 is the length needed to hold the record now being read.
				if ((nfmTotal + 1) * 4 > fm.length)
					fm = Arrays.copyOf(fm, fm.length * 2);
				fm[nfmTotal * 4] = in.getShort() & 0xFFFF;
				fm[nfmTotal * 4 + 1] = in.getShort();
				fm[nfmTotal * 4 + 2] = in.getShort();
				fm[nfmTotal * 4 + 3] = in.get() & 0xFF;
			}
		}

		int nAnims = in.getShort() & 0xFFFF;
		int[] naf = new int[nAnims];
		int[] afStart = new int[nAnims];
		// Grows the same way as fm, with 5 ints per record, so 20 ints hold 4 records.
		int[] af = new int[20];
		int nafTotal = 0;
		for (int a = 0; a < nAnims; a++)
		{
			naf[a] = in.get() & 0xFF;
			afStart[a] = nafTotal;
			for (int i = 0; i < naf[a]; i++, nafTotal++)
			{
				if ((nafTotal + 1) * 5 > af.length)
					af = Arrays.copyOf(af, af.length * 2);
				af[nafTotal * 5] = in.getShort() & 0xFFFF;
				af[nafTotal * 5 + 1] = in.get();
				af[nafTotal * 5 + 2] = in.getShort();
				af[nafTotal * 5 + 3] = in.getShort();
				af[nafTotal * 5 + 4] = in.get() & 0xFF;
			}
		}

		_pal = pal;
		_palettes = nPal;
		_modules_type = type;
		_modules_w = w;
		_modules_h = h;
		_modules_color = color;
		_modules_mask = mask;
		_modules_word = word;
		_frames_nfm = nfm;
		_frames_fm_start = fmStart;
		_fmodules = Arrays.copyOf(fm, nfmTotal * 4);
		_anims_naf = naf;
		_anims_af_start = afStart;
		_aframes = Arrays.copyOf(af, nafTotal * 5);

		// Every palette row starts null, so images from an earlier Load are dropped and rebuilt on
		// first use.
		_images = new CImage[_palettes][];
		_fontHeight = 0;
		// The line height comes from the tallest module of any type, not only from glyphs.
		for (int m = 0; m < _modules_h.length; m++)
		{
			if (_modules_h[m] > _fontHeight)
				_fontHeight = _modules_h[m];
		}
	}

	/**
	 * Builds the images of modules m1..m2 (m2 = -1: up to the last) in palette pal. palCopy, always
	 * -1 at the callers (build, don't copy), is not used.
	 */
	public void BuildCacheImages(int pal, int m1, int m2, int palCopy, boolean alpha)
	{
		// A palette the sprite does not have builds nothing.
		if (pal < 0 || pal >= _palettes)
			return;

		int n = _modules_w.length;
		// m1 below 0 is taken as 0 and an m2 outside the modules as the last, so (pal, 0, -1)
		// builds the whole palette; an m1 above m2 builds nothing.
		if (m1 < 0)
			m1 = 0;
		if (m2 < 0 || m2 >= n)
			m2 = n - 1;
		// The row is made for all modules at once; modules not yet built stay null in it.
		if (_images[pal] == null)
			_images[pal] = new CImage[n];

		for (int m = m1; m <= m2; m++)
		{
			// A module already built is kept, so repeated calls are cheap; a zero-sized module
			// stays null and is tried again each time it is asked for.
			if (_images[pal][m] == null)
				_images[pal][m] = BuildImage(pal, m, alpha);
		}
	}

	private CImage BuildImage(int pal, int m, boolean alpha)
	{
		int w = _modules_w[m];
		int h = _modules_h[m];
		// A zero-sized module gets no image, and PaintModule then draws nothing for it.
		if (w <= 0 || h <= 0)
			return null;

		int color = _pal[pal][_modules_color[m]];

		if (_modules_type[m] == GLYPH)
		{
			byte[] mask = _modules_mask[m];
			int[] argb = new int[w * h];
			// The ink's alpha scales the coverage: coverage 128 with alpha 255 gives alpha 128,
			// and with alpha 128 gives 128 * 128 / 255 = 64; the RGB stays the palette's.
			int a = color >>> 24;
			int rgb = color & 0xFFFFFF;
			for (int i = 0; i < argb.length; i++)
				argb[i] = (((mask[i] & 0xFF) * a / 255) << 24) | rgb;
			return CImage.createRGBImage(argb, w, h, alpha);
		}

		if (s_paint == null)
		{
			s_paint = new Paint();
			s_paint.setAntiAlias(true);
		}

		// Without alpha the bitmap is RGB_565, which holds no transparency.
		Bitmap bmp = Bitmap.createBitmap(w, h, alpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		// An oval is drawn on a bitmap that starts fully transparent; any other shape fills the
		// whole bitmap with the colour.
		if (_modules_type[m] == OVAL)
		{
			s_paint.setColor(color);
			canvas.drawOval(0, 0, w, h, s_paint);
		}
		else
		{
			bmp.eraseColor(color);
		}

		String word = _modules_word[m];
		if (word != null)
		{
			// Brightness with weights 299, 587 and 114 out of 1000: yellow 0xFFFF00 gives 225, so
			// the text is black; pure blue gives 29, so the text is white.
			int lum = ((color >> 16 & 0xFF) * 299 + (color >> 8 & 0xFF) * 587 + (color & 0xFF) * 114) / 1000;
			s_paint.setColor(lum > 128 ? 0xFF000000 : 0xFFFFFFFF);
			s_paint.setTextAlign(Paint.Align.CENTER);

			// The largest size, up to 20, at which the word fits inside the shape.
			float size = Math.min(20, h * 0.7f);
			s_paint.setTextSize(size);
			// Shrinks one point at a time until the word fits within w - 2 pixels, stopping at 6
			// even if it still does not fit; the start is 70% of the height, so h = 20 starts at
			// 14.
			while (size > 6 && s_paint.measureText(word) > w - 2)
			{
				size--;
				s_paint.setTextSize(size);
			}
			Paint.FontMetrics fm = s_paint.getFontMetrics();
			// The baseline puts the middle of the ascent-to-descent box at h / 2; ascent is
			// negative, so subtracting it moves the baseline down.
			canvas.drawText(word, w / 2f, (h - fm.ascent - fm.descent) / 2f, s_paint);
		}

		CImage img = new CImage();
		img.setBitmap(bmp);
		return img;
	}

	public void SetCurrentPalette(int pal)
	{
		// No range check here; PaintModule draws with palette 0 for an index the sprite does not
		// have.
		_crt_pal = pal;
	}

	/** Ignores a palette the sprite does not have. */
	public void SetCurrentPaletteSafe(int pal)
	{
		if (pal >= 0 && pal < _palettes)
			_crt_pal = pal;
	}

	public int GetCurrentPalette()
	{
		return _crt_pal;
	}

	/**
	 * Draws module m with its top-left corner at (x, y), in the current palette (palette 0 when the
	 * current one is out of range), shifted by the graphics' translation (the screen shake).
	 */
	private void PaintModule(CGraphics g, int m, int x, int y, int flags)
	{
		if (m < 0)
			return;

		int pal = (_crt_pal >= 0 && _crt_pal < _palettes) ? _crt_pal : 0;
		// Builds only module m on first use, so a palette's other modules cost nothing until they
		// are drawn.
		if (_images[pal] == null || _images[pal][m] == null)
			BuildCacheImages(pal, m, m, -1, _alpha);
		CImage img = _images[pal][m];
		if (img == null)
			return;

		int w = _modules_w[m];
		int h = _modules_h[m];
		// For a 10 x 4 module the shift below is (4 - 5 - 2, 5 - 2) = (-3, +3).
		if ((flags & CGraphics.ROTATE_90) != 0)
		{
			// drawRegion turns the w x h box about its centre (w >> 1, h >> 1); this moves the
			// turned box's top-left corner to (x, y).
			x += h - (w >> 1) - (h >> 1);
			y += (w >> 1) - (h >> 1);
		}
		// Only the three transform bits reach drawRegion; the position is in screen coordinates,
		// so the translation is added here.
		g.drawRegion(img, 0, 0, w, h, flags & 0x07, x + g.GetTranslateX(), y + g.GetTranslateY(), 0);
	}

	/** Draws frame at (x, y), each module at its offset with its own flip flags; flags is not used. */
	public void PaintFrame(CGraphics g, int frame, int x, int y, int flags)
	{
		// A frame index outside the frames draws nothing.
		if (frame < 0 || frame >= _frames_nfm.length)
			return;

		for (int i = 0; i < _frames_nfm[frame]; i++)
		{
			// Shifting the record index left by 2 (times 4) gives its offset in _fmodules; modules
			// are drawn in record order, so later ones cover earlier ones.
			int off = (_frames_fm_start[frame] + i) << 2;
			PaintModule(g, _fmodules[off], x + _fmodules[off + 1], y + _fmodules[off + 2], _fmodules[off + 3]);
		}
	}

	public void PaintFrameSafe(CGraphics g, int frame, int x, int y)
	{
		PaintFrame(g, frame, x, y, 0);
	}

	/** The index of the record of aframe in _aframes (times 5 for its offset), or -1 when there is none. */
	private int AFrame(int anim, int aframe)
	{
		if (anim < 0 || anim >= _anims_naf.length || aframe < 0 || aframe >= _anims_naf[anim])
			return -1;
		// The result is a record index across all animations: aframe 2 of an anim starting at
		// record 7 is record 9, at _aframes[45].
		return _anims_af_start[anim] + aframe;
	}

	/** Draws the frame of aframe at (x, y) plus the aframe's offset; nothing for an aframe outside the anim. */
	public void PaintAFrame(CGraphics g, int anim, int aframe, int x, int y, int flags)
	{
		int af = AFrame(anim, aframe);
		if (af < 0)
			return;

		af *= 5;
		// Fields 2 and 3 are the aframe's offset, added to the position before the frame adds its
		// module offsets.
		PaintFrame(g, _aframes[af], x + _aframes[af + 2], y + _aframes[af + 3], 0);
	}

	public void PaintAFrameSafe(CGraphics g, int anim, int aframe, int x, int y)
	{
		PaintAFrame(g, anim, aframe, x, y, 0);
	}

	/** The number of aframes of anim, 0 for an anim the sprite does not have. */
	public int GetAFrames(int anim)
	{
		return (anim >= 0 && anim < _anims_naf.length) ? _anims_naf[anim] : 0;
	}

	/** The time of aframe in game updates, 0 for an aframe the anim does not have. */
	public int GetAFrameTime(int anim, int aframe)
	{
		int af = AFrame(anim, aframe);
		// Field 1 is the signed time byte, so the result can be negative.
		return af < 0 ? 0 : _aframes[af * 5 + 1];
	}

	/*
	 * Rectangles are {left, top, right, bottom} in pixels, relative to the point (x, y) the frame
	 * would be drawn at; an empty or missing frame gives the empty rectangle at (x, y). The flags, hx
	 * and hy arguments are 0 at every caller and are not used.
	 */

	public void GetFModuleRect(int[] rc, int frame, int fmodule, int x, int y, int flags, int hx, int hy)
	{
		// Starts as the empty rectangle, so every early return leaves that.
		rc[0] = rc[2] = x;
		rc[1] = rc[3] = y;
		if (frame < 0 || frame >= _frames_nfm.length || fmodule < 0 || fmodule >= _frames_nfm[frame])
			return;

		int off = (_frames_fm_start[frame] + fmodule) << 2;
		int m = _fmodules[off];
		int w = _modules_w[m];
		int h = _modules_h[m];
		// A turned module covers h x w, so width and height swap.
		if ((_fmodules[off + 3] & CGraphics.ROTATE_90) != 0)
		{
			int t = w;
			w = h;
			h = t;
		}
		rc[0] = x + _fmodules[off + 1];
		rc[1] = y + _fmodules[off + 2];
		rc[2] = rc[0] + w;
		rc[3] = rc[1] + h;
	}

	/** The smallest rectangle holding all the frame's modules. */
	public void GetFrameRect(int[] rc, int frame, int x, int y, int flags, int hx, int hy)
	{
		rc[0] = rc[2] = x;
		rc[1] = rc[3] = y;
		if (frame < 0 || frame >= _frames_nfm.length)
			return;

		// rc is scratch for each module, so the union is kept in l, t, r, b, seeded by the first
		// module and copied back at the end; a 10 x 10 module at (0, 0) and a 4 x 4 one at (5, -3)
		// give {0, -3, 10, 10}.
		int l = 0, t = 0, r = 0, b = 0;
		for (int i = 0; i < _frames_nfm[frame]; i++)
		{
			GetFModuleRect(rc, frame, i, x, y, 0, 0, 0);
			if (i == 0 || rc[0] < l)
				l = rc[0];
			if (i == 0 || rc[1] < t)
				t = rc[1];
			if (i == 0 || rc[2] > r)
				r = rc[2];
			if (i == 0 || rc[3] > b)
				b = rc[3];
		}
		// With no modules, rc still holds the empty rectangle at (x, y).
		if (_frames_nfm[frame] > 0)
		{
			rc[0] = l;
			rc[1] = t;
			rc[2] = r;
			rc[3] = b;
		}
	}

	/** The rectangle of aframe's frame, moved by the aframe's offset. */
	public void GetAFrameRect(int[] rc, int anim, int aframe, int x, int y, int flags, int hx, int hy)
	{
		int af = AFrame(anim, aframe);
		if (af < 0)
		{
			rc[0] = rc[2] = x;
			rc[1] = rc[3] = y;
			return;
		}

		af *= 5;
		GetFrameRect(rc, _aframes[af], x + _aframes[af + 2], y + _aframes[af + 3], 0, 0, 0);
	}

	public int GetFrameHeight(int frame)
	{
		// Measured at the origin, since only bottom minus top is returned.
		int[] rc = new int[4];
		GetFrameRect(rc, frame, 0, 0, 0, 0, 0);
		return rc[3] - rc[1];
	}

	public int GetModuleWidth(int module)
	{
		// No range check: a module index outside the sprite throws ArrayIndexOutOfBoundsException.
		return _modules_w[module];
	}

	/************************************** TEXT *****************************************/

	/** Makes the Japanese map: character map.charAt(i) is glyph i; other characters have none. */
	static void ConstructMap(String map)
	{
		// Holds all 65536 chars so any char indexes it directly; -1 marks chars without a glyph,
		// and a char that appears twice in map keeps its last index.
		_map_short = new short[0x10000];
		Arrays.fill(_map_short, (short) -1);
		for (int i = 0; i < map.length(); i++)
			_map_short[map.charAt(i)] = (short) i;
	}

	/** The glyph module of c, or -1 when the font has none. */
	private int Glyph(char c)
	{
		int m;
		// The short map is used when Unicode is on and a map exists, then the byte map, and
		// otherwise the char's low byte is the module itself, so 'A' is module 65.
		if (m_bIsUnicode && _map_short != null)
			m = _map_short[c];
		else if (_map_char != null)
			m = (c & 0xFF) < _map_char.length ? _map_char[c & 0xFF] & 0xFF : -1;
		else
			m = c & 0xFF;
		// In every mode, a module past the font's last counts as no glyph.
		return m < _modules_w.length ? m : -1;
	}

	private int CharWidth(char c)
	{
		// A WrapText break is measured as the space it replaced; a char with no glyph has width 0.
		int m = Glyph(c == SOFT_BREAK ? ' ' : c);
		return m < 0 ? 0 : _modules_w[m];
	}

	/** The length of text up to its '\0', or the whole array. */
	private static int Length(char[] text)
	{
		int n = 0;
		// Stops at the first '\0', so a text buffer may be longer than its text.
		while (n < text.length && text[n] != 0)
			n++;
		return n;
	}

	private int LineWidth(char[] text, int start, int end)
	{
		int w = 0;
		for (int i = start; i < end; i++)
			w += CharWidth(text[i]);
		return w;
	}

	public int GetFontHeight()
	{
		return _fontHeight > 0 ? _fontHeight : 1;
	}

	/** The gap added between lines: none, the glyphs' height holds it. */
	public int GetLineSpacing()
	{
		return 0;
	}

	/** The width of the widest line of text[a..b); a = -1 from the start, b = -1 to the end. */
	public int GetSubStringWidth(char[] text, int a, int b)
	{
		if (text == null)
			return 0;

		// b can only shorten the text; a b past the '\0', or -1, keeps the whole length.
		int end = Length(text);
		if (b >= 0 && b < end)
			end = b;
		int widest = 0, w = 0;
		// Only '\n' ends a line here, not a soft break; with 5-pixel glyphs "ab\ncde" gives
		// max(10, 15) = 15.
		for (int i = (a < 0 ? 0 : a); i < end; i++)
		{
			if (text[i] == '\n')
			{
				widest = Math.max(widest, w);
				w = 0;
			}
			else
			{
				w += CharWidth(text[i]);
			}
		}
		return Math.max(widest, w);
	}

	public int GetSubStringWidth(String text, int a, int b)
	{
		return GetSubStringWidth(text.toCharArray(), a, b);
	}

	/** Sets _text_w to the width of string id (0 for no string, id -1). */
	public void UpdateStringSize(int id)
	{
		_text_w = id < 0 ? 0 : GetSubStringWidth(CGame.RM_GetString(id), -1, -1);
	}

	private static void SetLine(int line, int end, int width)
	{
		if (_sizes.length < 3 + 2 * line)
			_sizes = Arrays.copyOf(_sizes, 2 * (3 + 2 * line));
		_sizes[1 + 2 * line] = end;
		_sizes[2 + 2 * line] = width;
	}

	/**
	 * Breaks text into lines no wider than width where it can: at the last space before the word
	 * that does not fit, which becomes a '\r'; a word wider than width stays whole on its own line.
	 * Earlier breaks are undone first, so the same text can be wrapped again at another width. Fills
	 * _sizes and returns the number of lines. m_bNoWords (break anywhere) is not followed: breaks are
	 * only ever written over spaces.
	 */
	public int WrapText(char[] text, int width)
	{
		if (text == null)
			return 0;

		int len = Length(text);
		// Turning old breaks back into spaces makes the result depend only on the text and the
		// width.
		for (int i = 0; i < len; i++)
		{
			if (text[i] == SOFT_BREAK)
				text[i] = ' ';
		}

		int lines = 0;
		int start = 0;		// the line's first char
		int w = 0;			// width of text[start..i)
		int space = -1;		// the line's last space after its first char
		int wSpace = 0;		// width of text[start..space)
		// i runs up to len inclusive, so the last line is closed as if by a '\n'; a text ending in
		// '\n' therefore ends with an empty line.
		for (int i = 0; i <= len; i++)
		{
			if (i == len || text[i] == '\n')
			{
				SetLine(lines++, i, w);
				start = i + 1;
				w = 0;
				space = -1;
				continue;
			}

			char c = text[i];
			// A space that is a line's first char is never a break point, so a break cannot leave
			// an empty line.
			if (c == ' ' && i > start)
			{
				space = i;
				wSpace = w;
			}
			w += CharWidth(c);
			if (w > width && c != ' ' && space >= 0)
			{
				text[space] = SOFT_BREAK;
				SetLine(lines++, space, wSpace);
				w -= wSpace + CharWidth(' ');
				start = space + 1;
				space = -1;
			}
		}
		// Written last, because SetLine may have replaced the array.
		_sizes[0] = lines;
		return lines;
	}

	/**
	 * Draws the lines of text from startLine on, lineCount of them (-1: all the rest); lines end at
	 * '\n' and at WrapText's breaks. The anchor places the whole block vertically (TOP or none: y is
	 * its top) and each line horizontally (LEFT or none: x is its left). info, null at every caller,
	 * is not used: the breaks are in the text.
	 */
	public void DrawPageB(CGraphics g, char[] text, int[] info, int x, int y, int startLine, int lineCount, int anchor)
	{
		DrawLines(g, text, true, x, y, startLine, lineCount, anchor);
	}

	/** Draws text as one line, or one per '\n'; a WrapText break is read as a space. */
	public void DrawString(CGraphics g, char[] text, int x, int y, int anchor)
	{
		DrawLines(g, text, false, x, y, 0, -1, anchor);
	}

	public void DrawString(CGraphics g, String text, int x, int y, int anchor)
	{
		DrawLines(g, text.toCharArray(), false, x, y, 0, -1, anchor);
	}

	public void DrawString(CGraphics g, int stringId, int x, int y, int anchor)
	{
		DrawLines(g, CGame.RM_GetString(stringId), false, x, y, 0, -1, anchor);
	}

	/** DrawString scaled by zoom/256 about (x, y). */
	public void DrawString(CGraphics g, char[] text, int x, int y, int anchor, int zoom)
	{
		// 256 is scale 1, and 512 doubles the text.
		if (zoom == 256)
		{
			DrawString(g, text, x, y, anchor);
			return;
		}
		// The centre is in screen coordinates like the drawing, so it includes the translation;
		// the call without arguments after drawing ends the scaling.
		g.SetScale(zoom, x + g.GetTranslateX(), y + g.GetTranslateY());
		DrawString(g, text, x, y, anchor);
		g.SetScale();
	}

	private void DrawLines(CGraphics g, char[] text, boolean soft, int x, int y, int first, int count, int anchor)
	{
		if (text == null)
			return;

		int len = Length(text);
		// Counts separators plus one, so empty text still has one line and a trailing separator
		// adds an empty one.
		int total = 1;
		for (int i = 0; i < len; i++)
		{
			if (text[i] == '\n' || (soft && text[i] == SOFT_BREAK))
				total++;
		}
		if (first < 0)
			first = 0;
		// n is how many lines are drawn; a first past the last line draws nothing.
		int n = total - first;
		if (count >= 0 && count < n)
			n = count;
		if (n <= 0)
			return;

		int lh = GetFontHeight() + GetLineSpacing();
		// The block is placed by the lines actually drawn: 3 lines of height 16 move y up by 48
		// for BOTTOM, or by 24 for VCENTER.
		if ((anchor & CGraphics.BOTTOM) != 0)
			y -= n * lh;
		else if ((anchor & CGraphics.VCENTER) != 0)
			y -= (n * lh) >> 1;

		int line = 0, start = 0;
		// Lines before first are walked over and counted but not drawn, and the walk stops after
		// the last line drawn.
		for (int i = 0; i <= len && line < first + n; i++)
		{
			if (i < len && text[i] != '\n' && !(soft && text[i] == SOFT_BREAK))
				continue;

			if (line >= first)
			{
				int lx = x;
				// Anchoring is per line, so lines of different widths each get their own x.
				if ((anchor & CGraphics.RIGHT) != 0)
					lx -= LineWidth(text, start, i);
				else if ((anchor & CGraphics.HCENTER) != 0)
					lx -= LineWidth(text, start, i) >> 1;

				for (int k = start; k < i; k++)
				{
					// In a DrawString a break is drawn and advanced as a space; a char with no
					// glyph is skipped with no advance.
					char c = text[k] == SOFT_BREAK ? ' ' : text[k];
					PaintModule(g, Glyph(c), lx, y, 0);
					lx += CharWidth(c);
				}
				y += lh;
			}
			line++;
			start = i + 1;
		}
	}
}
