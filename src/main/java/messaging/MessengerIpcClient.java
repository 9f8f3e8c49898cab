/*
 * Sends requests to a bound messaging service over Messenger and completes each request's task
 * from its reply. send queues a request and either starts a bind or, once connected, schedules
 * queue processing on the single scheduler thread. processQueue moves each queued request into
 * pending under its id and sends it with the replies messenger, whose main-looper handler matches
 * replies by arg1. failAll unbinds, resets state and fails everything in queue and pending, so a
 * bind failure, disconnect or send error ends every waiting task.
 */
package messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import com.google.android.gms.tasks.Task;

import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

import app.delegate.MessagingRequestException;
import app.runner.TaskRunnable;

/**
 * A connection to the Google Play services messaging service. state: 0 idle, 1 connecting,
 * 2 connected. Requests wait in queue until connected, then in pending until their reply or
 * timeout.
 */
public class MessengerIpcClient implements ServiceConnection {
    /**
     * Built lazily by getInstance, which is synchronized on the class, so concurrent first calls
     * make one client.
     */
    private static MessengerIpcClient instance;
    public final Context context;
    public final ExecutorHolder executorHolder = new ExecutorHolder();
    public final ArrayDeque<ReceiverMessage> queue = new ArrayDeque<>();
    public final SparseArray pending = new SparseArray();
    public final Messenger replies;
    public IpcMessenger service;
    public int state;
    public int nextId;

    public MessengerIpcClient(Context context) {
        this.context = context.getApplicationContext();
        // Replies arrive on the main thread; onReply returns true so the handler treats each
        // message as consumed.
        this.replies = new Messenger(new Handler(Looper.getMainLooper(), this::onReply));
    }

    public static synchronized MessengerIpcClient getInstance(Context context) {
        if (instance == null) {
            instance = new MessengerIpcClient(context);
        }
        return instance;
    }

    /** Queues a request, connecting first when needed; the task ends with the reply's data. */
    public synchronized Task send(ReceiverMessage request) {
        queue.add(request);
        // From idle the state moves to connecting before binding; a send while connecting only
        // queues, and that request waits until the state is connected.
        if (state == 0) {
            state = 1;
            Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gms");
            // If bindService returns false, failAll resets state to 0 and fails this request too,
            // since it is already queued.
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                failAll("Unable to bind to service");
            }
        } else if (state == 2) {
            executorHolder.scheduler.execute(new MessengerRunnable(this, 0));
        }
        return request.completion.getTask();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        executorHolder.scheduler.execute(new TaskRunnable(23, this, binder));
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        failAll("Service disconnected");
    }

    /** Sends the queued requests while connected; each times out after 30 seconds. */
    public synchronized void processQueue() {
        if (state != 2) {
            return;
        }
        while (!queue.isEmpty()) {
            ReceiverMessage request = queue.poll();
            // Entries in pending are what onReply and failAll complete; a reply whose id is absent
            // is dropped.
            pending.put(request.requestId, request);
            executorHolder.scheduler.schedule(new TaskRunnable(24, this, request), 30, TimeUnit.SECONDS);
            Message message = Message.obtain();
            message.what = request.what;
            message.arg1 = request.requestId;
            message.replyTo = replies;
            Bundle data = new Bundle();
            data.putBoolean("oneWay", false);
            data.putString("pkg", context.getPackageName());
            data.putBundle("data", request.data);
            message.setData(data);
            try {
                service.messenger.send(message);
            } catch (RemoteException e) {
                // A send failure fails every queued and pending request, including those already
                // sent, and stops the loop.
                failAll(e.getMessage());
                return;
            }
        }
    }

    private boolean onReply(Message message) {
        int id = message.arg1;
        ReceiverMessage request;
        synchronized (this) {
            request = (ReceiverMessage) pending.get(id);
            // Ids no longer pending, such as requests already failed by failAll, are ignored.
            if (request == null) {
                return true;
            }
            pending.remove(id);
        }
        Bundle data = message.getData();
        // A reply flagged unsupported fails the task; otherwise the task ends with the nested data
        // bundle, which is null when absent. Completion runs outside the lock.
        if (data.getBoolean("unsupported", false)) {
            request.fail(new MessagingRequestException("Not supported by GmsCore", null));
        } else {
            request.succeed(data.getBundle("data"));
        }
        return true;
    }

    /** Fails every waiting request and drops the connection. */
    public synchronized void failAll(String reason) {
        // Only non-idle states unbind; the catch covers a connection the system no longer has
        // registered.
        if (state != 0) {
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException ignored) {
                // not bound
            }
        }
        state = 0;
        service = null;
        MessagingRequestException error = new MessagingRequestException(reason, null);
        while (!queue.isEmpty()) {
            queue.poll().fail(error);
        }
        for (int i = 0; i < pending.size(); i++) {
            ((ReceiverMessage) pending.valueAt(i)).fail(error);
        }
        pending.clear();
    }
}
