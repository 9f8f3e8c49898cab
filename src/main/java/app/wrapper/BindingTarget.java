package app.wrapper;

/** The key type under which multibinding values are stored. */
public class BindingTarget {
}
