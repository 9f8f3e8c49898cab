package app.receivers

/** Receives a result code with its payload. */
interface PayloadReceiver {
    fun receive(code: Int, payload: Any?)
}
