package androidx.emoji2.text

import runtime.LoaderCallback

/** Loads an emoji MetadataRepo and reports it to the callback (EmojiCompat's MetadataRepoLoader role). */
interface i {
    fun a(callback: LoaderCallback)
}
