package de.fenmenia.nga.customer

import customer.CustomerRepository
import customer.CustomerRetrofitDatasource
import app.session.SessionRepository
import app.state.BadgesRepository
import cache.NetworkMonitor
import com.ralnenix.ogkit.tracking.api.TrackingService
import environment.EnvironmentRepository
import org.koin.core.module.Module
import org.koin.dsl.binds
import util.coroutineScope

/**
 * The datasource is a factory, so every resolution creates a new instance.
 */
internal val ModuleDefinition: Module.() -> Unit = {
    factory { CustomerRetrofitDatasource(get<SessionRepository>()) }
    single {
        // A single repository is shared and can also be resolved as BadgesRepository and as the
        // bottom bar's app.customer.CustomerRepository; it is built on first request.
        CustomerRepository(
            get<CustomerRetrofitDatasource>(),
            get<NetworkMonitor>(),
            get<EnvironmentRepository>(),
            coroutineScope,
            get<TrackingService>()
        )
    } binds arrayOf(BadgesRepository::class, app.customer.CustomerRepository::class)
}
