/*
 * Binds a list item and a click callback into a no-argument action that passes on the item's
 * navigation entry.
 */
package app.assortment

import com.ralnenix.ogkit.assortment.api.NavigationEntry

internal class ItemClickAction(private val onClick: (NavigationEntry) -> Unit, private val item: AssortmentListItem) : () -> Unit {

    override fun invoke() {
        // Throws ClassCastException for any item that is not a NavigationItem.
        onClick.invoke((item as AssortmentListItem.NavigationItem).navigationEntry)
    }
}
