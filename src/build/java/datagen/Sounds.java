package datagen;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The sounds (*_mp3, *_wav, *_mid): placeholders, one plain tone each. They are the R.raw names of
 * R.java that end in _mp3, _wav or _mid, in its order; the n-th of them sounds MIDI note 40 + n, so
 * that no two sound alike. Music (m_*) lasts 2 s, effects 0.4 s (MID 0.5 s). WAV is 16-bit mono
 * PCM, MID a one-note standard MIDI file, MP3 the WAV encoded by lame.
 */
class Sounds
{
	static final int RATE = 22050;

	static void generate() throws Exception
	{
		List<String> names = DataGen.rawNames(DataGen.dataDir.resolveSibling("java/com/solsatra/bubblebashfull/R.java"));
		int note = 40;
		for (String name : names)
		{
			// The text after the last '_' is the extension: "x_wav" gives wav. Other names are
			// skipped.
			String ext = name.substring(name.lastIndexOf('_') + 1);
			if (!ext.equals("mp3") && !ext.equals("wav") && !ext.equals("mid"))
			{
				continue;
			}
			double seconds = name.startsWith("m_") ? 2 : 0.4;
			byte[] data;
			if (ext.equals("mid"))
			{
				data = midi(note);
			}
			else if (ext.equals("wav"))
			{
				data = wav(note, seconds);
			}
			else
			{
				data = mp3(wav(note, seconds));
			}
			DataGen.writeSound(name, ext, data);
			// Only sound names advance the note, so the first sound is note 40 and the next 41,
			// whatever the names between them.
			note++;
		}
	}

	/** A sine of the note's pitch, with 10 ms fades, as a 16-bit mono PCM WAV file. */
	static byte[] wav(int note, double seconds)
	{
		// Equal temperament with note 69 at 440 Hz. Note 40 gives 440 * 2^(-29/12), about 82.4 Hz.
		double freq = 440 * Math.pow(2, (note - 69) / 12.0);
		// 0.4 s gives 8820 samples and 2 s gives 44100. Each sample is 2 bytes after the 44-byte
		// header.
		int n = (int) (RATE * seconds);
		int fade = RATE / 100;
		byte[] b = new byte[44 + 2 * n];
		ascii(b, 0, "RIFF");
		le(b, 4, 36 + 2 * n, 4);
		ascii(b, 8, "WAVEfmt ");
		le(b, 16, 16, 4);
		le(b, 20, 1, 2);
		le(b, 22, 1, 2);
		le(b, 24, RATE, 4);
		le(b, 28, RATE * 2, 4);
		le(b, 32, 2, 2);
		le(b, 34, 16, 2);
		ascii(b, 36, "data");
		le(b, 40, 2 * n, 4);
		for (int i = 0; i < n; i++)
		{
			// The envelope rises from 0 to 1 over the first 220 samples and falls over the last
			// 220.
			double env = Math.min(1, Math.min(i, n - 1 - i) / (double) fade);
			le(b, 44 + 2 * i, (int) (8000 * env * Math.sin(2 * Math.PI * freq * i / RATE)), 2);
		}
		return b;
	}

	/** A format-0 MIDI file: the note held one quarter (96 ticks, 0.5 s at the default 120 bpm). */
	static byte[] midi(int note)
	{
		// The track length 12 counts the three 4-byte events. The delta of 96 fits one varint byte
		// because it is below 128. note must be 0..127.
		return new byte[] {
			'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
			'M', 'T', 'r', 'k', 0, 0, 0, 12,
			0, (byte) 0x90, (byte) note, 100,
			96, (byte) 0x80, (byte) note, 64,
			0, (byte) 0xff, 0x2f, 0 };
	}

	/** The WAV encoded to MP3 by lame (32 kbit/s mono). */
	static byte[] mp3(byte[] wav) throws Exception
	{
		Process p = new ProcessBuilder("lame", "--quiet", "-m", "m", "-b", "32", "-", "-")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Closing stdin gives lame the end of its input. Only then does its stdout reach end of
		// stream for the read below.
		try (OutputStream in = p.getOutputStream())
		{
			in.write(wav);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p.getInputStream().transferTo(out);
		if (p.waitFor() != 0)
		{
			throw new IllegalStateException("lame failed");
		}
		return out.toByteArray();
	}

	static void ascii(byte[] b, int at, String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			b[at + i] = (byte) s.charAt(i);
		}
	}

	/** Little-endian, as WAV is. */
	static void le(byte[] b, int at, int v, int bytes)
	{
		for (int i = 0; i < bytes; i++)
		{
			b[at + i] = (byte) (v >> 8 * i);
		}
	}
}
