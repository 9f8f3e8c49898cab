package widget

/** A callback of a popup window. */
interface PopupCallback
