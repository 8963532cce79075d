/*
 * Holds the installation repository and the URL navigator for the legal screen's actions, and
 * exposes the URLs feature config as a StateFlow.
 */
package ralvirex.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.flow.UrlsConfigStateAltFlow
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig
import valtaVio.repository.ValtaVioRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class InstallationViewModel(
    urlsConfigFlow: UrlsConfigStateAltFlow,
    val valtaVioRepository: ValtaVioRepository,
    val navigator: UrlNavigator,
) : ViewModel() {
    /**
     * Eagerly starts collecting at once in viewModelScope, so the value is a default
     * RalviRexUrlsFeatureConfig until the source first emits; collection ends when the ViewModel
     * is cleared.
     */
    val urlsConfigState =
        urlsConfigFlow
            .stateIn(viewModelScope, SharingStarted.Eagerly, RalviRexUrlsFeatureConfig())
}
