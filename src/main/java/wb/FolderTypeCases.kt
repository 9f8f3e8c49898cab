package wb

import io.ionic.libs.ionfilesystemlib.model.IONFILEFolderType

/** Maps the folder types' ordinals to the branches of MediaCaptureHelper.resolveDirectory (1 to 6). */
object FolderTypeCases {
    @JvmField
    val byOrdinal = IntArray(IONFILEFolderType.values().size) { it + 1 }
}
