package com.google.android.recaptcha.internal

import java.security.spec.ECParameterSpec

/** EcdsaParameters: curveType is the curve type (its spec the curve's parameter spec), variant the variant. */
class EcdsaParameters(@JvmField val curveType: CurveType, @JvmField val variant: KeyVariant) {
    class CurveType(@JvmField val spec: ECParameterSpec)
}
