package app.results;

import app.dispatch.ForwardingListener;

/** Hands a result to a listener (posted to the listener's thread). */
public final class PostResultRunnable implements Runnable {
    public final int kind;
    public final ForwardingListener listener;
    public final Object result;

    public PostResultRunnable(int kind, ForwardingListener listener, Object result) {
        this.kind = kind;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        listener.accept(result);
    }
}
