package app.coroutines

import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection
import kotlin.coroutines.Continuation

/**
 * Base class for function that takes n values; the count is given as [arity].
 */
abstract class ContextLambda(
    final override val arity: Int,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion), FunctionBase<Any?> {
    /**
     * Without a completion the object renders as a lambda. Otherwise it renders as a continuation,
     * as in ArityLambda.
     */
    final override fun toString(): String {
        return if (completion != null) super.toString() else Reflection.renderLambdaToString(this)
    }
}
