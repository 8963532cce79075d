/*
 * Supplies the UI layer's Koin definitions (a connectivity view model, one shared content renderer
 * and the catalog module) after the base contributor.
 */
package com.ralnenix.ogkit.ui

import catalog.catalogModule
import com.ralnenix.ogkit.base.BaseKoinModuleContributor
import app.module.FeatureModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.dialog.compose.ContentRenderer
import app.dialog.compose.ContentRendererImpl
import resilience.ConnectivityViewModel

class UiKoinModuleContributor : FeatureModule {

    override fun dependencies() = listOf(BaseKoinModuleContributor::class.java)

    override val defaultItems = listOf(
        module {
            // get() needs a registered network monitor definition, or creating the view model
            // fails.
            viewModel { ConnectivityViewModel(networkMonitor = get()) }
            single<ContentRenderer> { ContentRendererImpl() }
        },
        catalogModule
    )
}
