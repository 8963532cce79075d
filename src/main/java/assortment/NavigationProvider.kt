/*
 * Exposes the root navigation as a Navigation.JetpackNavigation.
 */
package assortment

import com.ralnenix.ogkit.navigation.Navigation

interface NavigationProvider {
    val navigationRoot: Navigation.JetpackNavigation
}
