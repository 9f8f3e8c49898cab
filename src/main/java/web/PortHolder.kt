/*
 * Forwards every WebMessagePortCompat call to a WebMessagePortImpl that is built from the
 * invocation handler behind boundary. Because that implementation is created on first use,
 * boundary has to hold a Proxy instance before any port method is called; otherwise
 * Proxy.getInvocationHandler throws IllegalArgumentException.
 */
package web

import android.os.Handler
import android.webkit.WebMessagePort
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebMessagePortCompat
import androidx.webkit.internal.WebMessagePortImpl
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/**
 * A web message port of the support library; boundary is the WebView side of it, which the
 * library's own port implementation drives.
 */
class PortHolder(private val kind: Int, private val closed: Boolean) : WebMessagePortCompat() {
    @JvmField
    var boundary: WebMessagePortBoundaryInterface? = null

    /**
     * Kotlin's lazy builds the implementation once, on the first forwarded call. A later change to
     * boundary does not reach this port.
     */
    private val port by lazy { WebMessagePortImpl(Proxy.getInvocationHandler(boundary)) }

    override fun postMessage(message: WebMessageCompat) = port.postMessage(message)

    override fun close() = port.close()

    override fun setWebMessageCallback(callback: WebMessageCallbackCompat) = port.setWebMessageCallback(callback)

    override fun setWebMessageCallback(handler: Handler?, callback: WebMessageCallbackCompat) =
        port.setWebMessageCallback(handler, callback)

    override fun getFrameworkPort(): WebMessagePort = port.frameworkPort

    override fun getInvocationHandler(): InvocationHandler = port.invocationHandler
}
