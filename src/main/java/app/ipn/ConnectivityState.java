/*
 * Defines five connectivity state constants, with no fields or methods attached.
 */
package app.ipn;

public enum ConnectivityState {
    IDLE,
    NO_NETWORK,
    INTRANET,
    P2P,
    DERP
}
