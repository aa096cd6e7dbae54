package datagen;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes one sprite file in the layout the game's CSprite.Load reads (the class comment of CSprite
 * gives it byte by byte). Everything is added in index order, and each add method returns the index
 * of what it added: the first module is module 0, the first frame frame 0, and so on.
 *
 * <pre>
 *   SpriteFile s = new SpriteFile();
 *   s.addPalette(0xFF2060C0, 0xFFFFFFFF);         // palette 0: colour 0 blue, colour 1 white
 *   s.addPalette(0xFFC02020, 0xFFFFFFFF);         // palette 1: the same colour indices, other colours
 *   int button = s.addRect(200, 40, 0, "Play");   // a module: w, h, colour index, word on it (or null)
 *   int ball = s.addOval(20, 20, 1, null);
 *   int f = s.addFrame();                          // a frame, then its modules:
 *   s.addFModule(button, -100, -20, 0);            //   module, offset from the frame's origin, flags
 *   s.addAnim();                                   // an animation, then its frames:
 *   s.addAFrame(f, 3, 0, 0, 0);                    //   frame, time (updates at 30/s), offset, flags
 *   s.addAFrame(f, 3, 0, -4, SpriteFile.USER_FLAG0);
 *   DataGen.writeData("some_sprite", s.bytes());
 * </pre>
 *
 * A font: glyph module c is character c, one palette per text colour, e.g.
 * <pre>
 *   Font f = Font.createFont(Font.TRUETYPE_FONT,
 *           new File("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf")).deriveFont(14f);
 *   DataGen.writeData("small_font_sprite", SpriteFile.font(f, new int[] { 0xFFFFFFFF, 0xFFFFC000 }).bytes());
 * </pre>
 * bytes() checks every index and range and throws IllegalStateException on the first fault.
 */
public class SpriteFile
{
	/** Flags of a frame module. */
	public static final int FLIP_X = 1;
	public static final int FLIP_Y = 2;
	public static final int ROTATE_90 = 4;

	/** Flags of an animation frame: CGame posts the animation's user-flag messages on them. */
	public static final int USER_FLAG0 = 0x10;
	public static final int USER_FLAG1 = 0x20;

	static final int RECT = 0;
	static final int OVAL = 1;
	static final int GLYPH = 2;

	private final List<int[]> palettes = new ArrayList<int[]>();
	/** {type, w, h, colour} */
	private final List<int[]> modules = new ArrayList<int[]>();
	/** The word of a RECT or OVAL, the coverage of a GLYPH. */
	private final List<byte[]> moduleData = new ArrayList<byte[]>();
	/** Per frame, its modules as {module, ox, oy, flags}. */
	private final List<List<int[]>> frames = new ArrayList<List<int[]>>();
	/** Per animation, its frames as {frame, time, ox, oy, flags}. */
	private final List<List<int[]>> anims = new ArrayList<List<int[]>>();

	/** Adds a palette of ARGB colours; every palette must have as many colours as the first. */
	public int addPalette(int... argb)
	{
		// Copied, so that later changes to the caller's array leave the palette alone.
		palettes.add(argb.clone());
		return palettes.size() - 1;
	}

	/** A filled rectangle of colour index color, with word (or null) drawn on it. */
	public int addRect(int w, int h, int color, String word)
	{
		// One byte per character, matching the length byte. Characters outside ISO-8859-1 become
		// '?'.
		return addModule(RECT, w, h, color, word == null ? new byte[0] : word.getBytes(StandardCharsets.ISO_8859_1));
	}

	/** A filled ellipse inside w x h, with word (or null) drawn on it. */
	public int addOval(int w, int h, int color, String word)
	{
		return addModule(OVAL, w, h, color, word == null ? new byte[0] : word.getBytes(StandardCharsets.ISO_8859_1));
	}

	/** A glyph: w x h coverage values, row by row (0 clear .. 255 full), inked in colour index color. */
	public int addGlyph(int w, int h, int color, byte[] coverage)
	{
		return addModule(GLYPH, w, h, color, coverage);
	}

