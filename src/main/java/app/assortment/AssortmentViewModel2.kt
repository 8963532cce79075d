/*
 * Base view model that maps navigation entries to list rows and acts on entry clicks. Leaf entries
 * open their URL, and entries with children push the R.id.navigationEntry destination. In both
 * cases a click event is tracked when the entry has an id.
 */
package app.assortment

import androidx.lifecycle.ViewModel
import app.dump.SchemeProvider
import com.ralnenix.ogkit.assortment.api.AssortmentUrl
import com.ralnenix.ogkit.assortment.api.NavigationEntry
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import de.fenmenia.R

abstract class AssortmentViewModel2(
    private val navigator: UrlNavigator,
    val appSchemeProvider: SchemeProvider,
    private val trackingDealer: TrackingService)
    : ViewModel() {

    companion object {
        /**
         * Rows come out in a fixed order: the header image first, only if imageUrl is set, then
         * one row per child. A child that has children of its own gets an arrow. For example, an
         * entry with an image and two children, the first of them nested, gives [HeaderImage,
         * arrow row, plain row].
         */
        fun NavigationEntry.toItems(): List<AssortmentListItem> = buildList {
            imageUrl?.also { image ->
                add(AssortmentListItem.HeaderImage(image))
            }

            children?.map { AssortmentListItem.NavigationItem(it.title, !it.children.isNullOrEmpty(), it) }
                ?.also { addAll(it) }
        }
    }

    fun onEntryClicked(item: NavigationEntry) {
        if (item.children.isNullOrEmpty()) {
            when (val t = item.url) {
                is AssortmentUrl.Path -> navigator.navigatePath(t.path)
                is AssortmentUrl.Url  -> navigator.navigateTo(t.url)
                null -> Unit
            }
        } else {
            val args = AssortmentPageFragmentArgs(item.hashCode(), item)
            navigator.navigate(
                R.id.navigationEntry,
                args,
                "${appSchemeProvider.scheme()}assortment/${item.title}")
        }

        // push tracking event
        item.id?.also { id ->
            trackingDealer.trackEvent(
                ClickEvent("assortment_entry",
                    mapOf("id" to id)))
        }
    }
}
