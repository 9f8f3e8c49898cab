package delegates

import app.settings.StoreFunction
import kotlinx.coroutines.CoroutineScope
import prefs.PrefsStore

/**
 * Holds the one preferences store named [name]; [instance] is set once under [lock]. The store is
 * built with [corruptionHandler], the migrations from [produceMigrations], and runs in [scope].
 */
class SingletonDelegate(
    @JvmField val name: String,
    @JvmField val corruptionHandler: Any,
    @JvmField val produceMigrations: StoreFunction,
    @JvmField val scope: CoroutineScope,
) {
    @Volatile
    @JvmField
    var instance: PrefsStore? = null

    @JvmField
    val lock = Any()
}
