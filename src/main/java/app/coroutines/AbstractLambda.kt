package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Base of restricted suspend lambdas: they run only in the empty context.
 */
abstract class AbstractLambda(completion: Continuation<Any?>?) : SuspendLambdaBase(completion) {
    init {
        if (completion != null) {
            require(completion.context === EmptyCoroutineContext) {
                "Coroutines with restricted suspension must have EmptyCoroutineContext"
            }
        }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
