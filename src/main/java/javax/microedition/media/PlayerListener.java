package javax.microedition.media;

/**
 * Receives events from a Player (JSR-135). PlayerImpl only accepts and ignores listeners, so no
 * event method is declared.
 */
public interface PlayerListener {
}
