/*
 * Registers AES-GCM key handling with the shared KeyRegistry once, when the class is first loaded,
 * because all the work is in the static initializer. It builds a key-type spec for AesGcmKey that
 * produces Aead primitives, then registers AeadWrapper so registered Aead keys can be combined.
 * Any GeneralSecurityException from registration turns into an ExceptionInInitializerError.
 */
package crypto.aead;

import app.delegate.StringUtil;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import keytypes.FactoryEntry;
import keytypes.KeyTypeSpec;

import com.google.crypto.tink.Aead;
import primitive.KeyRegistry;

import com.google.crypto.tink.proto.AesGcmKey;

public abstract class AeadConfig {
	
	public static final int FLAG_NONE = 0;

	static {
		FactoryEntry[] factories = { new FactoryEntry(9, Aead.class) };
		HashMap factoriesByPrimitive = new HashMap<>();
		FactoryEntry factory = factories[0];
		Class factoryPrimitive = factory.primitiveClass;
		// Only one factory is allowed per primitive
		if (factoriesByPrimitive.containsKey(factoryPrimitive)) {
			String message = StringUtil.withClassName(factoryPrimitive,
					new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive "));
			throw new IllegalArgumentException(message);
		}
		// The same FactoryEntry shape is then built again for the key-type spec below.
		factoriesByPrimitive.put(factoryPrimitive, factory);
		try {
			FactoryEntry[] keyTypeInfos = { new FactoryEntry(9, Aead.class) };
			KeyRegistry.registerKeyManager(new KeyTypeSpec(AesGcmKey.class, keyTypeInfos, 8), true);
			// The wrapper is registered only after the key manager registration returns without
			// throwing.
			KeyRegistry.registerWrapper(new AeadWrapper());
		} catch (GeneralSecurityException e) {
			// Wrapping the failure makes class initialization fail, so the first use of AeadConfig
			// throws instead of running with only part of the setup registered.
			throw new ExceptionInInitializerError(e);
		}
	}
}
