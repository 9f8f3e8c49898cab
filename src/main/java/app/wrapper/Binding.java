package app.wrapper;

/** One entry of a multibinding set: the value bound. */
public class Binding {
    public Object value;
}
