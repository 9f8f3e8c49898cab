package transport

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.time.Clock
import com.google.android.recaptcha.internal.UploaderState
import app.capture.MediaCaptureHelper

/**
 * datatransport TransportRuntime: event and uptime clocks, the work scheduler, the uploader and
 * the work initializer it was built from.
 */
class UploadRuntime(
    @JvmField val eventClock: Clock,
    @JvmField val uptimeClock: Clock,
    @JvmField val scheduler: WorkScheduler,
    @JvmField val uploader: UploaderState,
    @JvmField val initializer: MediaCaptureHelper
)
