package com.google.mlkit.vision.barcode.common;

/**
 * Stand-in for ML Kit's decoded barcode (see BarcodeScanning, which decodes with ZXing core): the
 * QR code format the app asks for and the raw value it reads. Only the members the app calls.
 */
public class Barcode {
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
