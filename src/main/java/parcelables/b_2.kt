package parcelables

import s8.q_2

/** A component container: [e] gives the instance registered under a qualified type. */
interface b_2 {
    fun e(qualified: q_2): Any
}
