package app.tasks

import com.dorsario.planeta.ipn.IPNApp

/**
 * Queued on IPNApp.mainHandler (held in IPNApp.stateHolder): binds the IPN service again, after
 * a connect was requested while the previous binding was going away.
 */
class AppRunnable(@JvmField val app: IPNApp, @JvmField val kind: Int) : Runnable {
    override fun run() {
        app.stateHolder = null
        app.bindIpnService()
    }
}
