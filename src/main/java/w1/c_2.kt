package w1

import android.os.LocaleList

/** The platform locale list that a b_2 (locale list) wraps. */
class c_2(@JvmField val a: LocaleList)
