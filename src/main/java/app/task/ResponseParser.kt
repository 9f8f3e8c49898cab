package app.task

import android.net.http.UrlResponseInfo

/** Response of a platform (HttpEngine) request in the form the Cronet callbacks take. */
class ResponseParser(
    @JvmField val url: String,
    @JvmField val httpStatusCode: Int,
    @JvmField val httpStatusText: String,
    @JvmField val headers: Map<String, List<String>>
) {
    companion object {
        @JvmStatic
        fun fromInfo(info: UrlResponseInfo): ResponseParser =
            ResponseParser(info.url, info.httpStatusCode, info.httpStatusText, info.headers.asMap)
    }
}
