/*
 * Loads the shop assortment through a cache keyed per environment, and stores and reads the last
 * selected navigation entry. The cache is handed a block that fetches the shop structure and maps
 * its categories recursively into navigation entries. Top-level entries without children are then
 * dropped from the cached result. Cache calls are delegated to the injected CacheOperation. The
 * navigation entry is written through the local storage's DataStore and read back from its shared
 * flow.
 */
package app.assortment2

import assortment.AssortmentRepository
import cache.CacheOperation
import cache.CacheResult
import com.ralnenix.ogkit.assortment.api.Assortment
import com.ralnenix.ogkit.assortment.api.AssortmentUrl
import com.ralnenix.ogkit.assortment.api.NavigationEntry
import de.fenmenia.nga.assortment.CategoryResource
import environment.EnvironmentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.KSerializer
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class AssortmentRepositoryImpl(
    private val assortmentRetrofitDataSource: AssortmentRetrofitDataSource,
    private val localStorage: AssortmentLocalStorage,
    private val cachingRepository: CacheOperation,
    private val environmentRepository: EnvironmentRepository,
    private val job: Job
) : AssortmentRepository, CacheOperation by cachingRepository {

    override suspend fun loadAssortment(): CacheResult<Assortment> {
        return getFullAssortment()
    }

    override suspend fun updateNavigationEntry(entry: NavigationEntry) {
        localStorage.dataStore.updateData { entry }
    }

    override suspend fun getCurrentNavigationEntry(): NavigationEntry? {
        // Waits at most 200 ms for the shared flow's first value; if nothing has been emitted by
        // then, the caller gets null instead of suspending further.
        return withTimeoutOrNull(200.milliseconds) {
            localStorage.lastSelectedEntry.first()
        }
    }

    private suspend fun getFullAssortment(): CacheResult<Assortment> {
        // The sanitized base URL is part of the key, so each environment has its own cache entry;
        // a base URL part X gives "assortment_X_v2".
        val cacheKey = "assortment_" + environmentRepository.getEnvironment().sanitizedBaseUrl + "_v2"
        // The serializer is cast to KSerializer<Any> to match the cache's untyped signature, and
        // the success value is cast back to Assortment below; 14 days is 1,209,600,000 ms and 2 s
        // is 2,000 ms.
        return when (val result = cache(
            serializer = @Suppress("UNCHECKED_CAST") (Assortment.Companion.serializer() as KSerializer<Any>),
            name = cacheKey,
            maxAgeMillis = 14.days.inWholeMilliseconds,
            randomDelay = 2.seconds.inWholeMilliseconds,
            scope = CoroutineScope(job),
        ) {
            // A fetch error is passed through with its value unchanged, while a success wraps the
            // mapped categories in a new Assortment.
            when (val shopStructureResult = assortmentRetrofitDataSource.getShopStructure()) {
                is CacheResult.Success -> CacheResult.Success(Assortment(shopStructureResult.value.categories.mapCategories()))
                is CacheResult.Error -> CacheResult.Error(shopStructureResult.value)
            }
        }) {
            // Only entries that have children are kept.
            is CacheResult.Success -> CacheResult.Success(
                Assortment(
                    (result.value as Assortment).entries.filterNot { entry ->
                        entry.children.isNullOrEmpty()
                    })
            )
            is CacheResult.Error -> CacheResult.Error(result.value)
        }
    }

    /**
     * Recurses into subcategories, turning null subcategories into an empty list; iconUrl is
     * always null, since the resource supplies no icon.
     */
    private fun List<CategoryResource>.mapCategories(): List<NavigationEntry> {
        return map { category ->
            val categories = category.categories?.mapCategories() ?: emptyList()
            val url = when (category.urlType) {
                // Path URLs get a leading slash, so a url of "shoes" becomes Path("/shoes").
                CategoryUrlType.PATH -> AssortmentUrl.Path("/" + category.url)
                // Absolute URLs are used as they are.
                CategoryUrlType.ABSOLUTE -> AssortmentUrl.Url(category.url)
            }
            NavigationEntry(
                title = category.title,
                id = category.categoryId,
                imageUrl = category.imageUrl,
                iconUrl = null,
                url = url,
                children = categories
            )
        }
    }
}
