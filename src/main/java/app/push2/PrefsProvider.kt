package app.push2

import android.content.Context
import android.content.SharedPreferences

/**
 * The shared preferences that Firebase Messaging keeps its own flags in.
 */
object PrefsProvider {
    fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
}
