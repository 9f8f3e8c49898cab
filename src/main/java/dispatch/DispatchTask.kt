package dispatch

import androidx.lifecycle.MutableLiveData
import app.delegate.MultiTaskDelegate
import camera.StateObserver
import java.util.concurrent.CountDownLatch

/**
 * Kind 10: runs the task (first) and then counts down the latch (second). Kind 7: hands the
 * observable's (first, MultiTaskDelegate kind 24) current value to the observer (second).
 */
class DispatchTask(private val kind: Int, private val first: Any, private val second: Any) : Runnable {
    override fun run() {
        if (kind == 10) {
            try {
                (first as Runnable).run()
            } finally {
                (second as CountDownLatch).countDown()
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            val liveData = (first as MultiTaskDelegate).first as MutableLiveData<Any?>
            (second as StateObserver).onNewData(liveData.value)
        }
    }
}
