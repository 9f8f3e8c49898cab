package yb

/** A resolved content URI. */
typealias d0_2 = io.ionic.libs.ionfilesystemlib.model.IONFILEUri.Resolved.Content
