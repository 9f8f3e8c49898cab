package primitives

import app.delegate.MultiTaskDelegate

/** Wraps a primitive set into one primitive; getInputPrimitiveClass is the class of the set's primitives. */
interface PrimitiveWrapper {
    fun getInputPrimitiveClass(): Class<*>?

    fun wrap(primitiveSet: MultiTaskDelegate): Any?
}
