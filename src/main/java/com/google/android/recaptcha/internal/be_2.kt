package com.google.android.recaptcha.internal

import com.google.crypto.tink.internal.OutputPrefixUtil
import com.google.crypto.tink.util.Bytes

/** Output prefixes: a is the empty prefix, a(id) the legacy prefix, b(id) the Tink prefix. */
object be_2 {
    @JvmField
    val a: Bytes = OutputPrefixUtil.EMPTY_PREFIX

    @JvmStatic
    fun a(id: Int?): Bytes = OutputPrefixUtil.getLegacyOutputPrefix(id!!)

    @JvmStatic
    fun b(id: Int?): Bytes = OutputPrefixUtil.getTinkOutputPrefix(id!!)
}
