package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.SupervisorJob

/** A job whose children fail independently of each other. */
fun SupervisorContext(): CoroutineContext = SupervisorJob()
