package sheet

import android.view.Window
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet dialog: its behavior, its container and window, and the callback that keeps the
 * sheet clear of the status bar.
 */
interface SheetDialog {
    var edgeCallback: EdgeCallback?
    val behavior: BottomSheetBehavior<FrameLayout>
    val container: FrameLayout?
    val window: Window?
}
