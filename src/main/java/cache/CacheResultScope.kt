package cache

/** The scope in which a [CacheResult] is put together from other results. */
interface CacheResultScope
