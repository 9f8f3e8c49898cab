package callbacks

import com.dorsario.planeta.ipn.IPNApp

/**
 * Told by IPNService.start (through IpnServiceConnection) that the bound service runs: the
 * connect attempt is over and IPNApp.lastState says "true".
 */
class ServiceReadyCallback(@JvmField val app: IPNApp, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        app.connecting = false
        app.lastState = "true"
    }
}
