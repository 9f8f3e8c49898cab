package i0

import java.net.URL

/** One upload to the transport backend: where to send it, the API key, and the batch. */
class HttpRequest(@JvmField val url: URL, @JvmField val apiKey: String?, @JvmField val payload: Any)
