package sb

/** A picked or captured media file, as the camera library reports it. */
typealias ChooserResult = io.ionic.libs.ioncameralib.model.IONCAMRMediaResult
