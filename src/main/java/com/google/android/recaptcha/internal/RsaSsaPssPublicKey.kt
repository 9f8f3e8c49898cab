package com.google.android.recaptcha.internal

import com.google.crypto.tink.util.Bytes
import java.math.BigInteger

/** RsaSsaPssPublicKey: parameters, modulus, output prefix and ID requirement. */
class RsaSsaPssPublicKey(@JvmField val parameters: RsaSsaPssParameters, @JvmField val modulus: BigInteger, @JvmField val outputPrefix: Bytes, @JvmField val idRequirement: Int?)
