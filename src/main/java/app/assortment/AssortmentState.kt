package app.assortment

import com.ralnenix.ogkit.assortment.api.NavigationEntry
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.TrackingService
import kotlinx.coroutines.flow.MutableStateFlow
import scheme.AppSchemeProvider

class AssortmentState(navigator: UrlNavigator, appSchemeProvider: AppSchemeProvider, trackingDealer: TrackingService) :
    BaseAssortmentViewModel(navigator, appSchemeProvider, trackingDealer) {
    /**
     * Starts empty; a null selectedEntry means nothing is selected.
     */
    val entries = MutableStateFlow(listOf<NavigationEntry>())
    val selectedEntry = MutableStateFlow<NavigationEntry?>(null)
}
