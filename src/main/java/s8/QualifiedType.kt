package s8

/** A type [type] qualified by the annotation [qualifier]; equal when both match. */
data class QualifiedType(val qualifier: Class<*>, val type: Class<*>)
