package r8

/** Qualifies the Background executor. */
@Retention(AnnotationRetention.RUNTIME)
annotation class a_2
