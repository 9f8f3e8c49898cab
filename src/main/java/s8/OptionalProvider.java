package s8;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * A provider whose delegate may be set later (firebase-components keeps its own OptionalProvider
 * package-private): delegate is the delegate, the sentinel NOT_PROVIDED until it is set; handler
 * is the handler waiting for it.
 */
public final class OptionalProvider<T> {
    /** The delegate of a provider not set yet; it provides nothing. */
    public static final Provider<Object> NOT_PROVIDED = () -> null;

    public Deferred.DeferredHandler<T> handler = provider -> { };
    public volatile Provider<?> delegate = NOT_PROVIDED;
}
