package enums

/** Ordinal of a state stored either as an enum or as an ordinal + 1 int. */
object EnumOrdinals {
    @JvmStatic
    fun ordinal(value: Any): Int = if (value is Enum<*>) value.ordinal else (value as Int) - 1
}
