/*
 * Encoder singleton that rejects every value. accept throws the exception ErrorThrower.create
 * builds from the value and never uses the context.
 */
package app.push2;

import app.delegate.ErrorThrower;
import encoding.ValueEncoder;
import hashing.FieldDescriptorBuilder;

public final class UnsupportedSchemaQ7 implements ValueEncoder {
    public static final UnsupportedSchemaQ7 INSTANCE = new UnsupportedSchemaQ7();

    @Override
    public final void accept(Object value, Object context) {
        throw ErrorThrower.create(value);
    }

    static {
        // Runs once at class initialisation. The chain starts at IntegerMarker(1) and withNumber
        // adds 2, 4, 5 and 6, so 3 never appears. Each level is wrapped with
        // withClass(ClassMarker.class).
        FieldDescriptorBuilder.build(FieldDescriptorBuilder.withClass(ClassMarker.class,
                FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class,
                FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class, FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class, FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class, new IntegerMarker(1)), 2)), 4)), 5)), 6)));
    }
}
