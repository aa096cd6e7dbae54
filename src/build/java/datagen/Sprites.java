/*
 * Reads sprites.txt line by line: each *_sprite line starts a Sprite, and the module, frame, anim,
 * menu and arc lines after it change that sprite. A sprite is built into a SpriteFile and written
 * only when the next sprite line or the end of the file arrives, so a change line belongs to the
 * latest sprite above it. A font line renders a TrueType file from FONT_DIR straight into a font
 * sprite. The write method keeps a list of the names written, refuses a name that comes twice, and
 * generate finally needs every *_sprite name of R.java to be in it.
 */
package datagen;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * The sprites and fonts (*_sprite): placeholders built from src/main/data/sprites.txt, whose head
 * comment describes the lines. Every *_sprite of R.java must be described there.
 */
class Sprites
{
	static final String FONT_DIR = "/usr/share/fonts/truetype/dejavu/";

	static void generate() throws Exception
	{
		List<String> described = new ArrayList<String>();
		// Sprites are kept by name so that like=foo on a later line can copy foo_sprite, with the
		// change lines it already has.
		TreeMap<String, Sprite> sprites = new TreeMap<String, Sprite>();
		Sprite s = null;
		for (String line : DataGen.lines("sprites.txt"))
		{
			String[] t = line.split("\\s+");
			if (t[0].equals("font"))
			{
				// The font line holds name, font file, point size, then one #RRGGBB colour per
				// palette.
				int[] colours = new int[t.length - 4];
				for (int i = 0; i < colours.length; i++)
				{
					// The alpha byte is forced to opaque. For example, #FFC000 becomes 0xFFFFC000.
					colours[i] = 0xFF000000 | Integer.parseInt(t[4 + i].substring(1), 16);
				}
				Font f = Font.createFont(Font.TRUETYPE_FONT, new File(FONT_DIR + t[2])).deriveFont(Float.parseFloat(t[3]));
				write(t[1], SpriteFile.font(f, colours).bytes(), described);
			}
			else if (t[0].endsWith("_sprite"))
			{
				// The sprite before is complete once a new sprite line arrives, so it is built and
				// written now.
				if (s != null)
				{
					write(s.name, s.build().bytes(), described);
				}
				s = new Sprite(t, sprites);
				sprites.put(s.name, s);
			}
			else
			{
				s.change(t);
			}
		}
		if (s != null)
		{
			write(s.name, s.build().bytes(), described);
		}

		for (String name : DataGen.rawNames(DataGen.dataDir.resolveSibling("java/com/solsatra/bubblebashfull/R.java")))
		{
			if (name.endsWith("_sprite") && !described.contains(name))
			{
				throw new IllegalStateException("sprites.txt does not describe " + name);
			}
		}
	}

	static void write(String name, byte[] data, List<String> described) throws Exception
	{
		// A sprite or font name may be written only once in the whole file.
		if (described.contains(name))
		{
			throw new IllegalStateException("sprites.txt describes " + name + " twice");
		}
		described.add(name);
		DataGen.writeData(name, data);
	}

	/** One sprite line and the lines that change it. */
	static class Sprite
	{
		final String name;
		/**
		 * These are the defaults for modules, frames and animations that no change line gives. A
		 * negative f means one frame per module.
		 */
		int m = 1, w = 32, h = 32, x, y, f = -1, a, k = 1, t = 4, per = 1, step, p = 1;
		boolean oval, num;
		String at = "c", word;
		/** Saturation and brightness of the colours of the tone. */
		float sat = 0.65f, tone = 0.7f;
		/** Module I: {w, h, oval, colour index or -1, RGB or -1}, its word apart. */
		final TreeMap<Integer, int[]> modules = new TreeMap<Integer, int[]>();
		final TreeMap<Integer, String> words = new TreeMap<Integer, String>();
		/** Frame I: its {module, x, y, flags}; a menu or arc line is kept as it stands until build. */
		final TreeMap<Integer, List<int[]>> frames = new TreeMap<Integer, List<int[]>>();
		final List<String[]> later = new ArrayList<String[]>();
		final TreeMap<Integer, List<int[]>> anims = new TreeMap<Integer, List<int[]>>();

