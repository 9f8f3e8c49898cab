package androidx.camera.lifecycle

/** Sets each value it is given on the LiveData [target]; kind 4 is a mediator. */
class LiveDataValueSetter(@JvmField val target: Any, @JvmField val kind: Int) : androidx.core.util.Consumer<Any?> {
    override fun accept(value: Any?) {
        (target as androidx.lifecycle.MutableLiveData<Any?>).value = value
    }
}