	private int addModule(int type, int w, int h, int color, byte[] data)
	{
		modules.add(new int[] { type, w, h, color });
		moduleData.add(data);
		return modules.size() - 1;
	}

	/** Starts a frame; addFModule adds to it. */
	public int addFrame()
	{
		frames.add(new ArrayList<int[]>());
		return frames.size() - 1;
	}

	/** Adds module, its top-left corner at (ox, oy) from the frame's origin, to the last frame. */
	public void addFModule(int module, int ox, int oy, int flags)
	{
		last(frames, "addFModule before addFrame").add(new int[] { module, ox, oy, flags });
	}

	/** Starts an animation; addAFrame adds to it. */
	public int addAnim()
	{
		anims.add(new ArrayList<int[]>());
		return anims.size() - 1;
	}

	/**
	 * Adds frame, shown for time game updates (1..127; a negative time in a looping animation jumps
	 * back that many frames) at (ox, oy) from the animation's position, to the last animation.
	 */
	public void addAFrame(int frame, int time, int ox, int oy, int flags)
	{
		last(anims, "addAFrame before addAnim").add(new int[] { frame, time, ox, oy, flags });
	}

	private static List<int[]> last(List<List<int[]>> lists, String fault)
	{
		if (lists.isEmpty())
		{
			throw new IllegalStateException(fault);
		}
		return lists.get(lists.size() - 1);
	}

	/** The file. */
	public byte[] bytes() throws IOException
	{
		DataGen.Out out = new DataGen.Out();

		// The first palette sets the colour count. With no palettes there are 0 colours, and only
		// colour index 0 passes the module check.
		int nColors = palettes.isEmpty() ? 0 : palettes.get(0).length;
		check(palettes.size() <= 255 && nColors <= 255, "too many palettes or colours");
		out.writeByte(palettes.size());
		out.writeByte(nColors);
		for (int[] p : palettes)
		{
			check(p.length == nColors, "palettes of different sizes");
			for (int c : p)
			{
				out.writeInt(c);
			}
		}

		check(modules.size() <= 0xFFFF, "too many modules");
		out.writeShort(modules.size());
		for (int m = 0; m < modules.size(); m++)
		{
			int[] mod = modules.get(m);
			byte[] data = moduleData.get(m);
			check(mod[1] >= 0 && mod[1] <= 0xFFFF && mod[2] >= 0 && mod[2] <= 0xFFFF, "module " + m + ": size");
			// Every module's colour index must exist in each palette.
			check(mod[3] >= 0 && mod[3] < Math.max(nColors, 1), "module " + m + ": colour " + mod[3]);
			out.writeByte(mod[0]);
			out.writeShort(mod[1]);
			out.writeShort(mod[2]);
			out.writeByte(mod[3]);
			// A glyph has no length byte, since its data length is w x h. Words carry a length
			// byte, so a word holds at most 255 bytes.
			if (mod[0] == GLYPH)
			{
				check(data.length == mod[1] * mod[2], "module " + m + ": coverage is not w x h");
			}
			else
			{
				check(data.length <= 255, "module " + m + ": word too long");
				out.writeByte(data.length);
			}
			out.write(data);
		}

		check(frames.size() <= 0xFFFF, "too many frames");
		out.writeShort(frames.size());
		for (int f = 0; f < frames.size(); f++)
		{
			List<int[]> fms = frames.get(f);
			check(fms.size() <= 255, "frame " + f + ": more than 255 modules");
			out.writeByte(fms.size());
			for (int[] fm : fms)
			{
				check(fm[0] >= 0 && fm[0] < modules.size(), "frame " + f + ": no module " + fm[0]);
				checkShort(fm[1], "frame " + f + ": ox");
				checkShort(fm[2], "frame " + f + ": oy");
				// Only FLIP_X, FLIP_Y and ROTATE_90 (the low 3 bits) are allowed.
				check((fm[3] & ~7) == 0, "frame " + f + ": flags " + fm[3]);
				out.writeShort(fm[0]);
				out.writeShort(fm[1]);
				out.writeShort(fm[2]);
				out.writeByte(fm[3]);
			}
		}

		check(anims.size() <= 0xFFFF, "too many animations");
		out.writeShort(anims.size());
		for (int a = 0; a < anims.size(); a++)
		{
			List<int[]> afs = anims.get(a);
			check(afs.size() <= 255, "anim " + a + ": more than 255 frames");
			out.writeByte(afs.size());
			for (int[] af : afs)
			{
				check(af[0] >= 0 && af[0] < frames.size(), "anim " + a + ": no frame " + af[0]);
				// Time is stored as a signed byte, hence -128..127.
				check(af[1] >= -128 && af[1] <= 127, "anim " + a + ": time " + af[1]);
				checkShort(af[2], "anim " + a + ": ox");
				checkShort(af[3], "anim " + a + ": oy");
				check((af[4] & ~0xFF) == 0, "anim " + a + ": flags " + af[4]);
				out.writeShort(af[0]);
				out.writeByte(af[1]);
				out.writeShort(af[2]);
				out.writeShort(af[3]);
				out.writeByte(af[4]);
			}
		}

		out.flush();
		return out.bytes();
	}

