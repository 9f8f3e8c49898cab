package app.push2

import android.content.Context
import java.io.IOException
import java.util.UUID

/**
 * The app's stable device ID: made once at random and kept in the app's private preferences.
 */
object DeviceIdStore {
    private const val PREFS = "larepass_device"
    private const val KEY_DEVICE_ID = "device_id"

    /** Returns the stored ID, or makes and stores a new one; throws if it cannot be stored. */
    @JvmStatic
    @Synchronized
    fun loadOrCreate(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY_DEVICE_ID, null)?.let { return it }
        val id = UUID.randomUUID().toString()
        if (!prefs.edit().putString(KEY_DEVICE_ID, id).commit()) {
            throw IOException("Unable to save the device ID")
        }
        return id
    }
}
