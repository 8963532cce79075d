package com.ralnenix.ogkit.onboarding

import app.module.FeatureModule
import com.ralnenix.ogkit.splash.SplashInterceptor
import ftue.FtueScreenEntry
import ftue.FtueSplashInterceptor
import id.OnboardingRepository
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import screen.ScreenEntry
import storage.StateStore

class OnboardingKoinModuleContributor : FeatureModule {

    override fun createModule(): Module = module {
        // Qualified, so dependents must request this StateStore with named("onboarding_state").
        single(named("onboarding_state")) {
            StateStore(get())
        }
        single {
            OnboardingRepository(get())
        }
        factory {
            FtueScreenEntry(get())
        } bind ScreenEntry::class
        // Bound so it can be resolved as a SplashInterceptor.
        single {
            FtueSplashInterceptor(get())
        } bind SplashInterceptor::class
        // A new view model is built per request. Each get() resolves one of the eight constructor
        // arguments by type.
        factory {
            OnboardingViewModel(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
    }

    companion object
}
