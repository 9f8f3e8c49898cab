package hashing;

/** Hash codes of enum values stored as ints (ordinal + 1; 0 stands for null). */
public final class HashHelper {
    private HashHelper() {
    }

    public static int hashOf(int value) {
        return Integer.hashCode(value);
    }
}
