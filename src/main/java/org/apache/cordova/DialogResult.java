package org.apache.cordova;

/** Receives the answer of a web dialog: the entered text and whether it was confirmed. */
public interface DialogResult {
    void onResult(String message, boolean value);
}
