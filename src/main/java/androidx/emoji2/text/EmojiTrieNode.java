package androidx.emoji2.text;

import android.util.SparseArray;
import java.nio.ByteBuffer;

/** A node of the emoji trie: children holds the children by code point, emoji the emoji that ends here. */
public final class EmojiTrieNode {
    public final SparseArray<EmojiTrieNode> children;
    public EmojiMetadata emoji;

    public EmojiTrieNode(int size) {
        children = new SparseArray<>(size);
    }

    /** Adds the emoji under its code points from start to end. */
    public void put(EmojiMetadata data, int start, int end) {
        int codepoint = codepointAt(data, start);
        EmojiTrieNode node = children.get(codepoint);
        if (node == null) {
            node = new EmojiTrieNode(1);
            children.put(codepoint, node);
        }
        if (end > start) {
            node.put(data, start + 1, end);
        } else {
            node.emoji = data;
        }
    }

    // The item's field 16 is the vector of its code points.
    private static int codepointAt(EmojiMetadata data, int index) {
        o2.MetadataTable item = data.item();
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
