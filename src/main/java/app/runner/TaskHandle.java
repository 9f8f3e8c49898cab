package app.runner;

import concurrent.Completer;

/** Attaches the completer of a future; returns a description of that future. */
public interface TaskHandle {
    Object attachCompleter(Completer completer);
}
