package app.wrapper;

/** One entry of a multibinding set: the key it is bound under and the value bound. */
public class Binding {
    public Object key;
    public Object value;
}
