package ud;

import bytesio.ByteString;

import java.util.RandomAccess;

/** Read-only list over the values in {@link #byteStrings}. */
public final class Options extends ic.ReadOnlyList implements RandomAccess {
  public final ByteString[] byteStrings;

  public final int[] trie;

  public Options(ByteString[] byteStrings, int[] trie) {
    super(0);
    this.byteStrings = byteStrings;
    this.trie = trie;
  }

  /**
   * A non-ByteString argument returns false here, so the cast below never throws.
   */
  @Override public final boolean contains(Object o) {
    if (!(o instanceof ByteString)) {
      return false;
    }
    return super.contains((ByteString) o);
  }

  /**
   * An index outside byteStrings throws ArrayIndexOutOfBoundsException.
   */
  @Override public final Object get(int i) {
    return byteStrings[i];
  }

  /**
   * A non-ByteString argument gives -1, the List result for an absent element.
   */
  @Override public final int indexOf(Object o) {
    if (!(o instanceof ByteString)) {
      return -1;
    }
    return super.indexOf((ByteString) o);
  }

  /**
   * The list size is byteStrings.length; trie does not affect it.
   */
  @Override public final int getSize() {
    return byteStrings.length;
  }

  @Override public final int lastIndexOf(Object o) {
    if (!(o instanceof ByteString)) {
      return -1;
    }
    return super.lastIndexOf((ByteString) o);
  }
}
