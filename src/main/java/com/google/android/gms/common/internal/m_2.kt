package com.google.android.gms.common.internal

import java.io.File

/** Where a picture is saved in the gallery: b the file name, c its full path in the directory. */
class m_2(kind: Int, directory: String, fileName: String) {
    @JvmField
    val b: String = fileName

    @JvmField
    val c: String = File(directory, fileName).path
}
