package storage

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import lambdas.SuspendBlock

/**
 * A preferences store kept in [storage]: its first [initializers] entry carries the migrations to
 * run, [corruptionHandler] replaces a corrupt file, and its work runs in [scope].
 */
class Store(storage: FileStorage, initializers: List<*>, corruptionHandler: Any, scope: CoroutineScope) {
    @JvmField
    val dataStore: DataStore<Preferences>

    init {
        @Suppress("UNCHECKED_CAST")
        val migrations = (initializers.firstOrNull() as SuspendBlock?)?.migrations as List<DataMigration<Preferences>>?
        @Suppress("UNCHECKED_CAST")
        dataStore = PreferenceDataStoreFactory.create(
            corruptionHandler as ReplaceFileCorruptionHandler<Preferences>,
            migrations ?: emptyList(),
            scope,
            storage.produceFile,
        )
    }
}
