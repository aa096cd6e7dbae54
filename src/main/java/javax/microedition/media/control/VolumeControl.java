package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * Volume and mute of a Player's output (JSR-135).
 */
public interface VolumeControl extends Control {
    int getLevel();

    boolean isMuted();

    /**
     * Under JSR-135, levels run 0 to 100, out-of-range input is clamped, and the level set is
     * returned.
     */
    int setLevel(int level);

    void setMute(boolean mute);
}
