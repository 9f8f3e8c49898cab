package o9

/** JSON could not be read or written. */
class i(message: String) : RuntimeException(message)
