/*
 * Defines one Runnable that carries an int kind, a receiver and an argument. Its run method
 * switches on kind to perform one of many small jobs. These include completing futures and task
 * continuations, delivering task listeners, handling Play services connection, sign-in and error
 * resolution, draining a limited dispatcher, messenger IPC connect and timeout handling, closing a
 * barcode model session, Cordova timeout and bridge flushes, and reporting aggregated latency
 * statistics. Each kind casts receiver and argument to its own types without checking, so a caller
 * must pair the kind with matching objects or run throws ClassCastException. Kinds 0 to 28 have
 * their own cases, and any other value falls through to the statistics branch.
 */
package app.runner;

import app.delegate.MessagingRequestException;

import app.notification.ActivityRecreator;
import app.notification.RecreationCallbacks;

import app.push.TaggedAdapter;

import app.ui.window.EventRunnable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.biometric.BiometricAccess;
import androidx.biometric.BiometricFragment;
import androidx.biometric.BiometricPrompt;
import androidx.customview.widget.ViewDragHelper;

import barcode.ModelSession;
import barcode.OptionsMapper;

import builders.MetadataBuilder;

import bundles.ScopedBundle;

import caches.ModelCache;
import caches.SessionCache;

import app.core.TypedHolder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.ApiClientState;
import com.google.android.gms.common.api.internal.ClientConnection;
import com.google.android.gms.common.api.internal.PackageAddedReceiver;
import com.google.android.gms.common.api.internal.SignInCoordinator;
import com.google.android.gms.common.api.internal.FailedConnection;
import com.google.android.gms.common.api.internal.ConnectionErrorResolver;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.AccountAccessorProxy;
import com.google.android.gms.common.internal.PlayServicesErrorMessages;
import com.google.android.material.behavior.SwipeDismissAccess;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.MlKitException;

import concurrent.Completer;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import coroutines.CoroutineFailure;
import coroutines.DisposeCallback;
import coroutines.DispatchChecker;
import coroutines.Disposable;

import dispatch.SafeDispatch;
import dispatch.LimitedDispatcher;

import executors.ImmediateExecutor;

import futures.Result;

import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import messaging.IpcMessenger;
import messaging.MessengerIpcClient;
import messaging.MessengerRunnable;
import messaging.ReceiverMessage;

import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;
import org.json.JSONException;
import org.json.JSONObject;

import app.push2.EntryMultimap;
import app.push2.EventHolder;
import app.push2.EventKey;
import app.push2.EventPayload;
import app.push2.EventRecord;
import app.push2.EventStatistics;
import app.push2.EventStore;
import app.push2.EventType;
import app.push2.KeyIterable;
import app.push2.ModelType;
import app.push2.RandomAccessEntries;
import app.push2.WrappedEntries;

import payload.PayloadBuilder;

import playservices.AvailabilityHelper;
import playservices.PlayServicesResult;
import playservices.PackageUtils;

import signin.SignInResponse;

import evmenia.BackgroundExecutors;
import evmenia.EvmeNiaChecker;
import support.ReferenceEntry;

import tasks.CompleteListener;
import tasks.ContinuationCompleter;
import tasks.ContinuationProvider;
import tasks.FailureListener;
import tasks.ForwardingCallback;
import tasks.ForwardingTask;
import tasks.InternalTaskImpl;
import tasks.SuccessListener;
import tasks.Task;
import tasks.TaskExecutor;
import tasks.TaskRuntimeException;

/** Runnable that performs one of several small tasks, chosen by {@link #kind}. */
public final class TaskRunnable implements Runnable {
    /**
     * Chooses the branch in run and in toString. Values 0 to 28 each have a case, while 29, which
     * the EventStore constructor sets, and any other value reach the default statistics branch.
     */
    public final int kind;
    /**
     * Not final because drainTasks replaces it with each task it takes. Dispatching this same
     * object again therefore resumes with the task that was taken but not yet run.
     */
    public Object receiver;
    /**
     * Its type depends on kind; for example it is a ConnectionErrorResolver for kind 15 and a
     * LimitedDispatcher for kind 19.
     */
    public final Object argument;

