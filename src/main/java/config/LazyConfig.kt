package config

import android.content.Context
import app.wrapper.WrappedDelegate
import delegate.Provider
import downloadtask.DownloadDao

/**
 * The transfer storage settings, filled in by IPNApp at start-up: the context, the app's
 * directory name, the upload database (wrapper), the certificate path and the download directory.
 * There is one instance per process (LazyHolder.getInstance()).
 */
class LazyConfig {
    @JvmField
    var context: Context? = null

    @JvmField
    var dirName: String? = null

    @JvmField
    var wrapper: WrappedDelegate? = null

    @JvmField
    var provider: Provider? = null

    @JvmField
    var certPath: String? = null

    @JvmField
    var downloadDir: String? = null

    /** The directory under which app.push2.TempFiles makes the download temp files. */
    @JvmField
    var cacheDir: String? = null

    private var downloads: DownloadDao? = null

    /**
     * The upload table's DAO: the upload database that IPNApp opens (null before that). Java
     * callers call it getUploadDao().
     */
    @JvmName("getUploadDao")
    fun uploadDao(): WrappedDelegate? = wrapper

    /** The download table's DAO, opened on first use once the context is set. */
    @Synchronized
    fun downloadDao(): DownloadDao? {
        if (downloads == null) {
            val ctx = context ?: return null
            downloads = DownloadDao(ctx)
        }
        return downloads
    }

    companion object {
        @JvmField
        val lazyInstance: Lazy<LazyConfig> = lazy { LazyConfig() }

        @JvmStatic
        fun getDefaultConfig(): LazyConfig = lazyInstance.value
    }
}
