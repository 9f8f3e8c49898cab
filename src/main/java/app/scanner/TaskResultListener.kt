package app.scanner

import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import android.graphics.Bitmap

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

class TaskResultListener(
    val host: QrCodeAnalyzer,
    val imageProxy: ImageProxy,
    val sourceRef: Ref.ObjectRef<*>,
    val croppedRef: Ref.ObjectRef<*>,
    val released: AtomicBoolean,
) : OnCompleteListener<List<String>> {

    /**
     * The finally block always releases the frame and busy flag, whether the task succeeded,
     * failed, or the result callback threw.
     */
    override fun onComplete(task: Task<List<String>>) {
        try {
            if (task.isSuccessful) {
                val values = task.result
                // Report the first non-empty value, unless the host is already closed.
                for (value in values) {
                    if (value.isNotEmpty()) {
                        val result = value
                        synchronized(host.lock) {
                            // closed is checked under host.lock; at most one value is reported per
                            // task.
                            if (!host.closed && result != null) {
                                host.onResult.invoke(result)
                            }
                        }
                        break
                    }
                }
            } else {
                task.exception
            }
        } finally {
            host.release(
                imageProxy,
                sourceRef.element as Bitmap?,
                croppedRef.element as Bitmap?,
                released,
            )
        }
    }
}
