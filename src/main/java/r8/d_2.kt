package r8

/** Qualifies the UiThread executor. */
@Retention(AnnotationRetention.RUNTIME)
annotation class d_2
