package y2

/** Hears the result code of a profile install, with its data. */
interface b_2 {
    fun q(resultCode: Int, data: Any?)
}
