package datagen;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * The menus and game tables (menu_*_xml and the other *_xml, *_txt and *_png files that are not
 * levels): the menus from menus.txt, worlds_xml from tables_worlds.txt, the other tables from
 * tables.txt; trigtables_xml, cheats_xml, japanese_txt and icon_png are made here. Every file is
 * big-endian, in the layout of the CGame method named at its writer.
 *
 * In the descriptions an id is a number or Class.Name, a constant of the game's class of that name
 * (MenuText.Play, Res.fruits_sprite, State.MenuOptions ...), read from its source file.
 */
class Tables
{
	/**
	 * Constants are kept per class, so each game source file is read only once per run.
	 */
	static final Map<String, Map<String, Integer>> constants = new HashMap<String, Map<String, Integer>>();

	static void generate() throws Exception
	{
		menus();
		DataGen.writeData("worlds_xml", worlds());
		// A section missing from tables.txt comes back null, and its writer fails on it.
		Map<String, List<String[]>> sections = sections("tables.txt");
		DataGen.writeData("misctables_xml", miscTables(sections.get("misctables_xml")));
		DataGen.writeData("tutorialtexts_xml", tutorialTexts(sections.get("tutorialtexts_xml")));
		DataGen.writeData("items_xml", items(sections.get("items_xml")));
		DataGen.writeData("help_xml", help(sections.get("help_xml")));
		DataGen.writeData("mapnavigation_xml", mapNavigation(sections.get("mapnavigation_xml")));
		DataGen.writeData("trigtables_xml", trigTables());
		DataGen.writeData("cheats_xml", cheats());
		DataGen.writeData("japanese_txt", japaneseMap());
		DataGen.writeData("icon_png", icon());
	}

	/** The fields of each line of a description, without its trailing `# comment`. */
	static List<String[]> fields(List<String> lines)
	{
		List<String[]> fields = new ArrayList<String[]>();
		for (String line : lines)
		{
			int hash = line.indexOf('#');
			// Trimming first keeps split from giving an empty leading field when a line is
			// indented.
			fields.add((hash < 0 ? line : line.substring(0, hash)).trim().split("\\s+"));
		}
		return fields;
	}

	/** The lines of each [name] section of a description. */
	static Map<String, List<String[]>> sections(String file) throws Exception
	{
		Map<String, List<String[]>> sections = new LinkedHashMap<String, List<String[]>>();
		List<String[]> current = null;
		for (String[] f : fields(DataGen.lines(file)))
		{
			if (f.length == 1 && f[0].startsWith("["))
			{
				current = new ArrayList<String[]>();
				sections.put(f[0].substring(1, f[0].length() - 1), current);
			}
			else
			{
				// A line before the first [name] section finds current null and throws.
				current.add(f);
			}
		}
		return sections;
	}

	/** A number, or the value of the constant Class.Name of the game's sources. */
	static int id(String token) throws Exception
	{
		if (token.matches("-?\\d+"))
		{
			return Integer.parseInt(token);
		}
		// A token that is neither a number nor Class.Name has no dot, and substring(0, -1) then
		// throws.
		int dot = token.indexOf('.');
		String cls = token.substring(0, dot);
		Map<String, Integer> values = constants.get(cls);
		if (values == null)
		{
			values = new HashMap<String, Integer>();
			Path src = DataGen.dataDir.getParent().resolve("java/com/solsatra/bubblebashfull/" + cls + ".java");
			// Only constants with a literal int or short value are matched. One set by an
			// expression, or of another type, is missing, and id() then throws for it.
			Matcher m = Pattern.compile("(?:static\\s+final|final\\s+static)\\s+(?:short|int)\\s+(\\w+)\\s*=\\s*(-?\\d+)\\s*;")
				.matcher(new String(Files.readAllBytes(src), StandardCharsets.UTF_8));
			while (m.find())
			{
				values.put(m.group(1), Integer.parseInt(m.group(2)));
			}
			constants.put(cls, values);
		}
		Integer value = values.get(token.substring(dot + 1));
		if (value == null)
		{
			throw new IllegalArgumentException("no constant " + token);
		}
		return value;
	}

