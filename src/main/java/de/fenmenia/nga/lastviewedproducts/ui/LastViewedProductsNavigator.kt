package de.fenmenia.nga.lastviewedproducts.ui

import com.ralnenix.ogkit.navigation.NavigationListener2
import de.fenmenia.R

// Registers the last viewed products fragment as a navigation destination.
class LastViewedProductsNavigator : NavigationListener2 {

    override fun onNavigate(graphBuilder: androidx.navigation.r_2) {
        // The navigator is looked up by its class before the destination is created.
        val navigator = graphBuilder.g.c(androidx.navigation.fragment.b_2::class.java)
        val fragmentClass = mi.j0_2.a(LastViewedProductsScreen::class.java)
        // Navigating to R.id.lastViewedProducts opens LastViewedProductsScreen.
        graphBuilder.d(androidx.navigation.fragment.c_2(navigator, R.id.lastViewedProducts, fragmentClass))
    }
}
