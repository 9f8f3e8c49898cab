package app.activity

/** The activity whose window and resources the app styles. */
typealias ActivityContext = android.app.Activity
