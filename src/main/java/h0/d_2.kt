package h0

/** A mediator LiveData: l holds its sources, c is 1 while it has active observers. */
class d_2 : androidx.lifecycle.z_2() {
    @JvmField val l = o.d_2()
    @JvmField var c = 0

    override fun onActive() {
        c = 1
        var e = l.V
        while (e != null) {
            (e.k as androidx.lifecycle.z_2).f(e.W as androidx.lifecycle.a0_2)
            e = e.X
        }
    }

    override fun onInactive() {
        c = 0
        var e = l.V
        while (e != null) {
            (e.k as androidx.lifecycle.z_2).removeObserver(e.W as androidx.lifecycle.a0_2)
            e = e.X
        }
    }
}
