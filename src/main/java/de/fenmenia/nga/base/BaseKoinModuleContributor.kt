/*
 * Declares the Koin module providing the repository and its local data source as singletons, plus
 * an environment URL handler.
 */
package de.fenmenia.nga.base

import app.module.FeatureModule
import com.ralnenix.ogkit.navigation.UrlHandler
import valtaVio.repository.ValtaVioLocalDataSource
import valtaVio.repository.ValtaVioRepository
import com.ralnenix.ogkit.navigation.EnvironmentChangeUrlHandler as EnvironmentUrlHandler
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

class BaseKoinModuleContributor : FeatureModule {
    override fun createDefaultItem() = module {
        single { ValtaVioRepository(get(), androidContext()) }
        // Needs a definition registered under the "installation_data" qualifier, or resolution
        // fails at runtime.
        single { ValtaVioLocalDataSource(get(named("installation_data"))) }
        // A factory yields a fresh handler on each injection, and bind lets consumers request it
        // as UrlHandler.
        factory { EnvironmentUrlHandler(get()) } bind UrlHandler::class
    }

    companion object
}
