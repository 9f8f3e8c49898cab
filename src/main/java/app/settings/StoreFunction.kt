package app.settings

import android.content.Context
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.emptyPreferences

/**
 * The store's two functions: kind 0 gives the empty preferences that replace a corrupt file, any
 * other kind the migrations from the shared preferences of the same name (argument: a Context).
 */
class StoreFunction(private val store: SettingsStore, private val kind: Int) : (Any?) -> Any {
    override fun invoke(argument: Any?): Any = when (kind) {
        0 -> emptyPreferences()
        else -> listOf(SharedPreferencesMigration(argument as Context, store.name))
    }
}
