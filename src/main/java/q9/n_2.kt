package q9

/** Constructs a new instance of [T] for deserialization. */
interface n_2<T> {
    fun w(): T
}
