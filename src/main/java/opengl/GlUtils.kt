/*
 * Guards renderer calls, throwing IllegalStateException when the state or calling thread is wrong.
 */
package opengl

/** Checks of the renderer's state. */
object GlUtils {
    @JvmStatic
    fun requireState(actual: Boolean, expected: Boolean) {
        check(actual == expected) { "Renderer state is $actual, expected $expected" }
    }

    @JvmStatic
    fun requireOwner(owner: Thread?) {
        // Compares by identity, so a null owner always fails.
        check(Thread.currentThread() === owner) { "Renderer used off its owning thread" }
    }
}
