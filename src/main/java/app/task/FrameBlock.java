package app.task;

/** A value handed to a FrameSink. */
public class FrameBlock {
}
