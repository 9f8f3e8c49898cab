package ud;

import bytesio.m_2;

import java.util.RandomAccess;

/** Read-only list over the values in {@link #V}. */
public final class u_2 extends ic.d_2 implements RandomAccess {
  public final m_2[] V;

  public final int[] W;

  public u_2(m_2[] byteStrings, int[] indexes) {
    super(0);
    this.V = byteStrings;
    this.W = indexes;
  }

  /**
   * A non-m_2 argument returns false here, so the cast below never throws.
   */
  @Override public final boolean contains(Object o) {
    if (!(o instanceof m_2)) {
      return false;
    }
    return super.contains((m_2) o);
  }

  /**
   * An index outside V throws ArrayIndexOutOfBoundsException.
   */
  @Override public final Object get(int i) {
    return V[i];
  }

  /**
   * A non-m_2 argument gives -1, the List result for an absent element.
   */
  @Override public final int indexOf(Object o) {
    if (!(o instanceof m_2)) {
      return -1;
    }
    return super.indexOf((m_2) o);
  }

  /**
   * The list size is V.length; W does not affect it.
   */
  @Override public final int j() {
    return V.length;
  }

  @Override public final int lastIndexOf(Object o) {
    if (!(o instanceof m_2)) {
      return -1;
    }
    return super.lastIndexOf((m_2) o);
  }
}
