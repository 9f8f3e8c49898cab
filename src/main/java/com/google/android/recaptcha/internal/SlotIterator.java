package com.google.android.recaptcha.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

import app.push2.ArrayBackedMap;

/**
 * Iterates the used slots of an ArrayBackedMap in order; valueAt(index) says what each slot yields.
 * remove() drops the entry last returned.
 */
public abstract class SlotIterator implements Iterator<Object> {
    private final ArrayBackedMap map;
    private int next;
    private int last = -1;

    public SlotIterator(ArrayBackedMap map) {
        this.map = map;
    }

    public abstract Object valueAt(int index);

    @Override
    public boolean hasNext() {
        return next < map.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        last = next;
        next++;
        return valueAt(last);
    }

    @Override
    public void remove() {
        if (last < 0) {
            throw new IllegalStateException();
        }
        map.remove(map.keyArray()[last]);
        next = last;
        last = -1;
    }
}
