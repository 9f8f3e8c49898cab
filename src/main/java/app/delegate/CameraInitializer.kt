package app.delegate

import java.util.concurrent.Executor

/** CameraX initialization: the executor initialization runs on. */
class CameraInitializer(@JvmField val executor: Executor)
