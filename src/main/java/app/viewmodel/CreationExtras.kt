package app.viewmodel

/**
 * Extra values handed to a view-model factory, keyed by whatever the caller chooses.
 */
abstract class CreationExtras {
    val extras: MutableMap<Any, Any?> = LinkedHashMap()

    /** Extras with no entries. */
    object Empty : CreationExtras()
}
