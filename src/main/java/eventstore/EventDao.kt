package eventstore

import android.database.sqlite.SQLiteDatabase
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.scheduling.persistence.database

/**
 * datatransport event store access: loads pages of events of one transport context, records
 * dropped events and gives the database. config.pageSize is the page size.
 */
class EventDao(private val store: SQLiteEventStore, @JvmField val config: Config) : EventSink {
    class Config(@JvmField val pageSize: Int)

    /** SQLiteEventStore's own loadEvents (private in transport-runtime). */
    @Suppress("UNCHECKED_CAST")
    fun loadEvents(db: SQLiteDatabase, context: TransportContext, limit: Int): MutableList<PersistedEvent> {
        val method = SQLiteEventStore::class.java.getDeclaredMethod(
            "loadEvents", SQLiteDatabase::class.java, TransportContext::class.java, Int::class.javaPrimitiveType
        )
        method.isAccessible = true
        return ArrayList(method.invoke(store, db, context, limit) as List<PersistedEvent>)
    }

    fun database(): SQLiteDatabase = store.database()

    fun recordDropped(count: Long, reason: LogEventDropped.Reason, name: String) {
        store.recordLogEventDropped(count, reason, name)
    }

    companion object {
        /** "(1,2,3)" for ids 1, 2 and 3. */
        @JvmStatic
        fun toInClause(ids: Iterable<*>): String = ids.joinToString(",", "(", ")")
    }
}
