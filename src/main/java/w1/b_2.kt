package w1

import android.os.LocaleList

/** A list of locales (the app's per-app languages): [a] holds the platform list. */
class b_2(@JvmField val a: c_2) {
    /** Whether the list has no locale. */
    fun c(): Boolean = a.a.isEmpty

    companion object {
        /** The empty list. */
        @JvmField
        val b = b_2(c_2(LocaleList()))

        /** The list of the comma-separated language tags [tags]. */
        @JvmStatic
        fun a(tags: String): b_2 = b_2(c_2(LocaleList.forLanguageTags(tags)))
    }
}