	private static void check(boolean ok, String fault)
	{
		if (!ok)
		{
			throw new IllegalStateException(fault);
		}
	}

	private static void checkShort(int v, String what)
	{
		check(v >= Short.MIN_VALUE && v <= Short.MAX_VALUE, what + " " + v);
	}

	/** A font of the 256 characters 0..255 (ISO-8859-1): see font(Font, int[], char[]). */
	public static SpriteFile font(Font f, int[] paletteColors)
	{
		char[] chars = new char[256];
		for (int i = 0; i < chars.length; i++)
		{
			chars[i] = (char) i;
		}
		return font(f, paletteColors, chars);
	}

	/**
	 * Renders f into a font sprite: module i is the glyph of chars[i], as wide as its advance and as
	 * tall as the font's line (ascent + descent + leading), its coverage antialiased; characters that
	 * are control codes or that f lacks get an empty glyph 0 wide. Palette p has the one colour
	 * paletteColors[p], which inks every glyph. No frames, no animations.
	 */
	public static SpriteFile font(Font f, int[] paletteColors, char[] chars)
	{
		// Set before the first AWT use, so fonts render without a display. A value set by the
		// caller is kept.
		if (System.getProperty("java.awt.headless") == null)
		{
			System.setProperty("java.awt.headless", "true");
		}
		SpriteFile s = new SpriteFile();
		for (int c : paletteColors)
		{
			s.addPalette(c);
		}

		Graphics2D probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		hints(probe, f);
		FontMetrics fm = probe.getFontMetrics();
		int h = fm.getHeight();
		for (char ch : chars)
		{
			// Width 0 gives an empty coverage array. Such characters still take a module, so
			// module i stays chars[i].
			int w = (Character.isISOControl(ch) || !f.canDisplay(ch)) ? 0 : fm.charWidth(ch);
			byte[] coverage = new byte[w * h];
			if (w > 0)
			{
				BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = img.createGraphics();
				hints(g, f);
				g.setColor(java.awt.Color.WHITE);
				// The baseline sits at the ascent, so the line's top is row 0.
				g.drawString(String.valueOf(ch), 0, fm.getAscent());
				g.dispose();
				for (int y = 0; y < h; y++)
				{
					for (int x = 0; x < w; x++)
					{
						// The ink is white, so alpha alone gives the coverage, 0..255.
						coverage[y * w + x] = (byte) (img.getRGB(x, y) >>> 24);
					}
				}
			}
			// Colour index 0: every palette here has exactly one colour.
			s.addGlyph(w, h, 0, coverage);
		}
		probe.dispose();
		return s;
	}

	private static void hints(Graphics2D g, Font f)
	{
		g.setFont(f);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// Fractional metrics are off so that charWidth is the integer advance the glyph is drawn
		// with.
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
	}
}
