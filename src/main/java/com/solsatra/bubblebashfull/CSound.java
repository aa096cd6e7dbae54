/*
 * Plays music and sound effects through Android MediaPlayer. Music lives in the shared CGame.mp:
 * PlayMusic replaces it, and stopSound, pauseSound and resumeSound control it. PlaySoundSFX keeps
 * one effect player in slot 0 of m_soundPlayer and releases the old player before each new effect.
 * The underscore methods form a second, slot-based path: _PlaySound finds a slot with _isCreated,
 * _playSound fills a free slot through _initSound, and ids whose player fails to build are
 * remembered in soundsDenied. Many other methods do nothing or return a fixed value.
 */
package com.solsatra.bubblebashfull;

import android.media.MediaPlayer;

public class CSound implements IConfig {
    public static final boolean DISABLE_SOUNDS = false;
    public static final boolean PLAY_ONLY_ONE_EXPLOSION = true;
    /**
     * Static, so the no-repeat rule for explosions is shared by every CSound instance.
     */
    public static boolean m_isFirstExplosion = true;
    /**
     * Matches the 60 used for the soundsDenied size.
     */
    public static final byte MAX_NOSOUNDS = 60;
    public static final byte SOUND_LOOPMUSIC = 1;
    public static final byte SOUND_MUSICEND = 2;
    public static final byte SOUND_SILENT = 4;
    public static final byte SOUND_INQUEUE = 17;
    public static final byte SOUND_PLAYING = 8;
    public int m_melodyNum;
    public char curMidi;
    public char nextMidi;
    public int flag;
    public int m_nMusicType;
    public long nextMidiStartTick;
    private int[] nDataSize;
    /**
     * Ids that _initSound failed to build; only the first soundsDeniedNo entries are live, and
     * _isDenied scans just those.
     */
    int[] soundsDenied = new int[60];
    int soundsDeniedNo = 0;
    /**
     * The last id PlayMusic acted on, compared with each new request.
     */
    int m_oldId = 0;
    public int m_lastDelayedId = 0;
    /**
     * One slot only; the _ methods scan every slot of this array.
     */
    soundPlayer[] m_soundPlayer = new soundPlayer[1];

    class soundPlayer {
        MediaPlayer player = null;
        /**
         * -1 marks a free slot for _initSound; _pauseSounds treats any id of 0 or more as in use.
         */
        int id = -1;

        public soundPlayer() {
        }
    }

    public CSound() {
        // Fills the only slot, so _isCreated and the other slot methods can read its id without a
        // null check.
        m_soundPlayer[0] = new soundPlayer();
    }

    public boolean soundInit() {
        return false;
    }

    public void playSound(int idx) {
        // Defaults to shutting the previous sound and playing at once.
        playSound(idx, true, false);
    }

    public void playSound(int idx, boolean shutPrevious) {
        playSound(idx, shutPrevious, false);
    }

    public void playSound(int idx, boolean shutPrevious, boolean bDelayPlay) {
    }

    public void stopSound() {
        if (CGame.mp != null) {
            try {
                CGame.mp.pause();
            } catch (Exception e) {
            }
        }
    }

    public void pauseSound() {
        // With CGame.mp null the call throws NullPointerException, which the catch swallows, so
        // pausing before any music is a no-op.
        try {
            CGame.mp.pause();
        } catch (Exception e) {
        }
    }

    public void resumeSound() {
        try {
            // Calling start on a released or null player throws; the exception is dropped and
            // nothing plays.
            CGame.mp.start();
        } catch (Exception e) {
        }
    }

    public void Update() {
    }

    public void SetVolume(int newVolumeLevel) {
    }

    public void PlayMusic(int sfxId) {
        // Forwards with bLoop false, so the track plays once.
        PlayMusic(sfxId, true, false);
    }

