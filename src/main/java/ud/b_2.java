package ud;

/** Range checks for byte arrays. */
public final class b_2 {
    private b_2() {
    }

    /** Throws unless offset and byteCount lie inside size. */
    public static void e(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }
}
