/*
 * Supplies the tab ids, the default tab and a live menu built from customer data. The menu flow
 * combines wishlist and cart counts with the login state and rebuilds all five entries whenever
 * either changes, so the badges and the profile icon follow the customer.
 */
package app.bottomnavigation

import app.customer.CustomerCounts
import app.customer.CustomerRepository
import app.state.LoginState
import app.ui.util.DrawableAttribute
import app.util2.startWith
import de.fenmenia.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

interface BottomNavigationMenuProvider {
    val bottomNavigationMenu: Flow<List<BottomNavigationMenuEntry>>
    val tabIds: List<Int>
    val defaultTabId: Int
}

/**
 * No entry sets selectedIcon, so the view model shows the normal icon for a selected tab as well.
 */
class DefaultBottomNavigationMenuProvider(
    customerRepository: CustomerRepository
) : BottomNavigationMenuProvider {

    override val defaultTabId: Int = R.id.shop

    /**
     * Same order as the menu entries built below.
     */
    override val tabIds: List<Int> = listOf(R.id.shop, R.id.assortment, R.id.wishlist, R.id.cart, R.id.profile)

    /**
     * Both sources start from zero counts and LoggedOut via startWith, so combine can build a menu
     * before the repository emits. Only counts above zero become badges: cartCount 3 gives badge
     * 3, 0 gives null.
     */
    override val bottomNavigationMenu: Flow<List<BottomNavigationMenuEntry>> = combine(
        customerRepository.counts.startWith(CustomerCounts(0, 0)),
        customerRepository.loginState.startWith(LoginState.LoggedOut)
    ) { counts, loginState ->
        listOf(
            BottomNavigationMenuEntry(
                id = R.id.shop,
                icon = DrawableAttribute(R.attr.ogkit_bottom_navigation_shop_icon),
                titleResId = R.string.navigation_shop,
                contentDescriptionResId = R.string.navigation_shop,
                testTag = "navigation_button_home"
            ),
            BottomNavigationMenuEntry(
                id = R.id.assortment,
                icon = DrawableAttribute(R.attr.ogkit_bottom_navigation_assortment_icon),
                titleResId = R.string.navigation_assortment,
                contentDescriptionResId = R.string.navigation_assortment,
                testTag = "navigation_button_assortment"
            ),
            BottomNavigationMenuEntry(
                id = R.id.wishlist,
                icon = DrawableAttribute(R.attr.ogkit_bottom_navigation_wishlist_icon),
                titleResId = R.string.navigation_wishlist,
                contentDescriptionResId = R.string.navigation_wishlist,
                badgeCount = counts.wishlistCount.takeIf { it > 0 },
                testTag = "navigation_button_wishlist"
            ),
            BottomNavigationMenuEntry(
                id = R.id.cart,
                icon = DrawableAttribute(R.attr.ogkit_bottom_navigation_cart_icon),
                titleResId = R.string.navigation_cart,
                contentDescriptionResId = R.string.navigation_cart,
                badgeCount = counts.cartCount.takeIf { it > 0 },
                testTag = "navigation_button_cart"
            ),
            BottomNavigationMenuEntry(
                id = R.id.profile,
                icon = if (loginState is LoginState.LoggedIn) {
                    // Only LoggedIn picks this icon; any other state, including the initial
                    // LoggedOut, takes the default.
                    DrawableAttribute(R.attr.ogkit_bottom_navigation_profile_icon_logged_in)
                } else {
                    DrawableAttribute(R.attr.ogkit_bottom_navigation_profile_icon)
                },
                titleResId = R.string.navigation_profile,
                contentDescriptionResId = R.string.navigation_profile,
                testTag = "navigation_button_profile"
            )
        )
    }
}
