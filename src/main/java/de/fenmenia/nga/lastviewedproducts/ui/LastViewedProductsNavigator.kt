/*
 * Adds one fragment destination to the navigation graph under construction, mapping
 * R.id.lastViewedProducts to LastViewedProductsScreen.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.ralnenix.ogkit.navigation.NavigationListener2
import de.fenmenia.R

// Registers the last viewed products fragment as a navigation destination.
class LastViewedProductsNavigator : NavigationListener2 {

    override fun onNavigate(graphBuilder: NavGraphBuilder) {
        // getNavigator throws when the provider has no FragmentNavigator registered, so one must
        // be added before onNavigate runs.
        val navigator = graphBuilder.provider.getNavigator(FragmentNavigator::class.java)
        val fragmentClass = LastViewedProductsScreen::class
        graphBuilder.destination(FragmentNavigatorDestinationBuilder(navigator, R.id.lastViewedProducts, fragmentClass))
    }
}
