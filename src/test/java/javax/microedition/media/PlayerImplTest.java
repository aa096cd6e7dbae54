/*
 * One Robolectric test follows a PlayerImpl from construction to close. The player copies the
 * given stream to an app file, plays it through an Android MediaPlayer (looping when asked),
 * reports the media time from that player, releases it on stop and deletes the copy on close. The
 * shadow MediaPlayer is given a data source it knows, matched by the file's contents, so playback
 * runs on the main looper's clock.
 */
package javax.microedition.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solsatra.android.wrapper.Utils;
import com.solsatra.bubblebashfull.PhoneRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(PhoneRunner.class)
public class PlayerImplTest {
    /**
     * The bytes written to the copy; the same text names the shadow's data source.
     */
    private static final String SOUND = "MThd test sound";

    @Test
    public void startPlaysTheCopiedFileUntilStopAndCloseDeletesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Utils.setContext(context);
        // PlayerImpl hands MediaPlayer a descriptor of its copied file, not a path, so each
        // descriptor is named by the bytes of the file it is open on.
        DataSource.setFileDescriptorTransform((fd, offset) -> contentOf(fd));
        // MediaInfo(1000, 0) describes a 1000 ms sound with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOUND),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        byte[] sound = SOUND.getBytes(StandardCharsets.US_ASCII);

        PlayerImpl player = new PlayerImpl("test.mid", new ByteArrayInputStream(sound));
        File copy = context.getFileStreamPath("test.mid");
        assertArrayEquals(sound, Files.readAllBytes(copy.toPath()));
        // Building the player does not start it.
        assertNotEquals(Player.STARTED, player.getState());

        // -1 asks for an endless loop; the media time is the playing player's, in microseconds.
        player.setLoopCount(-1);
        player.start();
        // Runs the callbacks the MediaPlayer posted to the main looper, so start has taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Player.STARTED, player.getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mp).getState());
        assertTrue(player.mp.isLooping());
        // Advancing the looper's clock by 500 ms moves the shadow's playback position: 500 ms is
        // 500000 microseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(500000, player.getMediaTime());

        player.stop();
        assertNotEquals(Player.STARTED, player.getState());
        // stop leaves the MediaPlayer in END, the state release() leaves it in.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mp).getState());

        player.close();
        assertFalse(copy.exists());
    }

    private static String contentOf(FileDescriptor fd) {
        try {
            // The stream is left open, since closing it would close the descriptor the player is
            // using; it reads from the descriptor's current position.
            return new String(new FileInputStream(fd).readAllBytes(), StandardCharsets.US_ASCII);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
