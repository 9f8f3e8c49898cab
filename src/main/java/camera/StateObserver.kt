package camera

/** Told each new value of an observed camera state. */
interface StateObserver {
    fun onNewData(value: Any?)
}
