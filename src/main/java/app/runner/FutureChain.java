package app.runner;

import concurrent.Completer;

/** A future whose result is set through its completer. */
public class FutureChain {
    public Completer result;
}
