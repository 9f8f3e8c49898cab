package com.google.android.recaptcha.internal

import com.google.crypto.tink.util.Bytes
import java.security.spec.ECPoint

/** EcdsaPublicKey: parameters, public point, output prefix and ID requirement. */
class EcdsaPublicKey(@JvmField val parameters: EcdsaParameters, @JvmField val publicPoint: ECPoint, @JvmField val outputPrefix: Bytes, @JvmField val idRequirement: Int?)
