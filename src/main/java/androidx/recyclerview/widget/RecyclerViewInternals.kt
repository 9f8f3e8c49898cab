/*
 * Kotlin accessors for RecyclerView and ViewHolder members that other classes cannot reach.
 * Package-private members are reached directly, because this file shares their package.
 * ViewGroup's protected attach and detach methods and one private ViewHolder field are reached
 * through Java reflection.
 */
@file:JvmName("RecyclerViewInternals")

package androidx.recyclerview.widget

import android.view.View
import android.view.ViewGroup

// RecyclerView's child bookkeeping (app.delegate.MultiTaskDelegate kind 1, a ChildHelper) reads
// members that RecyclerView keeps package-private or private; these reach them by their real
// names.

fun childViewHolderOf(view: View): RecyclerView.ViewHolder? = RecyclerView.getChildViewHolderInt(view)

val RecyclerView.pendingAccessibilityImportanceChange: MutableList<RecyclerView.ViewHolder>
    get() = mPendingAccessibilityImportanceChange

fun RecyclerView.exceptionLabelText(): String = exceptionLabel()

fun attachViewToParentOf(recyclerView: RecyclerView, view: View, index: Int, params: ViewGroup.LayoutParams) {
    // attachViewToParent is protected and declared on ViewGroup, so it is looked up there and made
    // accessible. The lookup repeats on every call, and anything the method throws comes back
    // wrapped in InvocationTargetException.
    val method = ViewGroup::class.java.getDeclaredMethod(
        "attachViewToParent", View::class.java, Int::class.javaPrimitiveType, ViewGroup.LayoutParams::class.java
    )
    method.isAccessible = true
    method.invoke(recyclerView, view, index, params)
}

fun detachViewFromParentOf(recyclerView: RecyclerView, index: Int) {
    // Same reflective path as attaching: the method is declared on ViewGroup, not on RecyclerView.
    val method = ViewGroup::class.java.getDeclaredMethod("detachViewFromParent", Int::class.javaPrimitiveType)
    method.isAccessible = true
    method.invoke(recyclerView, index)
}

/**
 * Resolved once, when this file's class is initialized. A missing field fails that initialization,
 * and with it every accessor in this file.
 */
private val wasImportantField =
    RecyclerView.ViewHolder::class.java.getDeclaredField("mWasImportantForAccessibilityBeforeHidden")
        .apply { isAccessible = true }

var RecyclerView.ViewHolder.wasImportantForAccessibility: Int
    get() = wasImportantField.getInt(this)
    set(value) = wasImportantField.setInt(this, value)

var RecyclerView.ViewHolder.pendingAccessibilityState: Int
    get() = mPendingAccessibilityState
    set(value) {
        mPendingAccessibilityState = value
    }

/**
 * Assigning replaces the holder's whole flag word, clearing any bit not in the new value.
 */
var RecyclerView.ViewHolder.flags: Int
    get() = mFlags
    set(value) {
        mFlags = value
    }

fun RecyclerView.ViewHolder.isTmpDetachedChild(): Boolean = isTmpDetached()

fun RecyclerView.ViewHolder.shouldIgnoreChild(): Boolean = shouldIgnore()

fun RecyclerView.ViewHolder.addHolderFlags(flags: Int) = addFlags(flags)
