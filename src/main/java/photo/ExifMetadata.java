package photo;

import androidx.exifinterface.media.ExifInterface;

/**
 * The EXIF data of a picture, as read by app.push2.ExifReader; null when the picture could not
 * be read.
 */
public final class ExifMetadata {
    public final ExifInterface exif;

    public ExifMetadata(ExifInterface exif) {
        this.exif = exif;
    }
}
