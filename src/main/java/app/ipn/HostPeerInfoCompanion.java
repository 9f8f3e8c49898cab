package app.ipn;

public final class HostPeerInfoCompanion {
	/**
	 * Returns the shared AddrJsonSerializer instance rather than creating one per call.
	 */
	public final nd.a_2 serializer() {
        return AddrJsonSerializer.instance;
    }
}
