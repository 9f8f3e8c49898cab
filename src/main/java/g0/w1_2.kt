package g0

/** Something that reads its options from a configuration, [m]. */
interface w1_2 {
    fun m(): q0_2
}
