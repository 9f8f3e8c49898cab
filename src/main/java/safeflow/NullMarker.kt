package safeflow

/** Stands for a null value inside a state holder, so that null can be compared and swapped. */
object NullMarker {
    @JvmField
    val NULL = Any()
}
