package com.google.android.recaptcha.internal

import app.delegate.MultiTaskDelegate
import java.util.TimerTask
import kotlinx.coroutines.launch

/** Every 30 s, sends again the events whose upload failed (store e1_2 in the uploader's first). */
class m9_2(private val uploader: MultiTaskDelegate) : TimerTask() {
    override fun run() {
        val store = uploader.first as e1_2
        val retry = synchronized(store.failed) {
            val copy = ArrayList(store.failed)
            store.failed.clear()
            copy
        }
        if (retry.isEmpty()) {
            return
        }
        (uploader.third as c8_2).a.launch {
            MultiTaskDelegate.sendInChunks(uploader, retry)
        }
    }
}
