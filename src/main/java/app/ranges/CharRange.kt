package app.ranges

/**
 * A range of values of type `Char`.
 */
public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {

    public companion object {
        /** An empty range of values of type Char. */
        public val EMPTY: CharRange = CharRange('\u0001', '\u0000')
    }

    /**
     * All empty ranges are equal, whatever their bounds.
     */
    override fun equals(other: Any?): Boolean =
        other is CharRange && (first > last && other.first > other.last ||
                first == other.first && last == other.last)

    /**
     * Empty ranges share -1 to match equals. For example, 'a'..'c' hashes to 31*97+99 = 3106.
     */
    override fun hashCode(): Int =
        if (first > last) -1 else (31 * first.toInt() + last.toInt())

    override fun toString(): String = "$first..$last"
}
