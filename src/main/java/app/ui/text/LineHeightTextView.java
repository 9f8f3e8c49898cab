/*
 * Text view that, after applying a text appearance style, also reads a line height from that style
 * and applies it, unless the theme turns this off. setTextAppearance obtains the style's
 * attributes and passes them to resolveDimensionPixelSize. That method tries the given indices in
 * order, follows theme attribute references, and returns the first non-negative pixel size, or -1
 * when none is found.
 */
package app.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dorsario.termipass.R;

import widget.BaseTextView;

import common.ThemeUtils;

public final class LineHeightTextView extends BaseTextView {
    public static int resolveDimensionPixelSize(final Context context, final TypedArray a, final int... indices) {
        // -1 means not found, and the loop stops at the first index that gives a non-negative
        // size; with indices (A, B) where A is missing, B's size is returned.
        int resolvedEm = -1;

        for (int i = 0; i < indices.length && resolvedEm < 0; i++) {
            final int index = indices[i];
            final TypedValue typedValue = new TypedValue();

            // A theme attribute reference is resolved against the context's theme
            if (a.getValue(index, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
                final int[] attr = {typedValue.data};
                final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attr);
                // The -1 default means a reference that cannot be resolved counts as not found, so
                // the next index is tried.
                resolvedEm = typedArray.getDimensionPixelSize(0, -1);
                typedArray.recycle();
            } else {
                resolvedEm = a.getDimensionPixelSize(index, -1);
            }
        }

        return resolvedEm;
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);

        final boolean lineHeightFromTheme =
            ThemeUtils.getBoolean(context.getTheme(), R.attr.textAppearanceLineHeightEnabled, true);

        // Get line height from the text appearance style
        if (lineHeightFromTheme) {
            final TypedArray array = context.getTheme().obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);
            // android:lineHeight is tried first and lineHeight only if it yields nothing.
            final int lineHeightPx = resolveDimensionPixelSize(getContext(), array,
                R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
            array.recycle();

            // A negative value means neither attribute resolved, so the view keeps its current
            // line height.
            if (lineHeightPx >= 0) {
                setLineHeight(lineHeightPx);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
