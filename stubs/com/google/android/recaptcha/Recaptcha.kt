package com.google.android.recaptcha

import android.app.Application

/**
 * Stand-in for the reCAPTCHA SDK (com.google.android.recaptcha:recaptcha), which no registry
 * reachable from this build serves. It holds only what the app calls: fetchTaskClient here and
 * RecaptchaTasksClient.executeTask. A reCAPTCHA token can only be issued by Google's reCAPTCHA
 * service, which this stand-in cannot reach, so its client answers every task with a
 * RecaptchaException saying so.
 */
object Recaptcha {
    /** Makes the tasks client for [siteKey]; a blank key is refused as the SDK refuses it. */
    suspend fun fetchTaskClient(application: Application, siteKey: String): RecaptchaTasksClient {
        if (siteKey.isBlank()) {
            throw RecaptchaException("Invalid site key")
        }
        return object : RecaptchaTasksClient {
            override suspend fun executeTask(action: RecaptchaAction, timeout: Long): Result<String> =
                Result.failure(RecaptchaException("reCAPTCHA service unavailable for ${action.action}"))
        }
    }
}
