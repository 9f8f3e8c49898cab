package p2

import android.widget.TextView

/**
 * Holds the text view a helper works on.
 */
class g_2(@JvmField val view: TextView)
