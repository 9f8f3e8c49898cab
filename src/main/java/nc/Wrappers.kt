package nc

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Starts block(receiver) with the empty context: the first resume runs it, the second ends. */
class EmptyContextStart(completion: Continuation<Any?>, private val receiver: Any?, private val block: (Any?, Any?) -> Any?) : oc.BaseContinuationImpl(completion) {
    private var label = 0

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
        0 -> {
            label = 1
            result.getOrThrow()
            block.invoke(receiver, this)
        }
        1 -> {
            label = 2
            result.getOrThrow()
        }
        else -> throw IllegalStateException("This coroutine had already completed")
    }
}

/** Starts block(receiver) in the completion's context: the first resume runs it, the second ends. */
class ContextStart(completion: Continuation<Any?>, context: CoroutineContext, private val block: (Any?, Any?) -> Any?, private val receiver: Any?) :
    oc.ContinuationWithContext(completion, context) {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
        0 -> {
            label = 1
            result.getOrThrow()
            block.invoke(receiver, this)
        }
        1 -> {
            label = 2
            result.getOrThrow()
        }
        else -> throw IllegalStateException("This coroutine had already completed")
    }
}

/** Hands a suspend block's result to the completion, with the empty context. */
class EmptyContextResult(completion: Continuation<Any?>) : oc.BaseContinuationImpl(completion) {
    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
}

/** Hands a suspend block's result to the completion, in the given context. */
class ContextResult(completion: Continuation<Any?>, context: CoroutineContext) : oc.ContinuationWithContext(completion, context) {
    override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
}
