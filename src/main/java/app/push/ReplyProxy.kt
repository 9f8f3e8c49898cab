package app.push

/** Replies to the page that posted a web message. */
typealias ReplyProxy = androidx.webkit.JavaScriptReplyProxy
