package app.tasks

import com.dorsario.planeta.ipn.IPNApp

/**
 * Queued on IPNApp.mainHandler (held in IPNApp.pendingRebind): binds the IPN service again, after
 * a connect was requested while the previous binding was going away.
 */
class RebindRunnable(@JvmField val app: IPNApp, @JvmField val kind: Int) : Runnable {
    override fun run() {
        app.pendingRebind = null
        app.bindIpnService()
    }
}
