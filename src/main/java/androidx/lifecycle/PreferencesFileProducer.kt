package androidx.lifecycle

import files.FileProducer
import java.io.File

/** Gives [producer]'s file after checking it is a preferences file; [kind] is the variant. */
class PreferencesFileProducer(private val producer: FileProducer, private val kind: Int) : () -> File {
    override fun invoke(): File {
        val file = producer()
        check(file.extension == "preferences_pb") {
            "File extension for file: $file does not match required extension for Preferences file: preferences_pb"
        }
        return file.absoluteFile
    }
}
