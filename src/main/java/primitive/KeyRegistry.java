package primitive;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import java.security.GeneralSecurityException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

/**
 * The process-wide registry: primitive wrappers by primitive class, and key managers by key type
 * URL (each makes a primitive of a class from serialized key material).
 */
public final class KeyRegistry {
    public static final ConcurrentHashMap<Class, PrimitiveAdapter> primitiveWrappers = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, BiFunction<ByteString, Class, Object>> keyManagers = new ConcurrentHashMap<>();

    private KeyRegistry() {
    }

    public static void registerWrapper(PrimitiveAdapter wrapper) throws GeneralSecurityException {
        PrimitiveAdapter existing = primitiveWrappers.putIfAbsent(wrapper.getPrimitiveClass(), wrapper);
        if (existing != null && !existing.getClass().equals(wrapper.getClass())) {
            primitiveWrappers.put(wrapper.getPrimitiveClass(), existing);
            throw new GeneralSecurityException("Attempted overwrite of a registered PrimitiveWrapper for type " + wrapper.getPrimitiveClass());
        }
    }

    public static Object getPrimitive(String typeUrl, ByteString value, Class primitiveClass) throws GeneralSecurityException {
        BiFunction<ByteString, Class, Object> manager = keyManagers.get(typeUrl);
        if (manager == null) {
            throw new GeneralSecurityException("No key manager found for key type " + typeUrl);
        }
        return manager.apply(value, primitiveClass);
    }
}
