/*
 * Extends AssortmentViewModel2 with two observable values: the list items to show, starting empty,
 * and the selected entry, starting null.
 */
package app.assortment

import app.dump.SchemeProvider
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.TrackingService
import kotlinx.coroutines.flow.MutableStateFlow

class AssortmentState(navigator: UrlNavigator, appSchemeProvider: SchemeProvider, trackingDealer: TrackingService) :
    AssortmentViewModel2(navigator, appSchemeProvider, trackingDealer) {
    val entries = MutableStateFlow(listOf<AssortmentListItem>())
    val selectedEntry = MutableStateFlow<String?>(null)
}
