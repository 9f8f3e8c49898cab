package com.facebook.appevents

import java.util.concurrent.Executor

/** Kind 16: runs each command at once on the calling thread. */
class DirectExecutor(private val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
