package net

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.delegate.Config
import app.delegate.MeteringPoint
import app.dispatch.Renderer
import camera2.FocusController
import camera2.ZoomController
import zoom.ZoomState

/**
 * Work handed to a camera executor and completing a future. Renderer form: initializes the
 * renderer on the calling thread with the config as its target. Controller form: kind 23 starts
 * focus and metering at the point, kind 24 sets the zoom.
 */
class DeferredTask(
    private val target: Any,
    private val completer: CallbackToFutureAdapter.Completer<Any?>,
    private val value: Any?,
    private val kind: Int
) : Runnable {
    constructor(renderer: Renderer, config: Config, completer: CallbackToFutureAdapter.Completer<Any?>) :
        this(renderer, completer, config, 0)

    override fun run() {
        try {
            when (kind) {
                23 -> (target as FocusController).startFocusAndMetering(value as MeteringPoint, completer)
                24 -> (target as ZoomController).setZoom(value as ZoomState, completer)
                else -> {
                    val state = (target as Renderer).state
                    state.owner = Thread.currentThread()
                    state.target = value
                    state.initialized = true
                    completer.set(null)
                }
            }
        } catch (e: RuntimeException) {
            completer.setException(e)
        }
    }
}
