package state

import app.tasks.AppRunnable

/** IPNApp's name for the queued rebind runnable. */
typealias StateHolder = AppRunnable
