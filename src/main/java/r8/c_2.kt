package r8

/** Qualifies the Lightweight executor. */
@Retention(AnnotationRetention.RUNTIME)
annotation class c_2
