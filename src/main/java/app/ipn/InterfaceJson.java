package app.ipn;

import app.serialization.SerializerFactory;

import java.util.ArrayList;

import app.push2.ya_2;

public final class InterfaceJson {

	public static final InterfaceJsonCompanion Companion;
	/**
	 * There is one slot per field, in constructor order (name through addrs, nine in all).
	 * Positions must follow the field list.
	 */
	public static final hc.d_2[] childSerializers;

	public final String name;

	public final int index;

	public final int mtu;
	public final boolean up;
	public final boolean broadcast;
	public final boolean loopback;
	public final boolean pointToPoint;
	public final boolean multicast;

	public final ArrayList addrs;

	static {
		Companion = new InterfaceJsonCompanion();
		// Only the addrs entry needs its own serializer, created lazily.
		childSerializers = new hc.d_2[]{null, null, null, null, null, null, null, null, ya_2.a(new SerializerFactory(7))};
	}

	public InterfaceJson(String str, int i, int i2, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, ArrayList arrayList) {
		name = str;
		index = i;
		mtu = i2;
		up = z;
		broadcast = z2;
		loopback = z3;
		pointToPoint = z4;
		multicast = z5;
		addrs = arrayList;
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof InterfaceJson)) {
			return false;
		}
		InterfaceJson interfaceJson = (InterfaceJson) object;
		// Every field takes part in equality. name and addrs must be non-null because both are
		// dereferenced.
		if (name.equals(interfaceJson.name)) {
			if (index == interfaceJson.index) {
				if (mtu == interfaceJson.mtu) {
					if (up == interfaceJson.up) {
						if (broadcast == interfaceJson.broadcast) {
							if (loopback == interfaceJson.loopback) {
								if (pointToPoint == interfaceJson.pointToPoint) {
									if (multicast == interfaceJson.multicast) {
										if (addrs.equals(interfaceJson.addrs))
											return true;
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Folds the fields as h = h*31 + hash(next), starting from name, in the same field set as
		// equals. For example, a name hash of 1 and an index of 2 give 1*31+2 = 33 before mtu is
		// folded in.
		return addrs.hashCode() + ((Boolean.hashCode(multicast) + ((Boolean.hashCode(pointToPoint)
				+ ((Boolean.hashCode(loopback) + ((Boolean.hashCode(broadcast) + ((Boolean.hashCode(up)
				+ ((Integer.hashCode(mtu) + ((Integer.hashCode(index) + (name.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
	}

	@Override
	public final String toString() {
		return "InterfaceJson(name=" + name + ", index=" + index + ", mtu="
				+ mtu + ", up=" + up + ", broadcast=" + broadcast + ", loopback="
				+ loopback + ", pointToPoint=" + pointToPoint + ", multicast="
				+ multicast + ", addrs=" + addrs + ")";
	}
}
