package androidx.camera.lifecycle

/** Merged callback; kind 4 sets each value on mediator [target]. */
class b_2(@JvmField val target: Any, @JvmField val kind: Int) : androidx.core.util.Consumer<Any?> {
    override fun accept(value: Any?) {
        (target as androidx.lifecycle.MutableLiveData<Any?>).value = value
    }
}
