package app.assortment

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.assortment.AssortmentViewModel2.Companion.toItems
import cache.CacheResult
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.R
import de.fenmenia.nga.awaitTrue
import de.fenmenia.nga.koinGet
import de.fenmenia.nga.startShopWithWebPages
import de.fenmenia.nga.stopApp
import environment.EnvironmentRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import state.ResultState
import state.valueOrNull

/** J18: an entry with children opens its sub-list (header image, children); a leaf opens its URL. */
@RunWith(AndroidJUnit4::class)
class AssortmentSubListTest {
    @Before
    fun setUp() = startShopWithWebPages()

    @After
    fun tearDown() = stopApp()

    private fun lastNavigation() =
        koinGet<UrlNavigator>().navigationEvents.replayCache.last().value as Navigation.JetpackNavigation

    @Test
    fun entryWithChildrenOpensItsSubListAndALeafItsUrl() {
        val root = AssortmentViewModel(koinGet(), koinGet(), koinGet(), koinGet())
        awaitTrue { root.assortmentState.value is ResultState.Loaded }
        val damen = (root.assortmentState.value.valueOrNull() as CacheResult.Success).value.first().first
        val kleider = damen.children!!.first()

        root.onEntryClicked(kleider)
        val opened = lastNavigation()
        assertEquals(R.id.navigationEntry to "app://assortment/Kleider", opened.id to opened.url)
        val entry = AssortmentPageFragmentArgs.fromBundle(opened.arguments!!).navigationEntry
        assertEquals(kleider, entry)

        // The sub-list screen's state, as AssortmentFragment2 fills it from its arguments.
        val subList = AssortmentState(koinGet(), koinGet(), koinGet())
        subList.entries.value = entry.toItems()
        subList.selectedEntry.value = entry.title
        val items = subList.entries.value
        assertEquals(AssortmentListItem.HeaderImage(kleider.imageUrl!!), items.first())
        assertEquals(listOf("Sommerkleider" to false, "Abendkleider" to false),
            items.drop(1).map { (it as AssortmentListItem.NavigationItem).let { item -> item.title to item.showArrow } })

        subList.onEntryClicked((items[1] as AssortmentListItem.NavigationItem).navigationEntry)
        val baseUrl = koinGet<EnvironmentRepository>().getEnvironment().baseUrl
        assertEquals(R.id.webfragment to baseUrl + "/damen/kleider/sommer/", lastNavigation().let { it.id to it.url })
    }
}
