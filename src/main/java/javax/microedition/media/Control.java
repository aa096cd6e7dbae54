package javax.microedition.media;

/**
 * Marker for an object that controls some part of a Player (JSR-135).
 */
public interface Control {
}
