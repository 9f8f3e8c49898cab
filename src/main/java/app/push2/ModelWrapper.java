package app.push2;

import app.adapters.MultiAdapter;

/** The options part of a log event. */
public final class ModelWrapper {
    public final MultiAdapter options;

    public ModelWrapper(MultiAdapter options) {
        this.options = options;
    }
}
