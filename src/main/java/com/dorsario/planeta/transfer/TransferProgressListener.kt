package com.dorsario.planeta.transfer

/** Progress of a native transfer (called from libtransfer). */
interface TransferProgressListener {
    fun onProgress(bytes: Long, contentLength: Long, id: String)
}
