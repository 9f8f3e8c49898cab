package app.core

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID

class FileProcessor(private val context: Context) {
    val tag = FileProcessor::class.java.simpleName
    private val uriChannel = Channel<Pair<Uri, UploadTarget>>(Channel.UNLIMITED)
    private val resultChannel = Channel<EncodedFile>(Channel.UNLIMITED)
    private var sendJob: Job? = null
    val processedFiles = ArrayList<EncodedFile>()

    private suspend fun drainAndSend(maxCount: Int, callback: suspend (List<EncodedFile>) -> Unit) {
        val processedFiles = mutableListOf<EncodedFile>()
        val remaining = maxCount
        
        // A maxCount of -1 means no limit. tryReceive takes only results already queued and stops
        // as soon as the channel is empty.
        while (processedFiles.size < remaining || maxCount == -1) {
            val result = resultChannel.tryReceive().getOrNull() ?: break
            processedFiles.add(result)
        }

        if (processedFiles.isNotEmpty()) {
            try {
                callback(processedFiles)
                // Add to our tracked files only after successful callback
                synchronized(this.processedFiles) { this.processedFiles.addAll(processedFiles) }
            } catch (e: Exception) {
                Log.e(tag, "Error in send callback", e)
            }
        }
    }

    suspend fun sendUris(uris: List<Uri>, target: UploadTarget) {
        // Starts a worker if none is running so queued URIs get consumed and their results
        // drained; a running worker keeps the overwrite, maxCount and callback it was started with.
        if (sendJob == null || !sendJob!!.isActive) start(true, -1) { }
        uris.forEach { uri ->
            uriChannel.send(Pair(uri, target))
        }
    }

    /**
     * Copies each shared uri into a temporary file, attaches [target], records the files like the
     * worker does and resolves [call] with `{files: [EncodedFile.toJson()]}`. A uri that cannot be
     * read is logged and left out.
     */
    fun upload(uris: List<Uri>, target: UploadTarget, call: PluginCall) {
        CoroutineScope(Dispatchers.IO).launch {
            val files = JSArray()
            for (uri in uris) {
                val encodedFile = processFile(uri)?.copy(target = target)
                if (encodedFile == null) {
                    Log.w(tag, "Failed to process file: $uri")
                    continue
                }
                synchronized(processedFiles) { processedFiles.add(encodedFile) }
                files.put(encodedFile.toJson())
            }
            call.resolve(JSObject().put("files", files))
        }
    }

    /**
     * Reads name and size of [uri], copies its content to a new file under the cache directory and
     * describes that copy; no target is attached. Returns null when the content cannot be read.
     */
    private fun processFile(uri: Uri): EncodedFile? {
        return try {
            val resolver = context.contentResolver
            var name: String? = null
            if (uri.scheme == "content") {
                resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                    if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
                }
            }
            val fileName = File(name ?: uri.lastPathSegment ?: "file").name
            val dir = File(context.cacheDir, "shared" + File.separator + UUID.randomUUID())
            dir.mkdirs()
            val copy = File(dir, fileName)
            val input = resolver.openInputStream(uri) ?: return null
            input.use { source -> copy.outputStream().use { source.copyTo(it) } }
            val mimeType = resolver.getType(uri)
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(copy.extension.lowercase())
            EncodedFile(uri, copy.length(), copy.path, fileName, mimeType, null)
        } catch (e: Exception) {
            Log.e(tag, "Error reading file: $uri", e)
            null
        }
    }

    fun deleteFile(filePath: String) {
        // Find tracked files for this path
        val filesToRemove = synchronized(processedFiles) { processedFiles.filter { it.filePath == filePath } }
        val file = File(filePath)
        // A file that is already missing also logs the warning; tracking is removed either way.
        if (!file.exists() || !file.delete()) {
            Log.w(tag, "Failed to delete temporary file: $filePath")
        }

        // Remove from tracked files
        synchronized(processedFiles) { processedFiles.removeAll(filesToRemove) }
    }

    fun start(overwrite: Boolean, maxCount: Int, callback: suspend (List<EncodedFile>) -> Unit) {
        // While a worker is active, a second call's arguments are ignored.
        if (sendJob?.isActive == true) return

        sendJob = CoroutineScope(Dispatchers.IO).launch {
            // Runs until uriChannel is closed; a failing item is logged and the loop moves on.
            for ((uri, target) in uriChannel) {
                try {
                    val processFile = processFile(uri)
                    val encodedFile = processFile?.let {
                        // Rebuilt to attach the target that was queued with this uri.
                        EncodedFile(it.uri,it.size,it.filePath,it.fileName,it.mimeType,target)
                    }

                    if (encodedFile != null) {
                        resultChannel.send(encodedFile)
                    } else {
                        Log.w(tag, "Failed to process file: $uri")
                    }

                    // drain result channel if overwrite enabled
                    if (overwrite) drainAndSend(maxCount, callback)
                } catch (e: Exception) {
                    Log.e(tag, "Error processing file: $uri", e)
                }
            }
        }
    }

}
