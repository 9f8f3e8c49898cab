/*
 * Turns a URI, or the metadata of a file or directory, into the JSObject shapes that are sent back
 * over the Capacitor bridge.
 */
package app.push2

import android.net.Uri
import com.getcapacitor.JSObject
import io.ionic.libs.ionfilesystemlib.model.IONFILEFileType.Directory
import io.ionic.libs.ionfilesystemlib.model.IONFILEMetadataResult as FileInfo

/**
 * Converts [FileInfo] instances and URIs into JSON representations used by the bridge.
 */
object FileJsonMapper {
    fun uriToJson(uri: Uri): JSObject {
        val uriJson = JSObject();

        uriJson.put("uri", uri.toString());

        return uriJson;
    }

    fun FileInfo.fileInfoToJson(): JSObject {
        val obj = JSObject()

        obj.put("name", this.name)
        // Anything that is not a Directory is reported as "file", whatever its MIME type.
        obj.put("type", if(this.type is Directory) "directory" else "file")
        obj.put("size", this.size)
        obj.put("mtime", this.lastModifiedTimestamp)
        obj.put("ctime", this.createdTimestamp)
        // The uri key is filled from the metadata's own uri field, which is separate from the
        // object that uriToJson handles.
        obj.put("uri", this.uri)

        return obj
    }
}
