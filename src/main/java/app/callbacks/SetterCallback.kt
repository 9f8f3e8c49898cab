package app.callbacks

import io.ionic.libs.ioncameralib.model.IONCAMRError
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/** Stores the received value in [owner]; [caseIndex] selects the expected value type. */
class SetterCallback(
    val owner: Ref.ObjectRef<Any?>,
    val caseIndex: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(p1: Any?) {

        // Cases 0 and 2 expect a String and any other index an IONCAMRError; a value of the wrong
        // type throws ClassCastException.
        when (caseIndex) {
            0 -> owner.element = p1 as String
            2 -> owner.element = p1 as String
            1 -> owner.element = p1 as IONCAMRError
            else -> owner.element = p1 as IONCAMRError
        }
    }
}
