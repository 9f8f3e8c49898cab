/*
 * Coroutine body that, when launched, calls start on the held service with the callback to notify.
 * The coroutine finishes as soon as start returns.
 */
package com.google.android.recaptcha.internal

import callbacks.ServiceReadyCallback
import com.dorsario.planeta.ipn.IPNService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The coroutine that IpnServiceConnection launches in the service's scope: starts [service]. */
class ServiceStartBlock(
    @JvmField val service: IPNService,
    @JvmField val callback: ServiceReadyCallback,
    completion: Continuation<*>?,
    @JvmField val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        service.start(callback)
    }
}
