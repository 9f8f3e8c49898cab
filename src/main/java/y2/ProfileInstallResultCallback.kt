package y2

/** Hears the result code of a profile install, with its data. */
interface ProfileInstallResultCallback {
    fun onResultReceived(resultCode: Int, data: Any?)
}
