/*
 * Watches the frames given to a detector and warns when camera frames appear to arrive as Bitmaps.
 * It keeps the elapsed-realtime arrival times of the last five bitmap frames per instance. Frames
 * in any other format return at once and do not count toward the window.
 */
package vision.detector;

import android.os.SystemClock;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.vision.common.InputImage;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public final class StreamingFormatChecker {

	public static final GmsLogger LOGGER;
	public long lastWarningTime;
	public final LinkedList<Long> timestamps;

	public StreamingFormatChecker() {
		this.timestamps = new LinkedList();
		// A value of -1 marks that no warning has been logged yet, so the first full burst can
		// warn right away.
		this.lastWarningTime = -1;
	}

	// Warns at most every 5 seconds when 5 bitmap frames arrive within 5 seconds
	public final void checkFrame(InputImage image) {
		if (image.getFormat() != InputImage.IMAGE_FORMAT_BITMAP) {
			return;
		}
		long currTimeMillis = SystemClock.elapsedRealtime();
		this.timestamps.add(Long.valueOf(currTimeMillis));
		// The window is capped at five, so its head is always the oldest of the last five bitmap
		// frames.
		if (timestamps.size() > 5) {
			timestamps.removeFirst();
		}
		if (timestamps.size() != 5) {
			return;
		}
		Long first = (Long) timestamps.peekFirst();
		Preconditions.checkNotNull(first);
		// For example, frames at 0, 1000, 2000, 3000 and 4000 ms span 4000 < 5000, so the first
		// warning is logged. A sixth frame at 4500 has a window span of 3500, but only 500 ms have
		// passed since the last warning, so nothing is logged.
		if (currTimeMillis - first < 5000L && (lastWarningTime == -1 || currTimeMillis - lastWarningTime >= TimeUnit.SECONDS.toMillis(5L))) {
			lastWarningTime = currTimeMillis;
			GmsLogger logger = LOGGER;
			String message = "ML Kit has detected that you seem to pass camera frames to the detector as a Bitmap object. This is inefficient. Please use YUV_420_888 format for camera2 API or NV21 format for (legacy) camera API and directly pass down the byte array to ML Kit.";
			// GmsLogger.w logs only when the tag is loggable at WARN.
			logger.w("StreamingFormatChecker", message);
		}
	}

	static {
		LOGGER = new GmsLogger("StreamingFormatChecker", "");
	}
}
