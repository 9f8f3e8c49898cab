/*
 * Static bridges that let code outside androidx.biometric start a BiometricFragment's
 * authentication and read its view model's client callback; they compile only because this class
 * sits in that package.
 */
package androidx.biometric;

/** Reaches BiometricFragment's package-level members for app code. */
public final class BiometricAccess {
    private BiometricAccess() {
    }

    public static void authenticate(BiometricFragment fragment, BiometricPrompt.PromptInfo info,
            BiometricPrompt.CryptoObject crypto) {
        fragment.authenticate(info, crypto);
    }

    public static BiometricPrompt.AuthenticationCallback clientCallback(BiometricFragment fragment) {
        return fragment.mViewModel.getClientCallback();
    }
}
