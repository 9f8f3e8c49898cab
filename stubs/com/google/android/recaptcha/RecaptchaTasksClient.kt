package com.google.android.recaptcha

/**
 * Stand-in for the reCAPTCHA SDK's tasks client (see Recaptcha): executes an action and yields
 * its token.
 */
interface RecaptchaTasksClient {
    suspend fun executeTask(action: RecaptchaAction, timeout: Long = 10_000L): Result<String>
}
