/*
 * Keeps process-wide registries: wrappers by primitive class, key type specs by a type URL built
 * from the key class name, and a per-URL flag for new keys. Registration must come before
 * getPrimitive, which finds the spec by URL, picks the factory for the wanted primitive class and
 * builds the primitive; only the AES-GCM spec and factory pair is built.
 */
package primitive;

import com.google.crypto.tink.proto.AesGcmKey;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.subtle.AesGcmJce;
import com.google.crypto.tink.subtle.Validators;
import java.security.GeneralSecurityException;
import java.util.concurrent.ConcurrentHashMap;
import keytypes.FactoryEntry;
import keytypes.KeyTypeSpec;

/**
 * The process-wide registry: primitive wrappers by primitive class, and key managers by key type
 * URL (each makes a primitive of a class from serialized key material through its factories).
 */
public final class KeyRegistry {
    public static final ConcurrentHashMap<Class, PrimitiveAdapter> primitiveWrappers = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, KeyTypeSpec> keyManagers = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Boolean> newKeyAllowed = new ConcurrentHashMap<>();

    private KeyRegistry() {
    }

    public static void registerWrapper(PrimitiveAdapter wrapper) throws GeneralSecurityException {
        // Keeps the first wrapper for a primitive class; registering again with a wrapper of the
        // same class changes nothing, while a different class throws.
        PrimitiveAdapter existing = primitiveWrappers.putIfAbsent(wrapper.getPrimitiveClass(), wrapper);
        if (existing != null && !existing.getClass().equals(wrapper.getClass())) {
            primitiveWrappers.put(wrapper.getPrimitiveClass(), existing);
            throw new GeneralSecurityException("Attempted overwrite of a registered PrimitiveWrapper for type " + wrapper.getPrimitiveClass());
        }
    }

    /** Registers a key type under its type URL; a type already held by another key class is refused. */
    public static void registerKeyManager(KeyTypeSpec spec, boolean allowNewKeys) throws GeneralSecurityException {
        // The URL comes from the key class's simple name, e.g. AesGcmKey gives
        // type.googleapis.com/google.crypto.tink.AesGcmKey.
        String typeUrl = "type.googleapis.com/google.crypto.tink." + spec.keyClass.getSimpleName();
        KeyTypeSpec existing = keyManagers.putIfAbsent(typeUrl, spec);
        if (existing != null && !existing.keyClass.equals(spec.keyClass)) {
            throw new GeneralSecurityException("typeUrl (" + typeUrl + ") is already registered with " + existing.keyClass.getName() + ", cannot be re-registered with " + spec.keyClass.getName());
        }
        // Runs for a first or same-class registration, so the latest call's flag wins while the
        // first spec stays; a conflict throws before the flag is touched.
        newKeyAllowed.put(typeUrl, allowNewKeys);
    }

    public static Object getPrimitive(String typeUrl, ByteString value, Class primitiveClass) throws GeneralSecurityException {
        KeyTypeSpec manager = keyManagers.get(typeUrl);
        if (manager == null) {
            throw new GeneralSecurityException("No key manager found for key type " + typeUrl);
        }
        // The first factory whose class matches wins; an unknown URL and an unsupported class fail
        // with different exception types.
        for (FactoryEntry factory : manager.factories) {
            if (factory.primitiveClass.equals(primitiveClass)) {
                return newPrimitive(manager, factory, value);
            }
        }
        throw new IllegalArgumentException("Requested primitive class " + primitiveClass.getName() + " not supported.");
    }

    // Spec kind 8 is the AES-GCM key type; factory kind 9 makes its AEAD.
    private static Object newPrimitive(KeyTypeSpec spec, FactoryEntry factory, ByteString value) throws GeneralSecurityException {
        if (spec.kind != 8 || factory.kind != 9) {
            throw new GeneralSecurityException("Unsupported key type " + spec.keyClass.getName());
        }
        AesGcmKey key;
        try {
            key = AesGcmKey.parseFrom(value, ExtensionRegistryLite.getEmptyRegistry());
        } catch (InvalidProtocolBufferException e) {
            // Malformed key bytes surface as GeneralSecurityException, like the other failures
            // here.
            throw new GeneralSecurityException("Failures parsing proto", e);
        }
        // Both checks throw GeneralSecurityException subclasses before any cipher is built: one
        // when the version is not 0, the other when the key length is not an accepted AES size.
        Validators.validateVersion(key.getVersion(), 0);
        Validators.validateAesKeySize(key.getKeyValue().size());
        return new AesGcmJce(key.getKeyValue().toByteArray());
    }
}
