package m1

import android.app.LocaleManager
import android.os.LocaleList

object i {
    /** The app's own locales from the system LocaleManager [service] (API 33+). */
    @JvmStatic
    fun a(service: Any): LocaleList = (service as LocaleManager).applicationLocales
}
