package hc;

/** Holds the Unit value that app lambdas return. */
public final class n_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private n_2() {
    }
}
