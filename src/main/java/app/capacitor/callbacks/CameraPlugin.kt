package app.capacitor.callbacks

import android.net.Uri
import com.getcapacitor.FileUtils
import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import io.ionic.libs.ioncameralib.model.IONCAMRError
import io.ionic.libs.ioncameralib.model.IONCAMRMediaResult
import java.io.File

/**
 * The camera and media-picker plugin: [pendingCall] is the call waiting for a picked or captured
 * result; errors and results settle it once.
 */
open class CameraPlugin : Plugin() {
    var pendingCall: PluginCall? = null

    /** Rejects the pending call with the error's description and code "OS-PLUG-CAMR-nnnn". */
    fun handleError(error: IONCAMRError) {
        pendingCall?.reject(error.description, "OS-PLUG-CAMR-" + error.code.toString().padStart(4, '0'))
        pendingCall = null
    }

    companion object {
        /** Resolves the pending call with `{results: [...]}`, one entry per media result. */
        @JvmStatic
        fun onMediaResults(plugin: CameraPlugin, results: List<*>) {
            val array = JSArray()
            for (result in results) {
                val media = result as IONCAMRMediaResult
                val item = JSObject()
                item.put("type", media.type)
                item.put("uri", media.uri)
                item.put("thumbnail", media.thumbnail)
                item.put(
                    "webPath",
                    FileUtils.getPortablePath(plugin.context, plugin.bridge.localUrl, Uri.fromFile(File(media.uri))),
                )
                item.put("saved", media.saved)
                val mediaMetadata = media.metadata
                if (mediaMetadata != null) {
                    val metadata = JSObject()
                    metadata.put("duration", mediaMetadata.duration)
                    metadata.put("size", mediaMetadata.size)
                    metadata.put("format", mediaMetadata.format)
                    metadata.put("resolution", mediaMetadata.resolution)
                    metadata.put("creationDate", mediaMetadata.creationDate)
                    item.put("metadata", metadata)
                }
                array.put(item)
            }
            plugin.pendingCall?.resolve(JSObject().put("results", array))
            plugin.pendingCall = null
        }
    }
}
