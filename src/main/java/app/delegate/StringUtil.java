package app.delegate;

/** String building helpers. */
public final class StringUtil {
    private StringUtil() {
    }

    /** Appends the class's canonical name and returns the built string. */
    public static String withClassName(Class cls, StringBuilder builder) {
        builder.append(cls.getCanonicalName());
        return builder.toString();
    }
}
