package sheet

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Keeps an edge-to-edge bottom sheet's content below the status bar: while the sheet reaches above
 * the top inset, its top padding makes up the difference.
 */
class EdgeCallback(private val bottomSheet: View?, private val insets: WindowInsetsCompat) :
    BottomSheetBehavior.BottomSheetCallback() {
    private var window: Window? = null

    fun setWindow(window: Window?) {
        this.window = window
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        setPaddingForPosition(bottomSheet)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        setPaddingForPosition(bottomSheet)
    }

    private fun setPaddingForPosition(sheet: View) {
        val topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        val top = if (sheet.top < topInset) topInset - sheet.top else 0
        sheet.setPadding(sheet.paddingLeft, top, sheet.paddingRight, sheet.paddingBottom)
    }
}
