/*
 * Iterator view over an ArrayBackedMap that yields keys, entries or values, depending on kind.
 */
package app.push2;

public final class IndexedItemView extends com.google.android.recaptcha.internal.SlotIterator {
    public final int kind;
    public final ArrayBackedMap owner;
    
    public IndexedItemView(final ArrayBackedMap owner, final int kind) {
        super(owner);
        this.kind = kind;
        this.owner = owner;
    }
    
    @Override
    public final Object valueAt(final int index) {
        // Kind 0 reads keyArray, kind 1 wraps the slot in an IndexedItemImpl, and any other kind
        // reads valueArray. For example, kind 2 at index 3 returns valueArray()[3].
        switch (this.kind) {
            case 0: {
                return this.owner.keyArray()[index];
            }
            case 1: {
                return new IndexedItemImpl(this.owner, index);
            }
            default:
                return this.owner.valueArray()[index];
        }
    }
}
