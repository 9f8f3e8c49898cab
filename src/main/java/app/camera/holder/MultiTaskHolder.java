package app.camera.holder;

import blockstore.BaseProxy;
import blockstore.Descriptor;
import blockstore.ServiceHolder;

import blockstore.Stub;

import com.google.android.gms.tasks.TaskCompletionSource;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.JsResult;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.core.internal.TargetConfig;
import androidx.camera.core.streamsharing.StreamSharing;
import androidx.camera.view.PreviewView;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.r_2;

import config.ConfigBuilder;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.cordova.CordovaDialogsHelper;

import sharing.StreamSharingConfig;

/**
 * One class plays several callback roles. The payload's type must match the kind, or the casts
 * below fail.
 */
public class MultiTaskHolder implements ConfigBuilder, r_2, Preview.SurfaceProvider, CordovaDialogsHelper.Result {
    // Selects which of the roles below this instance plays.
    public final int kind;
    public Object payload;

    /**
     * Kind 7 holds a remote request for accept().
     */
    public MultiTaskHolder(GoogleApi<?> client, Parcelable request) {
        this.kind = 7;
        this.payload = request;
    }

    /**
     * Kind 6 holds a plain Object, kind 14 the device quirk looked up by class, and any other kind
     * an empty scope stack.
     */
    public MultiTaskHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6 -> this.payload = new Object();
            case 14 -> this.payload = DeviceQuirks.get(ExtraSupportedSurfaceCombinationsQuirk.class);
            default -> this.payload = new ArrayDeque(16);
        }
    }

    /**
     * Leaves payload null.
     */
    public MultiTaskHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Kind 0 wraps the given value in an AtomicBoolean.
     */
    public MultiTaskHolder(boolean initialValue) {
        this.kind = 0;
        this.payload = new AtomicBoolean(initialValue);
    }

    /**
     * The payload must be a JsResult. True confirms it and false cancels it.
     */
    @Override
    public void gotResult(final boolean value, final String message) {
        final JsResult jsResult = (JsResult) this.payload;
        if (value) {
            jsResult.confirm();
        } else {
            jsResult.cancel();
        }
    }

    @Override
    public Config getConfigSource() {
        return (MutableConfig) this.payload;
    }

    @Override
    public UseCaseConfig<?> getUseCaseConfig() {
        return new StreamSharingConfig(OptionsBundle.from((MutableConfig) this.payload));
    }

    /**
     * A nonempty scope stack means a data item is still open. The message reports the stack size
     * and the top scope.
     */
    public void checkDataCompleted() throws IOException {
        if (!((ArrayDeque) this.payload).isEmpty()) {
            throw new IOException("data item not completed, stackSize: " + ((ArrayDeque) this.payload).size() + " scope: " + peekScope());
        }
    }

    /**
     * The payload must be a PreviewView: its own surface provider binds the camera's surface to
     * the preview, re-dispatching to the main thread when needed.
     */
    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        ((PreviewView) this.payload).getSurfaceProvider().onSurfaceRequested(request);
    }

    @Override
    public void accept(Object client, Object completion) {
        // Parcel layout is interface token, callback binder, then the request, with transaction
        // code 1; it must match what the service reads.
        switch (this.kind) {
            case 7:
                TaskCompletionSource<Void> callback = (TaskCompletionSource<Void>) completion;
                Stub resultCallback = new Stub(callback, 0);
                BaseProxy service = (BaseProxy) ((ServiceHolder) client).getService();
                Parcelable request = (Parcelable) this.payload;
                service.getClass();
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken(service.descriptor);
                int loaded = Descriptor.TOKEN;
                parcel.writeStrongBinder(resultCallback);
                Descriptor.writeParcelable(parcel, request);
                service.transactAndReadExceptionReturnVoid(1, parcel);
                break;
            default:
                TaskCompletionSource<Void> callback2 = (TaskCompletionSource<Void>) completion;
                Parcelable verificationRequest = (Parcelable) this.payload;
                Stub recaptchaCallback = new Stub(callback2, 1);
                BaseProxy recaptchaService = (BaseProxy) ((ServiceHolder) client).getService();
                recaptchaService.getClass();
                Parcel parcel2 = Parcel.obtain();
                parcel2.writeInterfaceToken("com.google.android.gms.recaptchabase.internal.IRecaptchaBaseService");
                int marker = Descriptor.TOKEN;
                parcel2.writeStrongBinder(recaptchaCallback);
                // The 1 written before the request marks a non-null parcelable.
                parcel2.writeInt(1);
                verificationRequest.writeToParcel(parcel2, 0);
                recaptchaService.transactAndReadExceptionReturnVoid(1, parcel2);
                break;
        }
    }

    /**
     * Throws only when the top scope is -1 or -2 and differs from nextValueScope. Any other
     * mismatch passes, including an empty stack, which reads as 0.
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
     * An empty stack reads as scope 0; otherwise the top entry is returned, and it must be a Long.
     */
    public long peekScope() {
        return ((ArrayDeque) this.payload).isEmpty() ? 0 : ((Long) ((ArrayDeque) this.payload).peek()).longValue();
    }

    /**
     * Kind 4 prepares the config for stream sharing. A target class other than StreamSharing
     * throws IllegalArgumentException; otherwise the capture type and target class are set.
     */
    public MultiTaskHolder(MutableConfig config) {
        this.kind = 4;
        this.payload = config;
        Config.Option<Class<?>> targetClassOption = TargetConfig.OPTION_TARGET_CLASS;
        Class targetClass = (Class) config.retrieveOption(targetClassOption, null);
        if (targetClass != null && !targetClass.equals(StreamSharing.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
        }
        config.insertOption(UseCaseConfig.OPTION_CAPTURE_TYPE, UseCaseConfigFactory.CaptureType.STREAM_SHARING);
        config.insertOption(targetClassOption, StreamSharing.class);
        Config.Option<String> targetNameOption = TargetConfig.OPTION_TARGET_NAME;
        // A name is generated only when none is set, from the canonical class name, "-" and a
        // random UUID, so a caller's name is kept.
        if (config.retrieveOption(targetNameOption, null) == null) {
            config.insertOption(targetNameOption, StreamSharing.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
    }

    /**
     * Stores any payload under the given kind; the caller must pair them correctly.
     */
    public MultiTaskHolder(Object obj, int kind) {
        this.kind = kind;
        this.payload = obj;
    }
}
