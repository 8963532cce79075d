/*
 * Races a fetch against a delayed read of the local cache and returns whichever result is sent
 * first. A produce coroutine sends the fetch result, while a child coroutine waits randomDelay and
 * then sends the cached value if it is still fresh. The caller takes the first message and cancels
 * the channel, which stops the other branch.
 */
package cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import java.time.LocalDateTime

internal class PageRepository(
    private val dataSource: CachingLocalDataSource,
) : CacheOperation {

    /**
     * Null when the read fails, nothing is stored or the entry is too old; with maxAgeMillis 60000
     * the timestamp must fall after now minus 60,000,000,000 nanoseconds.
     */
    private suspend fun readFreshCache(key: String, serializer: KSerializer<Any>, maxAgeMillis: Long): Any? {
        var cachedValue: Any? = null

        dataSource.readCachedData(key, serializer).getOrNull()?.let { cachedData ->
            if (LocalDateTime.now().minusNanos(maxAgeMillis * 1_000_000)
                    .isBefore(cachedData.timestamp)) {
                cachedValue = cachedData.value
            }
        }

        return cachedValue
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
        val channel = scope.produce<CacheResult<Any>> {
            // Answers with a still fresh cached value when the producer takes longer than the timeout.
            val fallback = launch {
                delay(randomDelay)
                readFreshCache(name, serializer, maxAgeMillis)?.let { send(CacheResult.Success(it)) }
            }
            send(fetch())
            // Reached only after the fetch result is received, so the pending cache read is no
            // longer needed.
            fallback.cancel()
        }

        val result = channel.receive()
        // Cancels the producer, ending a fetch still running after the cache answered, or a send
        // blocked behind the first result.
        channel.cancel()
        return result
    }
}
