package n3

/** A BLE device connection (as bluetooth-le's Device): d is the connection state; pending calls wait in callbacks by key. */
class i {
    @JvmField var d = 0
    @JvmField val callbacks = HashMap<String, (String) -> Unit>()
    @JvmField val timeouts = HashMap<String, Runnable>()
    @JvmField val handler = android.os.Handler(android.os.Looper.getMainLooper())

    /** Cancels every pending timeout. */
    fun a() {
        for (r in timeouts.values) handler.removeCallbacks(r)
        timeouts.clear()
    }

    /** Fails the pending call [key] with [message]. */
    fun c(key: String, message: String) {
        callbacks.remove(key)?.invoke(message)
    }
}

/** The device picker list (as bluetooth-le's DeviceScanner): k the shown entries, i their adapter. */
class m_2 {
    @JvmField val k = ArrayList<String>()
    @JvmField var i: android.widget.ArrayAdapter<String>? = null
}
