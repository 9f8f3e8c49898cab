package com.google.android.recaptcha.internal

import com.google.crypto.tink.util.Bytes
import java.math.BigInteger

/** RsaSsaPkcs1PublicKey: parameters, modulus, output prefix and ID requirement. */
class zg(@JvmField val a: wg, @JvmField val b: BigInteger, @JvmField val c: Bytes, @JvmField val d: Int?)
