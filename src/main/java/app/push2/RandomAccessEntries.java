package app.push2;

import java.util.List;
import java.util.RandomAccess;

/** The values of one key, as a list with fast index access. */
public final class RandomAccessEntries extends WrappedEntries implements RandomAccess {
    public RandomAccessEntries(Object owner, Object key, List values, Object ancestor) {
        super(owner, key, values, ancestor);
    }
}
