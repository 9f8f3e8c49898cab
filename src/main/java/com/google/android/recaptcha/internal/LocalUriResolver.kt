package com.google.android.recaptcha.internal

import android.net.Uri
import android.os.Environment
import app.capture.MediaCaptureHelper
import io.ionic.libs.ionfilesystemlib.model.IONFILEUri
import io.ionic.libs.ionfilesystemlib.model.LocalUriType
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block of kind 5 (MediaCaptureHelper.resolveFile): resolves a local path, inside parent
 * when one is given, to a local file URI. inExternalStorage comes from the folder; without a
 * folder it is whether the file lies in external storage.
 */
class LocalUriResolver(
    private val helper: MediaCaptureHelper,
    private val parent: File?,
    private val path: String,
    private val inExternalStorage: Boolean?,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> IONFILEUri.Resolved {
    override suspend fun invoke(scope: CoroutineScope): IONFILEUri.Resolved {
        val file = if (parent != null) File(parent, path) else File(path)
        val type = when {
            file.isDirectory -> LocalUriType.DIRECTORY
            file.exists() -> LocalUriType.FILE
            else -> LocalUriType.UNKNOWN
        }
        val external = inExternalStorage
            ?: file.absolutePath.startsWith(Environment.getExternalStorageDirectory().absolutePath)
        return IONFILEUri.Resolved.Local(file.absolutePath, Uri.fromFile(file), type, external)
    }
}
