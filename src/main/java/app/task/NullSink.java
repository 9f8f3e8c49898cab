/*
 * A FrameSink that keeps nothing: it reports offset zero and ignores resets, frames and blocks.
 */
package app.task;

public final class NullSink extends FrameSink {
    @Override
    public final long getOffset() {
        return 0;
    }

    @Override
    public final void reset(SendState state) {
    }

    @Override
    public final void writeFrame(long offset, FrameHeader header, FrameNode frameNode) {
    }

    @Override
    public final void writeBlock(long offset, FrameBlock block) {
    }
}
