/*
 * Keeps a DataStore's value in SharedPreferences as the Base64 text of the serializer's bytes,
 * with an in-memory copy held in a StateFlow. Collecting `data` loads the value under the mutex on
 * first use and then follows that flow. `updateData` loads if needed, applies the transform and
 * writes only a changed value. Loading runs the migrations in order and caches the result; `write`
 * commits to preferences before it publishes the new value, so collectors see only values that are
 * already stored.
 */
package util

import android.content.SharedPreferences
import android.util.Base64
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * DataStores kept in a shared preferences file: the serialized value sits under one key. The
 * migrations run before the first read; a value that fails to read is replaced by what the
 * corruption handler gives.
 */
object StoreFactory {
    /**
     * Every store made here uses this same key, so each store needs its own preferences file.
     */
    private const val KEY = "data"

    /**
     * `prefsProvider` is called again on every read and write, not once; `prefChangedProviders`
     * become the store's migrations.
     */
    fun <T> create(
        serializer: Serializer<T>,
        corruptionHandler: ReplaceFileCorruptionHandler<T>,
        prefChangedProviders: List<DataMigration<T>>,
        prefsProvider: () -> SharedPreferences,
    ): DataStore<T> = PreferencesBackedStore(serializer, corruptionHandler, prefChangedProviders, prefsProvider)

    private class PreferencesBackedStore<T>(
        private val serializer: Serializer<T>,
        private val corruptionHandler: ReplaceFileCorruptionHandler<T>,
        private val migrations: List<DataMigration<T>>,
        private val prefsProvider: () -> SharedPreferences,
    ) : DataStore<T> {
        private val mutex = Mutex()
        // Null means not loaded yet; the Holder wrapper keeps a loaded null value (as the nullable
        // serializers give) apart from that.
        private val current = MutableStateFlow<Holder<T>?>(null)

        private class Holder<T>(val value: T)

        override val data: Flow<T> = kotlinx.coroutines.flow.flow {
            // The check outside the lock is only a shortcut; `load` checks again under the lock,
            // so concurrent first collectors load once.
            if (current.value == null) mutex.withLock { load() }
            // Holder has no equals, so every write emits even when the value is equal; the
            // StateFlow still conflates, and a slow collector sees only the latest.
            current.filterNotNull().collect { emit(it.value) }
        }

        override suspend fun updateData(transform: suspend (t: T) -> T): T = mutex.withLock {
            val old = current.value?.value ?: load()
            val new = transform(old)
            // Compared with equals: an unchanged result is neither written nor emitted, yet it is
            // still returned.
            if (new != old) write(new)
            new
        }

        private suspend fun load(): T {
            current.value?.let { return it.value }
            var value = read()
            // Each migration sees the previous one's result, and a migrated value is written at
            // once; cleanUp runs for every migration, whether it migrated or not.
            migrations.forEach { migration ->
                if (migration.shouldMigrate(value)) value = migration.migrate(value).also { write(it) }
                migration.cleanUp()
            }
            current.value = Holder(value)
            return value
        }

        private suspend fun read(): T {
            // A missing key gives the serializer's default, which is not written.
            val stored = prefsProvider().getString(KEY, null) ?: return serializer.defaultValue
            return try {
                // NO_WRAP must match the flag used in `write`.
                serializer.readFrom(ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)))
            } catch (e: CorruptionException) {
                // Only a CorruptionException is handled; the replacement is written back, so the
                // next read finds valid data. Other exceptions propagate.
                corruptionHandler.handleCorruption(e).also { write(it) }
            }
        }

        private suspend fun write(value: T) {
            val bytes = ByteArrayOutputStream().also { serializer.writeTo(value, it) }.toByteArray()
            // commit() is synchronous, so the value is stored before the flow publishes it.
            prefsProvider().edit().putString(KEY, Base64.encodeToString(bytes, Base64.NO_WRAP)).commit()
            current.value = Holder(value)
        }
    }
}
