package peer

import androidx.webkit.internal.JavaScriptReplyProxyImpl
import java.util.concurrent.Callable
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface

/** Makes the support-library peer of a WebView reply proxy. */
class PeerFactory(private val boundary: JsReplyProxyBoundaryInterface, private val kind: Int) : Callable<Any> {
    override fun call(): Any = JavaScriptReplyProxyImpl(boundary)
}
