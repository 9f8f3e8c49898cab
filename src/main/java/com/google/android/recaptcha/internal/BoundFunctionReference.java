/*
 * Calls a method by name through reflection. The constructor keeps the owner class. Each invoke
 * looks through that class's public methods for one with the reference's name and a single
 * parameter that accepts the argument. It invokes the first match on the bound receiver and
 * returns Unit, so the method's own result is dropped.
 */
package com.google.android.recaptcha.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A bound one-argument function reference (receiver::name), as Kotlin compiles one: invoke(arg)
 * calls the receiver's method of that name with arg. app.push2.UploadTaskStore calls it with the
 * stored upload row (FileUploadPlugin::startUpload).
 */
public final class BoundFunctionReference extends FunctionReferenceImpl implements Function1 {
    private final Class<?> ownerClass;

    public BoundFunctionReference(int arity, Object receiver, Class<?> owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.ownerClass = owner;
    }

    @Override
    public Object invoke(Object arg) {
        for (Method method : ownerClass.getMethods()) {
            // A null arg matches every one-parameter method with this name. When the method is
            // overloaded, whichever comes first from getMethods is chosen, and that order is not
            // specified.
            if (method.getName().equals(getName()) && method.getParameterTypes().length == 1
                    && (arg == null || method.getParameterTypes()[0].isInstance(arg))) {
                try {
                    method.invoke(getBoundReceiver(), arg);
                    return kotlin.Unit.INSTANCE;
                } catch (InvocationTargetException e) {
                    // Rethrows the called method's own exception instead of the reflective
                    // wrapper. Checked causes are wrapped in RuntimeException.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("No method " + getName() + " on " + ownerClass.getName());
    }
}
