package features;

/** Supplies a value on request. */
public interface FeatureProvider {
    Object get();
}