	/**
	 * Each menu of menus.txt, in the layout of CGame.InitSelectorControl: a 57-byte header (the
	 * positions in it are not used for drawing: the rows sit on the buttons of the menu's frame of
	 * menu_border_sprite), then per row its string id, message 0, action id, sub-item type (1 =
	 * string ids), its sub-items and one message per sub-item.
	 */
	static void menus() throws Exception
	{
		String file = null;
		int title = 0;
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] f : fields(DataGen.lines("menus.txt")))
		{
			if (f[0].equals("menu"))
			{
				if (file != null)
				{
					// The previous menu is written before rows is cleared and reused for the next
					// one. The last menu is written after the loop.
					DataGen.writeData(file, menu(title, rows));
				}
				file = f[1];
				title = id(f[2]);
				rows.clear();
			}
			else
			{
				rows.add(f);
			}
		}
		DataGen.writeData(file, menu(title, rows));
	}

	static byte[] menu(int title, List<String[]> rows) throws Exception
	{
		DataGen.Out o = new DataGen.Out();
		o.writeShort(160); // x
		o.writeShort(240); // y
		o.writeByte(0); // lines shown above the selection (selector 1)
		// With this many lines below the selection, every row can be shown. Max keeps an empty
		// menu at 0 instead of -1.
		o.writeByte(Math.max(0, rows.size() - 1)); // and below it
		o.writeByte(40); // line height
		o.writeByte(48); // line alignment: HCENTER | VCENTER
		o.writeShort(160); // sub-item x
		o.writeByte(48); // sub-item alignment
		o.writeInt(0); // skipped
		o.writeLong(0); // 4 shorts skipped
		o.writeInt(1); // font: big_font
		o.writeByte(0); // palettes: normal, highlighted, disabled, disabled highlighted
		o.writeByte(1);
		o.writeByte(0);
		o.writeByte(1);
		o.writeInt(title);
		o.writeInt(2); // title font, colour, x, y, alignment (HCENTER | TOP): kept, not used
		o.writeInt(0);
		o.writeShort(160);
		o.writeShort(0);
		o.writeByte(33);
		o.writeShort(0); // skipped
		o.writeByte(0); // box frames selected, unselected: not used
		o.writeByte(0);
		o.writeByte(1); // wrap around
		o.writeInt(rows.size());
		for (String[] row : rows)
		{
			// The row is: a name that is not written, the string id, the action id, then one
			// `string=message` field per sub-item. The sub-item count is written twice, once
			// before the strings and once before the messages.
			int subs = row.length - 3;
			o.writeShort(id(row[1]));
			o.writeShort(0); // message
			o.writeShort(id(row[2]));
			o.writeByte(subs > 0 ? 1 : 0);
			o.writeInt(subs);
			for (int i = 3; i < row.length; i++)
			{
				// A sub-item without '=' makes substring(0, -1) throw.
				o.writeShort(id(row[i].substring(0, row[i].indexOf('='))));
			}
			o.writeInt(subs);
			for (int i = 3; i < row.length; i++)
			{
				o.writeShort(id(row[i].substring(row[i].indexOf('=') + 1)));
			}
		}
		return o.bytes();
	}

	/**
	 * CGame.InitWorldLevelCounts: the world count, then per world its index, name and short name
	 * and per slot its level file (Res index), name and icon; the last world has 15 slots, the
	 * others 11.
	 */
	static byte[] worlds() throws Exception
	{
		DataGen.Out body = new DataGen.Out();
		int count = 0;
		for (String[] f : fields(DataGen.lines("tables_worlds.txt")))
		{
			if (f[0].equals("world"))
			{
				// count is both the world's index and, after the loop, the world count. The body
				// is buffered so the count can be written ahead of it.
				body.writeInt(count++);
				body.writeShort(id(f[1]));
				body.writeShort(id(f[2]));
			}
			else
			{
				// A slot names its level file bare: slot x is looked up as Res.x_xml.
				body.writeShort(id("Res." + f[1] + "_xml"));
				body.writeShort(id(f[2]));
				body.writeShort(id(f[3]));
			}
		}
		DataGen.Out o = new DataGen.Out();
		o.writeInt(count);
		o.write(body.bytes());
		return o.bytes();
	}

	/** CGame.InitMiscTables: each array as its count (s32) and its values (s8 or s16). */
	static byte[] miscTables(List<String[]> lines) throws Exception
	{
		List<Boolean> shorts = new ArrayList<Boolean>();
		List<List<Integer>> arrays = new ArrayList<List<Integer>>();
		for (String[] f : lines)
		{
			int from = 0;
			if (f[0].equals("bytes") || f[0].equals("shorts"))
			{
				shorts.add(f[0].equals("shorts"));
				arrays.add(new ArrayList<Integer>());
				from = 1;
			}
			// A line without bytes or shorts continues the last array. If no array has been opened
			// yet, get(-1) throws.
			for (int i = from; i < f.length; i++)
			{
				arrays.get(arrays.size() - 1).add(id(f[i]));
			}
		}
		DataGen.Out o = new DataGen.Out();
		for (int a = 0; a < arrays.size(); a++)
		{
			o.writeInt(arrays.get(a).size());
			for (int v : arrays.get(a))
			{
				if (shorts.get(a))
				{
					o.writeShort(v);
				}
				else
				{
					o.writeByte(v);
				}
			}
		}
		return o.bytes();
	}

	/**
	 * CGame.LoadTutorialTexts: the tutorial count, then per tutorial 3 x its step count and per step
	 * three 9-byte texts (intro, pass, fail): string id, sprite -1 (none), frame, palette, 3 unused.
	 */
	static byte[] tutorialTexts(List<String[]> lines) throws Exception
	{
		List<List<String[]>> tutorials = new ArrayList<List<String[]>>();
		for (String[] f : lines)
		{
			if (f[0].equals("tutorial"))
			{
				tutorials.add(new ArrayList<String[]>());
			}
			else
			{
				tutorials.get(tutorials.size() - 1).add(f);
			}
		}
		DataGen.Out o = new DataGen.Out();
		o.writeInt(tutorials.size());
		for (List<String[]> steps : tutorials)
		{
			// The count is of texts, three per step. step[0] is the step's label, and fields 1..3
			// are its texts.
			o.writeInt(3 * steps.size());
			for (String[] step : steps)
			{
				for (int i = 1; i <= 3; i++)
				{
					o.writeShort(id(step[i]));
					o.writeShort(-1);
					o.writeByte(0);
					o.writeByte(0);
					o.write(new byte[3]);
				}
			}
		}
		return o.bytes();
	}

	/**
	 * CGame.LoadRewardItemDefinition / State_ItemGallery: the count, then per item its upper text,
	 * name, description, sprite (Res index), frame and the palettes unlocked and locked (0, 0: the
	 * game draws neither).
	 */
	static byte[] items(List<String[]> lines) throws Exception
	{
		DataGen.Out o = new DataGen.Out();
		o.writeInt(lines.size());
		for (String[] f : lines)
		{
			for (int i = 0; i < 4; i++)
			{
				o.writeShort(id(f[i]));
			}
			// f[4], the frame, is written as a single byte.
			o.writeByte(id(f[4]));
			o.writeByte(0);
			o.writeByte(0);
		}
		return o.bytes();
	}

	/** CGame.State_Help: the page count, then per page title, text, sprite, frame and palette 0. */
	static byte[] help(List<String[]> lines) throws Exception
	{
		DataGen.Out o = new DataGen.Out();
		o.writeInt(lines.size());
		for (String[] f : lines)
		{
			o.writeShort(id(f[0]));
			o.writeShort(id(f[1]));
			o.writeShort(id(f[2]));
			o.writeByte(id(f[3]));
			o.writeByte(0);
		}
		return o.bytes();
	}

	/**
	 * CGame.State_WorldMap: an int it skips (the record count), then per world map position a
	 * 9-byte text: string id, sprite -1 (none), frame, palette, unused, no variables, 1 text (no
	 * random choice).
	 */
	static byte[] mapNavigation(List<String[]> lines) throws Exception
	{
		DataGen.Out o = new DataGen.Out();
		o.writeInt(lines.size());
		for (String[] f : lines)
		{
			o.writeShort(id(f[0]));
			o.writeShort(-1);
			// These four zero bytes are the frame, palette, unused byte and variable count, so
			// each record is 9 bytes.
			o.write(new byte[4]);
			o.writeByte(1);
		}
		return o.bytes();
	}

	/**
	 * CGame.InitFixed1616TrigTables, angles in 1024 steps a turn: sin of 0..255 in 16.16, then atan
	 * of 0/255..255/255 in the same steps, as bytes; atan(1) = 128 does not fit and is written 127.
	 */
	static byte[] trigTables() throws Exception
	{
		DataGen.Out o = new DataGen.Out();
		o.writeInt(256);
		for (int i = 0; i < 256; i++)
		{
			// 256 steps of a 1024-step turn cover a quarter turn. For example, i = 128 (45
			// degrees) gives round(0.7071 * 65536) = 46341.
			o.writeInt((int) Math.round(Math.sin(i * 2 * Math.PI / 1024) * 65536));
		}
		o.writeInt(256);
		for (int i = 0; i < 256; i++)
		{
			// The angle is rounded to 1024 steps a turn. Both i = 254 (127.68) and i = 255 (128)
			// round to 128, which a signed byte cannot hold, so both are written 127.
			o.writeByte((int) Math.min(127, Math.round(Math.atan(i / 255.0) * 1024 / (2 * Math.PI))));
		}
		return o.bytes();
	}

	/** CGame.InitCheats: no cheat sequence and no cheats (the cheat menu cannot be reached). */
	static byte[] cheats() throws Exception
	{
		DataGen.Out o = new DataGen.Out();
		o.writeInt(0);
		o.writeInt(0);
		return o.bytes();
	}

	/**
	 * The character map CSprite.ConstructMap takes for japanese_sprite, char i = glyph i: the
	 * identity over the 256 codes of the fonts, one byte per char (ISO-8859-1).
	 */
	static byte[] japaneseMap()
	{
		byte[] map = new byte[256];
		for (int i = 0; i < 256; i++)
		{
			// Codes 128..255 wrap to negative bytes; they read back unsigned as 0x80..0xFF.
			map[i] = (byte) i;
		}
		return map;
	}

	/** A 48x48 PNG: a blue bubble on a clear ground. */
	static byte[] icon() throws Exception
	{
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(0x2A7FFF));
		// The 44-pixel bubble leaves 2 pixels on each side, so its antialiased edge is not cut off
		// by the 48x48 image.
		g.fillOval(2, 2, 44, 44);
		g.setColor(Color.WHITE);
		g.fillOval(12, 10, 10, 8);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
