package message

/** A web message. */
typealias WebMessage = androidx.webkit.WebMessageCompat
