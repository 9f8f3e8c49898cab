/*
 * Scans camera frames for QR codes, one frame at a time. analyze claims the busy flag under lock
 * and drops frames while busy or closed. It crops a centered square from the frame bitmap, hands
 * it to the scanner held by scannerHolder, and passes the frame, the bitmap holders and a release
 * flag to TaskResultListener. release frees the bitmaps and the frame, clears busy, and finishes a
 * close that was put off while a frame was in flight. close and release share closed, busy and
 * lock, so the scanner holder is closed once, and only when no frame is in flight.
 */
package app.scanner

import android.graphics.Bitmap
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlin.math.min

class QrCodeAnalyzer(val onResult: (String) -> Unit) : ImageAnalysis.Analyzer, AutoCloseable {
   val scannerHolder: ScannerHolder
   var closed: Boolean

   /**
    * Set while a frame is being processed; read and written only under lock.
    */
   var busy: Boolean

   /**
    * Makes closeScannerHolder run its close logic at most once.
    */
   var scannerHolderClosed: Boolean
   val lock: Any

   init {
      this.scannerHolder = ScannerHolder()
      this.busy = false
      this.scannerHolderClosed = false
      this.closed = false
      this.lock = Any()
   }

   // Recycles the frame bitmaps and closes the frame; runs at most once per frame.
   fun release(imageProxy: ImageProxy, source: Bitmap?, cropped: Bitmap?, released: AtomicBoolean) {
      if (!released.compareAndSet(false, true)) {
         return
      }

      try {
         // The crop may be the same object as the source, so it is skipped here and recycled once,
         // below.
         if (cropped !== source) {
            if (cropped != null) {
               cropped.recycle()
            }
         }

         if (source != null) {
            source.recycle()
         }
      } finally {
         try {
            imageProxy.close()
         } finally {
            // busy is cleared even if closing the frame throws, so later frames are not dropped
            // forever.
            synchronized(this.lock) {
               busy = false
               if (closed) {
                  closeScannerHolder()
               }

            }
         }

      }
   }

   fun closeScannerHolder() {
      if (!scannerHolderClosed) {
         scannerHolderClosed = true
         // An AutoCloseable is closed directly. An ExecutorService other than the common pool is
         // shut down and awaited: the first interrupt forces shutdownNow, and the interrupt status
         // is restored once it terminates. Any other type is rejected.
         val current: Any = scannerHolder
         if (current is AutoCloseable) {
            current.close()
         } else {
            if (current !is ExecutorService) {
               throw IllegalArgumentException()
            }

            val service = current
            if (service !== ForkJoinPool.commonPool()) {
               if (!service.isTerminated) {
                  service.shutdown()

                  var interrupted = false
                  var terminated = false
                  do {
                     try {
                        terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                     } catch (e: InterruptedException) {
                        if (!interrupted) {
                           service.shutdownNow()
                           interrupted = true
                        }
                        continue
                     }

                     if (terminated) {
                        if (interrupted) {
                           val thread = Thread.currentThread()
                           thread.interrupt()
                        }
                        break
                     }
                  } while (!terminated)
               }
            }
         }
      }
   }

   override fun analyze(imageProxy: ImageProxy) {
      synchronized(this.lock) {
         // A frame arriving while another is in flight, or after close, is closed at once so the
         // camera can deliver the next one.
         if (this.closed || this.busy) {
            imageProxy.close()
            return
         }

         this.busy = true
      }

      val released = AtomicBoolean(false)
      // These holders let the catch block release whatever bitmaps were made before a failure.
      val sourceRef = Ref.ObjectRef<Bitmap?>()
      val croppedRef = Ref.ObjectRef<Bitmap?>()

      try {
         val bitmap = imageProxy.toBitmap()
         sourceRef.element = bitmap
         // Centered square covering 60% of the frame height.
         val squareSize = (bitmap.getHeight().toDouble() * 0.6).toInt().coerceIn(1, min(bitmap.getWidth(), bitmap.getHeight()))
         val cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - squareSize) / 2, (bitmap.getHeight() - squareSize) / 2, squareSize, squareSize)
         croppedRef.element = cropped
         val image = InputImage.fromBitmap(cropped, imageProxy.imageInfo.rotationDegrees)
         val task = this.scannerHolder.scanner.value.process(image)
         val callbackExecutor = TaskExecutors.MAIN_THREAD
         // The barcodes are mapped to their raw text values for the completion listener.
         task.continueWith(callbackExecutor) { it.result.mapNotNull { barcode -> barcode.rawValue } }.addOnCompleteListener(callbackExecutor, TaskResultListener(
            this, imageProxy, sourceRef, croppedRef, released
         ))
      } catch (e: Exception) {
         Log.w("QrCodeAnalyzer", "Unable to process QR frame", e)
         // On a failure before the task is set up, the frame is released here.
         this.release(imageProxy, sourceRef.element, croppedRef.element, released)
      }
   }

   override fun close() {
      synchronized(this.lock) {
         this.closed = true
         // While a frame is in flight, closing the holder is left to release.
         if (!this.busy) {
            this.closeScannerHolder()
         }

      }
   }
}