		Sprite(String[] tokens, TreeMap<String, Sprite> before)
		{
			name = tokens[0];
			for (int i = 1; i < tokens.length; i++)
			{
				String key = tokens[i];
				// A token without '=' is a bare switch such as oval or num, and its value is
				// empty.
				String v = key.contains("=") ? key.substring(key.indexOf('=') + 1) : "";
				key = key.contains("=") ? key.substring(0, key.indexOf('=')) : key;
				// Only a sprite that comes earlier in the file can be copied, because the map
				// holds only those.
				if (key.equals("like")) copy(before.get(v + "_sprite"));
				else if (key.equals("m")) m = Integer.parseInt(v);
				else if (key.equals("s"))
				{
					w = Integer.parseInt(v.substring(0, v.indexOf('x')));
					h = Integer.parseInt(v.substring(v.indexOf('x') + 1));
				}
				else if (key.equals("oval")) oval = true;
				else if (key.equals("num")) num = true;
				else if (key.equals("w")) word = v.replace('_', ' ');
				else if (key.equals("at")) at = v;
				else if (key.equals("x")) x = Integer.parseInt(v);
				else if (key.equals("y")) y = Integer.parseInt(v);
				else if (key.equals("f")) f = Integer.parseInt(v);
				else if (key.equals("a")) a = Integer.parseInt(v);
				else if (key.equals("k")) k = Integer.parseInt(v);
				else if (key.equals("t")) t = Integer.parseInt(v);
				else if (key.equals("per")) per = Integer.parseInt(v);
				else if (key.equals("step")) step = Integer.parseInt(v);
				else if (key.equals("p")) p = Integer.parseInt(v);
				else if (key.equals("tone"))
				{
					// Each tone word chooses one pair of saturation and brightness. A word not in
					// the list gives index -1.
					int n = Arrays.asList("dark", "deep", "mid", "light").indexOf(v);
					sat = new float[] { 0.45f, 0.75f, 0.65f, 0.5f }[n];
					tone = new float[] { 0.22f, 0.42f, 0.7f, 0.95f }[n];
				}
				else throw new IllegalArgumentException(name + ": " + tokens[i]);
			}
		}

		/** Takes all of o, its lines too. */
		void copy(Sprite o)
		{
			m = o.m; w = o.w; h = o.h; x = o.x; y = o.y; f = o.f; a = o.a; k = o.k; t = o.t; per = o.per; step = o.step; p = o.p;
			oval = o.oval; num = o.num; at = o.at; word = o.word; sat = o.sat; tone = o.tone;
			modules.putAll(o.modules);
			words.putAll(o.words);
			frames.putAll(o.frames);
			later.addAll(o.later);
			anims.putAll(o.anims);
		}

		void change(String[] tok)
		{
			int i = Integer.parseInt(tok[1]);
			if (tok[0].equals("module"))
			{
				// The layout is module I WxH, then oval, =colour index, #RRGGBB or a word (with
				// '_' for space), in any order. A -1 colour or RGB means build picks one.
				int[] mod = { Integer.parseInt(tok[2].substring(0, tok[2].indexOf('x'))), Integer.parseInt(tok[2].substring(tok[2].indexOf('x') + 1)), 0, -1, -1 };
				for (int j = 3; j < tok.length; j++)
				{
					if (tok[j].equals("oval")) mod[2] = 1;
					else if (tok[j].startsWith("=")) mod[3] = Integer.parseInt(tok[j].substring(1));
					else if (tok[j].startsWith("#")) mod[4] = Integer.parseInt(tok[j].substring(1), 16);
					else words.put(i, tok[j].replace('_', ' '));
				}
				modules.put(i, mod);
			}
			else if (tok[0].equals("frame"))
			{
				List<int[]> fms = new ArrayList<int[]>();
				for (int j = 2; j < tok.length; j++)
				{
					fms.add(ints(tok[j], 4));
				}
				frames.put(i, fms);
			}
			else if (tok[0].equals("anim"))
			{
				List<int[]> afs = new ArrayList<int[]>();
				for (int j = 2; j < tok.length; j++)
				{
					// A token is first[-last]:time:ox:oy:flags. Only the part before the first ':'
					// is searched for '-', so negative offsets are not mistaken for a range.
					String range = tok[j].substring(0, tok[j].indexOf(':'));
					int[] af = ints(tok[j].substring(range.indexOf('-') + 1), 5);
					// For example, "2-5:3" adds frames 2, 3, 4 and 5, each for 3 updates. "7:3"
					// adds frame 7 alone, because the whole token then parses as the last frame.
					int first = Integer.parseInt(range.substring(0, range.indexOf('-') < 0 ? range.length() : range.indexOf('-')));
					for (int fr = first; fr <= af[0]; fr++)
					{
						afs.add(new int[] { fr, af[1], af[2], af[3], af[4] });
					}
				}
				anims.put(i, afs);
			}
			else if (tok[0].equals("menu") || tok[0].equals("arc"))
			{
				later.add(tok);
				frames.put(i + (tok[0].equals("arc") ? Integer.parseInt(tok[2]) - 1 : 0), null);
			}
			else
			{
				throw new IllegalArgumentException(name + ": " + tok[0]);
			}
		}

