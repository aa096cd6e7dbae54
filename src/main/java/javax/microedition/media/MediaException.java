package javax.microedition.media;

/**
 * Thrown when a Player cannot carry out a request (JSR-135).
 */
public class MediaException extends Exception {
}
