/*
 * Holds one copied file's uri, size, local path, name, mime type and upload target, and turns it
 * into JSON with the target nested.
 */
package app.core

import android.net.Uri
import org.json.JSONObject

data class EncodedFile(
    val uri: Uri,
    val size: Long,
    val filePath: String?,
    val fileName: String?,
    val mimeType: String?,
    val target: UploadTarget?,
) {
    fun toJson(): JSONObject {
        // A null target fails here, since the nested object reads its fields.
        if (target == null) {
            throw IllegalArgumentException("Invalid target: $this")
        }

        return JSONObject().apply {
            // With org.json, putting null removes the key, so a missing name, path or mime type is
            // left out.
            put("name", fileName)
            put("path", filePath)
            put("mimeType", mimeType)
            put("size", size)
            put("target", JSONObject().apply {
                put("driveType", target.driveType)
                put("path", target.path)
                put("params", target.params)
            })
        }
    }
}
