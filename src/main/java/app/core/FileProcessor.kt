package app.core

import android.content.Context
import android.net.Uri
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.io.File

class FileProcessor(private val context: Context) {
    private val tag = FileProcessor::class.java.simpleName
    private val uriChannel = Channel<Pair<Uri, UploadTarget>>(Channel.UNLIMITED)
    private val resultChannel = Channel<EncodedFile>(Channel.UNLIMITED)
    private var sendJob: Job? = null
    private val processedFiles = ArrayList<EncodedFile>()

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
                this.processedFiles.addAll(processedFiles)
            } catch (e: Exception) {
                Log.e(tag, "Error in send callback", e)
            }
        }
    }

    suspend fun sendUris(uris: List<Uri>, target: UploadTarget) {
        // Starts a worker if none is running so queued URIs get consumed; a running worker keeps
        // the overwrite, maxCount and callback it was started with.
        if (sendJob == null || !sendJob!!.isActive) start(false, -1) { }
        uris.forEach { uri ->
            uriChannel.send(Pair(uri, target))
        }
    }

    fun deleteFile(filePath: String) {
        // Find tracked files for this path
        val filesToRemove = processedFiles.filter { it.filePath == filePath }
        val file = File(filePath)
        // A file that is already missing also logs the warning; tracking is removed either way.
        if (!file.exists() || !file.delete()) {
            Log.w(tag, "Failed to delete temporary file: $filePath")
        }

        // Remove from tracked files
        processedFiles.removeAll(filesToRemove)
    }

    fun start(overwrite: Boolean, maxCount: Int, callback: suspend (List<EncodedFile>) -> Unit) {
        // While a worker is active, a second call's arguments are ignored.
        if (sendJob?.isActive == true) return

        sendJob = CoroutineScope(Dispatchers.IO).launch {
            // Runs until uriChannel is closed; a failing item is logged and the loop moves on.
            for ((uri, target) in uriChannel) {
                try {
                    val processFile = TypedHolder(context, uri).first as EncodedFile?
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
