/*
 * Declares a Koin feature contract that by default supplies one module and no dependencies.
 */
package app.module

import org.koin.core.module.Module

interface FeatureModule {
    /**
     * The getter has no backing field, so each read builds a new list and module.
     */
    val defaultItems: List<Module> get() = listOf(createDefaultItem())

    fun createDefaultItem(): Module = Module(false)

    fun dependencies(): List<Class<out FeatureModule>> = emptyList()
}
