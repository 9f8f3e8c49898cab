package org.apache.cordova;

/** Marks a helper object handed to the bridge. */
public interface BridgeHelper {
}
