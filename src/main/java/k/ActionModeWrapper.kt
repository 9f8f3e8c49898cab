package k

import android.content.Context
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.SupportActionModeWrapper

/** A framework ActionMode wrapping a support ActionMode, [wrappedMode]. */
class ActionModeWrapper(context: Context, @JvmField val wrappedMode: ActionMode) : SupportActionModeWrapper(context, wrappedMode)
