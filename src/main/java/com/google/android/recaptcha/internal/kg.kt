package com.google.android.recaptcha.internal

import com.google.crypto.tink.util.Bytes
import java.security.spec.ECPoint

/** EcdsaPublicKey: parameters, public point, output prefix and ID requirement. */
class kg(@JvmField val a: hg, @JvmField val b: ECPoint, @JvmField val c: Bytes, @JvmField val d: Int?)
