/*
 * Acts both as a Firebase component factory and as the failure listener for model preloading.
 * create accepts only an empty set of DetectorCreator providers and returns a fresh registrar in
 * that case. onFailure logs preload errors at error level through the shared LOGGER, which
 * PreloadTask also reads.
 */
package vision.detector;

import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.vision.common.internal.MultiFlavorDetectorCreator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class MobileVisionRegistrar implements ComponentFactory, OnFailureListener {
	// MobileVisionBase's logger is private to ML Kit, so the same logger is made here.
	public static final GmsLogger LOGGER = new GmsLogger("MobileVisionBase", "");
	/**
	 * These two shared instances let callers use one object as a preload failure listener and
	 * another as a factory.
	 */
	public static final MobileVisionRegistrar PRELOAD_INSTANCE = new MobileVisionRegistrar();
	public static final MobileVisionRegistrar REGISTRAR_INSTANCE = new MobileVisionRegistrar();

	@Override
	public Object create(ComponentContainer c) {
		Set providers = c.setOf(MultiFlavorDetectorCreator.DetectorCreator.class);
		MobileVisionRegistrar registrar = new MobileVisionRegistrar();
		new HashMap();
		new HashMap();
		Iterator it = providers.iterator();
		// For example, if the container supplies one creator, that creator is named in the
		// exception and no registrar is returned.
		if (!it.hasNext()) {
			return registrar;
		}
		throw new IllegalStateException("Unexpected detector creator: " + it.next());
	}

	@Override
	public void onFailure(Exception exc) {
		GmsLogger logger = LOGGER;
		String message = "Error preloading model resource";
		logger.e("MobileVisionBase", message, exc);
	}
}
