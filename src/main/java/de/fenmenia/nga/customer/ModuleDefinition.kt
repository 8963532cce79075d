package de.fenmenia.nga.customer

import customer.CustomerRepository
import customer.CustomerRetrofitDatasource
import app.session.SessionRepository
import app.state.BadgesRepository
import app.util.androidContext
import cache.NetworkMonitor
import com.ralnenix.ogkit.tracking.api.TrackingService
import environment.EnvironmentRepository
import org.koin.core.module.Module
import org.koin.dsl.bind

/**
 * The datasource is a factory, so every resolution creates a new instance.
 */
internal val ModuleDefinition: Module.() -> Unit = {
    factory { CustomerRetrofitDatasource(get<SessionRepository>()) }
    single {
        // A single repository is shared and can also be resolved as BadgesRepository; it is built
        // on first request.
        CustomerRepository(
            get<CustomerRetrofitDatasource>(),
            get<NetworkMonitor>(),
            get<EnvironmentRepository>(),
            androidContext(),
            get<TrackingService>()
        )
    } bind BadgesRepository::class
}
