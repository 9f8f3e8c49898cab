package preview

/** The preview that asks to wait for a capture result. */
interface PreviewOwner
