package app.push2

/**
 * The kind of a serial descriptor; kinds are told apart by their names.
 */
abstract class SerialKind {
    override fun toString(): String = javaClass.simpleName

    override fun hashCode(): Int = toString().hashCode()
}
