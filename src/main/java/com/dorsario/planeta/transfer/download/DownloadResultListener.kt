package com.dorsario.planeta.transfer.download

/** The end of a native download (called from libtransfer). */
interface DownloadResultListener {
    fun onComplete(code: Boolean, message: String, id: String)
}
