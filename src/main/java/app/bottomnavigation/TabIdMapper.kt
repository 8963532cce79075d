/*
 * Turns a tab name into its resource id; any unrecognized name falls back to the shop tab.
 */
package app.bottomnavigation

import de.fenmenia.R

class TabIdMapper {
  fun mapToTabId(tabName: String): Int =
    when (tabName) {
      "assortment" -> R.id.assortment
      "wishlist" -> R.id.wishlist
      "profile" -> R.id.profile
      "cart" -> R.id.cart
      else -> R.id.shop
    }
}
