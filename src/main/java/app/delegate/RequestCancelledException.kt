package app.delegate

/** A camera request was cancelled before it completed. */
class RequestCancelledException(message: String, cause: Throwable) : RuntimeException(message, cause)
