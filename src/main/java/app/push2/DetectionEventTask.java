/*
 * Records one barcode-detection timestamp in an EventStore and, when the store allows it, starts a
 * TaskRunnable on the background executor. run files the timestamp under key inside the
 * EntryMultimap the store keeps for that event type. It creates the multimap and the key's list on
 * first use, then asks shouldDispatch whether to send now.
 */
package app.push2;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import app.push.TaggedAdapter;
import app.runner.TaskRunnable;
import evmenia.BackgroundExecutors;

public final class DetectionEventTask implements Runnable {

    public final EventStore owner;
    public final EventKey key;
    public final long timestamp;
    public final TaggedAdapter callback;

    public DetectionEventTask(EventStore owner, EventKey key, long timestamp, TaggedAdapter callback) {
        this.owner = owner;
        this.key = key;
        this.timestamp = timestamp;
        this.callback = callback;
    }

    @Override
    public final void run() {
        EventStore store = this.owner;
        EventType eventType = EventType.AGGREGATED_ON_DEVICE_BARCODE_DETECTION;
        HashMap typeMap = store.entriesByType;
        if (!typeMap.containsKey(eventType)) {
            typeMap.put(eventType, new EntryMultimap());
        }
        ArrayBackedMap entries = ((EntryMultimap) typeMap.get(eventType)).valuesByKey;
        Collection timestamps = (Collection) entries.get(this.key);
        if (timestamps == null) {
            ArrayList list = new ArrayList(3);
            if (!list.add(this.timestamp)) throw new AssertionError("New Collection violated the Collection spec");
            entries.put(this.key, list);
        } else {
            timestamps.add(this.timestamp);
        }
        long now = SystemClock.elapsedRealtime();

        if (!store.shouldDispatch(eventType, now)) {
            return;
        }

        // The dispatch time is stored before the task is queued, so the next run's shouldDispatch
        // check sees this time and not the previous one.
        store.lastDispatchTimes.put(eventType, now);
        TaskRunnable task = new TaskRunnable(this.owner, this.callback);
        BackgroundExecutors.INSTANCE.execute(task);
    }
}
