/*
 * Holds a peer's route list, current address and relay string, and compares, hashes and prints
 * instances by those three fields together.
 */
package app.ipn;

import app.delegate.ErrorThrower;

import app.hashing.Hasher;

import java.util.ArrayList;

public final class HostPeerInfo {

	public final ArrayList primaryRoutes;

	public final String curAddr;

	public final String relay;

	public HostPeerInfo(ArrayList arrayList, String str, String str2) {
		primaryRoutes = arrayList;
		curAddr = str;
		relay = str2;
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof HostPeerInfo)) {
			return false;
		}
		HostPeerInfo hostPeerInfo = (HostPeerInfo) object;
		// All three fields must be non-null, or this comparison throws instead of returning false;
		// the routes are compared element by element through ArrayList.equals.
		if (primaryRoutes.equals(hostPeerInfo.primaryRoutes)) {
			if (curAddr.equals(hostPeerInfo.curAddr)) {
				if (relay.equals(hostPeerInfo.relay))
					return true;
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Multiplies the routes hash by 31, passes it with curAddr and 31 to Hasher.combine, then
		// adds the relay hash.
		return relay.hashCode() + Hasher.combine(primaryRoutes.hashCode() * 31, curAddr, 31);
	}

	@Override
	public final String toString() {
		return ErrorThrower.appendAndBuild(new StringBuilder("HostPeerInfo(primaryRoutes=").append(primaryRoutes)
				.append(", curAddr=").append(curAddr).append(", relay="), relay, ")");
	}
}
