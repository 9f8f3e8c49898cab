package app.push2

import config.LazyConfig
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.UUID

/**
 * Manages temporary file creation and paths.
 */
object TempFiles {
    /**
     * Creates a path to a temporary file.
     * The file is stored in a hashed directory within the configured cache directory.
     */
    fun createTempPath(index: Int, fileName: String): String {
        val config = LazyConfig.getDefaultConfig()

        // Lazily default the cache directory to an empty path
        if (config.downloadDir == null) {
            // The value is checked again under the lock so that only one thread assigns the
            // default.
            synchronized(LazyConfig::class.java) {
                if (config.downloadDir == null) {
                    config.downloadDir = ""
                }
            }
        }

        val cacheDir = config.downloadDir!!

        val hashContent = "$fileName|$index|$cacheDir"
        // nameUUIDFromBytes is deterministic, so the same file name, index and cache directory
        // always map to the same subdirectory.
        val hashedPrefix = UUID.nameUUIDFromBytes(hashContent.toByteArray(StandardCharsets.UTF_8)).toString()

        val pathString = cacheDir + File.separator + hashedPrefix
        val fileObject = File(pathString)

        if (!fileObject.exists()) {
            fileObject.mkdirs()
        }

        return pathString + File.separator + fileName + ".temp"
    }
}
