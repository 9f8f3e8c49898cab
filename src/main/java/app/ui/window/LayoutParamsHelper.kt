package app.ui.window

import android.view.WindowManager

object LayoutParamsHelper {
    /** Sets how the window lays out around a display cutout (API 28+). */
    fun setLayoutInDisplayCutoutMode(params: WindowManager.LayoutParams, mode: Int) {
        params.layoutInDisplayCutoutMode = mode
    }
}
