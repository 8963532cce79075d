package ralvirex.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnenix.ogkit.navigation.UrlNavigator
import app.config.flow.UrlsFeatureConfigFlow
import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class SocialMediaViewModel(
    configFlow: UrlsFeatureConfigFlow,
    val navigator: UrlNavigator,
) : ViewModel() {

    /**
     * Eagerly starts collecting when the view model is created and stops when viewModelScope is
     * cancelled. Until the first emission, readers see a default RalviRexUrlsFeatureConfig().
     */
    val socialMediaConfig: StateFlow<RalviRexUrlsFeatureConfig> =
        configFlow.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = RalviRexUrlsFeatureConfig(),
        )
}
