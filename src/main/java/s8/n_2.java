package s8;

import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

/**
 * A set filled from providers (firebase-components keeps its own LazySet package-private): a holds
 * the providers queued until the set b is made; after that each new provider's value goes into b.
 */
public final class n_2<T> {
    public final Set<Provider<T>> a = new HashSet<>();
    public Set<T> b;
}
