package a0

/** A camera operation cancelled before it finished. */
class n_2(message: String, code: Int) : Exception(message)
