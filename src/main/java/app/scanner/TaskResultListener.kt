package app.scanner

import app.delegate.x1_2

import android.graphics.Bitmap

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

class TaskResultListener(
    val host: FrameAnalyzer,
    val outputHolder: x1_2,
    val bitmapA: Ref.ObjectRef<*>,
    val bitmapB: Ref.ObjectRef<*>,
    val busy: AtomicBoolean,
) : a7.d_2<List<String>> {

    /**
     * The finally block always releases the frame and busy flag, whether the task succeeded,
     * failed, or lifecycle threw.
     */
    override fun e(task: a7.i<List<String>>) {
        try {
            if (task.h()) {
                val values = task.f()
                // Report the first non-empty value, unless the host is already closed.
                for (value in values) {
                    if (value.isNotEmpty()) {
                        val result = value
                        synchronized(host.lock) {
                            // closed is checked under host.lock; at most one value is reported per
                            // task.
                            if (!host.closed && result != null) {
                                host.lifecycle.invoke(result)
                            }
                        }
                        break
                    }
                }
            } else {
                task.e()
            }
        } finally {
            host.releaseFrame(
                outputHolder,
                bitmapA.element as Bitmap?,
                bitmapB.element as Bitmap?,
                busy,
            )
        }
    }
}
