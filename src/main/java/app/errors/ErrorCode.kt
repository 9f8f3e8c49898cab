package app.errors

/** The camera library error codes. */
typealias ErrorCode = io.ionic.libs.ioncameralib.model.IONCAMRError
