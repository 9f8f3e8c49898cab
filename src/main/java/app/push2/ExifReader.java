/*
 * Reads EXIF metadata from a content Uri by opening it through the ContentResolver and passing the
 * stream to ExifInterface. Any IOException, including a Uri that cannot be opened, is logged and
 * yields an ExifMetadata built from a null ExifInterface. The stream is closed in every case, and
 * errors while closing are ignored.
 */
package app.push2;

import android.content.Context;
import android.net.Uri;

import com.getcapacitor.Logger;

import java.io.IOException;
import java.io.InputStream;

import androidx.exifinterface.media.ExifInterface;
import photo.ExifMetadata;

public abstract class ExifReader {

    public static ExifMetadata readExifData(Context context, Uri contentUri) {
        InputStream inputStream = null;

        try {
            inputStream = context.getContentResolver().openInputStream(contentUri);
            final ExifMetadata exifMetadata = new ExifMetadata(new ExifInterface(inputStream));
            return exifMetadata;
        } catch (IOException e) {
            Logger.error("Error loading exif data from image", e);
            return new ExifMetadata((ExifInterface) null);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {

                }
            }
        }
    }
}
