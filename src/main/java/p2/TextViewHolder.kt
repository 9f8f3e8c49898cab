package p2

import android.widget.TextView

/**
 * Holds the text view a helper works on.
 */
class TextViewHolder(@JvmField val view: TextView)
