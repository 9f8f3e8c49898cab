package message

/** Receives web messages posted from a page. */
typealias MessageListener = androidx.webkit.WebViewCompat.WebMessageListener
