package com.google.android.recaptcha.internal

/** RsaSsaPssParameters: a is the modulus size in bits, c the variant. */
class dh(@JvmField val a: Int, @JvmField val c: sc_2)
