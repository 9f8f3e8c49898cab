package vision.detector;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.common.internal.m_2;
import com.google.android.gms.common.internal.t_2;

import image.InputFrame;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public final class StreamingFormatChecker {

	public static final m_2 LOG_TAG;
	public long lastWarningTime;
	public final LinkedList<Long> timestamps;

	public StreamingFormatChecker() {
		this.timestamps = new LinkedList();
		this.lastWarningTime = -1;
	}

	// Warns at most every 5 seconds when 5 bitmap frames arrive within 5 seconds
	public final void checkFrame(InputFrame image) {
		if (image.format != -1) {
			return;
		}
		long currTimeMillis = SystemClock.elapsedRealtime();
		this.timestamps.add(Long.valueOf(currTimeMillis));
		if (timestamps.size() > 5) {
			timestamps.removeFirst();
		}
		if (timestamps.size() != 5) {
			return;
		}
		Long first = (Long) timestamps.peekFirst();
		t_2.g(first);
		if (currTimeMillis - first < 5000L && (lastWarningTime == -1 || currTimeMillis - lastWarningTime >= TimeUnit.SECONDS.toMillis(5L))) {
			lastWarningTime = currTimeMillis;
			m_2 logTag = LOG_TAG;
			String message = "ML Kit has detected that you seem to pass camera frames to the detector as a Bitmap object. This is inefficient. Please use YUV_420_888 format for camera2 API or NV21 format for (legacy) camera API and directly pass down the byte array to ML Kit.";
			if (Log.isLoggable(logTag.b, 5)) {
				Log.w("StreamingFormatChecker", logTag.b(message));
			}
		}
	}

	static {
		LOG_TAG = new m_2(0, "StreamingFormatChecker", "");
	}
}