    /**
     * Stores the three values as given; callers of this constructor choose any kind.
     */
    public TaskRunnable(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Expects a FailedConnection in receiver and a ConnectionErrorResolver in argument.
     */
    private final void resolveConnectionError() {
        // Nothing happens unless started is set on the argument. The branches below are tried in order:
        // launch the pending intent, then show a resolution dialog, then report codes other than
        // 18, and last the code-18 progress dialog.
        if (((ConnectionErrorResolver) this.argument).started) {
            PlayServicesResult connectionResult = ((FailedConnection) this.receiver).result;
            int errorCode = connectionResult.errorCode;
            int defaultFlags = 0;
            // An error with a pending intent is resolved by starting GoogleApiActivity for result
            // with request code 1. The intent's extras carry the pending intent, the failing
            // client id and notify_manager set to false.
            if (errorCode != 0 && connectionResult.pendingIntent != null) {
                com.google.android.gms.common.api.internal.FragmentLifecycleCallback resolver = (ConnectionErrorResolver) this.argument;
                Object host = resolver.lifecycleFragment;
                Activity activity = resolver.getActivity();
                PendingIntent pendingIntent = connectionResult.pendingIntent;
                // Throws if the intent is null, although the enclosing condition already tested
                // it.
                Preconditions.checkNotNull(pendingIntent);
                int clientId = ((FailedConnection) this.receiver).clientId;
                Intent intent = new Intent(activity, GoogleApiActivity.class);
                intent.putExtra("pending_intent", pendingIntent);
                intent.putExtra("failing_client_id", clientId);
                intent.putExtra("notify_manager", false);
                ((com.google.android.gms.common.api.internal.LifecycleFragment) host).startActivityForResult(intent, 1);
                return;
            }
            ConnectionErrorResolver resolver = (ConnectionErrorResolver) this.argument;
            Activity activity = resolver.getActivity();
            int code = connectionResult.errorCode;
            // When the availability helper can build a resolution intent for this code, it shows
            // its error dialog fragment on the lifecycle host. The resolver is passed as the last
            // argument.
            if (resolver.availability.getErrorResolutionIntent(activity, code, null) != null) {
                ConnectionErrorResolver resolver2 = (ConnectionErrorResolver) this.argument;
                Activity activity2 = resolver2.getActivity();
                Object host = resolver2.lifecycleFragment;
                int i = connectionResult.errorCode;
                ConnectionErrorResolver resolver3 = (ConnectionErrorResolver) this.argument;
                resolver2.availability.showErrorDialogFragment(activity2, (com.google.android.gms.common.api.internal.LifecycleFragment) host, i, resolver3);
                return;
            }
            // A code other than 18 with no resolution clears failure and hands the result and client id
            // to manager.reportFailure.
            if (connectionResult.errorCode != ConnectionResult.SERVICE_UPDATING) {
                ConnectionErrorResolver resolver3 = (ConnectionErrorResolver) this.argument;
                int i2 = ((FailedConnection) this.receiver).clientId;
                resolver3.failure.set(null);
                resolver3.manager.reportFailure(connectionResult, i2);
                return;
            }
            // Only code 18, SERVICE_UPDATING, reaches this point: an indeterminate large spinner
            // in an alert dialog, with the updating message.
            ConnectionErrorResolver resolver4 = (ConnectionErrorResolver) this.argument;
            AvailabilityHelper availabilityHelper2 = resolver4.availability;
            Activity activity2 = resolver4.getActivity();
            availabilityHelper2.getClass();
            ProgressBar progressBar = new ProgressBar(activity2, null, android.R.attr.progressBarStyleLarge);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity2);
            builder.setView(progressBar);
            builder.setMessage(PlayServicesErrorMessages.getErrorMessage(activity2, ConnectionResult.SERVICE_UPDATING));
            builder.setPositiveButton("", null);
            AlertDialog dialog = builder.create();
            // The dialog is shown under a fixed fragment tag, so the updating dialog can be found
            // under that tag.
            AvailabilityHelper.showDialogFragment(activity2, dialog, "GooglePlayServicesUpdatingDialog", resolver4);
            ConnectionErrorResolver resolver5 = (ConnectionErrorResolver) this.argument;
            Context applicationContext = resolver5.getActivity().getApplicationContext();
            // The holder carries this runnable and the dialog into the package receiver that is
            // built next.
            TypedHolder typedHolder = new TypedHolder(this, dialog, 20, false);
            resolver5.availability.getClass();
            // The package data scheme is needed because PACKAGE_ADDED broadcasts carry a package
            // URI. An IntentFilter with no data scheme only matches intents without data.
            IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
            intentFilter.addDataScheme("package");
            PackageAddedReceiver packageAddedReceiver = new PackageAddedReceiver(typedHolder);
            int sdkInt = Build.VERSION.SDK_INT;
            // From API 33 an export flag must be given; RECEIVER_EXPORTED lets the system's
            // package broadcasts reach this receiver. Older versions use the two-argument
            // overload.
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                applicationContext.registerReceiver(packageAddedReceiver, intentFilter, sdkInt >= Build.VERSION_CODES.TIRAMISU ? Context.RECEIVER_EXPORTED : defaultFlags);
            } else {
                applicationContext.registerReceiver(packageAddedReceiver, intentFilter);
            }
            // context is set only after registration, so a non-null context always names the context the
            // receiver is registered on.
            packageAddedReceiver.context = applicationContext;
            // If the package is not updating, the wait is dropped. The failure is cleared, message 3 goes to
            // the handler, the dialog is closed and the receiver is unregistered. If it is
            // updating, the dialog and receiver stay in place.
            if (!PackageUtils.isPackageUpdating(applicationContext, "com.google.android.gms")) {
                ConnectionErrorResolver resolver6 = (ConnectionErrorResolver) this.argument;
                // Clearing failure before messaging the handler means the handler sees no pending
                // failure when message 3 arrives.
                resolver6.failure.set(null);
                Handler handler = resolver6.manager.handler;
                handler.sendMessage(handler.obtainMessage(3));
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Checking and nulling context under the receiver's lock keeps unregisterReceiver from
                // running twice. A second call would throw IllegalArgumentException.
                synchronized (packageAddedReceiver) {
                    Context context = packageAddedReceiver.context;
                    if (context != null) {
                        context.unregisterReceiver(packageAddedReceiver);
                    }
                    packageAddedReceiver.context = null;
                }
                return;
            }
        }
    }

    /** Runs queued tasks, yielding back to the dispatcher after every 16 when it asks for dispatch. */
    private final void drainTasks() {
        // Counts tasks run since this drain began and is never reset. Suppose the 16th task has
        // just run: i becomes 16 and the dispatcher is asked. If no dispatch is needed, it is
        // asked again after every later task.
        int i = 0;
        try {
            while (true) {
                try {
                    ((Runnable) this.receiver).run();
                } catch (Throwable th) {
                    CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, th);
                }
                // A null from takeTask means the queue is empty, and the worker returns normally.
                Runnable runnable = ((LimitedDispatcher) this.argument).takeTask();
                if (runnable == null) {
                    return;
                }
                // The new task is stored before any yield, so after dispatch the same object runs
                // it first.
                this.receiver = runnable;
                if (++i < 16) {
                    continue;
                }
                LimitedDispatcher limitedDispatcher = (LimitedDispatcher) this.argument;
                DispatchChecker checker = limitedDispatcher.dispatcher;
                boolean isDispatchNeeded;
                try {
                    // A throw from isDispatchNeeded is wrapped with the checker and dispatcher for
                    // context. It then reaches the outer catch.
                    isDispatchNeeded = checker.isDispatchNeeded(limitedDispatcher);
                } catch (Throwable th) {
                    throw new CoroutineFailure(th, checker, limitedDispatcher);
                }
                if (!isDispatchNeeded) {
                    continue;
                }
                LimitedDispatcher limitedDispatcher2 = (LimitedDispatcher) this.argument;
                // Yields the thread by posting this runnable back through the dispatcher. The
                // worker count stays as it is because the drain continues in the new dispatch.
                SafeDispatch.dispatch(limitedDispatcher2.dispatcher, limitedDispatcher2, this);
                return;
            }
        } catch (Throwable th) {
            // Any throwable leaving the loop decrements runningWorkers under the dispatcher's
            // lock. The count then stays accurate when this worker dies, before the original
            // throwable is rethrown.
            LimitedDispatcher limitedDispatcher3 = (LimitedDispatcher) this.argument;
            synchronized (limitedDispatcher3.lock) {
                LimitedDispatcher.runningWorkers.decrementAndGet(limitedDispatcher3);
            }
            // sneakyThrow rethrows th unchanged, checked or not. The throw keyword only satisfies
            // the compiler's flow analysis.
            throw sneakyThrow(th);
        }
    }

    /**
     * Handles a bound service for the IPC client: receiver is the MessengerIpcClient and argument
     * the IBinder. All state changes happen while holding the client's monitor.
     */
    private final void onServiceConnected() {
        MessengerIpcClient client = (MessengerIpcClient) this.receiver;
        IBinder service = (IBinder) this.argument;
        synchronized (client) {
            if (service != null) {
                try {
                    // A RemoteException while wrapping the binder fails every pending request with
                    // that exception's message, and the state is left unchanged.
                    client.service = new IpcMessenger(service);
                } catch (RemoteException e) {
                    client.failAll(e.getMessage());
                    return;
                }
                // State 2 is set only after service is assigned. The MessengerRunnable of kind 0
                // is then posted to the client's scheduler.
                client.state = 2;
                ((ScheduledExecutorService) client.executorHolder.scheduler).execute(new MessengerRunnable(client, 0));
                return;
            }
            // A null binder fails every pending request instead of setting a state.
            client.failAll("Null service connection");
        }
    }

    /**
     * Fires when a request's wait expires. The request id is read from the ReceiverMessage in
     * argument.
     */
    private final void onRequestTimeout() {
        MessengerIpcClient client = (MessengerIpcClient) this.receiver;
        int i = ((ReceiverMessage) this.argument).requestId;
        synchronized (client) {
            // If the id is no longer pending, the request was already answered or removed, and the
            // timeout does nothing.
            ReceiverMessage receiverMessage = (ReceiverMessage) client.pending.get(i);
            if (receiverMessage != null) {
                Log.w("MessengerIpcClient", "Timing out request: " + i);
                client.pending.remove(i);
                // The entry is removed before it is failed, so it cannot be found and failed
                // again. processQueue then lets queued work continue.
                receiverMessage.fail(new MessagingRequestException("Timed out waiting for response", (Throwable) null));
                client.processQueue();
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Kind 0 waits on the Future in receiver and completes the ResultCompleter in
                // argument.
                ResultCompleter resultCompleter = (ResultCompleter) this.argument;
                Object result;
                try {
                    result = FutureResults.awaitResult((Future) this.receiver);
                } catch (ExecutionException e2) {
                    // The ExecutionException is unwrapped so the completer sees the task's own
                    // failure; the wrapper itself is passed only when it has no cause.
                    Throwable cause = e2.getCause();
                    if (cause == null) {
                        resultCompleter.fail(e2);
                        return;
                    }
                    resultCompleter.fail(cause);
                    return;
                } catch (RuntimeException | Error th) {
                    resultCompleter.fail(th);
                    return;
                }
                resultCompleter.onSuccess(result);
                return;
            }
            case 1: {
                ContinuationCompleter completer = (ContinuationCompleter) this.argument;
                // A canceled source cancels the dependent task without calling the continuation.
                if (((InternalTaskImpl) this.receiver).canceled) {
                    completer.task.setCanceled();
                } else {
                    Object result;
                    try {
                        result = completer.continuation.then((Task) this.receiver);
                    } catch (TaskRuntimeException e13) {
                        // A TaskRuntimeException wrapping an Exception is unwrapped to that
                        // Exception. Otherwise the wrapper itself becomes the failure.
                        if (e13.getCause() instanceof Exception) {
                            completer.task.setException((Exception) e13.getCause());
                            return;
                        }
                        completer.task.setException(e13);
                        return;
                    } catch (Exception e14) {
                        completer.task.setException(e14);
                        return;
                    }
                    completer.task.setResult(result);
                }
                return;
            }
            case 2: {
                // Kind 2 chains a continuation that returns another Task. The dependent task
                // completes when that returned task does.
                ContinuationCompleter completer = (ContinuationCompleter) this.argument;
                InternalTaskImpl task = completer.task;
                Task work2;
                try {
                    work2 = (Task) completer.continuation.then((Task) this.receiver);
                } catch (TaskRuntimeException e11) {
                    if (e11.getCause() instanceof Exception) {
                        task.setException((Exception) e11.getCause());
                        return;
                    }
                    task.setException(e11);
                    return;
                } catch (Exception e12) {
                    task.setException(e12);
                    return;
                }
                // A null returned task fails the dependent task with a NullPointerException
                // instead of leaving it pending.
                if (work2 == null) {
                    completer.onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    // The completer is registered for success, failure and cancellation on the
                    // immediate executor. Forwarding therefore runs on whichever thread completes
                    // the returned task.
                    ImmediateExecutor executor = TaskExecutor.executor;
                    work2.addOnSuccessListener(executor, completer);
                    work2.addOnFailureListener(executor, completer);
                    InternalTaskImpl internalTaskImpl = (InternalTaskImpl) work2;
                    ForwardingTask canceledListener = new ForwardingTask((Executor) executor, (ForwardingCallback) completer);
                    internalTaskImpl.listeners.enqueue(canceledListener);
                    internalTaskImpl.dispatch();
                }
                return;
            }
            case 3:
                // Holding the listener's target lock while reading and calling the listener keeps
                // the read and the call together. A null listener skips the call.
                synchronized (((ForwardingTask) this.argument).target) {
                    CompleteListener completeListener = (CompleteListener) ((ForwardingTask) this.argument).listener;
                    if (completeListener != null) {
                        completeListener.onComplete((Task) this.receiver);
                    }
                }
                return;
            case 4:
                synchronized (((ForwardingTask) this.argument).target) {
                    FailureListener failureListener = (FailureListener) ((ForwardingTask) this.argument).listener;
                    if (failureListener != null) {
                        Exception exception = ((Task) this.receiver).getException();
                        // A failed task without an exception throws here instead of passing null
                        // to the listener.
                        Preconditions.checkNotNull(exception);
                        failureListener.onFailure(exception);
                    }
                }
                return;
            case 5:
                synchronized (((ForwardingTask) this.argument).target) {
                    SuccessListener successListener = (SuccessListener) ((ForwardingTask) this.argument).listener;
                    if (successListener != null) {
                        // getResult is read only when a listener is present.
                        successListener.onSuccess(((Task) this.receiver).getResult());
                    }
                }
                return;
            case 6: {
                ForwardingTask forwardingTask2 = (ForwardingTask) this.argument;
                InternalTaskImpl work;
                try {
                    // Kind 6 passes the source task's result to the ContinuationProvider stored as
                    // the ForwardingTask's target, and chains the task it returns.
                    work = ((ContinuationProvider) forwardingTask2.target).then(((Task) this.receiver).getResult());
                } catch (TaskRuntimeException e6) {
                    if (e6.getCause() instanceof Exception) {
                        forwardingTask2.onFailure((Exception) e6.getCause());
                        return;
                    }
                    forwardingTask2.onFailure(e6);
                    return;
                } catch (CancellationException unused) {
                    forwardingTask2.onCanceled();
                    return;
                } catch (Exception e7) {
                    forwardingTask2.onFailure(e7);
                    return;
                }
                if (work == null) {
                    forwardingTask2.onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    ImmediateExecutor executor = TaskExecutor.executor;
                    work.addOnSuccessListener(executor, forwardingTask2);
                    work.addOnFailureListener(executor, forwardingTask2);
                    // As in kind 2, the forwarding task listens for success, failure and
                    // cancellation of the returned task on the immediate executor.
                    ForwardingTask canceledListener = new ForwardingTask((Executor) executor, (ForwardingCallback) forwardingTask2);
                    work.listeners.enqueue(canceledListener);
                    work.dispatch();
                }
                return;
            }
            case 7: {
                InternalTaskImpl task = (InternalTaskImpl) this.receiver;
                try {
                    // Kind 7 runs the Callable in argument and completes the task in receiver with
                    // its value.
                    task.setResult(((Callable) this.argument).call());
                } catch (Exception th4) {
                    task.setException(th4);
                } catch (Throwable th5) {
                    // setException takes an Exception, so an Error or other non-Exception
                    // throwable is wrapped in a RuntimeException.
                    task.setException(new RuntimeException(th5));
                }
                return;
            }
            case 8: {
                // The view model hands out a default callback when the client set none.
                BiometricAccess.clientCallback((BiometricFragment) this.argument)
                        .onAuthenticationSucceeded((BiometricPrompt.AuthenticationResult) this.receiver);
                return;
            }
            case 9: {
                // Kind 9 loops until the set in argument is empty. Each pass blocks in remove
                // until a reference is enqueued.
                ReferenceQueue referenceQueue = (ReferenceQueue) this.receiver;
                while (!((Set) this.argument).isEmpty()) {
                    try {
                        ReferenceEntry entry = (ReferenceEntry) referenceQueue.remove();
                        // remove returns false when the entry is no longer in its references
                        // collection; such an entry is skipped and not cleared.
                        if (!entry.references.remove(entry)) {
                            continue;
                        }
                        entry.clear();
                        // getClass here throws NullPointerException if owner is null.
                        entry.owner.getClass();
                    } catch (InterruptedException unused2) {
                    }
                }
                return;
            }
            case 10: {
                Callable callable = (Callable) this.receiver;
                TaskCompletionSource callback = (TaskCompletionSource) this.argument;
                Object result;
                try {
                    // Kind 10 runs an ML Kit task. An MlKitException passes through as is; any
                    // other Exception is wrapped with code INTERNAL and the original as cause.
                    // Errors are not caught.
                    result = callable.call();
                } catch (MlKitException e4) {
                    callback.setException(e4);
                    return;
                } catch (Exception e5) {
                    callback.setException(new MlKitException("Internal error has occurred when executing ML Kit tasks", MlKitException.INTERNAL, e5));
                    return;
                }
                callback.setResult(result);
                return;
            }
            case 11: {
                ModelSession modelSession = (ModelSession) this.receiver;
                TaskCompletionSource taskListener = (TaskCompletionSource) this.argument;
                // Kind 11 releases one reference. For example, with two holders the first close
                // leaves 1 and changes nothing, and the second reaches 0 and shuts the session
                // down.
                int references = modelSession.referenceCount.decrementAndGet();
                // A count below zero means more closes than opens. The IllegalStateException
                // leaves the caches intact and the task listener unset.
                if (references < 0) {
                    throw new IllegalStateException();
                }
                if (references == 0) {
                    synchronized (modelSession) {
                        modelSession.releaser.release();
                        // closed is a static field, so setting it affects every ModelSession.
                        ModelSession.closed = true;
                        MetadataBuilder metadataBuilder = new MetadataBuilder();
                        // The close event records thick or thin from useThick, together with the
                        // mapped options, and is sent on the background executor.
                        ModelType modelType = modelSession.useThick ? ModelType.TYPE_THICK : ModelType.TYPE_THIN;
                        EventStore store = modelSession.store;
                        metadataBuilder.third = modelType;
                        PayloadBuilder payloadBuilder = new PayloadBuilder();
                        payloadBuilder.options = OptionsMapper.map(modelSession.options);
                        metadataBuilder.fourth = new EventPayload(payloadBuilder);
                        ScopedBundle scopedBundle = new ScopedBundle(metadataBuilder, 0);
                        EventType eventType = EventType.ON_DEVICE_BARCODE_CLOSE;
                        String sessionId = store.getSessionId();
                        BackgroundExecutors.INSTANCE.execute(new EventRunnable(store, scopedBundle, eventType, sessionId, 2));
                    }
                    modelSession.initialized.set(false);
                }
                // Both caches are cleared on every call, including when references remain, and the
                // listener then gets a null result.
                ModelCache.instances.clear();
                SessionCache.sessions.clear();
                taskListener.setResult(null);
                return;
            }
            case 12: {
                EvmeNiaChecker checker = (EvmeNiaChecker) this.receiver;
                // Kind 12 runs one task at a time. lastState holds the thread currently running a
                // task, or null.
                AtomicReference runningThread = (AtomicReference) checker.lastState;
                // A non-null previous value means another run is already in progress, so this run
                // throws instead of overlapping.
                if ((Thread) runningThread.getAndSet(Thread.currentThread()) != null) {
                    throw new IllegalStateException();
                }
                Runnable runnable = (Runnable) this.argument;
                try {
                    runnable.run();
                } catch (Throwable th) {
                    try {
                        // The slot is cleared and the next task started even when the task throws.
                        // A failure in that cleanup is added as suppressed to the original
                        // throwable.
                        runningThread.set(null);
                        checker.runNext();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                runningThread.set(null);
                checker.runNext();
                return;
            }
            case 13: {
                PlayServicesResult connectionResult = (PlayServicesResult) this.receiver;
                ClientConnection connection = (ClientConnection) this.argument;
                com.google.android.gms.common.api.ApiClient client = connection.client;
                // The client state is looked up by the connection's key in the manager's map.
                ApiClientState clientState = (ApiClientState) connection.manager.clientStates.get(connection.key);
                // If no state is registered for the key, the result is dropped.
                if (clientState != null) {
                    // Cases 13 and 14 meet here. This side sets serviceConnected and connects only if an account
                    // accessor is already stored. Case 14 stores accountAccessor and scopes and connects only if serviceConnected is
                    // already set. Whichever runs second makes the call.
                    if (connectionResult.isSuccess()) {
                        connection.serviceConnected = true;
                        if (client.requiresSignIn()) {
                            if (connection.serviceConnected) {
                                com.google.android.gms.common.internal.AccountAccessorInterface accessor = connection.accountAccessor;
                                if (accessor != null) {
                                    client.getRemoteService(accessor, connection.scopes);
                                }
                            }
                        } else {
                            try {
                                // A client that does not need sign-in is asked for its service
                                // with a null accessor and its connectionless scopes.
                                client.getRemoteService(null, client.getScopesForConnectionlessNonSignIn());
                            } catch (SecurityException e) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                client.disconnect("Failed to get service from broker.");
                                // A SecurityException from the connectionless call disconnects the
                                // client. It is then reported as a failed result with DEVELOPER_ERROR.
                                clientState.onConnectionFailed(new PlayServicesResult(ConnectionResult.DEVELOPER_ERROR, null, null), null);
                            }
                        }
                    } else {
                        // A failed connection result goes to the client state unchanged.
                        clientState.onConnectionFailed(connectionResult, null);
                    }
                }
                return;
            }
            case 14: {
                SignInCoordinator signInCoordinator = (SignInCoordinator) this.argument;
                SignInResponse signInResponse = (SignInResponse) this.receiver;
                // The outer result covers the sign-in itself; on failure it is reported and the
                // sign-in client disconnected.
                PlayServicesResult connectionResult = signInResponse.result;
                if (connectionResult.isSuccess()) {
                    com.google.android.gms.common.internal.ResolveAccountResponse connectionInfo = signInResponse.info;
                    Preconditions.checkNotNull(connectionInfo);
                    PlayServicesResult connectionResult2 = connectionInfo.connectionResult;
                    // Sign-in can succeed while resolving the account fails. That inner result is
                    // what gets reported.
                    if (!connectionResult2.isSuccess()) {
                        String valueOf = String.valueOf(connectionResult2);
                        Exception exception = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf),
                                exception);
                        signInCoordinator.connection.reportFailure(connectionResult2);
                        signInCoordinator.signInClient.disconnect();
                        return;
                    }
                    ClientConnection clientConnection = signInCoordinator.connection;
                    IBinder iBinder = connectionInfo.accountAccessor;
                    com.google.android.gms.common.internal.AccountAccessorInterface accountAccessor1;
                    // A null binder leaves a null accessor, which the check below reports as
                    // SIGN_IN_REQUIRED.
                    if (iBinder == null) {
                        accountAccessor1 = null;
                    } else {
                        int i2 = com.google.android.gms.common.internal.AccountAccessorCodes.GET_ACCOUNT;
                        // queryLocalInterface returns the local object when the binder lives in
                        // this process; otherwise calls are made through a proxy for the
                        // IAccountAccessor descriptor.
                        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (queryLocalInterface instanceof com.google.android.gms.common.internal.AccountAccessorInterface) {
                            accountAccessor1 = (com.google.android.gms.common.internal.AccountAccessorInterface) queryLocalInterface;
                        } else {
                            accountAccessor1 = new AccountAccessorProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                        }
                    }
                    Set set = signInCoordinator.scopes;
                    clientConnection.getClass();
                    // Both the accessor and the scope set are required. Either one null is logged
                    // and reported as SIGN_IN_REQUIRED.
                    if (accountAccessor1 != null && set != null) {
                        clientConnection.accountAccessor = accountAccessor1;
                        clientConnection.scopes = set;
                        if (clientConnection.serviceConnected) {
                            clientConnection.client.getRemoteService(accountAccessor1, set);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        clientConnection.reportFailure(new PlayServicesResult(ConnectionResult.SIGN_IN_REQUIRED, null, null));
                    }
                } else {
                    signInCoordinator.connection.reportFailure(connectionResult);
                }
                // Together with the early return above, every branch disconnects the sign-in
                // client exactly once.
                signInCoordinator.signInClient.disconnect();
                return;
            }
            case 15:
                resolveConnectionError();
                return;
            case 16: {
                // Kind 16 settles a swipe-dismiss drag. continueSettling returns true while the
                // view is still moving.
                ViewDragHelper viewDragHelper = SwipeDismissAccess.viewDragHelper((SwipeDismissBehavior) this.argument);
                // Reposting this runnable on each animation frame keeps settling until the helper
                // finishes. It stops at once if the behavior has no helper.
                if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                    ((View) this.receiver).postOnAnimation(this);
                }
                return;
            }
            case 17:
                ((Disposable) this.argument).register((DisposeCallback) this.receiver);
                return;
            case 18:
                try {
                    // Kind 18 copies the outcome of the Result in receiver into the chained
                    // future's completer; a null completer skips the copy.
                    BaseFuture chainedFuture = (ChainedFuture) this.argument;
                    Object result = FutureResults.getResult((Result) this.receiver);
                    Completer completer = chainedFuture.completer;
                    if (completer != null) {
                        completer.set(result);
                    }
                } catch (CancellationException unused3) {
                    ((ChainedFuture) this.argument).cancel(false);
                } catch (ExecutionException th2) {
                    BaseFuture chainedFuture2 = (ChainedFuture) this.argument;
                    Throwable cause2 = th2.getCause();
                    Completer completer2 = chainedFuture2.completer;
                    if (completer2 != null) {
                        // The cause of the ExecutionException, not the wrapper, is set on the
                        // completer.
                        completer2.setException(cause2);
                    }
                } finally {
                    ((ChainedFuture) this.argument).pendingCallback = null;
                }
                return;
            case 19:
                drainTasks();
                return;
            case 20:
                ((RecreationCallbacks) this.receiver).recreatingToken = this.argument;
                return;
            case 21:
                ((Application) this.receiver).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.argument);
                return;
            case 22: {
                Object token = this.argument;
                Object activityThread = this.receiver;
                try {
                    // Kind 22 stops an activity through reflection. It prefers
                    // performStopWithReason, passing a reason string, when that method was found,
                    // and otherwise calls the two-argument performStop.
                    Method method = ActivityRecreator.performStopWithReason;
                    if (method != null) {
                        method.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        ActivityRecreator.performStop.invoke(activityThread, token, Boolean.FALSE);
                    }
                } catch (RuntimeException e8) {
                    // Only an exact RuntimeException whose message starts with Unable to stop is
                    // rethrown; other RuntimeExceptions are dropped without a log. Exceptions
                    // thrown inside the invoked method arrive wrapped in InvocationTargetException
                    // and so are logged by the next catch.
                    if (e8.getClass() == RuntimeException.class && e8.getMessage() != null
                            && e8.getMessage().startsWith("Unable to stop")) {
                        throw e8;
                    }
                } catch (Throwable th3) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th3);
                }
                return;
            }
            case 23:
                onServiceConnected();
                return;
            case 24:
                onRequestTimeout();
                return;
            case 25: {
                // Kind 25 handles a page-load timeout: loading stops and plugins get an
                // onReceivedError message.
                CordovaWebViewImpl cordovaWebViewImpl = (CordovaWebViewImpl) this.argument;
                cordovaWebViewImpl.stopLoading();
                Log.e("CordovaWebViewImpl", "CordovaWebView: TIMEOUT ERROR!");
                JSONObject error = new JSONObject();
                try {
                    // The error object carries code -6, a description and the URL from receiver. A
                    // JSONException is ignored, and the object is still posted with whatever
                    // fields were set.
                    error.put("errorCode", -6);
                    error.put("description", "The connection to the server was unsuccessful.");
                    error.put("url", (String) this.receiver);
                } catch (JSONException unused4) {
                }
                cordovaWebViewImpl.getPluginManager().postMessage("onReceivedError", error);
                return;
            }
            case 26:
                // The bridge modes keep their engine and state private; each one's
                // onNativeToJsMessageAvailable posts this same flush to the UI thread.
                ((NativeToJsMessageQueue.EvalBridgeMode) this.argument).onNativeToJsMessageAvailable((NativeToJsMessageQueue) this.receiver);
                return;
            case 27:
                ((NativeToJsMessageQueue.LoadUrlBridgeMode) this.argument).onNativeToJsMessageAvailable((NativeToJsMessageQueue) this.receiver);
                return;
            case 28:
                ((NativeToJsMessageQueue.OnlineEventsBridgeMode) this.argument).onNativeToJsMessageAvailable((NativeToJsMessageQueue) this.receiver);
                return;
            default: {
                // Reports aggregated latency statistics per event key.
                EventStore eventStore = (EventStore) this.receiver;
                EventType eventType = EventType.AGGREGATED_ON_DEVICE_BARCODE_DETECTION;
                TaggedAdapter taggedAdapter = (TaggedAdapter) this.argument;
                HashMap entriesByType = eventStore.entriesByType;
                // With no entries for the aggregated detection type, nothing is sent and the map
                // is left unchanged.
                EntryMultimap entryMultimap = (EntryMultimap) entriesByType.get(eventType);
                if (entryMultimap != null) {
                    for (Object key : (KeyIterable) entryMultimap.keys()) {
                        Collection values = (Collection) entryMultimap.valuesByKey.get(key);
                        if (values == null) {
                            values = new ArrayList(3);
                        }
                        List rList = (List) values;
                        // The key's values are copied into a new list before sorting, so the sort
                        // does not reorder the multimap's own storage.
                        ArrayList arrayList = new ArrayList(rList instanceof RandomAccess
                                ? new RandomAccessEntries(entryMultimap, key, rList, null)
                                : new WrappedEntries(entryMultimap, key, rList, null));
                        // Sorting ascending puts the values in order for the percentile calls
                        // below.
                        Collections.sort(arrayList);
                        MetadataBuilder statisticsBuilder = new MetadataBuilder();
                        int count = arrayList.size();
                        long sum = 0L;
                        int index = 0;
                        // Each value is unboxed as a Long and added. For example, values 10, 20
                        // and 35 give a sum of 65.
                        while (index < count) {
                            Object value = arrayList.get(index);
                            index++;
                            sum = (Long) value + sum;
                        }
                        // Integer division gives the mean, e.g. 65 / 3 = 21. Masking with
                        // Long.MAX_VALUE clears the sign bit, so a negative result becomes
                        // non-negative.
                        statisticsBuilder.third = sum / arrayList.size() & Long.MAX_VALUE;
                        // first, sixth, fifth, fourth and second take the 100th, 75th, 50th, 25th
                        // and 0th percentiles of the sorted values, each masked the same way.
                        statisticsBuilder.first = EventStore.percentile(arrayList, 100.0d) & Long.MAX_VALUE;
                        statisticsBuilder.sixth = EventStore.percentile(arrayList, 75.0d) & Long.MAX_VALUE;
                        statisticsBuilder.fifth = EventStore.percentile(arrayList, 50.0d) & Long.MAX_VALUE;
                        statisticsBuilder.fourth = EventStore.percentile(arrayList, 25.0d) & Long.MAX_VALUE;
                        statisticsBuilder.second = Long.MAX_VALUE & EventStore.percentile(arrayList, 0.0d);
                        EventStatistics eventStatistics = new EventStatistics(statisticsBuilder);
                        int size = arrayList.size();
                        ModelSession modelSession = (ModelSession) taggedAdapter.target;
                        EventKey eventKey = (EventKey) key;
                        MetadataBuilder metadataBuilder = new MetadataBuilder();
                        // Thick or thin is read from the ModelSession held by the tagged adapter,
                        // the same choice the close event in kind 11 records.
                        metadataBuilder.third = modelSession.useThick ? ModelType.TYPE_THICK : ModelType.TYPE_THIN;
                        EventRecord eventRecord = new EventRecord();
                        eventRecord.count = size & Integer.MAX_VALUE;
                        eventRecord.key = eventKey;
                        eventRecord.statistics = eventStatistics;
                        // Each key's count, key and statistics go into one record, and one event
                        // per key is sent on the background executor.
                        metadataBuilder.sixth = new EventHolder(eventRecord);
                        ScopedBundle scopedBundle = new ScopedBundle(metadataBuilder, 0);
                        String sessionId = eventStore.getSessionId();
                        BackgroundExecutors.INSTANCE.execute(new EventRunnable(eventStore, scopedBundle, eventType, sessionId, 2));
                    }
                    // The type's entries are removed only after all keys were sent, so the next
                    // report starts from an empty set.
                    entriesByType.remove(eventType);
                }
                return;
            }
        }
    }

    @Override // java.lang.Object
    public String toString() {
        // Only kind 0 gives a custom string, adding the completer's own text; all other kinds use
        // Object's default.
        switch (this.kind) {
            case 0:
                return TaskRunnable.class.getSimpleName() + "," + (ResultCompleter) this.argument;
            default:
                return super.toString();
        }
    }

    /**
     * Same fields as the first constructor, but argument comes first; the boolean does not affect
     * any field.
     */
    public TaskRunnable(Object argument, Object receiver, int kind, boolean flag) {
        this.kind = kind;
        this.argument = argument;
        this.receiver = receiver;
    }

    /**
     * Sets kind 29, which has no case of its own, so run takes the default statistics branch.
     */
    public TaskRunnable(EventStore eventStore, TaggedAdapter taggedAdapter) {
        this.kind = 29;
        EventType defaultType = EventType.UNKNOWN_EVENT;
        this.receiver = eventStore;
        this.argument = taggedAdapter;
    }

    /**
     * Sets kind 16 so that run settles the swipe of this view through the behavior's drag helper.
     */
    public TaskRunnable(SwipeDismissBehavior behavior, View view, boolean flag) {
        this.kind = 16;
        this.argument = behavior;
        this.receiver = view;
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so no cast happens. At the call site T is
        // inferred as RuntimeException, which lets a checked throwable pass without a throws
        // clause.
        throw (T) thrown;
    }
}
