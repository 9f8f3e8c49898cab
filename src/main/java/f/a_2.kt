package f

/** A result that an activity-result contract has at once, without launching anything: [a]. */
class a_2(@JvmField val a: Any?)
