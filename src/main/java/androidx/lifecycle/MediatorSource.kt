package androidx.lifecycle

/** A mediator's source (as MediatorLiveData.Source): passes [source]'s values to [observer]. */
class MediatorSource(@JvmField val source: MutableLiveData<Any?>, @JvmField val observer: Observer<Any?>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        observer.onChanged(value)
    }
}
