package com.ralnenix.ogkit.push

import com.ralnenix.ogkit.navigation.NavigationListener2
import push.optin.EvnoNoLocalDataSource
import push.optin.EvnoNoRepository
import push.optin.PushSystemDataSource
import app.push.optin.PushCheckoutCompletedHandler
import app.push.optin.PushDestinationRegistrar
import app.push.optin.EvnoNoNavigator
import app.push.optin.EvnoNoViewModel
import app.push.optin.PushSettingsViewModel
import androidx.datastore.core.DataStore
import com.ralnenix.ogkit.push.data.SavedEvnoNoState
import de.fenmenia.nga.EvnoNoDataStoreDefinition
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.ModuleDeclaration
import org.koin.dsl.bind
import checkout.CheckoutStep

/**
 * Factory entries build a new instance on every lookup, while single entries share one. The DataStore
 * entry is registered under the qualifier "push_opt_in", so lookups without that qualifier do not
 * reach it.
 */
internal val ModuleDefinition: ModuleDeclaration = {
        factory<EvnoNoNavigator> { PushServiceFactory(it) }

        single<PushDestinationRegistrar> {
            // The one shared registrar also answers lookups for NavigationListener2.
            PushDestinationRegistrar()
        }.bind<NavigationListener2>()
        factory<EvnoNoViewModel> { PushViewModelDefinition(it) }
        viewModel<PushSettingsViewModel> { EvnoNoViewModelDefinition(it) }
        single<DataStore<SavedEvnoNoState>>(named("push_opt_in")) { EvnoNoDataStoreDefinition(it) }
        factory<EvnoNoLocalDataSource> { EvnoNoStorageDefinition(it) }
        factory<PushSystemDataSource> { PushRemoteConfigDefinition(it) }
        single<EvnoNoRepository> { PushRepositoryDefinition(it) }

        factory<PushCheckoutCompletedHandler> {
            // The checkout handler can also be resolved as a CheckoutStep, with a new instance on
            // each lookup.
            PushInteractorDefinition(it)
        }.bind<CheckoutStep>()

}
