package app.push2;

/** Marks a field descriptor layer of the object encoders as a protobuf field. */
public final class ClassMarker {
    private ClassMarker() {
    }
}
