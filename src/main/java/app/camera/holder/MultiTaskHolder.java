/*
 * Plays one of several unrelated roles, chosen by the kind number at construction, with the role's
 * state kept in the untyped payload field. Each method casts payload to the type its role needs,
 * so the constructor used decides which methods can work: a JsResult for dialog answers, a
 * MutableConfig for stream-sharing configuration, an ArrayDeque of Long scopes for the scope
 * checks, a PreviewView for surface requests, and a RemoteRequest for the remote calls in accept.
 * A payload of another type makes that cast throw ClassCastException.
 */
package app.camera.holder;

import app.delegate.Logger;
import app.delegate.SurfaceRequest;
import app.delegate.SurfaceRequestListener;

import com.google.android.gms.tasks.TaskCompletionSource;

import android.graphics.Rect;
import android.os.Parcel;
import android.util.Rational;
import android.webkit.JsResult;

import androidx.core.content.ContextCompat;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import preview.PreviewView;

import com.google.android.gms.common.api.internal.RemoteClientCall;

import config.CameraHandle;
import config.CaptureType;
import config.ConfigBuilder;
import config.ConfigOption;
import config.ConfigSource;
import config.ImmutableConfig;
import config.MutableConfig;
import config.UseCaseConfig;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import config.TargetConfig;

import org.apache.cordova.DialogResult;

import androidx.camera.core.impl.utils.Threads;

import runtime.MainThreadTask;

import preview.SensorInfo;
import preview.StreamStateObserver;
import preview.SurfaceViewImplementation;
import preview.TextureViewImplementation;

import blockstore.Descriptor;
import callbacks.PreviewCallback;
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import recaptcha.RecaptchaService;
import remote.RemoteApi;
import remote.RemoteCallback;
import remote.RemoteClient;
import remote.RemoteRequest;
import remote.RemoteService;
import sharing.StreamSharing;
import sharing.StreamSharingConfig;

public class MultiTaskHolder implements ConfigBuilder, RemoteClientCall, SurfaceRequestListener, DialogResult {
    // Selects which of the roles below this instance plays.
    public final int kind;
    /**
     * Role state, never checked against kind by the methods here, so its type is fixed by
     * whichever constructor built this object.
     */
    public Object payload;

    /**
     * Builds the kind 7 role, whose accept sends request to the client's RemoteService.
     */
    public MultiTaskHolder(RemoteApi client, RemoteRequest request) {
        this.kind = 7;
        this.payload = request;
    }

