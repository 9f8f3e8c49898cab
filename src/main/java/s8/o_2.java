package s8;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * A provider whose delegate may be set later (firebase-components keeps its own OptionalProvider
 * package-private): b is the delegate, the sentinel d until it is set; a is the handler waiting
 * for it.
 */
public final class o_2<T> {
    /** The delegate of a provider not set yet; it provides nothing. */
    public static final Provider<Object> d = () -> null;

    public Deferred.DeferredHandler<T> a = provider -> { };
    public volatile Provider<?> b = d;
}
