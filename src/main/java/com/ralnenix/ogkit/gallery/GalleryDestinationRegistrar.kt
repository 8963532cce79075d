/*
 * Registers the gallery as a dialog destination. When the navigation graph is built, onNavigate
 * adds a destination with id R.id.gallery. That destination shows GalleryDialogFragment through
 * the graph's DialogFragmentNavigator.
 */
package com.ralnenix.ogkit.gallery

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder
import com.ralnenix.ogkit.navigation.NavigationListener2
import de.fenmenia.R

class GalleryDestinationRegistrar: NavigationListener2 {
    override fun onNavigate(navGraphBuilder: NavGraphBuilder) {
        navGraphBuilder.destination(DialogFragmentNavigatorDestinationBuilder(navGraphBuilder.provider.getNavigator(DialogFragmentNavigator::class.java), R.id.gallery, GalleryDialogFragment::class))
    }
}
