/*
 * Runs one of five jobs, chosen by the mode its constructor sets, with target, extra and aux
 * holding that job's inputs. Mode 0 runs a runnable unless called on a given thread, mode 1
 * replays lifecycle calls on a callback, mode 2 acknowledges a cloud message over IPC and then
 * counts down a latch, and mode 3 builds and submits an image log request. The no-argument
 * constructor sets mode 4, which falls to the default branch: it calls target as a Callable and
 * posts the result through the Handler in aux for the listener in extra, so those fields must be
 * set before run.
 */
package app.task;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import app.callbacks.LatchCountDown;
import app.dispatch.ForwardingListener;
import app.imaging.LogEvent;
import app.lifecycle.LifecycleFragmentState;
import androidx.core.os.LocaleListCompat;
import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import messaging.MessengerIpcClient;
import messaging.ReceiverMessage;
import app.messaging.DirectExecutor;
import app.metadata.LogEnvelope;
import app.push2.LogEventRequest;
import app.request.InlineExecutionException;
import app.results.PostResultRunnable;
import app.vision.EventType;
import app.vision.ImageRequestInfo;
import app.vision.InputImageLogger;
import app.vision.LocaleTagList;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the switch branch in run; the constructors with arguments set 0 to 3 and the
     * no-argument one sets 4.
     */
    public final int mode;
    /**
     * target, extra and aux are untyped slots whose meaning depends on mode; a value of the wrong
     * type makes the matching cast in run throw ClassCastException.
     */
    public Object target;
    public Object extra;
    public Object aux;

    /**
     * Leaves all three slots null; for mode 4, target must become a Callable, extra the
     * ForwardingListener and aux a Handler, and a null aux makes run throw on post.
     */
    public TaskRunnable() {
        this.mode = 4;
    }

    @Override
    public final void run() {
        Thread currentThread;
        switch (this.mode) {
            case 0:
                Runnable runnable = (Runnable) this.target;
                currentThread = (Thread) this.extra;
                // Compares thread identity; on any other thread the runnable runs synchronously
                // inside this run call.
                if (Thread.currentThread() != currentThread) {
                    runnable.run();
                    return;
                } else {
                    // Running inline on the given thread is refused and recorded instead
                    this.aux = new InlineExecutionException();
                    return;
                }
            default: {
                Object result = null;
                // Only Exception is caught, so an Error thrown by call escapes run and nothing is
                // posted.
                try {
                    result = ((Callable) this.target).call();
                } catch (Exception e) {
                    // a failed call posts a null result
                }
                // The result reaches the listener later, on the handler's thread, not within this
                // run call.
                ForwardingListener listener = (ForwardingListener) this.extra;
                ((Handler) this.aux).post(new PostResultRunnable(3, listener, result));
                return;
            }
            case 1: {
                com.google.android.gms.common.api.internal.FragmentLifecycleCallback callback = (com.google.android.gms.common.api.internal.FragmentLifecycleCallback) this.target;
                LifecycleFragmentState fragmentState = (LifecycleFragmentState) this.aux;
                // Each threshold adds one more call in order: state 1 gives onCreate only, state 3
                // gives onCreate, onStart and onResume, and state 4 or more adds onStop; state 0
                // or below makes no calls.
                if (fragmentState.state > 0) {
                    Bundle savedState = (Bundle) fragmentState.savedState;
                    Bundle bundle = null;
                    // onCreate gets null when no saved state exists or the key holds no bundle.
                    if (savedState != null) {
                        bundle = savedState.getBundle((String) this.extra);
                    }
                    callback.onCreate(bundle);
                }
                if (fragmentState.state >= 2) {
                    callback.onStart();
                }
                if (fragmentState.state >= 3) {
                    callback.onResume();
                }
                if (fragmentState.state >= 4) {
                    callback.onStop();
                    return;
                }
                return;
            }
            case 2: {
                CloudMessage envelope = (CloudMessage) this.extra;
                Intent intent = envelope.getIntent();
                String stringExtra = intent.getStringExtra("google.message_id");
                Task pending;
                // The id is read from google.message_id, falling back to message_id; when both are
                // missing or empty, pending is an already finished task with a null result, so the
                // latch is still counted down without any IPC.
                if (TextUtils.isEmpty(stringExtra == null ? intent.getStringExtra("message_id") : stringExtra)) {
                    pending = Tasks.forResult(null);
                } else {
                    Bundle bundle = new Bundle();
                    String messageId = envelope.getIntent().getStringExtra("google.message_id");
                    if (messageId == null) {
                        messageId = envelope.getIntent().getStringExtra("message_id");
                    }
                    bundle.putString("google.message_id", messageId);
                    Integer productId = null;
                    // The product id is copied only when the intent carries that extra.
                    if (envelope.getIntent().hasExtra("google.product_id")) {
                        productId = envelope.getIntent().getIntExtra("google.product_id", 0);
                    }
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId);
                    }
                    Context context = (Context) this.target;
                    bundle.putBoolean("supports_message_handled", true);
                    MessengerIpcClient registry = MessengerIpcClient.getInstance(context);
                    int requestId;
                    // nextId is read and incremented under the registry's lock so concurrent
                    // senders get distinct request ids.
                    synchronized (registry) {
                        requestId = registry.nextId++;
                    }
                    pending = registry.send(new ReceiverMessage(requestId, 2, bundle, 0));
                }
                // Both paths hand their result to a LatchCountDown holding the latch, run on
                // DirectExecutor.executor.
                pending.addOnCompleteListener(DirectExecutor.executor, new LatchCountDown((CountDownLatch) this.aux, 1));
                return;
            }
            case 3: {
                InputImageLogger logger = (InputImageLogger) this.target;
                LogEnvelope logEnvelope = (LogEnvelope) this.extra;
                // The event type on the envelope's event is overwritten regardless of its previous
                // value.
                EventType eventType = EventType.INPUT_IMAGE_CONSTRUCTION;
                String imageId = (String) this.aux;
                LogEvent event = (LogEvent) logEnvelope.event;
                event.eventType = eventType;
                ImageRequestInfo requestInfo = (ImageRequestInfo) event.requestInfo;
                String callingAppPackageName;
                // A missing request info or a null or empty package name both give NA, which is
                // later stored in cutoutBackgroundColor.
                if (requestInfo != null) {
                    callingAppPackageName = requestInfo.callingAppPackageName;
                    if (callingAppPackageName == null || callingAppPackageName.isEmpty()) {
                        callingAppPackageName = "NA";
                    }
                } else {
                    callingAppPackageName = "NA";
                }
                LogEventRequest imageRequest = new LogEventRequest();
                imageRequest.unspecifiedCutoutLegacyMode = logger.unspecifiedCutoutLegacyMode;
                imageRequest.skySegmentationMetricsEnabled = logger.skySegmentationMetricsEnabled;
                LocaleTagList locales;
                // The locale tags are built once and cached in the static
                // InputImageLogger.cachedLocales. The class lock keeps two threads from
                // building them at the same time.
                synchronized (InputImageLogger.class) {
                    locales = InputImageLogger.cachedLocales;
                    if (locales == null) {
                        // Collect the system locales' language tags once
                        LocaleList systemLocales = Resources.getSystem().getConfiguration().getLocales();
                        LocaleListCompat iterator = LocaleListCompat.wrap(systemLocales);
                        // The tag array starts with four slots and is grown only when a tag would
                        // not fit.
                        Object[] tags = new Object[4];
                        int index = 0;
                        int count = 0;
                        while (index < iterator.size()) {
                            Locale locale = iterator.get(index);
                            String tag = locale.toLanguageTag();
                            // Throws NullPointerException if a locale yields a null tag.
                            tag.getClass();
                            int newCount = count + 1;
                            int length = tags.length;
                            if (length < newCount) {
                                // grow by half, at least to the needed size
                                int newLength = length + (length >> 1) + 1;
                                // If the half-size growth still falls short, twice the highest set
                                // bit of count is used instead.
                                if (newLength < newCount) {
                                    int highestOneBit = Integer.highestOneBit(count);
                                    newLength = highestOneBit + highestOneBit;
                                }
                                // Growth that overflows int becomes negative and is clamped to
                                // Integer.MAX_VALUE.
                                if (newLength < 0) {
                                    newLength = Integer.MAX_VALUE;
                                }
                                tags = Arrays.copyOf(tags, newLength);
                            }
                            tags[count] = tag;
                            index++;
                            count = newCount;
                        }
                        // With no locales the shared EMPTY list is used; otherwise the list takes
                        // count tags from an array that may have spare trailing slots.
                        if (count == 0) {
                            locales = LocaleTagList.EMPTY;
                        } else {
                            locales = new LocaleTagList(count, tags);
                        }
                        // While this cache is non-null the branch above is skipped, so a later
                        // change of system locales is not seen here.
                        InputImageLogger.cachedLocales = locales;
                    }
                }
                imageRequest.locales = locales;
                // The request is always marked as processed and tagged with the caller's imageId.
                imageRequest.isInputImageProcessed = Boolean.TRUE;
                imageRequest.cutoutBackgroundColor = callingAppPackageName;
                imageRequest.imageId = imageId;
                // The device id comes from deviceIdTask when the VR experiment is enabled, and
                // otherwise from the user account preferences.
                imageRequest.deviceId = logger.deviceIdTask.isSuccessful() ? (String) logger.deviceIdTask.getResult() : logger.sharedPrefManager.getMlSdkInstanceId();
                imageRequest.requestType = 10;
                imageRequest.localFileName = logger.localFileName;
                // The request is attached to the logEnvelope before submission, so the log sink
                // receives both together.
                logEnvelope.request = imageRequest;
                logger.sink.submit(logEnvelope);
                return;
            }
        }
    }

    /**
     * Mode 0 leaves aux null; run stores an InlineExecutionException there only when invoked on
     * the given thread.
     */
    public TaskRunnable(Runnable runnable, Thread thread) {
        this.mode = 0;
        this.target = runnable;
        this.extra = thread;
    }

    /**
     * Mode 1: makes calls on callback according to fragmentState.state, using the saved bundle
     * stored under key.
     */
    public TaskRunnable(LifecycleFragmentState fragmentState, com.google.android.gms.common.api.internal.FragmentLifecycleCallback callback, String key) {
        this.mode = 1;
        this.target = callback;
        this.extra = key;
        this.aux = fragmentState;
    }

    /**
     * Mode 2 keeps the latch in aux; it is counted down through LatchCountDown once the
     * acknowledgement task completes.
     */
    public TaskRunnable(Context context, CloudMessage envelope, CountDownLatch countDownLatch) {
        this.mode = 2;
        this.target = context;
        this.extra = envelope;
        this.aux = countDownLatch;
    }

    /**
     * Mode 3: builds an image request for logEnvelope and submits it through logger.
     */
    public TaskRunnable(InputImageLogger logger, LogEnvelope logEnvelope, String imageId) {
        this.mode = 3;
        this.target = logger;
        this.extra = logEnvelope;
        this.aux = imageId;
    }
}
