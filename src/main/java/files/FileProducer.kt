package files

import android.content.Context
import androidx.datastore.preferences.preferencesDataStoreFile
import delegates.SingletonDelegate
import java.io.File

/** Gives the file of [delegate]'s preferences store under [context]'s files; [kind] is the variant. */
class FileProducer(
    private val context: Context,
    private val delegate: SingletonDelegate,
    private val kind: Int,
) : () -> File {
    override fun invoke(): File = context.preferencesDataStoreFile(delegate.name)
}
