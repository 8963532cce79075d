/*
 * Binds the environment, configuration, session and installation-id types to top-level Koin
 * definitions. Some are lambdas that build their object from the container's get() and the Android
 * context, and the rest are the factory objects themselves.
 */
package de.fenmenia.nga

import app.country.CountryListProvider
import app.country.CountryRepository
import app.country.InstallationCookieSetter
import bonprixenvironment.FenmeniaEnvironmentSource
import app.session.InterceptorProvider
import environment.EnvironmentListProvider
import environment.EnvironmentsProvider
import network.SessionManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import valtaVio.repository.ValtaVioRepository

// The definitions FenmeniaKoinModuleContributor registers for environments, configuration, session
// and the installation id, under the names it uses; the bodies stand in the *Factory files.

val ValtaVioStoreDefinition = InstallationIdFactory
val ValtaVioLocalDataSourceDefinition = ValtaVioFactory
/**
 * The repository's first argument is resolved by type. androidContext() needs Koin to have been
 * started with an Android context, or the lookup fails.
 */
val ValtaVioRepositoryDefinition: Definition<ValtaVioRepository> = { ValtaVioRepository(get(), context = androidContext()) }
/**
 * Asking the container for EnvironmentsProvider yields a CountryRepository built on the
 * application context.
 */
val EnvironmentsProviderDefinition: Definition<EnvironmentsProvider> = { CountryRepository(context = androidContext()) }
/**
 * Both constructor arguments are resolved by type from the container.
 */
val EnvironmentListProviderDefinition: Definition<EnvironmentListProvider> = { CountryListProvider(get(), get()) }
val EnvironmentDataStoreDefinition = MandantConfigDefinition
val HeaderSourceDefinition = ProfileStoreFactory
val SessionUriHandlerDefinition = SessionFeatureFactory
/**
 * The interceptor provider is the SessionManager the container resolves. This only compiles
 * because SessionManager is an InterceptorProvider.
 */
val InterceptorProviderDefinition: Definition<InterceptorProvider> = { get<SessionManager>() }
val FirebaseRemoteConfigRepositoryDefinition = EmptyStateFactory
val FirebaseConfigurationOverrideDefinition = DataSourceFactory
/**
 * The source gets exactly one cookie setter, whose installation id is resolved by type.
 */
val FenmeniaEnvironmentSourceDefinition: Definition<FenmeniaEnvironmentSource> = {
    FenmeniaEnvironmentSource(listOf(InstallationCookieSetter(installationId = get())))
}
