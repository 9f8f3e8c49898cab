package r9;

import com.google.gson.TypeAdapterFactory;

/**
 * Creates type adapters for the types it supports (null for the others).
 */
public interface a_2 extends TypeAdapterFactory {
}
