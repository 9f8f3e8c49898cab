package n3

/** A BLE device connection (as bluetooth-le's Device): connectionState is the connection state; pending calls wait in callbacks by key. */
class BleDevice {
    @JvmField var connectionState = 0
    @JvmField val callbacks = HashMap<String, (String) -> Unit>()
    @JvmField val timeouts = HashMap<String, Runnable>()
    @JvmField val handler = android.os.Handler(android.os.Looper.getMainLooper())

    /** Cancels every pending timeout. */
    fun cancelTimeouts() {
        for (r in timeouts.values) handler.removeCallbacks(r)
        timeouts.clear()
    }

    /** Fails the pending call [key] with [message]. */
    fun reject(key: String, message: String) {
        callbacks.remove(key)?.invoke(message)
    }
}

/** The device picker list (as bluetooth-le's DeviceScanner): the shown entries and their adapter. */
class DeviceScanner {
    @JvmField val entries = ArrayList<String>()
    @JvmField var adapter: android.widget.ArrayAdapter<String>? = null
}
