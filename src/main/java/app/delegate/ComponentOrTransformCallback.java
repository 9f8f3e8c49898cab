package app.delegate;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * A small merged callback; kind selects its role. Kind 19: a component factory that runs the
 * component's own factory inside a trace section named first.
 */
public final class ComponentOrTransformCallback implements ComponentFactory<Object>, androidx.camera.core.SurfaceRequest.TransformationInfoListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ComponentOrTransformCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object create(ComponentContainer container) {
        Trace.beginSection((String) first);
        try {
            return ((Component<?>) second).getFactory().create(container);
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Kind 21: an input surface's transformation info, for surface processor first (o0.SurfaceProcessor) and
     * surface request second: 10-bit HDR straight from the camera is rendered as YUV input.
     */
    @Override
    public void onTransformationInfoUpdate(androidx.camera.core.SurfaceRequest.TransformationInfo transformationInfo) {
        androidx.camera.core.SurfaceRequest request = (androidx.camera.core.SurfaceRequest) second;
        androidx.camera.core.processing.util.GLUtils.InputFormat inputFormat =
                request.getDynamicRange().is10BitHdr() && transformationInfo.hasCameraTransform()
                        ? androidx.camera.core.processing.util.GLUtils.InputFormat.YUV
                        : androidx.camera.core.processing.util.GLUtils.InputFormat.DEFAULT;
        ((o0.SurfaceProcessor) first).renderer.setInputFormat(inputFormat);
    }
}
