package app.executor

import parcelables.DependencyContainer
import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import ed.ExecutorDispatcher
import java.util.concurrent.Executor
import s8.ComponentProvider
import s8.QualifiedType

class ExecutorProvider(private val variant: Int) : ComponentProvider {
    // The variant selects which qualified executor is looked up in the container.
    override fun provide(container: DependencyContainer): Any {
        // Any variant other than 0, 1 or 2 falls through to the UiThread qualifier, so Variant3 and
        // out-of-range values resolve the same executor.
        return when (variant) {
            0 -> ExecutorDispatcher(container.get(QualifiedType(Background::class.java, Executor::class.java)) as Executor)
            1 -> ExecutorDispatcher(container.get(QualifiedType(Lightweight::class.java, Executor::class.java)) as Executor)
            2 -> ExecutorDispatcher(container.get(QualifiedType(Blocking::class.java, Executor::class.java)) as Executor)
            else -> ExecutorDispatcher(container.get(QualifiedType(UiThread::class.java, Executor::class.java)) as Executor)
        }
    }

    companion object {
        val Variant0 = ExecutorProvider(0)
        val Variant1 = ExecutorProvider(1)
        val Variant2 = ExecutorProvider(2)
        val Variant3 = ExecutorProvider(3)
    }
}
