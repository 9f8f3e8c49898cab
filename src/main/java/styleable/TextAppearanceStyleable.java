package styleable;

import com.dorsario.termipass.R;

public final class TextAppearanceStyleable {
    /** The text-appearance attributes that carry line heights (Material's MaterialTextAppearance). */
    public static final int[] LINE_HEIGHT_ATTRS = R.styleable.MaterialTextAppearance;

    private TextAppearanceStyleable() {}
}
