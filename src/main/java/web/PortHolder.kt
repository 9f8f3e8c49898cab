package web

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface

/** A web message port of the support library; boundary is the WebView side of it. */
class PortHolder(private val kind: Int, private val closed: Boolean) {
    @JvmField
    var boundary: WebMessagePortBoundaryInterface? = null
}
