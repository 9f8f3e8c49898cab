package net

/** Kind 2: closes the stream's connection. */
class StreamTask(private val stream: HttpStream, private val kind: Int) : Runnable {
    override fun run() {
        stream.connection.disconnect()
    }
}
