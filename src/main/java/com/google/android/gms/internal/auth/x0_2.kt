package com.google.android.gms.internal.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object x0_2 {
    /** A task already completed with [result]. */
    @JvmStatic
    fun e(result: Any?): Task<Any?> = Tasks.forResult(result)
}
