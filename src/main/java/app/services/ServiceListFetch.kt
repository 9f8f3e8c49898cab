package app.services

import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.google.android.recaptcha.internal.r9_2
import com.google.android.recaptcha.internal.t8_2
import com.google.android.recaptcha.internal.u7_2
import com.google.android.recaptcha.internal.u9_2
import com.google.android.recaptcha.internal.v7_2
import com.google.android.recaptcha.internal.v8_2
import com.google.android.recaptcha.internal.w8
import com.google.android.recaptcha.internal.y8_2
import kotlinx.coroutines.delay

/**
 * Waits the full delay before reading the map. Entries are sent in the map's insertion order, and
 * their timestamp is left out.
 */
suspend fun fetchServiceList(map: LinkedHashMap<String, ServiceInfo2>, onObtained: ServiceListBuilder, durationBetweenFetches: Long) {
	delay(durationBetweenFetches)
	val jsArray = JSArray()
	// Iterates a copy of the values, so later changes to the map don't affect this pass.
	for (service in map.values.toList()) jsArray.put(JSObject().apply {
		put("serviceName", service.serviceName)
		put("host", service.host)
		put("port", service.port)
	})
	onObtained(JSObject().apply {
		put("data", jsArray)
	})
}

suspend fun u9_2.fetchWithDeadline(millis: Long, recaptchaSession: w8): Long {
	// Errors of this first step are not handled below.
	(r9_2(v8_2(millis, recaptchaSession, null)).a as suspend (u9_2) -> Any?)(this)
	return try {
		// For example, millis 2000 and w8.d returning 1700 leave 300. That is under the limit, so
		// it throws.
		val millisecondsRemaining = millis - (w8.d(recaptchaSession, t8_2(millis, recaptchaSession, null)) as Number).toLong()
		// Less than 500 ms left counts as a failure.
		if (millisecondsRemaining < 500) throw v7_2(u7_2.C0, u7_2.D)
		else millisecondsRemaining
	} catch (e: Exception) {
		// The timeout thrown above is also caught here. Other exceptions are wrapped, keeping
		// their message.
		val error = e as? v7_2 ?: v7_2(u7_2.C0, u7_2.D, e.message)
		// In these session states the session's own error takes precedence.
		when (recaptchaSession.d) {
			y8_2.d, y8_2.c -> {
				// Falls back to the local error when the session holds none.
				throw recaptchaSession.b ?: error
			}
			else -> {
				throw error
			}
		}
	}
}
