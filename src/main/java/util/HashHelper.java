package util;

/** Enum values stored as ints (ordinal + 1; 0 stands for null). */
public final class HashHelper {
    private HashHelper() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }

    /** The values of an enum of {@code count} constants stored as ints: 1 .. count. */
    public static int[] ordinalValues(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
