/*
 * Builds an UploadTarget from a bridge JSON object, mapping path to rootPath and params to
 * rootParams.
 */
package app.push2

import com.getcapacitor.JSObject
import app.core.UploadTarget

/**
 * Parses JSON data into [UploadTarget] models.
 */
object FileRequestParser {
    /**
     * Converts a [JSObject] into an [UploadTarget] instance.
     */
    fun parseFileRequest(json: JSObject?): UploadTarget {
        // A null object and any exception thrown while reading fields or constructing the target
        // both end as an IllegalArgumentException with an "Invalid JSON format" message. Only the
        // original exception's message is kept, not the exception itself as a cause.
        return if (json != null) {
            try {
                val driveType = json.getString("driveType")
                val path = json.getString("path")
                val params = json.getString("params")

                UploadTarget(
                    driveType = driveType,
                    rootPath = path,
                    rootParams = params
                )
            } catch (exception: Exception) {
                throw IllegalArgumentException("Invalid JSON format: ${exception.message}")
            }
        } else {
            throw IllegalArgumentException("Invalid JSON format: $json")
        }
    }
}
