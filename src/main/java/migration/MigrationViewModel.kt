package migration

import airship.init.InAppMessageState
import android.os.Bundle
import app.push.optin.EvnoNoNavigator
import app.state.BadgesRepository
import app.tracking.TrackingOptInSyncer
import com.ralnenix.ogkit.navigation.TabInvalidator
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.bottomnavigation.BottomNavigationController
import app.bottomnavigation.BottomNavigationViewModel
import assortment.NavigationProvider
import com.ralnenix.ogkit.configuration.UrlMappingFeatureConfig
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.R
import environment.EnvironmentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

/**
 * The app's bottom navigation view model: builds each tab's root navigation. Shop, wishlist and
 * cart show their web page (the URL mapping's paths on the environment's base URL), assortment
 * its category screen and profile my account. A changed cart or wishlist count, or tracking opt-in,
 * invalidates the cart and wishlist tabs ([app.migration.BottomNavigationViewModel]). The push
 * opt-in navigator and the in-app message state that the app's definition hands on are not read here.
 */
class MigrationViewModel(
    lifecycleOwner: SavedStateHandle,
    bottomNavigationController: BottomNavigationController,
    private val urlNavigator: UrlNavigator,
    private val environmentRepository: EnvironmentRepository,
    private val navigationProvider: NavigationProvider,
    badgesRepository: BadgesRepository,
    trackingOptInSyncer: TrackingOptInSyncer,
    tabInvalidator: TabInvalidator,
    urlMappingConfigFlow: Flow<UrlMappingFeatureConfig>,
    evnoNoNavigator: EvnoNoNavigator,
    inAppMessageState: InAppMessageState,
) : BottomNavigationViewModel(lifecycleOwner, bottomNavigationController) {

    private val urlMapping = urlMappingConfigFlow.stateIn(viewModelScope, SharingStarted.Eagerly, UrlMappingFeatureConfig())

    init {
        app.migration.BottomNavigationViewModel(viewModelScope, Dispatchers.Default, badgesRepository, tabInvalidator, trackingOptInSyncer)
    }

    override fun buildTabNavigation(tabId: Int): Navigation.JetpackNavigation {
        val baseUrl = environmentRepository.getEnvironment().baseUrl
        return when (tabId) {
            R.id.assortment -> navigationProvider.navigationRoot
            R.id.profile -> Navigation.JetpackNavigation(R.id.ralvirex, Bundle(), baseUrl + urlMapping.value.profile)
            R.id.wishlist -> webNavigation(baseUrl + urlMapping.value.wishList)
            R.id.cart -> webNavigation(baseUrl + urlMapping.value.basket)
            else -> webNavigation(baseUrl)
        }
    }

    /** The web page's navigation as the URL handlers give it; the web page itself when none does. */
    private fun webNavigation(url: String): Navigation.JetpackNavigation =
        urlNavigator.resolveHandler(url) as? Navigation.JetpackNavigation
            ?: Navigation.JetpackNavigation(R.id.webfragment, Bundle(), url)
}
