package app.filesystem

/** A file URI resolved to content or a local file. */
typealias f0_2 = io.ionic.libs.ionfilesystemlib.model.IONFILEUri.Resolved
