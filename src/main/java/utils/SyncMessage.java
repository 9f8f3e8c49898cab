/*
 * Wraps a Go object by refnum and routes every Callback method, plus error and commonCallback, to
 * native code. It exposes no fields, so equals treats any two SyncMessage instances as equal and
 * hashCode is the same constant for all of them. The class loads Utils first through Utils.touch
 * so the native package is initialised before any native call.
 */
package utils;

import go.Seq;

public final class SyncMessage implements Seq.Proxy, Callback {
  static { Utils.touch(); }
  
  /**
   * Adopts an existing Go refnum, as when Utils.initSync returns one.
   */
  public SyncMessage(int __refnum) {
    this.refnum = __refnum;
    Seq.trackGoRef(__refnum, this);
  }

  public SyncMessage() {
    this.refnum = __New();
    Seq.trackGoRef(refnum, this);
  }
  
  private static native int __New();
  
  public native void error(String m);
  public native void commonCallback(String t, String m);
  @Override public native void doCallback(String status);
  @Override public native long getFd();
  @Override public native void setAndroidProtect(long fd);
  @Override public native void writeString(String key, String value);
  @Override public native String readString(String key);
  @Override public native String getPlatformDNSConfig();
  /**
   * Drops the SocketException that Callback declares; the narrower signature is allowed.
   */
  @Override public native String getInterfacesAsJson();
  @Override public native String getInterfacesAsString();
  @Override public native void log(String s);
  @Override public native void init(String s);
  /**
   * Like getInterfacesAsJson, omits the checked IOException from the interface.
   */
  @Override public native long updateTun(String s, String s1, String s2, String s3, String s4);
  
  private final int refnum;
  public final int incRefnum() {
    Seq.incGoRef(refnum, this);
    return refnum;
  }
  
  public boolean equals(Object o) {
    if (o == null || !(o instanceof SyncMessage))
      return false;
    SyncMessage that = (SyncMessage)o;
    // No state is compared, so any SyncMessage equals any other.
    return true;
  }
  
  public int hashCode() {
    // Arrays.hashCode of an empty array gives 1 for every instance.
    return java.util.Arrays.hashCode(new Object[] {  });
  }
  
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("SyncMessage").append("{");
    // Always yields SyncMessage{}.
    return b.append("}").toString();
  }
}
