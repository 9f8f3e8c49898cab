package app.delegate

/** A normalized point to focus and meter at. */
class MeteringPoint(@JvmField val x: Float, @JvmField val y: Float, @JvmField val size: Float)
