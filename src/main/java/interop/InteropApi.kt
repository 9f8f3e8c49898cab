package interop

/** An optional API that other components may offer. */
interface InteropApi
