package com.google.android.recaptcha.internal

import java.security.spec.ECParameterSpec

/** EcdsaParameters: b is the curve type (its b the curve's parameter spec), d the variant. */
class hg(@JvmField val b: CurveType, @JvmField val d: sc_2) {
    class CurveType(@JvmField val b: ECParameterSpec)
}
