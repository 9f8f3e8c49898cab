package sb

/** Camera errors. */
typealias c_2 = io.ionic.libs.ioncameralib.model.IONCAMRError
