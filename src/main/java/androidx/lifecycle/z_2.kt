package androidx.lifecycle

/** A LiveData whose f() observes forever. */
open class z_2 : MutableLiveData<Any?>() {
    fun f(observer: Observer<Any?>) = observeForever(observer)
}

/** A mediator's source (as MediatorLiveData.Source): passes source a's values to observer b. */
class a0_2(@JvmField val a: z_2, @JvmField val b: Observer<Any?>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        b.onChanged(value)
    }
}
