package app.ipn

/** IpnInitTask's name for AppStateHandler (kind 1: the network flag changed). */
typealias NetworkChangeHandler = AppStateHandler
