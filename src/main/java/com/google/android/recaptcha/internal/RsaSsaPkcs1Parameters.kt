package com.google.android.recaptcha.internal

/** RsaSsaPkcs1Parameters: modulusSizeBits is the modulus size in bits, variant the variant. */
class RsaSsaPkcs1Parameters(@JvmField val modulusSizeBits: Int, @JvmField val variant: KeyVariant)
