package org.apache.cordova;

/** Receives the answer of a web dialog: the entered text and whether it was confirmed. */
public interface g0_2 {
    void a(String message, boolean value);
}
