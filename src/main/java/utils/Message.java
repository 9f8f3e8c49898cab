/*
 * Wraps a Go-side object holding two string fields, Type and Payload, behind an int refnum tracked
 * by go.Seq. Every getter and setter is native, so equals, hashCode and toString each cross into
 * Go to read current values rather than caching them.
 */
package utils;

import go.Seq;

public final class Message implements Seq.Proxy {
  static { Utils.touch(); }
  
  /**
   * Adopts a refnum that already exists on the Go side; no new Go object is made.
   */
  public Message(int __refnum) {
    this.refnum = __refnum;
    Seq.trackGoRef(__refnum, this);
  }

  /**
   * Allocates a fresh Go object through __New and registers this proxy for it.
   */
  public Message() {
    this.refnum = __New();
    Seq.trackGoRef(refnum, this);
  }
  
  private static native int __New();
  
  public final native String getType();
  public final native void setType(String v);
  public final native String getPayload();
  public final native void setPayload(String v);
  
  private final int refnum;
  /**
   * Bumps the Go reference count before handing the refnum out, so the Go object outlives the
   * transfer.
   */
  public final int incRefnum() {
    Seq.incGoRef(refnum, this);
    return refnum;
  }
  
  /**
   * Compares Type then Payload by value; two nulls match, a null against a non-null does not.
   */
  public boolean equals(Object o) {
    if (o == null || !(o instanceof Message))
      return false;
    Message that = (Message)o;
    String thisType = getType();
    String thatType = that.getType();
    if (thisType == null) {
      if (thatType != null)
        return false;
    } else if (!thisType.equals(thatType))
      return false;
    String thisPayload = getPayload();
    String thatPayload = that.getPayload();
    if (thisPayload == null) {
      if (thatPayload != null)
        return false;
    } else if (!thisPayload.equals(thatPayload))
      return false;
    return true;
  }
  
  public int hashCode() {
    // Hashes the same two fields equals compares, keeping the two consistent.
    return java.util.Arrays.hashCode(new Object[] { getType(), getPayload() });
  }
  
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("Message").append("{");
    b.append("Type:").append(getType()).append(",");
    b.append("Payload:").append(getPayload()).append(",");
    return b.append("}").toString();
  }
}
