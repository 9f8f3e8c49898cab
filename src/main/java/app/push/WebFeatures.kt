package app.push

import androidx.webkit.internal.WebViewFeatureInternal

/** WebView features that TaggedAdapter checks. */
object WebFeatures {
    @JvmField
    val WEB_MESSAGE_ARRAY_BUFFER = WebViewFeatureInternal.WEB_MESSAGE_ARRAY_BUFFER
}
