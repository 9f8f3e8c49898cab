package app.lifecycle;

/** A lifecycle fragment's state: 0 none, 1 created, 2 started, 3 resumed, 4 stopped; and its saved state. */
public class LifecycleFragmentState {
    public int state;
    public Object savedState;
}
