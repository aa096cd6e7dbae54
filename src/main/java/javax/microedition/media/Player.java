package javax.microedition.media;

/**
 * Playback of one piece of media (JSR-135), with only the members PlayerImpl implements. The
 * state constants have the values the specification gives them.
 */
public interface Player {
    /**
     * These keep the values JSR-135 gives them, so results of getState can be compared with them
     * directly.
     */
    int CLOSED = 0;
    int PREFETCHED = 300;
    int STARTED = 400;
    /**
     * Under JSR-135, getDuration and getMediaTime return this when the time cannot be told.
     */
    long TIME_UNKNOWN = -1;

    void addPlayerListener(PlayerListener playerListener);

    void close();

    void deallocate();

    String getContentType();

    Control getControl(String controlType);

    Control[] getControls();

    long getDuration();

    long getMediaTime();

    int getState();

    TimeBase getTimeBase();

    void prefetch() throws MediaException;

    void realize() throws MediaException;

    void removePlayerListener(PlayerListener playerListener);

    void setLoopCount(int count);

    long setMediaTime(long now) throws MediaException;

    void setTimeBase(TimeBase timeBase);

    void start() throws MediaException;

    void stop() throws MediaException;
}
