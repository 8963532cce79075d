/*
 * Accumulates events into one batch under size and count limits read from Flags, keeping each
 * event's id at the same position in a parallel list. addEvent refuses an event from a different
 * hour than the first one, or one that would reach the size limit. It also returns false once the
 * count limit is hit, so false alone does not tell whether the event was stored.
 */
package app.util;

import java.util.ArrayList;

import measurement.EventBundle;
import measurement.TimedEvent;

public final class BatchBuffer {
    public ArrayList events;
    public long accumulatedSize;
    public EventBundle session;
    public ArrayList timestamps;
    public final MeasurementEngine owner;

    /**
     * Hours are counted as millis / 3600000 since the epoch, so timestamps 3599999 and 3600000
     * cannot share a batch.
     */
    public final boolean addEvent(long id, TimedEvent event) {
        if (events == null) {
            events = new ArrayList();
        }
        if (timestamps == null) {
            timestamps = new ArrayList();
        }
        // Events of one batch must fall into the same hour.
        if (!events.isEmpty() && ((TimedEvent) events.get(0)).timestampMillis() / 1000L / 60L / 60L
                != event.timestampMillis() / 1000L / 60L / 60L) {
            return false;
        }
        // An event that would bring the size to maxBatchSize or above is refused; with the flag at
        // 0 or below, every event is refused.
        long newSize = accumulatedSize + event.serializedSize();
        owner.config();
        if (newSize >= Math.max(0, ((Integer) Flags.maxBatchSize.get(null)).intValue())) {
            return false;
        }
        accumulatedSize = newSize;
        events.add(event);
        timestamps.add(Long.valueOf(id));
        int size = events.size();
        owner.config();
        // The event is already stored here; with maxBatchCount 3, the third add returns false to
        // signal a full batch, and a flag below 1 counts as 1.
        return size < Math.max(1, ((Integer) Flags.maxBatchCount.get(null)).intValue());
    }

    public BatchBuffer(MeasurementEngine owner) {
        this.owner = owner;
    }
}
