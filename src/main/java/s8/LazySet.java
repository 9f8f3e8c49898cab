package s8;

import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

/**
 * A set filled from providers (firebase-components keeps its own LazySet package-private):
 * providers holds the providers queued until the set values is made; after that each new
 * provider's value goes into values.
 */
public final class LazySet<T> {
    public final Set<Provider<T>> providers = new HashSet<>();
    public Set<T> values;
}
