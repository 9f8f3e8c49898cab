package camera;

import java.util.ArrayList;

/** Collects the use cases of a state query. */
public final class UseCaseSet {
    public final ArrayList<Object> items = new ArrayList<>();

    public void add(Object item) {
        items.add(item);
    }
}
