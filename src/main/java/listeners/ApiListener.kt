package listeners

/** A listener registered with a Play services API. */
interface ApiListener
