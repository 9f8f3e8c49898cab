package camera

import java.util.concurrent.Executor

/** A camera state that observers can follow, each told on its own executor. */
interface StateObservable {
    fun addObserver(executor: Executor, observer: StateObserver)

    fun removeObserver(observer: StateObserver)
}
