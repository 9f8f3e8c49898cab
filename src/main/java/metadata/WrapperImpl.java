package metadata;

import app.delegate.ImageMetadata;
import capture.LayoutParamsHelper;

/** Fixed image metadata. */
public final class WrapperImpl implements ImageMetadata {
    public final LayoutParamsHelper values;

    public WrapperImpl(LayoutParamsHelper values) {
        this.values = values;
    }

    @Override
    public Object getTag() {
        return values.tag;
    }
}
