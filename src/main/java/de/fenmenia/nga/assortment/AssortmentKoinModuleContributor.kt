/*
 * Registers the assortment feature's Koin bindings, from network and disk up to the repository.
 * Each lookup gets a fresh remote data source built from the session repository. The named
 * DataStore feeds a single local storage, which in turn backs both the repository and a caching
 * layer created inline for it. The repository also takes the environment repository and the job
 * registered as "application_job".
 */
package de.fenmenia.nga.assortment

import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import assortment.AssortmentRepository
import app.assortment2.AssortmentDataStoreProvider
import app.assortment2.AssortmentLocalStorage
import app.assortment2.AssortmentRepositoryImpl
import app.assortment2.NoOpCorruptionHandler
import app.assortment2.AssortmentRetrofitDataSource
import app.module.FeatureModule
import cache.LocalStorageCachingRepository
import com.ralnenix.ogkit.base.BaseKoinModuleContributor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import environment.EnvironmentRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.session.SessionRepository
import util.DataStoreSerializer
import util.createScope

class AssortmentKoinModuleContributor : FeatureModule {

    override fun createDefaultItem(): Module = module {
        // factory gives every get() call a new instance.
        factory {
            AssortmentRetrofitDataSource(get<SessionRepository>())
        }

        // The qualifier string must match the one used in the local storage binding; single keeps
        // one DataStore per file, as DataStore requires.
        single(named("assortment_data_store")) {
            val context = androidContext()
            // On a corruption exception, the store's file is replaced by the value
            // NoOpCorruptionHandler produces.
            val corruptionHandler = ReplaceFileCorruptionHandler(NoOpCorruptionHandler())
            DataStoreFactory.create(
                DataStoreSerializer(),
                corruptionHandler,
                emptyList(),
                produceFile = AssortmentDataStoreProvider(context)
            )
        }

        single {
            AssortmentLocalStorage(
                get(named("assortment_data_store")),
                createScope(Dispatchers.Default)
            )
        }

        single<AssortmentRepository> {
            AssortmentRepositoryImpl(
                assortmentRetrofitDataSource = get<AssortmentRetrofitDataSource>(),
                localStorage = get<AssortmentLocalStorage>(),
                cachingRepository = LocalStorageCachingRepository(get()),
                environmentRepository = get<EnvironmentRepository>(),
                job = get<Job>(named("application_job"))
            )
        }
    }

    override fun dependencies(): List<Class<out FeatureModule>> =
        listOf(BaseKoinModuleContributor::class.java)

    companion object
}
