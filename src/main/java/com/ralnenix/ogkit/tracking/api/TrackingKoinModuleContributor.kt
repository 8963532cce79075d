/*
 * Registers TrackingService as a Koin single, so every injection receives the same instance.
 */
package com.ralnenix.ogkit.tracking.api

import app.module.FeatureModule
import org.koin.core.module.Module
import org.koin.dsl.module

public class TrackingKoinModuleContributor : FeatureModule {
    override fun createDefaultItem(): Module = module {
        single<TrackingService> { TrackingService() }
    }
}
