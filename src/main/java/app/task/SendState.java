package app.task;

/**
 * Mutable fields handed to FrameSink.reset. displayOffset starts at -1 and orientation at 1.
 */
public final class SendState {
    public long scrollDelta;
    public int displayOffset = -1;
    public int orientation = 1;
    public Boolean disallowIntercept;
    public int maxScrollable;
    public int offset;
    public FrameNode head;
    public FrameNode tail;
}
