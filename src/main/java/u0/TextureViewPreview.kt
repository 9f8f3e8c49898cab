package u0

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.atomic.AtomicReference

/** A texture-view preview; [frameCompleter] settles the wait for its next frame. */
class TextureViewPreview {
    @JvmField
    val frameCompleter = AtomicReference<CallbackToFutureAdapter.Completer<Any?>?>()
}
