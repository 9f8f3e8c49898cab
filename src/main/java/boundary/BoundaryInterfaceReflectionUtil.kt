package boundary

import java.lang.reflect.InvocationHandler
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil as Util

/** Boundary-interface helpers of the WebView support library. */
object BoundaryInterfaceReflectionUtil {
    /** Wraps a WebView-side invocation handler as the given support-library boundary interface. */
    @JvmStatic
    fun <T : Any> castToSuppLib(clazz: Class<T>, handler: InvocationHandler?): T? = Util.castToSuppLibClass(clazz, handler)
}
