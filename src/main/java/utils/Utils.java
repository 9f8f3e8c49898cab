/*
 * Gives static access to native package functions and owns the one-time native setup. Loading the
 * class runs Seq.touch and then _init; the other classes call the empty touch method from their
 * own static blocks to force that load before their natives run. Nested proxyCallback wraps a
 * Go-held Callback by refnum.
 */
package utils;

import go.Seq;

public abstract class Utils {
  private Utils() {} // uninstantiable

  static {
    // Loads the go.Seq runtime before this package's native _init is called.
    Seq.touch();
    _init();
  }
  
  private static native void _init();

  /**
   * Empty on purpose: calling it only triggers class initialisation and hence the static block.
   */
  public static void touch() {}
  
  public static native String appDir();
  public static native boolean checkDefaultPort();
  public static native boolean checkInterface();
  public static native boolean checkTailscaledProcess();
  /**
   * Returns a SyncMessage proxy created on the Go side.
   */
  public static native SyncMessage initSync();
  public static native boolean isTailscaleConnected();
  
  public static native boolean parseBool(String v);
  
  /**
   * Yields a long, not an int, for the parsed value.
   */
  public static native long parseInt(String s);
  
  /**
   * Has only a refnum constructor, so it can only wrap a Go object that already exists.
   */
  public static final class proxyCallback implements Seq.Proxy, Callback {
    private final int refnum;

    public proxyCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
    }

    @Override public native void doCallback(String m);
    @Override public native long getFd();
    @Override public native void setAndroidProtect(long fd);
    @Override public native void writeString(String key, String value);
    @Override public native String readString(String key);
    @Override public native String getPlatformDNSConfig();
    @Override public native String getInterfacesAsJson();
    @Override public native String getInterfacesAsString();
    @Override public native void log(String s);
    @Override public native void init(String s);
    @Override public native long updateTun(String s, String s1, String s2, String s3, String s4);
  }
}
