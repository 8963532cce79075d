package ui

import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

/**
 * The smallest feature-config registry the launch area needs: a feature's default config (its
 * no-argument instance).
 */
object FeatureConfigs {
    fun <T : Any> get(type: KClass<T>): T = type.createInstance()
}
