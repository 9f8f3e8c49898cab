package app.adapters;

/** Marks a presenter callback. */
public interface PresenterCallback {
}
