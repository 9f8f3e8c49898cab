package prefs

/** The preferences as an update sees and changes them. */
typealias PrefsSnapshot = androidx.datastore.preferences.core.MutablePreferences
