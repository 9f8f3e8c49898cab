package androidx.emoji2.text;

import android.util.SparseArray;
import java.nio.ByteBuffer;

/** A node of the emoji trie: a holds the children by code point, b the emoji that ends here. */
public final class s_2 {
    public final SparseArray<s_2> a;
    public v_2 b;

    public s_2(int size) {
        a = new SparseArray<>(size);
    }

    /** Adds the emoji under its code points from start to end. */
    public void a(v_2 data, int start, int end) {
        int codepoint = codepointAt(data, start);
        s_2 node = a.get(codepoint);
        if (node == null) {
            node = new s_2(1);
            a.put(codepoint, node);
        }
        if (end > start) {
            node.a(data, start + 1, end);
        } else {
            node.b = data;
        }
    }

    // The item's field 16 is the vector of its code points.
    private static int codepointAt(v_2 data, int index) {
        o2.MetadataTable item = data.b();
        int offset = item.fieldOffset(16);
        if (offset == 0) {
            return 0;
        }
        ByteBuffer buffer = item.buffer;
        int vector = item.position + offset;
        int start = vector + buffer.getInt(vector) + 4;
        return buffer.getInt(start + index * 4);
    }
}
