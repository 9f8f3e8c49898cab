package encoding;

/** Encodes a value into an encoding context (the object encoders of app.push2). */
public interface ValueEncoder {
    void accept(Object value, Object context);
}
