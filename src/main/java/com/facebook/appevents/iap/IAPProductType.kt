package com.facebook.appevents.iap

/** Play Billing product types, with the type string the billing client takes. */
enum class IAPProductType(@JvmField val type: String) {
    INAPP("inapp"),
    SUBS("subs"),
}
