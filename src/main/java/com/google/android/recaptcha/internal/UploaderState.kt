package com.google.android.recaptcha.internal

/** datatransport Uploader state: eventSink is the event sink, eventStore the event store. */
class UploaderState(@JvmField val eventSink: Any?, @JvmField val eventStore: Any?)
