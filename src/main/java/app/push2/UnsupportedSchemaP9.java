/*
 * Encoder singleton that rejects every value. accept throws what ErrorThrower.create returns for
 * the value.
 */
package app.push2;

import app.delegate.ErrorThrower;
import encoding.ValueEncoder;
import hashing.FieldDescriptorBuilder;

public final class UnsupportedSchemaP9 implements ValueEncoder {
    public static final UnsupportedSchemaP9 INSTANCE = new UnsupportedSchemaP9();

    @Override
    public final void accept(Object value, Object context) {
        throw ErrorThrower.create(value);
    }

    static {
        // Runs once at class initialisation. It nests only 1 and 2, each wrapped with ClassMarker.
        FieldDescriptorBuilder.build(FieldDescriptorBuilder.withClass(ClassMarker.class, FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class, new IntegerMarker(1)), 2)));
    }
}
