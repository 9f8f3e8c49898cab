/*
 * Runs one ML Kit detection synchronously: it opens a trace section, blocks on the detector's
 * processBase task through Tasks.await, and returns the result list. The section is closed on both
 * success and failure, and the original error is always rethrown. Because Tasks.await blocks the
 * calling thread, call must run off the main thread.
 */
package vision.detector;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.internal.zzh;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import tracing.NoOpTraceSection;
import tracing.TraceSection;
import tracing.TracingFlags;
import tracing.TracingSetup;

public final class DetectorTask implements Callable {
	public final zzh detector;
	public final InputImage image;

	public DetectorTask(zzh detector, InputImage image) {
		this.detector = detector;
		this.image = image;
	}

	@Override
	public final Object call() throws Exception {
		MobileVisionBase detector = this.detector;
		InputImage image = this.image;
		HashMap sections = TraceSection.SECTIONS;
		TracingSetup.ensureInitialized();
		int level = TracingFlags.level;
		TracingSetup.ensureInitialized();
		TraceSection component = NoOpTraceSection.INSTANCE;
		if (Boolean.parseBoolean("")) {
			// When this branch runs, each section name is created once and cached in the shared
			// SECTIONS map, so later calls reuse that instance.
			if (TraceSection.SECTIONS.get("detectorTaskWithResource#run") == null) {
				TraceSection.SECTIONS.put("detectorTaskWithResource#run", new TraceSection("detectorTaskWithResource#run"));
			}
			component = (TraceSection) TraceSection.SECTIONS.get("detectorTaskWithResource#run");
		}
		component.start();
		List results;
		try {
			// The detector's own task runner is internal to ML Kit; its public process task is awaited.
			results = (List) Tasks.await(detector.processBase(image));
		} catch (Throwable th) {
			try {
				component.close();
			} catch (Throwable closeError) {
				// Attach the close failure to the original error where supported
				try {
					// addSuppressed is looked up by reflection, and any failure there is swallowed
					// so that th is still rethrown below.
					Throwable.class.getDeclaredMethod("addSuppressed", new Class[]{Throwable.class}).invoke(th, new Object[]{closeError});
				} catch (Exception ignored) {
				}
			}
			throw th;
		}
		// On success the section is closed outside any try block, so an error while closing
		// reaches the caller of call.
		component.close();
		return results;
	}
}
