package primitive;

import app.delegate.MultiTaskDelegate;
import primitives.PrimitiveWrapper;

/**
 * Wraps a primitive set into one primitive (Tink's PrimitiveWrapper): getPrimitiveClass is the
 * class of the primitives in the set, createPrimitive builds the wrapped one.
 */
public interface PrimitiveAdapter extends PrimitiveWrapper {
    Class getPrimitiveClass();

    Object createPrimitive(MultiTaskDelegate primitiveSet);

    Class getKeyClass();

    @Override
    default Class<?> getInputPrimitiveClass() {
        return getPrimitiveClass();
    }

    @Override
    default Object wrap(MultiTaskDelegate primitiveSet) {
        return createPrimitive(primitiveSet);
    }
}
