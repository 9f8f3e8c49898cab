package k

import android.content.Context
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.SupportActionModeWrapper

/** A framework ActionMode wrapping a support ActionMode; b is the wrapped mode. */
class f_2(context: Context, @JvmField val b: ActionMode) : SupportActionModeWrapper(context, b)
