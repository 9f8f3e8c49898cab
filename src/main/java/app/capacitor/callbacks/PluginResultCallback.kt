/*
 * Delivers camera-library outcomes back to the plugin's pending JavaScript call, with the integer
 * given at construction deciding how the single argument is cast and handled. Error variants cast
 * the argument to IONCAMRError and pass it to handleError. Success variants either build a
 * JSObject and resolve pendingCall, or hand a list to CameraPlugin.onMediaResults. After
 * resolving, this class sets pendingCall to null, so it cannot resolve the same call twice.
 */
package app.capacitor.callbacks

import android.net.Uri
import com.getcapacitor.FileUtils
import com.getcapacitor.JSObject
import io.ionic.libs.ioncameralib.model.IONCAMRError
import io.ionic.libs.ioncameralib.model.IONCAMRMediaResult
import java.io.File

class PluginResultCallback(private val plugin: CameraPlugin, private val variant: Int) : (Any?) -> Unit {
  // The variant selects which plugin result or error this callback handles.
  override fun invoke(p1: Any?) {
    when(this.variant) {
      0 -> {
        this.plugin.handleError(p1 as IONCAMRError)
      }
      1 -> {
        val errorCode = p1 as IONCAMRError
        this.plugin.handleError(errorCode)
      }
      2 -> {
        val errorCode = p1 as IONCAMRError
        this.plugin.handleError(errorCode)
      }
      3 -> {
        // An argument of the wrong type for the variant makes this cast throw ClassCastException
        // before any call is resolved.
        val output = p1 as String
        val pluginResultData = JSObject().apply { put("outputImage", output) }
        val call = this.plugin.pendingCall
        if(call != null) {
          call.resolve(pluginResultData)
        }
        // Cleared even when no call was pending, so a later result finds null and resolves
        // nothing.
        this.plugin.pendingCall = null
      }
      4 -> {
        CameraPlugin.onMediaResults(this.plugin, p1 as List<*>)
      }
      5 -> {
        val errorCode = p1 as IONCAMRError
        this.plugin.handleError(errorCode)
      }
      6 -> {
        CameraPlugin.onMediaResults(this.plugin, p1 as List<*>)
      }
      7 -> {
        val errorCode = p1 as IONCAMRError
        this.plugin.handleError(errorCode)
      }
      8 -> {
        val image = p1 as IONCAMRMediaResult
        // Builds a file URI from the raw path so it can be turned into a portable web path below.
        val videoUri = Uri.fromFile(File(image.uri))
        val pluginResultData = JSObject()
        pluginResultData.put("type", image.type)
        pluginResultData.put("uri", image.uri)
        pluginResultData.put("thumbnail", image.thumbnail)
        // Converts the file URI into a path under the bridge's local URL that the web view can
        // load.
        pluginResultData.put("webPath", FileUtils.getPortablePath(this.plugin.context, this.plugin.bridge.localUrl, videoUri))
        pluginResultData.put("saved", image.saved)
        val mediaMetadata = image.metadata
        // When the result has no metadata, the metadata key is left out of the response.
        if(mediaMetadata != null) {
          val metadata = JSObject()
          metadata.put("duration", mediaMetadata.duration)
          metadata.put("size", mediaMetadata.size)
          metadata.put("format", mediaMetadata.format)
          metadata.put("resolution", mediaMetadata.resolution)
          metadata.put("creationDate", mediaMetadata.creationDate)
          pluginResultData.put("metadata", metadata)
        }
        val call = this.plugin.pendingCall
        if(call != null) {
          call.resolve(pluginResultData)
        }
        this.plugin.pendingCall = null
      }
      else -> {
        // Any variant outside 0 to 8 reports a video capture error.
        this.plugin.handleError(IONCAMRError.CAPTURE_VIDEO_ERROR)
      }
    }
    return Unit
  }
}
