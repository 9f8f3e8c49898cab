/*
 * Encoder singleton that rejects every value. accept throws what ErrorThrower.create returns for
 * the value.
 */
package app.push2;

import app.delegate.ErrorThrower;
import encoding.ValueEncoder;
import hashing.FieldDescriptorBuilder;

public final class UnsupportedSchemaQ8 implements ValueEncoder {
    public static final UnsupportedSchemaQ8 INSTANCE = new UnsupportedSchemaQ8();

    @Override
    public final void accept(Object value, Object context) {
        throw ErrorThrower.create(value);
    }

    static {
        // Runs once at class initialisation and builds from IntegerMarker(1) alone, with no
        // withNumber levels.
        FieldDescriptorBuilder.build(FieldDescriptorBuilder.withClass(ClassMarker.class, new IntegerMarker(1)));
    }
}
