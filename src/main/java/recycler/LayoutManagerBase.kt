package recycler

/** A RecyclerView layout manager. */
typealias LayoutManagerBase = androidx.recyclerview.widget.RecyclerView.LayoutManager
