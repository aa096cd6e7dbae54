package datagen;

import java.util.ArrayList;
import java.util.List;

/**
 * The string tables (*_string), from strings.txt: one [name] section per table in table order, one
 * `NAME = text` line per entry in id order. Each table becomes <name>_<language>_string for every
 * language, in the layout CGame.RM_CacheStringTable reads:
 * <pre>
 *   u8 count, then count x { u8 len (0xFF: s16 len follows), len bytes, one char each }
 * </pre>
 * The texts are plain ASCII, which every language reads back unchanged: the reader remaps only
 * bytes 0x80 and up for Czech, and reads Japanese one byte per char like the others.
 */
class Strings
{
	static final String[] LANGUAGES = { "english", "french", "spanish", "german", "italian", "czech", "japanese" };

	static void generate() throws Exception
	{
		List<String> names = new ArrayList<String>();
		List<List<String>> tables = new ArrayList<List<String>>();
		for (String line : DataGen.lines("strings.txt"))
		{
			if (line.startsWith("["))
			{
				names.add(line.substring(1, line.indexOf(']')));
				tables.add(new ArrayList<String>());
				continue;
			}
			int eq = line.indexOf('=');
			// A `NAME = text` line before the first [name] section is rejected here.
			if (eq < 0 || tables.isEmpty())
			{
				throw new IllegalArgumentException("strings.txt: not `NAME = text`: " + line);
			}
			// Only the text after '=' is kept, so an entry's id is its position in the section and
			// NAME is never read. The two characters \n become a newline.
			tables.get(tables.size() - 1).add(line.substring(eq + 1).trim().replace("\\n", "\n"));
		}
		if (tables.size() != 19)
		{
			throw new IllegalArgumentException("strings.txt: 19 tables expected, found " + tables.size());
		}

		for (int t = 0; t < tables.size(); t++)
		{
			byte[] data = table(names.get(t), tables.get(t));
			for (String language : LANGUAGES)
			{
				DataGen.writeData(names.get(t) + "_" + language + "_string", data);
			}
		}
	}

	static byte[] table(String name, List<String> texts) throws Exception
	{
		if (texts.size() > 255)
		{
			throw new IllegalArgumentException(name + ": more than 255 entries");
		}
		DataGen.Out out = new DataGen.Out();
		out.writeByte(texts.size());
		for (String text : texts)
		{
			for (char c : text.toCharArray())
			{
				if ((c < 0x20 || c > 0x7E) && c != '\n')
				{
					throw new IllegalArgumentException(name + ": not plain ASCII: " + text);
				}
			}
			// A length of 0xFF marks a following s16 length, so 255 itself needs the long form.
			// For example, 300 chars are written FF 01 2C.
			if (text.length() < 0xFF)
			{
				out.writeByte(text.length());
			}
			else
			{
				out.writeByte(0xFF);
				out.writeShort(text.length());
			}
			out.writeBytes(text);
		}
		return out.bytes();
	}
}
