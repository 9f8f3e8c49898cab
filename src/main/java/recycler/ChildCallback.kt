package recycler

import androidx.recyclerview.widget.RecyclerView

/** The RecyclerView whose children a ChildHelper (MultiTaskDelegate kind 1) keeps track of. */
class ChildCallback(@JvmField val recyclerView: RecyclerView)
