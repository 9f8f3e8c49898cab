package shared

/** A Tink primitive set (MultiTaskDelegate kind 27; also its creation-context role). */
typealias PrimitiveSet = app.delegate.MultiTaskDelegate
