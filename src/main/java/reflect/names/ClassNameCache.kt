package reflect.names

import java.util.concurrent.ConcurrentHashMap

import kotlin.reflect.KClass

/** Caches the JVM class name of each [KClass] so it is resolved only once. */
object ClassNameCache {

    @JvmField
    val cache: ConcurrentHashMap<KClass<*>, String> = ConcurrentHashMap()

    @JvmStatic
    fun nameOf(kClass: KClass<*>): String {
        // Racing threads may both compute the name, but the results are equal.
        return cache.getOrPut(kClass) {
            kClass.java.name
        }
    }
}
