package x1

/**
 * The outcome code of a font request; 0 is success, negative values are failures.
 */
class TaskResult(@JvmField val result: Int)
