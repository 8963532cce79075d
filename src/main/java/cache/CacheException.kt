package cache

/**
 * Exception wrapper for cache-related errors.
 *
 * Used to encapsulate a [NetworkError] in a thrown exception for error propagation.
 *
 * @property value The network error that occurred during a cache operation
 */
class CacheException(val value: NetworkError) : Throwable()
