package m1

import android.content.Context
import androidx.core.app.AppLocalesStorageHelper

object e_2 {
    /** The app's own locales as stored by AppCompat before API 33 (language tags, "" if none). */
    @JvmStatic
    fun e(context: Context): String = AppLocalesStorageHelper.readLocales(context)
}
