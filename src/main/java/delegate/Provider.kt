package delegate

import com.dorsario.planeta.ipn.IPNApp

/** Hands out the application (IPNApp) to the transfer storage settings that hold it. */
class Provider(@JvmField val app: IPNApp)
