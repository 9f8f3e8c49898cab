package downloadtask

/** One download, as kept in the table download. */
class DownloadTask {
    @JvmField
    var id: Int = 0

    @JvmField
    var url: String = ""

    @JvmField
    var token: String = ""

    @JvmField
    var fileName: String = ""

    @JvmField
    var downloadedBytes: Long = 0L

    @JvmField
    var contentLength: Long = 0L

    @JvmField
    var lastModifiedAt: Long = 0L
}
