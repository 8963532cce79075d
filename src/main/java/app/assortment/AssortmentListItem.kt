/*
 * Defines the two kinds of rows an assortment list can hold: navigation rows and header images.
 */
package app.assortment

import com.ralnenix.ogkit.assortment.api.NavigationEntry

/*
 * Any item shown in an assortment list
 */
sealed class AssortmentListItem {

    data class NavigationItem(
        val title: String,
        val showArrow: Boolean,
        val navigationEntry: NavigationEntry)
        : AssortmentListItem()

    data class HeaderImage(val url: String)
        : AssortmentListItem()
}
