package nd

import app.webview.j0_2
import od.SerialDescriptor

/**
 * Writes values of [T] to an encoder ([b]) and describes them ([c]).
 */
interface a_2<T> {
    fun b(encoder: j0_2, value: T)

    fun c(): SerialDescriptor
}