		/** "a:b:c" as n ints, missing ones 0. */
		static int[] ints(String s, int n)
		{
			String[] parts = s.split(":");
			int[] v = new int[n];
			for (int i = 0; i < parts.length; i++)
			{
				v[i] = Integer.parseInt(parts[i]);
			}
			return v;
		}

		SpriteFile build()
		{
			// There are at least m modules, or more if a module line names a higher index. Every
			// index with no module line gets the w x h default.
			int nMod = Math.max(m, modules.isEmpty() ? 0 : modules.lastKey() + 1);
			int[][] mod = new int[nMod][];
			for (int i = 0; i < nMod; i++)
			{
				mod[i] = modules.containsKey(i) ? modules.get(i) : new int[] { w, h, oval ? 1 : 0, -1, -1 };
			}

			// Colour c of palette q: module c's own colour, or a hue of its own; each palette turns
			// the hues by q / p of the circle.
			SpriteFile s = new SpriteFile();
			// The base hue comes from the name, so each sprite gets its own hues while its colour
			// layout stays the same. Each further colour is turned 0.382 of the circle, and
			// HSBtoRGB keeps only the fraction of the hue.
			float base = (name.hashCode() & 0xFFFF) / 65536f;
			for (int q = 0; q < p; q++)
			{
				// With no modules, the palette still has one colour, which stays 0.
				int[] argb = new int[Math.max(nMod, 1)];
				for (int c = 0; c < nMod; c++)
				{
					float[] hsb = { base + c * 0.382f, sat, tone };
					if (mod[c][4] >= 0)
					{
						hsb = Color.RGBtoHSB(mod[c][4] >> 16 & 0xFF, mod[c][4] >> 8 & 0xFF, mod[c][4] & 0xFF, null);
					}
					// A given RGB keeps its own hue in palette 0 but is turned like the rest in
					// later palettes. For example, with p=2, palette 1 adds half the circle.
					argb[c] = Color.HSBtoRGB(hsb[0] + (float) q / p, hsb[1], hsb[2]) | 0xFF000000;
				}
				s.addPalette(argb);
			}
			for (int i = 0; i < nMod; i++)
			{
				// A module line's word wins over the index (if num is set), which wins over the
				// sprite's word.
				String wd = words.containsKey(i) ? words.get(i) : num ? String.valueOf(i) : word;
				// By default module i uses colour i, which is why each palette has one colour per
				// module.
				int colour = mod[i][3] >= 0 ? mod[i][3] : i;
				if (mod[i][2] == 1)
				{
					s.addOval(mod[i][0], mod[i][1], colour, wd);
				}
				else
				{
					s.addRect(mod[i][0], mod[i][1], colour, wd);
				}
			}

			for (String[] line : later)
			{
				int first = Integer.parseInt(line[1]);
				if (line[0].equals("menu"))
				{
					frames.put(first, menu(Integer.parseInt(line[2]), Integer.parseInt(line[3]), mod));
					continue;
				}
				int n = Integer.parseInt(line[2]);
				int md = Integer.parseInt(line[5]);
				for (int j = 0; j < n; j++)
				{
					// The angle runs evenly from the first to the second degree value, and
					// max(n-1, 1) keeps n=1 at the first angle. For example, n=3 from 0 to 90
					// gives 0, 45 and 90.
					double deg = Double.parseDouble(line[3]) + (Double.parseDouble(line[4]) - Double.parseDouble(line[3])) * j / Math.max(n - 1, 1);
					List<int[]> fms = new ArrayList<int[]>();
					for (int r = 6; r < line.length; r++)
					{
						double rad = Integer.parseInt(line[r]);
						int cx = (int) Math.round(rad * Math.sin(Math.toRadians(deg)));
						// 0 degrees points up and 90 degrees points right. Radius 20 at 90 degrees
						// gives (20, 0), and a 10x10 module is then placed at (15, -5) so that its
						// centre lies on the arc.
						int cy = (int) Math.round(-rad * Math.cos(Math.toRadians(deg)));
						fms.add(new int[] { md, cx - mod[md][0] / 2, cy - mod[md][1] / 2, 0 });
					}
					frames.put(first + j, fms);
				}
			}

			// There are as many frames as the default count or the highest frame key, whichever is
			// larger.
			int nFrames = Math.max(f < 0 ? nMod : f, frames.isEmpty() ? 0 : frames.lastKey() + 1);
			for (int i = 0; i < nFrames; i++)
			{
				s.addFrame();
				List<int[]> fms = frames.get(i);
				// A default frame shows one module, anchored by at: tl puts its corner at the
				// origin, scr shifts it by (-160,-240), bc centres it along its bottom, and any
				// other value centres it. Then x and y are added.
				if (fms == null && i < (f < 0 ? nMod : f))
				{
					int[] md = mod[i % nMod];
					int ox = at.equals("tl") ? 0 : at.equals("scr") ? -160 : -md[0] / 2;
					int oy = at.equals("tl") ? 0 : at.equals("scr") ? -240 : at.equals("bc") ? -md[1] : -md[1] / 2;
					fms = new ArrayList<int[]>();
					fms.add(new int[] { i % nMod, ox + x, oy + y, 0 });
				}
				for (int j = 0; fms != null && j < fms.size(); j++)
				{
					s.addFModule(fms.get(j)[0], fms.get(j)[1], fms.get(j)[2], fms.get(j)[3]);
				}
			}

			// A default animation i shows k frames of t updates each, starting at frame i/per and
			// stepping by step. With step 0 the same frame alternates between oy 0 and -2. For
			// example, per=2, step=1, k=2 and 4 frames give anim 3 the frames 1 and 2.
			int nAnims = Math.max(a, anims.isEmpty() ? 0 : anims.lastKey() + 1);
			for (int i = 0; i < nAnims; i++)
			{
				s.addAnim();
				List<int[]> afs = anims.get(i);
				if (afs == null)
				{
					afs = new ArrayList<int[]>();
					for (int j = 0; j < k; j++)
					{
						afs.add(new int[] { (i / per + j * step) % nFrames, t, 0, step == 0 ? -(j % 2) * 2 : 0, 0 });
					}
				}
				for (int[] af : afs)
				{
					s.addAFrame(af[0], af[1], af[2], af[3], af[4]);
				}
			}
			return s;
		}

		/**
		 * rows buttons of module md, centred across the screen and stacked between y 48 and 388 (a
		 * frame drawn at (160,240)); listed from the bottom up, so that the top row is button 0.
		 */
		static List<int[]> menu(int rows, int md, int[][] mod)
		{
			int bw = mod[md][0];
			int bh = mod[md][1];
			// The gap is at most 12 px, and less when the buttons nearly fill the 340 px band.
			int gap = rows > 1 ? Math.min(12, (340 - rows * bh) / (rows - 1)) : 0;
			// For example, 3 rows of 40 px give a gap of 12, a total of 144 and a top of 146.
			int top = 48 + (340 - rows * bh - (rows - 1) * gap) / 2;
			List<int[]> fms = new ArrayList<int[]>();
			for (int r = rows - 1; r >= 0; r--)
			{
				// Subtracting 240 makes y relative to a frame drawn at y 240. For the rows 2, 1
				// and 0 of that example, this gives 10, -42 and -94.
				fms.add(new int[] { md, -bw / 2, top + r * (bh + gap) - 240, 0 });
			}
			return fms;
		}
	}
}
