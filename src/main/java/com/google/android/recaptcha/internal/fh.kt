package com.google.android.recaptcha.internal

import com.google.crypto.tink.util.Bytes
import java.math.BigInteger

/** RsaSsaPssPublicKey: parameters, modulus, output prefix and ID requirement. */
class fh(@JvmField val a: dh, @JvmField val b: BigInteger, @JvmField val c: Bytes, @JvmField val d: Int?)
