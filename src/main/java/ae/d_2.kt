package ae

/** A Cronet request failure. */
typealias d_2 = org.chromium.net.impl.CronetExceptionImpl
