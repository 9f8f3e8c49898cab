package app.executor

import parcelables.b_2
import ed.y0_2
import java.util.concurrent.Executor
import s8.ComponentProvider
import s8.QualifiedType

class ExecutorProvider(private val variant: Int) : ComponentProvider {
    // The variant selects which qualified executor is looked up in the container.
    override fun provide(container: b_2): Any {
        // Any variant other than 0, 1 or 2 falls through to the r8.d_2 qualifier, so Variant3 and
        // out-of-range values resolve the same executor.
        return when (variant) {
            0 -> y0_2(container.e(QualifiedType(r8.a_2::class.java, Executor::class.java)) as Executor)
            1 -> y0_2(container.e(QualifiedType(r8.c_2::class.java, Executor::class.java)) as Executor)
            2 -> y0_2(container.e(QualifiedType(r8.b_2::class.java, Executor::class.java)) as Executor)
            else -> y0_2(container.e(QualifiedType(r8.d_2::class.java, Executor::class.java)) as Executor)
        }
    }

    companion object {
        val Variant0 = ExecutorProvider(0)
        val Variant1 = ExecutorProvider(1)
        val Variant2 = ExecutorProvider(2)
        val Variant3 = ExecutorProvider(3)
    }
}
