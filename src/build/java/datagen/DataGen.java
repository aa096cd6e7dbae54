package datagen;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The build's data generator: turns the plain descriptions in src/main/data into the game's raw
 * resources. Data files (sprites, string tables, *_xml, *_txt, *_png) go to assets/raw, where
 * CGame.MY_openRawResource reads them, with a copy in res/raw that gives aapt the R.raw id; sounds
 * go to res/raw alone, with their real extension, for MediaPlayer. Every R.raw name that no family
 * writes still gets a one-byte file, so that aapt gives the ids R.java holds.
 *
 * Usage: DataGen <data dir> <R.java> <out dir>   (writes <out>/res/raw and <out>/assets/raw)
 */
public class DataGen
{
	static Path dataDir;
	static Path resRaw;
	static Path assetsRaw;
	static final List<String> written = new ArrayList<String>();

	public static void main(String[] args) throws Exception
	{
		dataDir = Paths.get(args[0]);
		Path out = Paths.get(args[2]);
		resRaw = out.resolve("res/raw");
		assetsRaw = out.resolve("assets/raw");
		Files.createDirectories(resRaw);
		Files.createDirectories(assetsRaw);

		// Each family of data files writes its own; see the class of each.
		Strings.generate();
		Tables.generate();
		Levels.generate();
		Sprites.generate();
		Sounds.generate();

		// Runs after every family so that `written` is complete. Each remaining R.raw name gets a
		// one-byte file in res/raw only, with no extension.
		for (String name : rawNames(Paths.get(args[1])))
		{
			if (!written.contains(name))
			{
				Files.write(resRaw.resolve(name), new byte[] { 0 });
			}
		}
	}

	/** The names of R.raw's fields, in the order of R.java. */
	static List<String> rawNames(Path rJava) throws IOException
	{
		List<String> names = new ArrayList<String>();
		String src = new String(Files.readAllBytes(rJava), StandardCharsets.UTF_8);
		// Takes the text from "class raw" to the first '}'. It throws
		// StringIndexOutOfBoundsException if R.java has no raw class.
		String raw = src.substring(src.indexOf("class raw"));
		raw = raw.substring(0, raw.indexOf('}'));
		// Matches only "int name=" with no space before '='. A field written "int name = ..." is
		// not found and gets no placeholder.
		Matcher m = Pattern.compile("int (\\w+)=").matcher(raw);
		while (m.find())
		{
			names.add(m.group(1));
		}
		return names;
	}

	/** A data file: assets/raw/name, read by the game, and res/raw/name for its id. */
	static void writeData(String name, byte[] data) throws IOException
	{
		Files.write(assetsRaw.resolve(name), data);
		Files.write(resRaw.resolve(name), data);
		// The bare name is recorded, and it is what the placeholder loop in main compares against.
		written.add(name);
	}

	/** A sound: res/raw/name.ext, played by MediaPlayer. */
	static void writeSound(String name, String ext, byte[] data) throws IOException
	{
		Files.write(resRaw.resolve(name + "." + ext), data);
		// Recorded without the extension, so main writes no extension-less placeholder under the
		// same resource name beside name.ext.
		written.add(name);
	}

	/** The lines of a description file, without blank lines and '#' comments. */
	static List<String> lines(String file) throws IOException
	{
		List<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(dataDir.resolve(file), StandardCharsets.UTF_8))
		{
			String t = line.trim();
			// Trimmed first, so indented '#' lines are dropped too. A '#' after other text stays
			// part of the line.
			if (t.length() > 0 && !t.startsWith("#"))
			{
				lines.add(t);
			}
		}
		return lines;
	}

	/** A big-endian writer, as the game's ReadShortBE/ReadIntBE read. */
	static class Out extends DataOutputStream
	{
		Out()
		{
			super(new ByteArrayOutputStream());
		}

		byte[] bytes()
		{
			// `out` is the ByteArrayOutputStream given to super. DataOutputStream holds no bytes
			// back, so the array is complete without a flush.
			return ((ByteArrayOutputStream) out).toByteArray();
		}
	}
}
