package q6

import android.app.Activity
import android.net.Uri
import io.ionic.libs.ioncameralib.helper.IONCAMRFileHelperInterface
import java.io.File
import java.io.InputStream

/**
 * The camera file helper under the names MediaCaptureHelper calls: l size, k creation date, n input
 * stream, t copy, c capture file, q temp directory.
 */
class u_2(private val helper: IONCAMRFileHelperInterface) {
    fun l(activity: Activity, uri: Uri) = helper.getFileSizeFromUri(activity, uri)

    fun k(file: File) = helper.getFileCreationDate(file)

    fun n(activity: Activity, uriString: String) = helper.getInputStreamFromUriString(uriString, activity)

    fun t(activity: Activity, stream: InputStream?, uri: Uri?) = helper.writeUncompressedImage(activity, stream, uri)

    fun c(activity: Activity, fileName: String) = helper.createCaptureFile(activity, fileName)

    fun q(activity: Activity) = helper.getTempDirectoryPath(activity)
}
