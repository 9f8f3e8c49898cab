/*
 * Encoder singleton that rejects every value. accept throws the exception ErrorThrower.create
 * builds from the value, and the context argument is never read.
 */
package app.push2;

import app.delegate.ErrorThrower;
import encoding.ValueEncoder;
import hashing.FieldDescriptorBuilder;

public final class UnsupportedSchemaQ4 implements ValueEncoder {
    public static final UnsupportedSchemaQ4 INSTANCE = new UnsupportedSchemaQ4();

    @Override
    public final void accept(Object value, Object context) {
        throw ErrorThrower.create(value);
    }

    static {
        // Runs once when the class is initialised, after INSTANCE exists. It builds the deepest
        // chain among these encoders, eleven levels in all. IntegerMarker(1) is innermost, and
        // withNumber then adds 2, 3 and so on up to 11, one per level. Every level is first passed
        // through withClass(ClassMarker.class), and the outermost result, the one carrying 11, is
        // what build receives.
        FieldDescriptorBuilder.build(FieldDescriptorBuilder.withClass(ClassMarker.class,
                FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class,
                FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class,
                FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class,
                FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class,
                FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class,
                FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class,
                FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class,
                FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class, FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class, FieldDescriptorBuilder.withNumber(FieldDescriptorBuilder.withClass(ClassMarker.class, new IntegerMarker(1)), 2)), 3)), 4)), 5)), 6)),
                7)), 8)), 9)), 10)), 11)));
    }
}
