package javax.microedition.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solsatra.android.wrapper.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(PlayerImplTest.MicroeditionRunner.class)
public class PlayerImplTest {
    private static final String SOUND = "MThd test sound";

    @Test
    public void startPlaysTheCopiedFileUntilStopAndCloseDeletesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Utils.setContext(context);
        // PlayerImpl hands MediaPlayer a descriptor of its copied file, not a path, so each
        // descriptor is named by the bytes of the file it is open on.
        DataSource.setFileDescriptorTransform((fd, offset) -> contentOf(fd));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOUND),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        byte[] sound = SOUND.getBytes(StandardCharsets.US_ASCII);

        PlayerImpl player = new PlayerImpl("test.mid", new ByteArrayInputStream(sound));
        File copy = context.getFileStreamPath("test.mid");
        assertArrayEquals(sound, Files.readAllBytes(copy.toPath()));
        assertNotEquals(Player.STARTED, player.getState());

        player.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Player.STARTED, player.getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mp).getState());

        player.stop();
        assertNotEquals(Player.STARTED, player.getState());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player.mp).getState());

        player.close();
        assertFalse(copy.exists());
    }

    private static String contentOf(FileDescriptor fd) {
        try {
            return new String(new FileInputStream(fd).readAllBytes(), StandardCharsets.US_ASCII);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Robolectric never loads javax.* classes in its sandbox, so PlayerImpl (and this test) would
     * see the plain android.media.MediaPlayer, whose static block needs a native library. This
     * runner loads javax.microedition.* in the sandbox too. The runner itself stays outside, which
     * also keeps this configuration apart from the default one, so its sandbox is not shared.
     */
    public static class MicroeditionRunner extends RobolectricTestRunner {
        public MicroeditionRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(
                    super.createClassLoaderConfig(method)).doNotAcquireClass(MicroeditionRunner.class);
            return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
                    b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
                    b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
                    b.classesToNotInstrumentRegex) {
                @Override
                public boolean shouldAcquire(String name) {
                    if (name.startsWith("javax.microedition.")) {
                        return !name.equals(MicroeditionRunner.class.getName());
                    }
                    return super.shouldAcquire(name);
                }
            };
        }
    }
}