    public void PlayMusic(int id, boolean bInterruptCurPlaying, boolean bLoop) {
        // A request for the track that is playing now is ignored; a stopped one starts again from
        // the top. m_oldId changes even when create or start throws.
        if (!DISABLE_SOUNDS && (id != this.m_oldId || CGame.mp == null || !CGame.mp.isPlaying())
                && id > 0 && CGame.m_bIsMusicOn) {
            try {
                // The old player is released first, so only one music MediaPlayer is held at a
                // time.
                if (CGame.mp != null) {
                    CGame.mp.release();
                    CGame.mp = null;
                    System.gc();
                }
                // MediaPlayer.create returns null when it cannot build a player; setLooping then
                // throws, the catch prints the error, and CGame.mp stays null.
                CGame.mp = MediaPlayer.create(CGame.mContext, id);
                CGame.mp.setLooping(bLoop);
                CGame.mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.m_oldId = id;
        }
    }

    public int GetVolume() {
        return 0;
    }

    public void SetSFXVolume(int newVolumeLevel) {
    }

    public int GetSFXVolume() {
        return 0;
    }

    public void InitMusic(int nTrackId) {
    }

    public void InitVolume() {
    }

    public int GetCurrentVolume() {
        return 0;
    }

    public boolean IsUserMusicPlaying() {
        return false;
    }

    public boolean IsGameMusicPaused() {
        return false;
    }

    public void ChangeMusicState(int nSFXTrackNo) {
    }

    public void PlaySoundSFX(int nID, boolean bPlayOnce) {
        if (!DISABLE_SOUNDS && nID > 0 && CGame.m_bIsSfxOn) {
            // Explosion sounds are not replayed back to back
            if (nID != R.raw.sfx_bubble_explosion_wav || m_isFirstExplosion) {
                // Trace: explosion, explosion, pop, explosion gives plays, skips, plays, plays,
                // because any other effect re-arms the flag. The flag is set before create, so an
                // explosion that fails to build still blocks the next one.
                if (nID == R.raw.sfx_bubble_explosion_wav) {
                    m_isFirstExplosion = false;
                } else {
                    m_isFirstExplosion = true;
                }
                try {
                    // Releasing the previous effect first means a new effect cuts off one that is
                    // still playing.
                    if (this.m_soundPlayer[0].player != null) {
                        this.m_soundPlayer[0].player.release();
                        this.m_soundPlayer[0].player = null;
                    }
                    this.m_soundPlayer[0].player = MediaPlayer.create(CGame.mContext, nID);
                    this.m_soundPlayer[0].player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void CreateMusicPlaylist() {
    }

    public void AddTrack() {
    }

    public boolean GetBankID(int nID, int id, int idx) {
        return false;
    }

    public boolean LoadSFXService() {
        return false;
    }

    public boolean LoadSoundBank(int eBankID) {
        return false;
    }

    public boolean AddLoadRequest(int temp) {
        return false;
    }

    public boolean IsLoadSFXComplete() {
        return true;
    }

    public boolean UnLoadSoundBank(int id) {
        return false;
    }

    public void ReleaseHardware() {
    }

    public void RestoreHardware() {
    }

    public void releaseAllPlayers() {
        try {
            // Effects are released before music. If CGame.mp is null, its release throws inside
            // the try, but the fields below are still cleared.
            if (this.m_soundPlayer[0].player != null) {
                this.m_soundPlayer[0].player.release();
            }
            CGame.mp.release();
        } catch (Exception exception) {
        }
        this.m_soundPlayer[0].player = null;
        // Slot 0 is null from here on, so the slot-based methods need it refilled before they are
        // called again.
        this.m_soundPlayer[0] = null;
        CGame.mp = null;
    }

    public void SetVibOn(boolean b) {
    }

    public boolean isSFXPlaying(int nID) {
        return false;
    }

    /**
     * Scans every slot of m_soundPlayer and returns -1 when no slot holds id.
     */
    public int _isCreated(int id) {
        int ret = -1;
        int i = 0;
        while (true) {
            if (i >= this.m_soundPlayer.length) {
                break;
            } else if (this.m_soundPlayer[i].id == id) {
                ret = i;
                break;
            } else {
                i++;
            }
        }
        return ret;
    }

    public void _pauseSounds() {
        for (int i = 0; i < this.m_soundPlayer.length; i++) {
            if (this.m_soundPlayer[i].id >= 0) {
                _pauseSound(i);
            }
        }
    }

    public void _pauseSound(int sound) {
        try {
            this.m_soundPlayer[sound].player.pause();
        } catch (Exception exception) {
        }
    }

    public boolean _isDenied(int id) {
        for (int i = 0; i < this.soundsDeniedNo; i++) {
            if (this.soundsDenied[i] == id) {
                return true;
            }
        }
        return false;
    }

    public int _initSound(int idx, int id) {
        if (_isDenied(id)) {
            return -1;
        }
        int retIdx = idx;
        // A non-negative idx is returned unchanged; a negative one asks for the first slot whose
        // id is -1.
        if (retIdx < 0) {
            int i = 0;
            while (true) {
                if (i >= this.m_soundPlayer.length) {
                    break;
                } else if (this.m_soundPlayer[i].id == -1) {
                    try {
                        this.m_soundPlayer[i].player = MediaPlayer.create(CGame.mContext, id);
                        this.m_soundPlayer[i].id = id;
                        this.m_soundPlayer[i].player.setLooping(false);
                        retIdx = i;
                        break;
                    } catch (Exception e) {
                        // The id is remembered, so later calls return -1 at once instead of trying
                        // to build it again.
                        this.soundsDenied[this.soundsDeniedNo++] = id;
                        e.printStackTrace();
                        return -1;
                    }
                } else {
                    i++;
                }
            }
        }
        // Example: idx -1 with the only slot already holding another id ends the loop and returns
        // -1, so nothing plays.
        return retIdx;
    }

    public void _playSound(int idx, int id) {
        int iIdx = idx;
        try {
            if (iIdx < 0) {
                iIdx = _initSound(idx, id);
            }
            if (iIdx >= 0) {
                // seekTo(0) after start rewinds the player, so a slot played again starts from the
                // beginning.
                this.m_soundPlayer[iIdx].player.start();
                this.m_soundPlayer[iIdx].player.seekTo(0);
            }
        } catch (Exception exception) {
        }
    }

    public void _PlaySound(int id, boolean restart, boolean loop) {
        // Returns -1 when no slot holds id, which makes _playSound build one.
        int idx = _isCreated(id);
        if (restart) {
            // With restart set, every in-use slot is paused before the requested sound starts.
            _pauseSounds();
        }
        _playSound(idx, id);
    }
}
