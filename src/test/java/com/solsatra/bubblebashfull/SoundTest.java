package com.solsatra.bubblebashfull;

import android.content.Context;
import android.os.Looper;
import android.util.TypedValue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Music and effects, played through CGame and CSound as the game's states play them. */
@RunWith(PhoneRunner.class)
public class SoundTest
{
	List<Field> sounds = new ArrayList<Field>();
	CGame game;

	/**
	 * Robolectric's MediaPlayer opens only a source it is told of: here each R.raw sound whose file
	 * resources.ap_ stores uncompressed (as MediaPlayer.create needs: it opens the file's descriptor)
	 * and that begins as its extension says. A missing, packed or wrong file stays unknown, and
	 * MediaPlayer.create gives null.
	 */
	@Before
	public void setUp() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		try (ZipFile apk = new ZipFile("target/resources.ap_"))
		{
			for (Field f : R.raw.class.getFields())
			{
				// The extension is the name after its last underscore, so m_world04_mp3 gives mp3.
				// Other raw resources are not counted as sounds.
				String ext = f.getName().substring(f.getName().lastIndexOf('_') + 1);
				if (!ext.matches("mp3|wav|mid"))
				{
					continue;
				}
				sounds.add(f);
				int id = f.getInt(null);
				TypedValue file = new TypedValue();
				// Resolving references puts the file's path in the package into file.string.
				context.getResources().getValue(id, file, true);
				ZipEntry entry = apk.getEntry(file.string.toString());
				byte[] head = new byte[4];
				try (InputStream in = context.getResources().openRawResource(id))
				{
					// A file shorter than 4 bytes leaves zeros in head, which pass none of the
					// checks below.
					in.read(head);
				}
				String magic = new String(head, "ISO-8859-1");
				// An mp3 is recognised by its frame sync: the first byte is 0xff and the top three
				// bits of the second are set.
				if (entry != null && entry.getMethod() == ZipEntry.STORED && file.string.toString().endsWith("." + ext)
						&& (ext.equals("wav") ? magic.equals("RIFF") : ext.equals("mid") ? magic.equals("MThd")
								: (head[0] & 0xff) == 0xff && (head[1] & 0xe0) == 0xe0))
				{
					// The key has the android.resource form by which Robolectric looks up a player
					// made from a resource id. Each sound lasts 1000 ms.
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
							+ context.getPackageName() + "/" + id), new ShadowMediaPlayer.MediaInfo(1000, 0));
				}
			}
		}
		game = new CGame(context, null);
		game.Initialize();
	}

	@Test
	public void everySoundPlays() throws Exception
	{
		// Counts every mp3, wav and mid resource, so adding or removing one changes this.
		assertEquals(59, sounds.size());
		for (Field f : sounds)
		{
			// Names starting with m_ are music, played on CGame.mp; all others are effects,
			// checked on sound player 0.
			if (f.getName().startsWith("m_"))
			{
				game.PlaySound(f.getInt(null));
				assertNotNull(f.getName(), CGame.mp);
				assertTrue(f.getName(), CGame.mp.isPlaying());
			}
			else
			{
				game.PlaySoundSFX(f.getInt(null));
				assertNotNull(f.getName(), CGame.m_sound.m_soundPlayer[0].player);
				assertTrue(f.getName(), CGame.m_sound.m_soundPlayer[0].player.isPlaying());
			}
		}
	}

	/** A level's music goes on past its end, as its caller asks for a loop. */
	@Test
	public void levelMusicPlaysOnPastItsEnd()
	{
		// As the assert below requires, mode 2 with level 3 gives m_world04_mp3.
		game.m_nGameplayMode = 2;
		game.m_nCurrentLevel = 3;
		game.PlayWorldJingle(0);
		assertEquals(R.raw.m_world04_mp3, shadowOf(CGame.mp).getSourceResId());
		// This runs 3 seconds, past the 1 second length, so the music still plays only if it
		// loops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(CGame.mp.isPlaying());
	}
}
