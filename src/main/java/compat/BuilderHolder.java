package compat;

/** The state of one build: extras, the owning builder, the context and the platform builder. */
public final class BuilderHolder {
    public Object extras;
    public Object owner;
    public Object context;
    public Object platformBuilder;
}
