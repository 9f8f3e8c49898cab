package errors;

import java.util.Iterator;

/** Makes the exception thrown for a list element that cannot be handled. */
public final class Hasher {
    private Hasher() {
    }

    public static RuntimeException unexpectedElement(Iterator iterator) {
        return new IllegalStateException("Unexpected element: " + iterator.next());
    }
}