    /**
     * Kind 6 gets a bare Object, kind 14 the ExtraSupportedSurfaceCombinationsQuirk returned by
     * DeviceQuirks, and every other kind an empty ArrayDeque that serves as the scope stack read
     * by peekScope.
     */
    public MultiTaskHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6 -> this.payload = new Object();
            case 14 -> this.payload = (ExtraSupportedSurfaceCombinationsQuirk) DeviceQuirks.get(ExtraSupportedSurfaceCombinationsQuirk.class);
            default -> this.payload = new ArrayDeque(16);
        }
    }

    /**
     * Sets only the kind; payload stays null until assigned from outside.
     */
    public MultiTaskHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Kind 0 role whose payload is an AtomicBoolean holding initialValue.
     */
    public MultiTaskHolder(boolean initialValue) {
        this.kind = 0;
        this.payload = new AtomicBoolean(initialValue);
    }

    /**
     * payload must be the JsResult of a web dialog: true confirms it and false cancels it.
     */
    public void onResult(final String message, final boolean value) {
        final JsResult jsResult = (JsResult) this.payload;
        if (value) {
            jsResult.confirm();
        } else {
            jsResult.cancel();
        }
    }

    /**
     * Returns the payload MutableConfig itself, so options written through it change this holder's
     * config.
     */
    @Override
    public ConfigSource getConfigSource() {
        return (MutableConfig) this.payload;
    }

    /**
     * Wraps an ImmutableConfig made from the payload MutableConfig in a StreamSharingConfig.
     */
    @Override
    public UseCaseConfig getUseCaseConfig() {
        return new StreamSharingConfig(ImmutableConfig.from((MutableConfig) this.payload));
    }

    /**
     * Throws when scope entries remain on the stack, reporting how many and the top one from
     * peekScope; an empty stack passes.
     */
    public void checkDataCompleted() throws IOException {
        if (!((ArrayDeque) this.payload).isEmpty()) {
            throw new IOException("data item not completed, stackSize: " + ((ArrayDeque) this.payload).size() + " scope: " + peekScope());
        }
    }

    /**
     * Binds a camera surface request to the PreviewView in payload: records the camera info and
     * sensor geometry, chooses the texture or surface implementation, registers a stream state
     * observer on the camera state, attaches the implementation, and adds the content view.
     */
    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        // Requests arriving off the main thread are re-dispatched to it.
        if (!Threads.isMainThread()) {
            // The request is handed to a MainThreadTask together with this holder, and the method
            // returns without touching the view.
            ContextCompat.getMainExecutor(((PreviewView) this.payload).getContext()).execute(new MainThreadTask(5, this, request));
            return;
        }
        Logger.log(3, "PreviewView");
        CameraHandle camera = request.camera;
        ((PreviewView) this.payload).cameraInfo = camera.getCameraInfo();
        SensorInfo sensorInfo = ((PreviewView) this.payload).sensorInfo;
        Rect rect = camera.getCameraInfo().getSensorRect();
        // Aspect ratio is sensor width over height; a 4000 by 3000 rectangle gives a 4:3 ratio.
        sensorInfo.aspectRatio = new Rational(rect.width(), rect.height());
        // Only the sensor rectangle is written under the sensor info's lock.
        synchronized (sensorInfo) {
            sensorInfo.sensorRect = rect;
        }
        // The listener is registered with the main executor of the view's context.
        request.setListener(ContextCompat.getMainExecutor(((PreviewView) this.payload).getContext()), new PreviewCallback(this, camera, request, 13));
        // The current implementation is kept only when it is a SurfaceViewImplementation and
        // PreviewView.shouldUseTextureView() is false. Otherwise it is replaced by a
        // TextureViewImplementation, or by a new SurfaceViewImplementation.
        if (!(((PreviewView) this.payload).implementation instanceof SurfaceViewImplementation) || PreviewView.shouldUseTextureView(request, ((PreviewView) this.payload).implementationMode)) {
            PreviewView previewView2 = (PreviewView) this.payload;
            if (PreviewView.shouldUseTextureView(request, previewView2.implementationMode)) {
                TextureViewImplementation textureView = new TextureViewImplementation((PreviewView) this.payload, ((PreviewView) this.payload).previewTransform);
                textureView.ready = false;
                textureView.reference = new AtomicReference<>();
                previewView2.implementation = textureView;
            } else {
                previewView2.implementation = new SurfaceViewImplementation((PreviewView) this.payload, ((PreviewView) this.payload).previewTransform);
            }
        }
        // The observer is built from the implementation chosen above, so it must come after that
        // choice.
        StreamStateObserver observer = new StreamStateObserver(camera.getCameraInfo(), ((PreviewView) this.payload).streamState, ((PreviewView) this.payload).implementation);
        ((PreviewView) this.payload).activeStreamStateObserver.set(observer);
        // The observer, already stored as the active one, is added to the camera state on the main
        // executor and then handed to the attach callback.
        camera.getCameraState().addObserver(ContextCompat.getMainExecutor(((PreviewView) this.payload).getContext()), observer);
        ((PreviewView) this.payload).implementation.attach(request, new PreviewCallback(this, observer, camera, 14));
        PreviewView previewView3 = (PreviewView) this.payload;
        // indexOfChild gives -1 when contentView is not a child, so repeated requests add it only
        // once.
        if (previewView3.indexOfChild(previewView3.contentView) == -1) {
            PreviewView previewView4 = (PreviewView) this.payload;
            previewView4.addView(previewView4.contentView);
        }
    }

    /**
     * Sends the payload request over a binder: kind 7 to RemoteService, every other kind to
     * RecaptchaService; completion is the TaskCompletionSource wrapped in the RemoteCallback
     * binder.
     */
    @Override
    public void accept(Object client, Object completion) {
        switch (this.kind) {
            case 7:
                TaskCompletionSource callback = (TaskCompletionSource) completion;
                RemoteCallback resultCallback = new RemoteCallback(callback, 0);
                RemoteService service = (RemoteService) ((RemoteClient) client).getService();
                RemoteRequest request = (RemoteRequest) this.payload;
                // getClass throws NullPointerException on a null service before any parcel is
                // obtained.
                service.getClass();
                Parcel parcel = Parcel.obtain();
                // Parcel order is interface token, callback binder, then the request, sent with
                // transaction code 1.
                parcel.writeInterfaceToken(service.descriptor);
                parcel.writeStrongBinder(resultCallback);
                Descriptor.writeParcelable(parcel, request);
                service.transact(1, parcel);
                break;
            default:
                TaskCompletionSource callback2 = (TaskCompletionSource) completion;
                RemoteRequest verificationRequest = (RemoteRequest) this.payload;
                RemoteCallback recaptchaCallback = new RemoteCallback(callback2, 1);
                RecaptchaService recaptchaService = (RecaptchaService) ((RemoteClient) client).getService();
                recaptchaService.getClass();
                Parcel parcel2 = Parcel.obtain();
                parcel2.writeInterfaceToken("com.google.android.gms.recaptchabase.internal.IRecaptchaBaseService");
                parcel2.writeStrongBinder(recaptchaCallback);
                // The 1 marks a present parcelable ahead of the request's own fields, as AIDL
                // parcels do for non-null values.
                parcel2.writeInt(1);
                verificationRequest.writeToParcel(parcel2, 0);
                recaptchaService.transactRequest(1, parcel2);
                break;
        }
    }

    /**
     * Throws only when the top scope is -1 or -2 and differs from nextValueScope; any other
     * mismatch returns quietly. Example: top -1 and expected 5 throws, reporting 5 and -1; top 3
     * and expected 5 returns; an empty stack reads as 0 and returns.
     */
    public void expectScope(long nextValueScope) throws IOException {
        long scope = peekScope();
        if (scope != nextValueScope) {
            if (scope != -1) {
                if (scope != -2) {
                    return;
                } else {
                    scope = -2;
                }
            }
            throw new IOException("expected non-string scope or scope " + nextValueScope + " but found " + scope);
        }
    }

    /**
     * Top of the scope stack as a long, or 0 when empty; entries must be Long.
     */
    public long peekScope() {
        return ((ArrayDeque) this.payload).isEmpty() ? 0 : ((Long) ((ArrayDeque) this.payload).peek()).longValue();
    }

    /**
     * Kind 4 role that prepares config for stream sharing: a target class other than StreamSharing
     * is rejected, capture type and target class are then forced, and a target name is added only
     * when missing.
     */
    public MultiTaskHolder(MutableConfig config) {
        this.kind = 4;
        this.payload = config;
        ConfigOption targetClassOption = TargetConfig.TARGET_CLASS_OPTION;
        Class targetClass = (Class) config.retrieveOption(targetClassOption, null);
        if (targetClass != null && !targetClass.equals(StreamSharing.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
        }
        config.insertOption(UseCaseConfig.CAPTURE_TYPE_OPTION, CaptureType.STREAM_SHARING);
        config.insertOption(targetClassOption, StreamSharing.class);
        ConfigOption targetNameOption = TargetConfig.TARGET_NAME_OPTION;
        // An existing target name is kept; otherwise the canonical class name plus a random UUID
        // gives each config a distinct name.
        if (config.retrieveOption(targetNameOption, null) == null) {
            config.insertOption(targetNameOption, StreamSharing.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
    }

    /**
     * Generic role: stores the given kind and payload as they are.
     */
    public MultiTaskHolder(Object obj, int kind) {
        this.kind = kind;
        this.payload = obj;
    }
}
