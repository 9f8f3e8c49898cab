package app.push2

import kotlin.math.roundToInt

/** Number helpers. */
object vf {
    /** Rounds to the nearest whole number. */
    @JvmStatic
    fun a(value: Double): Int? = value.roundToInt()
}
