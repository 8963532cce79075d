package app.assortment

import androidx.test.ext.junit.runners.AndroidJUnit4
import assortment.AssortmentRepository
import backend.BackendStandIn
import cache.CacheResult
import com.ralnenix.ogkit.assortment.config.AssortmentFeatureConfiguration
import de.fenmenia.nga.awaitTrue
import de.fenmenia.nga.stopApp
import de.fenmenia.nga.koinGet
import de.fenmenia.nga.startShop
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import state.ResultState
import state.valueOrNull

/** J17: the shop structure from the stand-in (then from the cache), root tabs, last root remembered. */
@RunWith(AndroidJUnit4::class)
class AssortmentRootTest {
    @Before
    fun setUp() = startShop()

    @After
    fun tearDown() {
        BackendStandIn.start()
        stopApp()
    }

    private fun loaded(): Pair<AssortmentViewModel, CacheResult<List<Pair<com.ralnenix.ogkit.assortment.api.NavigationEntry, List<AssortmentListItem>>>>> {
        val viewModel = AssortmentViewModel(koinGet(), koinGet(), koinGet(), koinGet())
        awaitTrue { viewModel.assortmentState.value is ResultState.Loaded }
        return viewModel to viewModel.assortmentState.value.valueOrNull()!!
    }

    @Test
    fun rootsComeFromTheStandInThenFromTheCacheAndTheChosenRootIsRemembered() {
        val (viewModel, first) = loaded()
        // Roots without children (the magazine link) are left out; the first root's page starts with its header image.
        assertEquals(listOf("Damen", "Herren", "Wohnen"), first.getOrNull()!!.map { it.first.title })
        assertTrue(first.getOrNull()!![0].second.first() is AssortmentListItem.HeaderImage)
        assertTrue(BackendStandIn.requests.any { it.path.endsWith("app-api/shop-structure/") })

        BackendStandIn.stop()
        assertEquals(first, loaded().second)

        val herren = first.getOrNull()!![1].first
        viewModel.onRootEntrySelected(herren)
        val repository = koinGet<AssortmentRepository>()
        awaitTrue { kotlinx.coroutines.runBlocking { repository.getCurrentNavigationEntry() } == herren }
        val root = AssortmentNavigation(koinGet(), koinGet(), MutableStateFlow(AssortmentFeatureConfiguration()), repository).navigationRoot
        assertEquals("app://assortment/Herren", root.url)
        assertEquals("Herren", AssortmentFragmentArgs.fromBundle(root.arguments!!).preselectedEntryTitle)
    }

    @Test
    fun withTheStandInDownTheErrorOffersARefreshThatWorksOnceItIsUp() {
        BackendStandIn.stop()
        val (viewModel, result) = loaded()
        assertTrue(result is CacheResult.Error)

        BackendStandIn.start()
        // The session sync during the outage failed, yet counts as done; the first call meets the
        // 401 that resets it (J10), so the second refresh loads.
        repeat(2) {
            viewModel.onRefreshClicked()
            awaitTrue { viewModel.assortmentState.value is ResultState.Loaded }
        }
        assertEquals(3, (viewModel.assortmentState.value.valueOrNull() as CacheResult.Success).value.size)
    }
}
