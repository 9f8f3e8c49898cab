package lambdas

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.settings.SettingsStore

/**
 * A suspending step: kind 4 carries [migrations] for a store's start, kind 8 edits [store]'s
 * preferences with [block] and gives the result.
 */
class SuspendBlock private constructor(
    @JvmField val migrations: List<*>?,
    private val store: SettingsStore?,
    private val block: ((MutablePreferences) -> Unit)?,
    private val kind: Int,
) {
    constructor(migrations: List<*>, continuation: Any?, kind: Int) : this(migrations, null, null, kind)

    constructor(store: SettingsStore, block: ((MutablePreferences) -> Unit)?, continuation: Any?, kind: Int) :
        this(null, store, block, kind)

    /** Runs the step: kind 8 returns the edited preferences, kind 4 its migrations. */
    suspend fun run(): Any? = when (kind) {
        8 -> store!!.instanceSettings.dataStore.edit { block?.invoke(it) }
        else -> migrations
    }
}
