package ud;

/** Range checks for byte arrays. */
public final class ArrayRanges {
    private ArrayRanges() {
    }

    /** Throws unless offset and byteCount lie inside size. */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }
}
