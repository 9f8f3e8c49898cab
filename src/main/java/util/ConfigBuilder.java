package util;

import app.push2.ModelType;
import app.push2.ModelWrapper;

/** Builds the model part of a log event. */
public final class ConfigBuilder {
    public ModelType type;
    public ModelWrapper wrapper;
}
