package r9;

import com.google.gson.internal.bind.DefaultDateTypeAdapter;

import java.util.Date;

/**
 * A date type for {@code dateClass}: turns a parsed {@link Date} into that class through its
 * {@code (long)} constructor, as java.sql.Date and Timestamp have.
 */
public final class e_2<T extends Date> extends DefaultDateTypeAdapter.DateType<T> {
    private final Class<T> dateClass;

    public e_2(Class<T> dateClass) {
        super(dateClass);
        this.dateClass = dateClass;
    }

    @Override
    protected T deserialize(Date date) {
        try {
            return dateClass.getConstructor(long.class).newInstance(date.getTime());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + dateClass.getName(), e);
        }
    }
}
