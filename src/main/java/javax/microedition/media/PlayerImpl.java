/*
 * Plays one sound file through Android's MediaPlayer behind the Player interface. The constructor
 * reuses an app-private file named by filename if it opens, or else copies the given stream into
 * it, then points m_player at that file. start() goes through playSound, which builds a fresh
 * MediaPlayer in mp for each play. The isPlayingSound flag blocks overlapping plays and is cleared
 * on completion, error, stop, deallocate and close. currentState becomes PREFETCHED only through
 * prefetch() or m_player's completion, and getDuration and setMediaTime check it first.
 */
package javax.microedition.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.solsatra.android.wrapper.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

public class PlayerImpl implements Player, TimeBase {
    public static final boolean RESET_BEFORE_START = false;
    public static final boolean USE_NEW_PLAY_METHOD = true;
    public int currentState = CLOSED;
    /**
     * Long-lived player bound to the data file; it answers duration, and position and seeking
     * while nothing is playing.
     */
    public MediaPlayer m_player = null;
    private static final int FOS_BUFFER_SIZE = 4096;
    /**
     * One static copy buffer is shared by every instance, so each constructor copy reuses the same
     * 4096 bytes.
     */
    private static final byte[] FOS_BUFFER = new byte[FOS_BUFFER_SIZE];
    private String fileName;
    private InputStream fileInputStream;
    protected boolean isLoop = false;
    public boolean isPlayingSound;
    /**
     * Per-play player created by playSound; it is null before the first play and after a failed
     * one.
     */
    MediaPlayer mp = null;

