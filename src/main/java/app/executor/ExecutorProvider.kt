package app.executor

import parcelables.DependencyContainer
import ed.y0_2
import java.util.concurrent.Executor
import s8.d_2
import s8.q_2

class ExecutorProvider(private val variant: Int) : d_2 {
    // The variant selects which qualified executor is looked up in the container.
    override fun f(container: DependencyContainer): Any {
        // Any variant other than 0, 1 or 2 falls through to the r8.d_2 qualifier, so Variant3 and
        // out-of-range values resolve the same executor.
        return when (variant) {
            0 -> y0_2(container.get(q_2(r8.a_2::class.java, Executor::class.java)) as Executor)
            1 -> y0_2(container.get(q_2(r8.c_2::class.java, Executor::class.java)) as Executor)
            2 -> y0_2(container.get(q_2(r8.b_2::class.java, Executor::class.java)) as Executor)
            else -> y0_2(container.get(q_2(r8.d_2::class.java, Executor::class.java)) as Executor)
        }
    }

    companion object {
        val Variant0 = ExecutorProvider(0)
        val Variant1 = ExecutorProvider(1)
        val Variant2 = ExecutorProvider(2)
        val Variant3 = ExecutorProvider(3)
    }
}
