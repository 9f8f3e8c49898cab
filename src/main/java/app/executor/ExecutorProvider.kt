package app.executor

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorProvider(private val variant: Int) : ComponentFactory<Any> {
    // The variant selects which qualified executor is looked up in the container.
    override fun create(container: ComponentContainer): Any {
        // Any variant other than 0, 1 or 2 falls through to the UiThread qualifier, so Variant3 and
        // out-of-range values resolve the same executor.
        return when (variant) {
            0 -> (container.get(Qualified(Background::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            1 -> (container.get(Qualified(Lightweight::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            2 -> (container.get(Qualified(Blocking::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            else -> (container.get(Qualified(UiThread::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        }
    }

    companion object {
        val Variant0 = ExecutorProvider(0)
        val Variant1 = ExecutorProvider(1)
        val Variant2 = ExecutorProvider(2)
        val Variant3 = ExecutorProvider(3)
    }
}
