package app.scanner

import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * Owns the analyzer's ML Kit QR-code scanner: made on first use, released by close().
 */
class ScannerHolder : AutoCloseable {
    val scanner: Lazy<BarcodeScanner> = lazy {
        BarcodeScanning.getClient(
            BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()
        )
    }

    override fun close() {
        if (scanner.isInitialized()) {
            scanner.value.close()
        }
    }
}
