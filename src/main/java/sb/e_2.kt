package sb

/** A captured media result. */
typealias e_2 = io.ionic.libs.ioncameralib.model.IONCAMRMediaResult
