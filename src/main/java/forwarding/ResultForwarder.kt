package forwarding

import androidx.camera.core.SurfaceRequest
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Consumer

/** Kind 3: completes the completer with the result of providing a surface. */
class ResultForwarder(
    private val completer: CallbackToFutureAdapter.Completer<Any?>,
    private val kind: Int
) : Consumer<SurfaceRequest.Result> {
    override fun accept(value: SurfaceRequest.Result) {
        completer.set(value)
    }
}
