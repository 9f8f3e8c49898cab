package vision.detector;

import android.util.Log;

import com.google.android.gms.common.internal.m_2;
import com.google.mlkit.vision.common.internal.MobileVisionBase;

import components.FileSaver;
import components.TraceListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import listeners.SuccessListener;

import parcelables.Container;

import util.Hasher;

public final class MobileVisionRegistrar implements SuccessListener, TraceListener {
	public static final MobileVisionRegistrar PRELOAD_INSTANCE = new MobileVisionRegistrar();
	public static final MobileVisionRegistrar REGISTRAR_INSTANCE = new MobileVisionRegistrar();

	@Override
	public Object createComponent(Container c) {
		Set providers = c.getSet(FileSaver.of(DetectorProvider.class));
		MobileVisionRegistrar registrar = new MobileVisionRegistrar();
		new HashMap();
		new HashMap();
		Iterator it = providers.iterator();
		if (!it.hasNext()) {
			return registrar;
		}
		throw Hasher.unexpectedElement(it);
	}

	@Override
	public void onPreloadFailed(Exception exc) {
		m_2 logTag = MobileVisionBase.Z;
		String message = "Error preloading model resource";
		if (Log.isLoggable(logTag.b, 6)) {
			Log.e("MobileVisionBase", logTag.b(message), exc);
		}
	}
}