    protected PlayerImpl(String filename, InputStream inputStream) {
        fileName = filename;
        fileInputStream = inputStream;

        m_player = new MediaPlayer();

        m_player.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Marks the player PREFETCHED and rewinds to 0, so getDuration and
                        // setMediaTime work after a finished run.
                        currentState = PREFETCHED;
                        mp.seekTo(0);
                    }
                });

        /*** Load file and write it to a temp file.. ***/
        try {
            // openFileInput throws when no file of that name exists yet, and the catch below then
            // copies the stream into it.
            FileInputStream fis = Utils.getContext().openFileInput(filename);
            m_player.setDataSource(fis.getFD());

        } catch (Exception e) {
            FileOutputStream fos;
            try {
                fos = Utils.getContext().openFileOutput(filename, Context.MODE_PRIVATE);
            } catch (Exception e1) {
                Log.d("Sound Wrapper ERROR", "FileOutputStream FAILED!" );
                fos=null;
            }

            int read = 0;
            try {
                //read till no more bytes are read
                while((read = inputStream.read(FOS_BUFFER)) >= 0){
                    fos.write(FOS_BUFFER,0,read);
                }
                fos.close();
            } catch (Exception e1) {
                Log.d("Player ERROR", "temp file creation FAILED");
            }

            // Reopens the freshly written file and hands its descriptor to m_player.
            setDS(filename);
        }
    }

    /**
     * Resolves the name inside the app's private files directory; it returns true only when the
     * file existed and delete was called.
     */
    private boolean deleteSoundFile(String fileName) {
        if(fileName != null){
            File deleteSound = Utils.getContext().getFileStreamPath(fileName);
            if( deleteSound == null ){
                return false;
            }else{
                if(deleteSound.exists()){
                    deleteSound.delete();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the private file and passes its descriptor to m_player, then closes the stream once
     * setDataSource has taken the descriptor.
     */
    private void setDS(String filename) {
        try {
            FileInputStream fos = Utils.getContext().openFileInput(filename);
            if( fos != null ){
                m_player.setDataSource(fos.getFD());
                fos.close(); //need to close Stream now...
            } else {
                // fall back to building a fresh player from the original stream
                new PlayerImpl(fileName, fileInputStream);
            }
        } catch (Exception e) {
            Log.d("Player ERROR", "setDataSource FAILED");
        }
    }

    @Override
    public void addPlayerListener(PlayerListener playerlistener) {
    }

    @Override
    public void close() {
        try {
            isLoop=false;
            // mp exists only while a play is running, so release is called only then.
            if(isPlayingSound){
                mp.release();
            }
            isPlayingSound = false;
            deleteSoundFile(fileName);
            Log.d("Player close", "Deleted temp file " + fileName);
        } catch (Exception e) {
            Log.e("Sound Wrapper", "player.close() FAILED");
        }
    }

    @Override
    public void deallocate() {
        try {
            if(isPlayingSound){
                mp.release();
            }
            isPlayingSound = false;
            isLoop=false;
        } catch (Exception e) {
            Log.e("Sound Wrapper", "player.deallocate() FAILED");
        }
    }

    @Override
    protected void finalize() {
        if (mp != null)
            if (isPlayingSound)
                mp.stop();
        mp = null;

        fileInputStream = null;
        deleteSoundFile(fileName);
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public Control getControl(String controlType) {
        if ("VolumeControl".equals(controlType)) {
            return new VolumeControlWrapper(
                    Utils.getContext().getSystemService(Context.AUDIO_SERVICE));
        } else {
            return null;
        }
    }

    @Override
    public Control[] getControls() {
        return null;
    }

    @Override
    public long getDuration() {
        // Before prefetch the length is unknown; after it, the MediaPlayer value in milliseconds
        // is returned as is.
        return (currentState < PREFETCHED) ? TIME_UNKNOWN : m_player
                .getDuration();
    }

    @Override
    public long getMediaTime() {
        // While a sound plays, position comes from the per-play player; ×1000 turns milliseconds
        // into microseconds, so 1500 ms gives 1500000.
        if (isPlayingSound && mp != null)
            return mp.getCurrentPosition() * 1000L;
        return m_player.getCurrentPosition() * 1000L;
    }

    @Override
    public int getState() {
        // STARTED while a sound plays, otherwise the literal 500.
        return isPlayingSound ? STARTED : 500;
    }

    @Override
    public long getTime() {
        return m_player.getCurrentPosition();
    }

    @Override
    public TimeBase getTimeBase() {
        return this;
    }

    public boolean isLooping() {
        return isLoop;
    }

    /**
     * Each play builds its own MediaPlayer in mp. m_player is used for duration, and for position and
     * seeking while no sound is playing. A call made while a sound is still playing is ignored.
     */
    public void playSound(String s) {
        if(isPlayingSound){
            Log.d("MEDIADEBUG", "isPlayingSound true" );
            return;
        }
        Log.d("MEDIADEBUG", "isPlayingSound false" );
        // Set before any setup, so a second call during setup is also ignored; the catch clears it
        // on failure.
        isPlayingSound = true;
        try {
            mp = new MediaPlayer();
            FileInputStream fis = Utils.getContext().openFileInput(s);
            if( fis != null ){
                mp.setDataSource(fis.getFD());
                fis.close();
            }

            // Playback begins in the prepared callback rather than after prepare() returns.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
                public void onPrepared(MediaPlayer m) {
                    Log.d("MEDIADEBUG", "onPrepared" );
                    m.start();
                }
            });


            // Releases its own player and clears the flag, which lets the next start() play again.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                public void onCompletion(MediaPlayer m) {
                    m.release();
                    Log.d("MEDIADEBUG", "onCompletion" );
                    isPlayingSound = false;
                }
            });

            // Also deletes the data file, so a later constructor would recopy it; returning false
            // lets the completion listener run too.
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener(){
                public boolean onError(MediaPlayer m,int a,int b) {
                    m.release();
                    deleteSoundFile(s);
                    Log.d("MEDIADEBUG", "onError" );
                    isPlayingSound = false;
                    return false;
                }

            });

            // Looping is read only when a play begins, so setLoopCount during a play has no effect
            // until the next start().
            if( isLooping() ){
                mp.setLooping(true);
            }
            mp.prepare();
        } catch (Exception e) {
            Log.d("MEDIADEBUG", e.toString() );
            // Any failure in setup leaves no player and allows a new attempt.
            isPlayingSound = false;
            mp = null;
        }

    }

    @Override
    public void prefetch() throws MediaException {
        try {
            // m_player.prepare() fails when called in a state MediaPlayer does not allow, such as
            // a second time; the exception is logged and not rethrown.
            m_player.prepare();
            currentState = PREFETCHED;
        } catch (Exception e) {
            Log.d("Sound ERROR", "Prefetch FAILED. don't call it more than ONCE!");
        }
    }

    @Override
    public void realize() throws MediaException {
    }

    @Override
    public void removePlayerListener(PlayerListener playerlistener) {
    }

    /**
     * Any count above 1, or -1, loops without end. Any other count turns looping off. A repeat request
     * above 1 while already looping changes nothing.
     */
    @Override
    public void setLoopCount(int count) {
        if (isLoop && count > 1)
            return;
        Log.w("Sound Wrapper", "Trying to do SetLoopCount. See if it works ;) " + count);

        // Examples: -1 gives true, 3 gives true, 1 gives false, 0 gives false.
        isLoop = (count > 1 || count == -1) ? true : false;
        if (isLoop) {
            Log.w("Sound Wrapper", "------------looping-------------");
        }
    }

    @Override
    public long setMediaTime(long now) throws MediaException {
        // Seeking is allowed once prefetched, or at any time while a sound plays.
        if (currentState < PREFETCHED && !isPlayingSound)
            return TIME_UNKNOWN;

        // Android has only INTEGER not long.
        int int_now = (int) (now / 1000);

        // The time arrives in microseconds and was divided by 1000 above, so 2500000 seeks to 2500
        // ms.
        try {
            if (isPlayingSound && mp != null)
                mp.seekTo(int_now);
            else
                m_player.seekTo(int_now);
        } catch (Exception e) {
            Log.e("Sound Wrapper ERROR", "setMediaTime FAILED");
        }
        Log.w("Sound Wrapper",
                "Trying to do SetMediaTime. Android uses INT instead of LONG. parameter has been converted. check this works ok");
        // Always returns 0, not the time actually reached.
        return 0;
    }

    @Override
    public void setTimeBase(TimeBase timebase) {
    }

    private static final class VolumeControlWrapper implements VolumeControl {
        /**
         * Every read and change acts on the device music stream, not on this player alone.
         */
        private static final int VOLUME_ID = AudioManager.STREAM_MUSIC;
        AudioManager manager;

        /**
         * Takes the result of getSystemService and casts it, so it must be an AudioManager.
         */
        public VolumeControlWrapper(Object audioManager) {
            manager = (AudioManager) audioManager;
        }

        @Override
        public int getLevel() {
            return manager.getStreamVolume(VOLUME_ID);
        }

        @Override
        public boolean isMuted() {
            return manager.getStreamVolume(VOLUME_ID) == 0;
        }

        @Override
        public int setLevel(int level) {
            int actLevel = getLevel();
            // Scales a 0–100 percentage to the stream's own steps; 50 with a maximum of 15 gives
            // 750 / 100 = 7.
            level = (level * manager.getStreamMaxVolume(VOLUME_ID)) / 100;

            if (level < actLevel) {
                // Lowers one step at a time and stops early when a step leaves the volume
                // unchanged, so a stuck stream cannot loop forever.
                while (level < actLevel) {

                    manager.adjustStreamVolume(VOLUME_ID,
                            AudioManager.ADJUST_LOWER, 0);

                    int actVolume = getLevel();
                    if (actLevel == actVolume) {
                        break;
                    }

                    actLevel = actVolume;
                }
            } else {
                // Equal levels need no change and fall through to the return.
                if (level > actLevel) {
                    while (level > actLevel) {

                        manager.adjustStreamVolume(VOLUME_ID,
                                AudioManager.ADJUST_RAISE, 0);


                        int actVolume = getLevel();

                        if (actLevel == actVolume) {
                            break;
                        }
                        actLevel = actVolume;
                    }
                }
            }

            // Returns the last level read, in device steps rather than percent.
            return actLevel;
        }

        @Override
        public void setMute(boolean mute) {
            manager.setStreamMute(VOLUME_ID, mute);
        }
    }

    @Override
    public void start() throws MediaException {
        // Always plays the file named at construction, from its start.
        playSound(fileName);
    }

    @Override
    public void stop() throws MediaException {
        try {
            // Releases the player instead of keeping it for resuming. The next start() plays from the
            // beginning on a new player.
            isLoop=false;
            if(isPlayingSound){
                mp.release();
            }
            isPlayingSound = false;
        } catch (Exception e) {
            Log.e("Sound Wrapper", "player.stop() FAILED");
        }
    }
}
