/*
 * Fixes the arity of an AbstractLambda at two, and a lambda with no completion is rendered through
 * Reflection rather than the inherited toString.
 */
package app.coroutines

import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection
import kotlin.coroutines.Continuation

/** Base class for function that takes 2 values. */
abstract class ArityLambda(
    completion: Continuation<Any?>?
) : AbstractLambda(completion), FunctionBase<Any?> {
    final override val arity: Int = 2

    final override fun toString(): String {
        return if (completion != null) super.toString() else Reflection.renderLambdaToString(this)
    }
}
