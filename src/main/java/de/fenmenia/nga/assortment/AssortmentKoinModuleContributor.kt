package de.fenmenia.nga.assortment

import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import assortment.AssortmentRepository
import app.assortment2.AssortmentDataStoreProvider
import app.assortment2.AssortmentLocalStorage
import app.assortment2.AssortmentRepositoryImpl
import app.assortment2.NoOpCorruptionHandler
import app.assortment2.ShopStructureRetrofitDataSource
import cache.PageRepository
import com.ralnenix.ogkit.base.BaseKoinModuleContributor
import contributor.KoinModuleContributor
import el.g1_2
import el.p0_2
import environment.EnvironmentRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.session.SessionRepository
import util.DataStoreSerializer
import util.createDataStore
import util.createScope

class AssortmentKoinModuleContributor : KoinModuleContributor {

    override fun koinModule(): Module = module {
        // A factory, so each lookup builds a new data source rather than sharing one.
        factory {
            ShopStructureRetrofitDataSource(get<SessionRepository>())
        }

        // The qualifier string must match the one used to look this DataStore up for
        // AssortmentLocalStorage.
        single(named("assortment_data_store")) {
            val context = androidContext()
            // When a read hits a corrupted file, the file is replaced with the data
            // NoOpCorruptionHandler produces instead of the error propagating.
            val corruptionHandler = ReplaceFileCorruptionHandler(NoOpCorruptionHandler())
            createDataStore(
                DataStoreSerializer(),
                corruptionHandler,
                emptyList(),
                AssortmentDataStoreProvider(context)
            )
        }

        single {
            AssortmentLocalStorage(
                get(named("assortment_data_store")),
                createScope(p0_2.a)
            )
        }

        // Bound to the interface type, so callers must request AssortmentRepository, not the Impl.
        single<AssortmentRepository> {
            AssortmentRepositoryImpl(
                remoteDataSource = get<ShopStructureRetrofitDataSource>(),
                localStorage = get<AssortmentLocalStorage>(),
                cachingRepository = get<PageRepository>(),
                environmentRepository = get<EnvironmentRepository>(),
                applicationScope = get<g1_2>(named("application_job"))
            )
        }
    }

    override fun dependencies(): List<Class<BaseKoinModuleContributor>> =
        listOf(BaseKoinModuleContributor::class.java)

    companion object
}
