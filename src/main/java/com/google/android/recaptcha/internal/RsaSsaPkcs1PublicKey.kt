package com.google.android.recaptcha.internal

import com.google.crypto.tink.util.Bytes
import java.math.BigInteger

/** RsaSsaPkcs1PublicKey: parameters, modulus, output prefix and ID requirement. */
class RsaSsaPkcs1PublicKey(@JvmField val parameters: RsaSsaPkcs1Parameters, @JvmField val modulus: BigInteger, @JvmField val outputPrefix: Bytes, @JvmField val idRequirement: Int?)
