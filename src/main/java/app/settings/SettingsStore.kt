/*
 * Creates a preferences store during construction through a SingletonDelegate that caches the
 * built instance. Double-checked locking makes concurrent constructions share one store. The store
 * works on an IO-dispatcher scope with a supervisor job, so one failing child does not cancel the
 * others. A corruption handler replaces a damaged file with whatever the kind-0 StoreFunction
 * produces. update applies a mutation block by running a suspend block synchronously.
 */
package app.settings

import android.content.Context

import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

import coroutines.ScopeUtils

import delegates.SingletonDelegate

import files.FileProducer

import lambdas.SuspendBlock

import prefs.PrefsStore

import storage.FileStorage
import storage.Store

import java.util.Collections

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class SettingsStore(context: Context, val name: String) {
    val scopeHolder = ThreadLocal<Any?>()
    val instanceSettings: PrefsStore

    init {
        val corruptionFunction = StoreFunction(this, 0)
        val corruptionHandler = ReplaceFileCorruptionHandler { corruptionFunction(it) as Preferences }
        val migrationsFunction = StoreFunction(this, 1)
        val ioScheduler = Dispatchers.IO
        val supervisor = SupervisorJob()
        // The scope, the handler and the migrations function are handed to the delegate, so a
        // store built later uses them as well.
        val scope = CoroutineScope(ioScheduler + supervisor)
        val delegate = SingletonDelegate(name, corruptionHandler, migrationsFunction, scope)
        // The store is created only once, guarded by the delegate's lock
        instanceSettings = delegate.instance ?: synchronized(delegate.lock) {
            // Re-checks inside the lock because another thread may have set the instance between
            // the unlocked read and acquiring the lock.
            if (delegate.instance == null) {
                val applicationContext = context.applicationContext
                // Migrations and the file producer are built from the application context, not
                // from the context passed in.
                val migrations = migrationsFunction.invoke(applicationContext) as List<*>
                val fileProducer = FileProducer(applicationContext, delegate, 1)
                val storage = FileStorage(androidx.lifecycle.PreferencesFileProducer(fileProducer, 2))
                val initializers = Collections.singletonList(SuspendBlock(migrations, null, 4))
                val store = Store(storage, initializers, corruptionHandler, scope)
                val preferencesStore = PrefsStore(store, 0)
                delegate.instance = PrefsStore(preferencesStore, 0)
            }
            delegate.instance!!
        }
    }

    fun update(block: ((MutablePreferences) -> Unit)?) {
        // runBlocking waits on the calling thread until the edit block finishes, so this call does
        // not return before the update has run.
        val updated = ScopeUtils.runBlocking(SuspendBlock(this, block, null, 8)) as MutablePreferences
    }
}
