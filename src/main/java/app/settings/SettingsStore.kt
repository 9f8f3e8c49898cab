package app.settings

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

/**
 * Wraps a preferences store identified by name. Every instance that gets the same delegate shares
 * one underlying store.
 */
class SettingsStore(context: Context, val name: String) {
    val scopeHolder = ThreadLocal<Any?>()
    val instanceSettings: DataStore<Preferences>

    init {
        val corruptionFunction = StoreFunction(this, 0)
        val corruptionHandler = ReplaceFileCorruptionHandler { corruptionFunction(it) as Preferences }
        val migrationsFunction = StoreFunction(this, 1)
        val ioDispatcher = Dispatchers.IO
        val supervisor = SupervisorJob()
        val scope = CoroutineScope(ioDispatcher + supervisor)
        @Suppress("UNCHECKED_CAST")
        val delegate = preferencesDataStore(
            name,
            corruptionHandler,
            { migrationsFunction(it) as List<DataMigration<Preferences>> },
            scope,
        )
        // The store is created only once, guarded by the delegate's lock, from the application
        // context so the long-lived store never keeps a shorter-lived context alive.
        instanceSettings = delegate.getValue(context.applicationContext, SettingsStore::instanceSettings)
    }

    fun update(block: ((MutablePreferences) -> Unit)?) {
        val updated = runBlocking { instanceSettings.edit { block?.invoke(it) } }
    }
}
