package prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import storage.Store

/** A preferences data store over [source] (a [Store] or another PrefsStore); [kind] is the variant. */
class PrefsStore(source: Any, private val kind: Int) {
    @JvmField
    val dataStore: DataStore<Preferences> = when (source) {
        is Store -> source.dataStore
        else -> (source as PrefsStore).dataStore
    }
}
