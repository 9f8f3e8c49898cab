package app.dispatch

import opengl.ImageFormat
import java.util.concurrent.Executor

/**
 * Surface renderer: submit runs a task on the given executor; state holds whether it was
 * initialized, the thread that owns it, the input format and the output target.
 */
open class Renderer {
    class State {
        @JvmField
        var initialized = false

        @JvmField
        var owner: Thread? = null

        @JvmField
        var format: ImageFormat = ImageFormat.DEFAULT

        @JvmField
        var target: Any? = null

        /** Sets the output target again, so it is rebuilt for the current format. */
        fun reconfigure(target: Any?) {
            this.target = target
        }
    }

    @JvmField
    val state = State()

    fun submit(task: Runnable, executor: Executor) {
        executor.execute(task)
    }
}
