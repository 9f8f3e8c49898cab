package com.dorsario.planeta.transfer.upload

/** The end of a native upload (called from libtransfer). */
interface UploadResultListener {
    fun onComplete(code: Boolean, message: String, id: String, taskId: String)
}
