package com.google.android.recaptcha.internal

/** RsaSsaPkcs1Parameters: a is the modulus size in bits, c the variant. */
class wg(@JvmField val a: Int, @JvmField val c: sc_2)
