package platform

import android.content.Context

/** Facts about the platform, read from [context]. */
class PlatformInfo(@JvmField val context: Context)
