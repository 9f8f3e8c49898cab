/*
 * An abstract receiver of frames and blocks, each given at a long offset; reset takes a SendState.
 */
package app.task;

/** Receives frames and blocks at offsets. */
public abstract class FrameSink {
    public abstract long getOffset();

    public abstract void reset(SendState state);

    public abstract void writeFrame(long offset, FrameHeader header, FrameNode frameNode);

    public abstract void writeBlock(long offset, FrameBlock block);
}
