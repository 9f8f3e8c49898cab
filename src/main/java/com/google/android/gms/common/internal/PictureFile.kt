package com.google.android.gms.common.internal

import java.io.File

/** Where a picture is saved in the gallery: its file name and its full path in the directory. */
class PictureFile(kind: Int, directory: String, fileName: String) {
    @JvmField
    val fileName: String = fileName

    @JvmField
    val path: String = File(directory, fileName).path
}
