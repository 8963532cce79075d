/*
 * Exposes DataStore preferences as a stream of optional instants by mapping each preferences
 * snapshot to the Instant stored under one key. Collecting forwards every snapshot, so changes to
 * other keys re-emit the same timestamp.
 */
package app.review

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences
import java.time.Instant

// Maps the stored epoch millis under the given key to an Instant, or null if absent
fun Flow<Preferences>.timestampFlow(timestampKey: Preferences.Key<Long>): Flow<Instant?> =
    TimestampFlow(this, timestampKey)

private class TimestampFlow(
    private val upstream: Flow<Preferences>,
    private val timestampKey: Preferences.Key<Long>,
) : Flow<Instant?> {
    override suspend fun collect(collector: FlowCollector<Instant?>) {
        upstream.collect(Collector(collector, timestampKey))
    }

    private class Collector(
        private val collector: FlowCollector<Instant?>,
        private val timestampKey: Preferences.Key<Long>,
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // A missing key yields null rather than an error, which is what lets
            // CoolDownPermission permit the very first check.
            val instant = value[timestampKey]?.let { Instant.ofEpochMilli(it) }
            collector.emit(instant)
        }
    }
}
