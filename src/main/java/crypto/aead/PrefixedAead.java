/*
 * Combines several keyed Aead primitives, all held in primitiveSet, into one Aead. Encryption
 * always uses the entry in primitiveSet.second and prepends that key's identifier. Decryption
 * first tries the keys filed under the ciphertext's leading NON_RAW_PREFIX_SIZE bytes, then the
 * raw keys on the whole input. primitiveSet is a public field that must be assigned before either
 * method runs.
 */
package crypto.aead;

import app.delegate.MultiTaskDelegate;
import com.google.crypto.tink.CryptoFormat;
import com.google.crypto.tink.subtle.Bytes;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Iterator;

import com.google.crypto.tink.Aead;
import primitive.KeyEntry;

public final class PrefixedAead implements Aead {
	/**
	 * getEntries(prefix) returns the candidate keys filed under a given identifier prefix.
	 */
	public MultiTaskDelegate primitiveSet;

	// Output is the primary key's identifier followed by its ciphertext
	@Override
	public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
		return Bytes.concat(new byte[][] { ((KeyEntry) this.primitiveSet.second).getIdentifier(), ((Aead) ((KeyEntry) this.primitiveSet.second).primitive).encrypt(plaintext, associatedData) });
	}

	// Tries keys matching the 5-byte identifier prefix first, then keys without a prefix
	@Override
	public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
		MultiTaskDelegate primitiveSet = this.primitiveSet;
		// The length check is strictly greater, so a ciphertext of exactly NON_RAW_PREFIX_SIZE
		// bytes skips the prefixed keys and is tried only with raw keys.
		if (ciphertext.length > CryptoFormat.NON_RAW_PREFIX_SIZE) {
			byte[] prefix = Arrays.copyOfRange(ciphertext, 0, CryptoFormat.NON_RAW_PREFIX_SIZE);
			byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext, CryptoFormat.NON_RAW_PREFIX_SIZE, ciphertext.length);
			Iterator it = primitiveSet.getEntries(prefix).iterator();

			while (it.hasNext()) {
				KeyEntry entry = (KeyEntry) it.next();
				try {
					return ((Aead) entry.primitive).decrypt(ciphertextNoPrefix, associatedData);
				} catch (GeneralSecurityException e) {
					// A prefix match that fails to decrypt is logged, and the loop moves on to the
					// next key rather than giving up.
					AeadWrapper.logger.info("ciphertext prefix matches a key, but cannot decrypt: " + e.toString());
				}
			}
		}

		// Raw keys receive the full ciphertext, including bytes that may have looked like a
		// prefix, and their failures are ignored silently.
		Iterator it = primitiveSet.getEntries(CryptoFormat.RAW_PREFIX).iterator();
		while (it.hasNext()) {
			KeyEntry entry = (KeyEntry) it.next();
			try {
				return ((Aead) entry.primitive).decrypt(ciphertext, associatedData);
			} catch (GeneralSecurityException e) {
			}
		}

		// This is reached when every candidate fails, and also when both candidate lists are
		// empty.
		throw new GeneralSecurityException("decryption failed");
	}
}
