package cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.produce
import kotlinx.serialization.KSerializer
import java.time.LocalDateTime

/**
 * A cache in local storage: each call fetches anew and saves what it got; a cached value younger
 * than the maximum age answers when the fetch fails or is slower than the delay (see
 * [cacheProducer]). The first result to arrive is returned.
 */
class LocalStorageCachingRepository(val dataSource: CachingLocalDataSource) : CacheOperation {

    /**
     * The cached value, or null when nothing is cached or the entry is older than [cacheAgeMillis].
     */
    suspend fun getFromCache(cacheKey: String, dataSerializer: KSerializer<Any>, cacheAgeMillis: Long): Any? {
        val entry = dataSource.readCachedData(cacheKey, dataSerializer).getOrNull() ?: return null
        val oldest = LocalDateTime.now().minusNanos(cacheAgeMillis * 1_000_000)
        return entry.value.takeIf { entry.timestamp.isAfter(oldest) }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun cache(
        serializer: KSerializer<Any>,
        name: String,
        maxAgeMillis: Long,
        randomDelay: Long,
        scope: CoroutineScope,
        fetch: suspend () -> CacheResult<Any>
    ): CacheResult<Any> {
        val channel = scope.produce {
            cacheProducer(scope, this@LocalStorageCachingRepository, name, serializer, maxAgeMillis, randomDelay, fetch)
        }
        val result = channel.receive()
        channel.cancel()
        return result
    }
}
