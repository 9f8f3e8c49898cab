/*
 * Robolectric calls onSetupApplicationState before each test's Application, so every test starts
 * with external storage mounted, an empty KEYS map, a fresh 16-hex-digit ANDROID_ID and
 * FileProvider's cached roots dropped. The "AndroidKeyStore" provider is registered once per JVM
 * and then stays, because Security's provider list is process-wide. Its two generators write into
 * the shared static KEYS map under the spec's alias, and Store only reads and removes from that
 * map. So a key is visible through KeyStore only after a generator made it in the same test.
 * Certificates are built anew around the stored public key on each lookup.
 */
package host;

import android.os.Environment;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;

import androidx.core.content.FileProvider;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * What a device has and Robolectric's lacks, set up before each test's Application is created, as
 * on a new install: external storage mounted, FileProvider's roots read anew, a new ANDROID_ID, and
 * the "AndroidKeyStore" provider, a software key store that keeps in memory the RSA key pairs and
 * AES keys generated for a KeyGenParameterSpec's alias and size.
 */
public class Device implements TestEnvironmentLifecyclePlugin {
    /** Each alias's KeyPair or SecretKey. */
    static final Map<String, Object> KEYS = new ConcurrentHashMap<>();

    @Override
    public void onSetupApplicationState() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // KEYS is static and outlives a test, so without this clear aliases generated in an
        // earlier test would still answer engineContainsAlias and engineGetKey.
        KEYS.clear();
        // %016x pads to 16 digits: nextLong() of 255 gives "00000000000000ff", and a negative
        // value prints as its two's-complement hex, still 16 digits.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, String.format("%016x", new SecureRandom().nextLong()));
        // FileProvider keeps each authority's roots for the process; each test's app has new folders
        try {
            // sCache is a private static field read by name; if it is absent, the lookup throws
            // and the test setup fails with IllegalStateException.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The name check keeps a second test from adding another provider; addProvider appends, so
        // requests that name no provider reach earlier providers first.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Provider provider = new Provider("AndroidKeyStore", "1.0", "the device's key store") {
            };
            // The values are class names the JCA instantiates by reflection, which is why the
            // nested classes are public, static and have no-argument constructors.
            provider.put("KeyStore.AndroidKeyStore", Store.class.getName());
            provider.put("KeyPairGenerator.RSA", Generator.class.getName());
            provider.put("KeyGenerator.AES", SecretGenerator.class.getName());
            Security.addProvider(provider);
        }
    }

    /** Generates an RSA key pair for the spec's alias and size, and keeps it. */
    public static class Generator extends KeyPairGeneratorSpi {
        /**
         * Stays null until initialize receives a spec, so generateKeyPair needs that call first;
         * any other spec type fails the cast with ClassCastException.
         */
        private KeyGenParameterSpec spec;

        @Override
        public void initialize(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // Naming SunRsaSign sends the actual generation to the JDK's RSA code rather than
                // back into this provider's own "RSA" entry.
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                rsa.initialize(spec.getKeySize());
                KeyPair pair = rsa.generateKeyPair();
                // A second generation for the same alias replaces the earlier pair.
                KEYS.put(spec.getKeystoreAlias(), pair);
                return pair;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Generates an AES key for the spec's alias and size (128 bits unless it gives one), and keeps it. */
    public static class SecretGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // getKeySize() is not positive when the spec sets no size, giving 128 bits; for 256
            // the array is 256 / 8 = 32 random bytes.
            byte[] bytes = new byte[(spec.getKeySize() > 0 ? spec.getKeySize() : 128) / 8];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(spec.getKeystoreAlias(), key);
            return key;
        }
    }

    /**
     * The key store's entries: each alias's secret key, or its private key with a certificate for
     * its public key.
     */
    public static class Store extends KeyStoreSpi {
        /**
         * Returns null both for an unknown alias and for an alias holding a SecretKey.
         */
        private static KeyPair pair(String alias) {
            Object key = KEYS.get(alias);
            return key instanceof KeyPair ? (KeyPair) key : null;
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            Object key = KEYS.get(alias);
            if (key instanceof SecretKey) {
                return new KeyStore.SecretKeyEntry((SecretKey) key);
            }
            // A pair becomes a PrivateKeyEntry whose chain is the single public-key certificate;
            // an unknown alias gives null.
            return key instanceof KeyPair ? new KeyStore.PrivateKeyEntry(((KeyPair) key).getPrivate(), new Certificate[] {engineGetCertificate(alias)}) : null;
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Object key = KEYS.get(alias);
            // The password is ignored; an unknown alias casts null and returns null, and a pair
            // yields only its private half.
            return key instanceof KeyPair ? ((KeyPair) key).getPrivate() : (Key) key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[] {certificate};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyPair pair = pair(alias);
            // A new certificate object is made on each call, wrapping the stored public key.
            return pair == null ? null : new PublicKeyCertificate(pair.getPublic());
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // No creation time is kept for any entry.
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Entries come only from the two generators, so importing keys or certificates throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Enumerates the live ConcurrentHashMap key set, whose iteration tolerates concurrent
            // generation or deletion.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every stored entry is a key, so this matches engineContainsAlias and
            // engineIsCertificateEntry is always false.
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Nothing is written, because the entries live only in KEYS.
         */
        @Override
        public void engineStore(java.io.OutputStream stream, char[] password) {
        }

        /**
         * Empty, so KeyStore.load(null) succeeds and leaves KEYS as it is.
         */
        @Override
        public void engineLoad(java.io.InputStream stream, char[] password) {
        }
    }

    /** The certificate that the key store gives for a key pair: it carries the public key. */
    static class PublicKeyCertificate extends Certificate {
        private final PublicKey key;

        PublicKeyCertificate(PublicKey key) {
            // The type says X.509, but getEncoded returns the public key's own encoding rather
            // than a certificate.
            super("X.509");
            this.key = key;
        }

        @Override
        public byte[] getEncoded() {
            return key.getEncoded();
        }

        @Override
        public void verify(PublicKey key) throws java.security.SignatureException {
            // The certificate carries no signature, so every verify call throws.
            throw new java.security.SignatureException("not signed");
        }

        @Override
        public void verify(PublicKey key, String sigProvider) throws java.security.SignatureException {
            throw new java.security.SignatureException("not signed");
        }

        @Override
        public String toString() {
            return "certificate for " + key;
        }

        @Override
        public PublicKey getPublicKey() {
            return key;
        }
    }
}
