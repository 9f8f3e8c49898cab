package g0

import java.net.URL

/** The backend's answer: status [code], a [redirectUrl] for redirects, and how long to wait. */
class HttpResponse(@JvmField val code: Int, @JvmField val redirectUrl: URL?, @JvmField val waitMillis: Long)
