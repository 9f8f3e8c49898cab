package factories

/** Makes a new instance each time it is asked. */
interface InstanceFactory {
    fun newInstance(): Any
}
