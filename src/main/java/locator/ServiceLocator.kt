package locator

import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

/**
 * Hands out the locally provided default of a feature configuration: a new instance built with
 * its no-argument (all-default) constructor.
 */
object ServiceLocator {
    fun <T : Any> get(type: KClass<T>): T = type.createInstance()
}
