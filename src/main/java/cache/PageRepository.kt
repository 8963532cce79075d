package cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import java.time.LocalDateTime
import kotlin.time.Duration
import kotlin.time.toJavaDuration

internal class PageRepository(
    private val dataSource: CachingLocalDataSource,
) : CacheOperation<CacheResult> {

    /**
     * Returns null when the read fails, nothing is cached, or the entry is older than maxAge.
     */
    private suspend fun readFreshCache(key: String, serializer: KSerializer<Any>, maxAge: Duration): Any? {
        var cachedValue: Any? = null

        dataSource.readCachedData(key, serializer).getOrNull()?.let { cachedData ->
            if (LocalDateTime.now().minus(maxAge.toJavaDuration())
                    .isBefore(cachedData.timestamp)) {
                cachedValue = cachedData.value
            }
        }

        return cachedValue
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun cache(
        serializer: KSerializer<Any>,
        key: String,
        maxAge: Duration,
        timeout: Duration,
        scope: CoroutineScope,
        producer: suspend () -> CacheResult
    ): CacheResult {
        val channel = scope.produce<CacheResult> {
            // Answers with a still fresh cached value when the producer takes longer than the timeout.
            val fallback = launch {
                delay(timeout)
                (readFreshCache(key, serializer, maxAge) as? CacheResult)?.let { send(it) }
            }
            // On this rendezvous channel, send waits for the receiver, so whichever value arrives
            // first wins.
            send(producer())
            // Stops the timer once the producer's value has been taken.
            fallback.cancel()
        }

        val result = channel.receive()
        // Cancels whichever side is still running, including a slow producer after the fallback
        // won.
        channel.cancel()
        return result
    }
}
