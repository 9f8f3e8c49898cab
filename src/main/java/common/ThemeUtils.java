package common;

import android.content.res.Resources;
import android.util.TypedValue;

public final class ThemeUtils {
    private ThemeUtils() {}

    /** The boolean value of {@code attr} in {@code theme}, or {@code defaultValue} when unset. */
    public static boolean getBoolean(Resources.Theme theme, int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        if (theme.resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }
}
