package app.push2;

/** The protobuf tag of an encoder field descriptor. */
public final class IntegerMarker {
    public final int tag;

    public IntegerMarker(int tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "IntegerMarker(tag=" + tag + ")";
    }
}
