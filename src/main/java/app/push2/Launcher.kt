package app.push2

/** Starts a task right away on the calling thread. */
object Launcher {
    @JvmStatic
    fun launch(task: Runnable) {
        task.run()
    }
}
