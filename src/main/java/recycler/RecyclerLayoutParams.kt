package recycler

/** RecyclerView layout params. */
typealias RecyclerLayoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams
