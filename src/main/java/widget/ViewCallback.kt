package widget

/** A callback of a view. */
interface ViewCallback
