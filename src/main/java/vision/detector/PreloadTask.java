package vision.detector;

import com.google.android.gms.common.internal.m_2;
import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.concurrent.Callable;

public final class PreloadTask implements Callable {
	public static final PreloadTask INSTANCE = new PreloadTask();

    @Override
    public final Object call() {
		m_2 logger = MobileVisionBase.Z;
        return null;
    }
}
