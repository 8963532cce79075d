package com.ralnenix.ogkit.onboarding

import app.module.FeatureModule
import catalog.CatalogContributor
import com.ralnenix.ogkit.splash.SplashContributor
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

class OnboardingKoinModuleContributor : FeatureModule {

    override fun createDefaultItem(): Module = module {
        single(definition = OnboardingRepositoryDefinition)
        // The onboarding screen's elements, contributed to the catalog.
        factory(definition = OnboardingFactoryDefinition) bind CatalogContributor::class
        // Bound so it can be resolved as a SplashContributor.
        single(definition = OnboardingServiceDefinition) bind SplashContributor::class
        // A new view model is built per request; its seven arguments are resolved by type.
        factory(definition = OnboardingViewModelDefinition)
    }

    companion object
}
