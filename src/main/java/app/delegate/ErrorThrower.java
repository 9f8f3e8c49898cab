package app.delegate;

/** Small helpers for thrown errors and generated toString() bodies. */
public final class ErrorThrower {
    private ErrorThrower() {
    }

    /** The error an encoder without a schema throws for a value it cannot encode. */
    public static UnsupportedOperationException create(Object value) {
        return new UnsupportedOperationException(
                "No encoder for " + (value == null ? "null" : value.getClass().getName()));
    }

    /** Appends the value and the suffix and returns the built string. */
    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
