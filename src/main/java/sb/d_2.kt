package sb

/** Metadata of a captured media file. */
typealias d_2 = io.ionic.libs.ioncameralib.model.IONCAMRMediaMetadata
