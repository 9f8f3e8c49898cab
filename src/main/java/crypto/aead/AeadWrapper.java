/*
 * Adapts a primitive set to Tink's Aead: createPrimitive stores the given set in a new
 * PrefixedAead and returns it, and both class queries report Aead.
 */
package crypto.aead;

import app.delegate.MultiTaskDelegate;

import java.util.logging.Logger;

import com.google.crypto.tink.Aead;
import primitive.PrimitiveAdapter;

public final class AeadWrapper implements PrimitiveAdapter {
	public static final Logger logger = Logger.getLogger(AeadWrapper.class.getName());

    @Override
    public final Class getPrimitiveClass() {
        return Aead.class;
    }

    @Override
    public final Object createPrimitive(MultiTaskDelegate primitiveSet) {
		PrefixedAead prefixedAead = new PrefixedAead();
		prefixedAead.primitiveSet = primitiveSet;
		return prefixedAead;
    }

    @Override
    public final Class getKeyClass() {
		return Aead.class;
    }
}
