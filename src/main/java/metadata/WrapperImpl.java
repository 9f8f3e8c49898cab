/*
 * Adapts an ImageMetadataValues to ImageMetadata, answering getTag with the values' tag field,
 * read at each call.
 */
package metadata;

import app.delegate.ImageMetadata;
import capture.ImageMetadataValues;

/** Fixed image metadata. */
public final class WrapperImpl implements ImageMetadata {
    public final ImageMetadataValues values;

    public WrapperImpl(ImageMetadataValues values) {
        this.values = values;
    }

    @Override
    public Object getTag() {
        return values.tag;
    }
}
