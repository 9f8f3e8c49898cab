/*
 * Names Tink's output-prefix variants for three signature families, with a separate instance per
 * family. equals is not overridden, so instances compare by identity. ECDSA_TINK and PKCS1_TINK
 * both print TINK yet are unequal, and a variant is only recognised against the same family's
 * constant.
 */
package com.google.android.recaptcha.internal

/** Output-prefix variants of the Tink key parameters; name is the variant's name. */
class KeyVariant private constructor(@JvmField val name: String) {
    override fun toString(): String = name

    companion object {
        // EcdsaParameters.Variant
        @JvmField val ECDSA_TINK = KeyVariant("TINK")
        @JvmField val ECDSA_CRUNCHY = KeyVariant("CRUNCHY")
        @JvmField val ECDSA_LEGACY = KeyVariant("LEGACY")
        @JvmField val ECDSA_NO_PREFIX = KeyVariant("NO_PREFIX")

        // RsaSsaPkcs1Parameters.Variant
        @JvmField val PKCS1_TINK = KeyVariant("TINK")
        @JvmField val PKCS1_CRUNCHY = KeyVariant("CRUNCHY")
        @JvmField val PKCS1_LEGACY = KeyVariant("LEGACY")
        @JvmField val PKCS1_NO_PREFIX = KeyVariant("NO_PREFIX")

        // RsaSsaPssParameters.Variant
        @JvmField val PSS_TINK = KeyVariant("TINK")
        @JvmField val PSS_CRUNCHY = KeyVariant("CRUNCHY")
        @JvmField val PSS_LEGACY = KeyVariant("LEGACY")
        @JvmField val PSS_NO_PREFIX = KeyVariant("NO_PREFIX")
    }
}
