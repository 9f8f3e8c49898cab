package app.ipn;

public final class InterfaceJsonCompanion {

	/**
	 * Returns the shared InterfaceJsonSerializer instance rather than creating one per call.
	 */
	public final nd.a_2 serializer() {
        return InterfaceJsonSerializer.instance;
    }
}
