package camera

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.delegate.MultiTaskDelegate
import java.util.WeakHashMap
import java.util.concurrent.Executor

/**
 * Runs on the main thread for a LiveData-backed observable (MultiTaskDelegate kind 24: first the
 * MutableLiveData, second observer to executor). Kind 1 starts following the LiveData and hands
 * each value to every observer on its executor; kind 0 stops following it.
 */
class ObserverTask(private val observable: MultiTaskDelegate, private val kind: Int) : Runnable {
    override fun run() {
        @Suppress("UNCHECKED_CAST")
        val liveData = observable.first as MutableLiveData<Any?>
        if (kind == 1) {
            val forwarder = Observer<Any?> { value ->
                @Suppress("UNCHECKED_CAST")
                val observers = observable.second as HashMap<Any?, Any?>
                val targets = synchronized(observers) { HashMap(observers) }
                for ((observer, executor) in targets) {
                    (executor as Executor).execute { (observer as StateObserver).onNewData(value) }
                }
            }
            synchronized(forwarders) {
                forwarders.put(observable, forwarder)?.let { liveData.removeObserver(it) }
            }
            liveData.observeForever(forwarder)
        } else {
            val forwarder = synchronized(forwarders) { forwarders.remove(observable) }
            if (forwarder != null) {
                liveData.removeObserver(forwarder)
            }
        }
    }

    companion object {
        private val forwarders = WeakHashMap<MultiTaskDelegate, Observer<Any?>>()
    }
}
