/*
 * Holds one found service's name, host, port and a timestamp.
 */
package app.services

class DiscoveredService(
	val timestamp: Long,
	val serviceName: String,
	val host: String,
	val port: Int
)
