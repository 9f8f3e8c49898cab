package app.runner;

import concurrent.Completer;

/** A future completed through its completer. */
public class BaseFuture {
    public Completer completer;
}
