package com.google.android.recaptcha.internal

import app.core.UploadTarget
import com.dorsario.planeta.share.FileSharePlugin
import com.getcapacitor.PluginCall
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body. Kind 14: after the storage permission was granted, uploads the files of the
 * plugin's most recent share to the target and answers the call.
 */
class ShareUploadBlock(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val plugin = first as FileSharePlugin
        plugin.fileProcessor.upload(plugin.uploadUris, second as UploadTarget, third as PluginCall)
    }
}
