package quirks

/** The camera quirks that apply. */
typealias Registrar = androidx.camera.core.impl.Quirks
