package defaults;

/** The default source of a provider graph. */
public enum DefaultSource {
    INSTANCE
}
