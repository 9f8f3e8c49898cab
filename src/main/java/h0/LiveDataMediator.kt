package h0

/** A mediator LiveData: sources holds its sources, active is 1 while it has active observers. */
class LiveDataMediator : androidx.lifecycle.MutableLiveData<Any?>() {
    @JvmField val sources = o.LinkedEntryMap()
    @JvmField var active = 0

    override fun onActive() {
        active = 1
        var e = sources.start
        while (e != null) {
            (e.key as androidx.lifecycle.MutableLiveData<Any?>).observeForever(e.value as androidx.lifecycle.MediatorSource)
            e = e.next
        }
    }

    override fun onInactive() {
        active = 0
        var e = sources.start
        while (e != null) {
            (e.key as androidx.lifecycle.MutableLiveData<Any?>).removeObserver(e.value as androidx.lifecycle.MediatorSource)
            e = e.next
        }
    }
}
