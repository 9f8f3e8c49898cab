package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

/**
 * Stand-in for ML Kit's input image, with the barcode scanner's stand-in
 * (com.google.mlkit.vision.barcode.BarcodeScanning): ML Kit's own image logs each frame to ML Kit's
 * runtime, which a content provider of its library manifest starts and this host does not. It holds
 * the bitmap that the scanner decodes. Only the members the app calls.
 */
public class InputImage {
    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The bitmap as it is; QR codes decode in any rotation, so the rotation is not kept. */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap);
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    /** Always a bitmap image (-1, ML Kit's IMAGE_FORMAT_BITMAP). */
    public int getFormat() {
        return -1;
    }
}
