package loading

import cache.CacheResult

/**
 * A page load: Loading while it runs, Finished once it ends. Both carry the result so far.
 */
sealed class LoadingState<T>(val value: CacheResult<T>) {
    class Loading<T>(result: CacheResult<T>) : LoadingState<T>(result)

    class Finished<T>(result: CacheResult<T>) : LoadingState<T>(result)
}

val <T> LoadingState<T>.result: CacheResult<T>
    get() = value
