package c1

/** Starts the work that will settle [Callback]; returns a label for the future. */
interface FileChooser {
    fun attach(callback: Callback): Any
}
