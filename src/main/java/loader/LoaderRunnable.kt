package loader

import android.content.Context
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import app.push.TaggedAdapter
import java.util.concurrent.ThreadPoolExecutor

/**
 * Loads the default emoji font metadata (the loader's target is the application context) on the
 * loader's executor, reports it to the callback and then shuts the executor down.
 */
class LoaderRunnable(
    private val loader: TaggedAdapter,
    private val callback: EmojiCompat.MetadataRepoLoaderCallback,
    private val executor: ThreadPoolExecutor,
    private val kind: Int
) : Runnable {
    override fun run() {
        try {
            val config = DefaultEmojiCompatConfig.create(loader.target as Context)
                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            config.setLoadingExecutor(executor)
            // A config's metadata loader is protected in EmojiCompat.Config.
            val getter = EmojiCompat.Config::class.java.getDeclaredMethod("getMetadataRepoLoader")
            getter.isAccessible = true
            (getter.invoke(config) as EmojiCompat.MetadataRepoLoader).load(object : EmojiCompat.MetadataRepoLoaderCallback() {
                override fun onLoaded(metadataRepo: MetadataRepo) {
                    try {
                        callback.onLoaded(metadataRepo)
                    } finally {
                        executor.shutdown()
                    }
                }

                override fun onFailed(throwable: Throwable?) {
                    try {
                        callback.onFailed(throwable)
                    } finally {
                        executor.shutdown()
                    }
                }
            })
        } catch (t: Throwable) {
            callback.onFailed(t)
            executor.shutdown()
        }
    }
}
