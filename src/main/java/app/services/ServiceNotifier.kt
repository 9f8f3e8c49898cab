package app.services

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** Where DNSServicePlugin runs its list posts: the scope, and the latest post's job. */
class ServiceNotifier {
    @JvmField
    var job: Job? = null

    @JvmField
    val context: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
