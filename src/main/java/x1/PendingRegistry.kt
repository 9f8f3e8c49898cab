package x1

/**
 * Listeners waiting for the reply of a font request, keyed by request, guarded by [lock].
 */
object PendingRegistry {
    @JvmField
    val lock = Any()

    @JvmField
    val pending = HashMap<String?, ArrayList<Any?>>()
}
