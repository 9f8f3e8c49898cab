package androidx.emoji2.text

import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback

/** Loads an emoji MetadataRepo and reports it to the callback (EmojiCompat's MetadataRepoLoader role). */
interface i {
    fun a(callback: MetadataRepoLoaderCallback)
}
