package app.runner;

import concurrent.Completer;

/** A future over a list of futures, completed through its completer. */
public class ListFuture {
    public Completer callback;
}
