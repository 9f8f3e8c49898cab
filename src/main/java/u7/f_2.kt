package u7

import android.graphics.Bitmap
import io.ionic.libs.ioncameralib.helper.IONCAMRImageHelperInterface
import io.ionic.libs.ioncameralib.model.IONCAMRError

/** The camera image helper under the names MediaCaptureHelper calls: e downsize, d compress, c encode. */
class f_2(private val helper: IONCAMRImageHelperInterface) {
    fun e(bitmap: Bitmap, maxSize: Int) = helper.downsizeBitmapIfNeeded(bitmap, maxSize)

    fun d(bitmap: Bitmap) = helper.compressBitmap(bitmap, 100)

    fun c(bitmap: Bitmap, size: Int, quality: Int, onSuccess: (String) -> Unit, onError: (IONCAMRError) -> Unit) =
        helper.bitmapToBase64(bitmap, size, quality, onSuccess, onError)
}
