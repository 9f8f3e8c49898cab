/*
 * Waits a delay, then packs each service's name, host and port into a data array and passes the
 * object to the builder.
 */
package app.services

import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun fetchServiceList(map: LinkedHashMap<String, DiscoveredService>, onObtained: ServiceListBuilder, durationBetweenFetches: Long) {
	// If the coroutine is cancelled during this wait, nothing is sent.
	delay(durationBetweenFetches)
	val jsArray = JSArray()
	// Iterates a copied list of the values; timestamp is not sent.
	for (service in map.values.toList()) jsArray.put(JSObject().apply {
		put("serviceName", service.serviceName)
		put("host", service.host)
		put("port", service.port)
	})
	onObtained(JSObject().apply {
		put("data", jsArray)
	})
}

/**
 * The list post that DNSServicePlugin.postList launches: after [delay] it hands the services of
 * [map] to [callback] through fetchServiceList.
 */
class ServiceListFetch(
	val delay: Long,
	val map: LinkedHashMap<String, DiscoveredService>,
	val callback: ServiceListBuilder
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		fetchServiceList(map, callback, delay)
	}
}
