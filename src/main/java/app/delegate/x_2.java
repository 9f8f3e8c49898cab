package app.delegate;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * A small merged callback; kind selects its role. Kind 19: a component factory that runs the
 * component's own factory inside a trace section named first.
 */
public final class x_2 implements ComponentFactory<Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public x_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object create(ComponentContainer container) {
        Trace.beginSection((String) first);
        try {
            return ((Component<?>) second).getFactory().create(container);
        } finally {
            Trace.endSection();
        }
    }
}
