/*
 * Encoder singleton that rejects every value. accept throws the exception ErrorThrower.create
 * builds from the value and ignores the context.
 */
package app.push2;

import app.delegate.ErrorThrower;
import encoding.ValueEncoder;
import hashing.FieldDescriptorBuilder;

public final class UnsupportedSchemaP6 implements ValueEncoder {
    public static final UnsupportedSchemaP6 INSTANCE = new UnsupportedSchemaP6();

    @Override
    public final void accept(Object value, Object context) {
        throw ErrorThrower.create(value);
    }

    static {
        // Runs once when the class is initialised, after INSTANCE exists. It starts from
        // IntegerMarker(1) and adds 2, 3, 4, 5 and 6 with withNumber. Every level is wrapped with
        // withClass(ClassMarker.class) before the outermost result goes to build.
        FieldDescriptorBuilder.build(FieldDescriptorBuilder.withClass(ClassMarker.class,
                FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class,
                FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class,
                FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class, FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class, FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class, new IntegerMarker(1)), 2)), 3)), 4)), 5)), 6)));
    }
}
