package com.google.android.recaptcha.internal

import app.delegate.MultiTaskDelegate
import java.util.TimerTask
import kotlinx.coroutines.launch

/** Every 30 s, sends again the events whose upload failed (store EventUploadClient in the uploader's first). */
class RetryFailedEventsTask(private val uploader: MultiTaskDelegate) : TimerTask() {
    override fun run() {
        val store = uploader.first as EventUploadClient
        val retry = synchronized(store.failed) {
            val copy = ArrayList(store.failed)
            store.failed.clear()
            copy
        }
        if (retry.isEmpty()) {
            return
        }
        (uploader.third as UploaderScope).scope.launch {
            MultiTaskDelegate.sendInChunks(uploader, retry)
        }
    }
}
