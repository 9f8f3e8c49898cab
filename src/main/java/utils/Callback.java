/*
 * Declares the host operations that SyncMessage, Verbose and Utils.proxyCallback each implement
 * natively: status callbacks, file-descriptor access and protection, key-value string storage, DNS
 * and interface queries, logging, init and a tun update.
 */
package utils;

import java.io.IOException;
import java.net.SocketException;

public abstract interface Callback {
  public abstract void doCallback(String status);
  public abstract long getFd();
  public abstract void setAndroidProtect(long fd);
  public abstract void writeString(String key, String value);
  public abstract String readString(String key);
  public abstract String getPlatformDNSConfig();
  public abstract String getInterfacesAsJson() throws SocketException;
  public abstract String getInterfacesAsString();
  public abstract void log(String s);
  public abstract void init(String s);
  /**
   * Takes five strings and returns a long; implementers may omit the IOException.
   */
  public abstract long updateTun(String s, String s1, String s2, String s3, String s4) throws IOException;
}
