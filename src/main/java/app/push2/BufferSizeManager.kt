/*
 * Chooses a byte size for I/O buffers from the device's total RAM and the size of the /data
 * filesystem, and stores that choice in SharedPreferences. getBufferSize returns the stored value
 * when there is one and calls computeBufferSize only when nothing is stored, so the first result
 * is reused on every later call.
 */
package app.push2

import android.app.ActivityManager
import android.content.Context
import android.os.StatFs
import common.PluginLogger
import java.io.File

object BufferSizeManager {

    fun computeBufferSize(context: Context): Int {

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val memoryInfo = ActivityManager.MemoryInfo()

        activityManager.getMemoryInfo(memoryInfo)

        val totalMemory = memoryInfo.totalMem

        val storageStats = try {
            val statFs = StatFs(File("/data").absolutePath)

            // Block size times block count is the filesystem's total capacity. The flag is true
            // above 64 GiB, and any StatFs error counts as false.
            val freeStorage = statFs.blockSizeLong * statFs.blockCountLong

            freeStorage > 64 * 1024 * 1024 * 1024L
        }
        catch (e: Exception) { false }

        // There are three RAM tiers, and each one doubles its size when the storage flag is set.
        // For example, 3 GiB of RAM with the flag set falls in the middle tier and returns 2 MiB
        // (2097152).
        return if (totalMemory <= (2 * 1024 * 1024 * 1024L)) {
            return if (storageStats) 512 * 1024 else 256 * 1024
        }
        else if (totalMemory <= (4 * 1024 * 1024 * 1024L)) {
            return if (storageStats) 2 * 1024 * 1024 else 1024 * 1024
        }
        else {
            return if (storageStats) 8 * 1024 * 1024 else 4 * 1024 * 1024
        }
    }

    fun getBufferSize(context: Context): Int {
        val prefKey = "buffer_size_prefs"
        val prefs = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE)

        // A value of -1 means nothing is stored yet.
        val bufferSize = prefs.getInt("key_buffer_size", -1)

        if (bufferSize != -1) {
            return bufferSize
        }

        val size: Int = try {
            computeBufferSize(context)
        } catch (e: Exception) {
            // When the computation throws, 1 MiB is used and is persisted just like a computed
            // value.
            1024 * 1024
        }

        prefs.edit().putInt("key_buffer_size", size).apply()

        PluginLogger.debug("BufferSizeManager", "$size")

        return size
    }

}
