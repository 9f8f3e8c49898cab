package app.hashing;

public final class Hasher {
    private Hasher() {
    }

    /**
     * One step of a data class's hashCode: adds the hash of value to hash and multiplies by
     * multiplier.
     */
    public static int combine(int hash, String value, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
