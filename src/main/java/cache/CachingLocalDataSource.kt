package cache

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ralnenix.ogkit.base.resilience.SavedCacheEntry
import timber.log.Timber
import kotlinx.coroutines.flow.first
import kotlinx.serialization.KSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.time.LocalDateTime

/**
 * Each entry is stored under the preference key equal to name as JSON of SavedCacheEntry, whose
 * value field is itself the JSON string of the cached value, so every entry is encoded twice.
 */
class CachingLocalDataSource(private val preferenceDataStore: DataStore<Preferences>) {
    suspend fun <T> readCachedData(
        name: String,
        serializer: KSerializer<T>
    ): CacheResult<CacheEntry<T>?> {
        /**
         * Retrieves and deserializes data from the local cache.
         *
         * Attempts to read cached data stored in the DataStore and deserialize it using
         * the provided serializer. If successful, converts the timestamp and deserialized
         * value into a [CacheEntry] object.
         *
         * @return A [CacheResult] containing either:
         * - [CacheResult.Success] with the [CacheEntry] if data was found
         * - [CacheResult.Success] with null if no cached data exists
         * - [CacheResult.Error] if deserialization or data access failed
         */
        return try {
            // first() takes a single snapshot of the stored preferences instead of following later
            // changes.
            val data = preferenceDataStore.data.first()
            val cacheEntrySerialized = data[stringPreferencesKey(name)]
            val cache = if (cacheEntrySerialized != null) {
                // Decoding runs outer then inner: the SavedCacheEntry wrapper first, then its
                // value string with the caller's serializer.
                val cacheEntry =
                    Json.decodeFromString<SavedCacheEntry>(cacheEntrySerialized)
                // The timestamp is the LocalDateTime.toString() text written on save, with no zone
                // or offset.
                val timestamp = LocalDateTime.parse(cacheEntry.timestamp)
                val value = Json.decodeFromString(serializer, cacheEntry.value)
                CacheEntry(timestamp, value)
            } else {
                null
            }
            CacheResult.Success(cache)
        } catch (e: Throwable) {
            Timber.w(e, "Error while reading Cache $name")
            // Any failure, such as bad JSON, an unparsable timestamp or a serializer that does not
            // fit, becomes an Error, so an unreadable entry stays distinct from a missing key,
            // which gives Success(null).
            CacheResult.Error(NetworkError.UnexpectedException(e))
        }
    }

    suspend fun saveCacheEntry(
        value: Any?,
        name: String,
        serializer: KSerializer<Any?>
    ) {
        /**
         * Persists data to the local cache.
         *
         * Serializes the provided value and saves it to the DataStore with a timestamp.
         * The cache entry is identified by the given name.
         *
         * @param value The data to cache
         * @param name The unique identifier for this cache entry
         * @param serializer The serializer used to convert [value] to a string
         */
        try {

            // Saving under an existing name replaces the earlier entry, and its timestamp is the
            // save time. A write failure is caught here and never reaches the caller.
            preferenceDataStore.edit { settings ->
                settings[stringPreferencesKey(name)] = Json.encodeToString(
                    SavedCacheEntry(
                        LocalDateTime.now().toString(),
                        Json.encodeToString(serializer, value)
                    )
                )
            }
        } catch (e: Exception) {
            Timber.w(e, "Error while writing to cache $name")
        }
    }
}
