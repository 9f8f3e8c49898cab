package daynight

/** Twilight times of the AppCompat day/night manager (MultiTaskDelegate kind 28 keeps one). */
class TwilightState
