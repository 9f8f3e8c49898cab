package com.google.android.recaptcha.internal

/** An upload request: addFirst adds a first-kind entry, addSecond a second-kind entry; firstCount and secondCount count them. */
class UploadRequest {
    private val firstEntries = ArrayList<Any?>()
    private val secondEntries = ArrayList<Any?>()

    fun addFirst(entry: Any?) {
        firstEntries.add(entry)
    }

    fun addSecond(entry: Any?) {
        secondEntries.add(entry)
    }

    fun firstCount(): Int = firstEntries.size

    fun secondCount(): Int = secondEntries.size

    /** Builder: message is the message being built, ensureMutable makes it writable again after build, build returns it. */
    class Builder {
        @JvmField
        var message: Any? = UploadRequest()
        private var built = false

        fun ensureMutable() {
            if (built) {
                val copy = UploadRequest()
                val current = message as UploadRequest
                copy.firstEntries.addAll(current.firstEntries)
                copy.secondEntries.addAll(current.secondEntries)
                message = copy
                built = false
            }
        }

        fun build(): Any? {
            built = true
            return message
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
