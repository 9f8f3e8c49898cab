package runtime;

/** Enum values stored as ints; the same helper as {@link util.HashHelper}. */
public final class HashHelper {
    private HashHelper() {}

    /** The values of an enum of {@code count} constants stored as ints: 1 .. count. */
    public static int[] ordinalValues(int count) {
        return util.HashHelper.ordinalValues(count);
    }
}
