package app.services

import com.getcapacitor.JSObject

/** Receives the service list that fetchServiceList builds ({data:[{serviceName, host, port}]}). */
typealias ServiceListBuilder = (JSObject) -> Unit
