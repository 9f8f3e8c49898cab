package runtime

/** Told when emoji metadata has loaded or failed. */
typealias LoaderCallback = androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback
