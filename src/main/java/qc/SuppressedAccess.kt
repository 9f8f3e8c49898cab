package qc

import java.lang.reflect.Method

/** Throwable.addSuppressed(Throwable) looked up by reflection, or null where the runtime lacks it. */
object SuppressedAccess {
    @JvmField
    val addSuppressed: Method? = Throwable::class.java.methods.firstOrNull {
        it.name == "addSuppressed" && it.parameterTypes.contentEquals(arrayOf(Throwable::class.java))
    }
}
