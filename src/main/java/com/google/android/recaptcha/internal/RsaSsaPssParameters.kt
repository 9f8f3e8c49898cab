package com.google.android.recaptcha.internal

/** RsaSsaPssParameters: modulusSizeBits is the modulus size in bits, variant the variant. */
class RsaSsaPssParameters(@JvmField val modulusSizeBits: Int, @JvmField val variant: KeyVariant)
