package storage

import java.io.File

/** Where a store keeps its data: the file [produceFile] gives. */
class FileStorage(@JvmField val produceFile: () -> File)
