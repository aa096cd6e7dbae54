package javax.microedition.media;

/**
 * A clock a Player can be timed by (JSR-135).
 */
public interface TimeBase {
    /**
     * Returns this clock's current time in microseconds, per JSR-135.
     */
    long getTime();
}
