package wb

/** Maps the folder enum's ordinals to the branches of MediaCaptureHelper.resolveDirectory (1 to 6). */
object v_2 {
    @JvmField
    val `$SwitchMap$yb$x_2` = IntArray(yb.x_2.values().size) { it + 1 }
}
