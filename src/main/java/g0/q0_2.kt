package g0

/** A camera configuration. */
interface q0_2
