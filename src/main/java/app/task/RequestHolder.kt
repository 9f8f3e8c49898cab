package app.task

/** A platform (HttpEngine) request and the callback told when its response starts. */
class RequestHolder(@JvmField val request: Any?, @JvmField val callback: Callback) {
    interface Callback {
        fun onResponse(request: Any?, info: ResponseParser)
    }
}
