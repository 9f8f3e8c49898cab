/*
 * Ties its sources' subscriptions to its own activity: when it gains active observers it
 * subscribes each source's observer forever, and when it loses them it removes each one, walking
 * the linked entries from start.
 */
package h0

/** A mediator LiveData: sources holds its sources, active is 1 while it has active observers. */
class LiveDataMediator : androidx.lifecycle.MutableLiveData<Any?>() {
    @JvmField val sources = o.LinkedEntryMap()
    @JvmField var active = 0

    override fun onActive() {
        active = 1
        var entry = sources.start
        while (entry != null) {
            (entry.key as androidx.lifecycle.MutableLiveData<Any?>).observeForever(entry.value as androidx.lifecycle.MediatorSource)
            entry = entry.next
        }
    }

    override fun onInactive() {
        active = 0
        var entry = sources.start
        while (entry != null) {
            (entry.key as androidx.lifecycle.MutableLiveData<Any?>).removeObserver(entry.value as androidx.lifecycle.MediatorSource)
            entry = entry.next
        }
    }
}
