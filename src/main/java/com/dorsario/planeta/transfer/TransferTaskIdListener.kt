package com.dorsario.planeta.transfer

/** The server's task id for an upload, once the native upload has one (called from libtransfer). */
interface TransferTaskIdListener {
    fun onTaskIdGenerated(fileId: String, taskId: String)
}
