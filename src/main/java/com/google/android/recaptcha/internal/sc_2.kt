package com.google.android.recaptcha.internal

/** Output-prefix variants of the Tink key parameters; b is the variant's name. */
class sc_2 private constructor(@JvmField val b: String) {
    override fun toString(): String = b

    companion object {
        // EcdsaParameters.Variant
        @JvmField val v = sc_2("TINK")
        @JvmField val w = sc_2("CRUNCHY")
        @JvmField val x = sc_2("LEGACY")
        @JvmField val y = sc_2("NO_PREFIX")

        // RsaSsaPkcs1Parameters.Variant
        @JvmField val D = sc_2("TINK")
        @JvmField val E = sc_2("CRUNCHY")
        @JvmField val F = sc_2("LEGACY")
        @JvmField val G = sc_2("NO_PREFIX")

        // RsaSsaPssParameters.Variant
        @JvmField val H = sc_2("TINK")
        @JvmField val I = sc_2("CRUNCHY")
        @JvmField val J = sc_2("LEGACY")
        @JvmField val K = sc_2("NO_PREFIX")
    }
}
