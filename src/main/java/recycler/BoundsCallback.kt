package recycler

import android.view.View

/** What a bounds check measures against: the parent's usable span and each child's span. */
interface BoundsCallback {
    fun getChildAt(index: Int): View?

    fun getParentStart(): Int

    fun getParentEnd(): Int

    fun getChildStart(child: View): Int

    fun getChildEnd(child: View): Int
}
