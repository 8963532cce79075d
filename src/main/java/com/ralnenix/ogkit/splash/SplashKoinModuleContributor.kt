/*
 * Supplies a Koin module that builds a new DeepLinkResolver on each injection and registers
 * SplashViewModel with four constructor arguments resolved from Koin.
 */
package com.ralnenix.ogkit.splash

import app.module.FeatureModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import splash2.DeepLinkResolver

class SplashKoinModuleContributor: FeatureModule {

    override fun createDefaultItem(): Module = module {

            factory {
                DeepLinkResolver(get())
            }

            viewModel { SplashViewModel(get(), get(), get(), get()) }

        }

}
