package keystore

import android.content.Context
import androidx.security.crypto.MasterKey

/** Builds the app's Android-keystore master key for the encrypted preferences. */
class MasterKeyBuilder(context: Context) {
    private val builder = MasterKey.Builder(context)

    /** Uses an AES256-GCM key. */
    fun configure() {
        builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
    }

    fun build(): MasterKey = builder.build()
}
