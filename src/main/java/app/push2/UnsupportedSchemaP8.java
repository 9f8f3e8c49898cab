/*
 * Encoder singleton that rejects every value. accept throws the exception ErrorThrower.create
 * builds from the value and ignores the context.
 */
package app.push2;

import app.delegate.ErrorThrower;
import encoding.ValueEncoder;
import hashing.FieldDescriptorBuilder;

public final class UnsupportedSchemaP8 implements ValueEncoder {
    public static final UnsupportedSchemaP8 INSTANCE = new UnsupportedSchemaP8();

    @Override
    public final void accept(Object value, Object context) {
        throw ErrorThrower.create(value);
    }

    static {
        // Runs once when the class is initialised, after INSTANCE exists. Innermost is
        // IntegerMarker(1), and withNumber then adds 2 through 5. Every layer passes through
        // withClass(ClassMarker.class).
        FieldDescriptorBuilder.build(FieldDescriptorBuilder.withClass(ClassMarker.class,
                FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class,
                FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class, FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class, FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class, new IntegerMarker(1)), 2)), 3)), 4)), 5)));
    }
}
