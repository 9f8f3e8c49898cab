package androidx.fragment.app

/** Thrown for a state the code cannot be in, or to rethrow an unexpected checked exception. */
class UnexpectedStateException : RuntimeException {
    constructor(code: Int) : super("Unexpected state $code")

    constructor(cause: Throwable) : super(cause)
}
