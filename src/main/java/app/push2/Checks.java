/*
 * checkState throws IllegalStateException with the given message when state is false, and
 * otherwise does nothing.
 */
package app.push2;

/** State checks. */
public final class Checks {
    private Checks() {
    }

    public static void checkState(String message, boolean state) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}
