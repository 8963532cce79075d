/*
 * Overrides search navigation so it builds a URL from the current search configuration and hands
 * it to the navigator inside viewModelScope.
 */
package app.search2

import androidx.lifecycle.viewModelScope
import app.config.SearchConfigFlow2
import app.domain.SearchRepository
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.search.api.SearchFeatureConfiguration
import java.net.URLEncoder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class SearchViewModel(
    private val intentHandler: UrlNavigator,
    sessionStore: SearchRepository,
    searchFeatureConfiguration: SearchConfigFlow2,
) : app.search.SearchViewModel(intentHandler, sessionStore, searchFeatureConfiguration) {

    private val searchFeatureConfiguration: Flow<SearchFeatureConfiguration> = searchFeatureConfiguration

    override fun navigateToSearch(searchTerm: String, isFilter: Boolean) {
        viewModelScope.launch {
            // Takes only the first configuration the flow emits.
            val searchConfig = searchFeatureConfiguration.first()
            // For the term " red shoes " with isFilter false, the path is the configured url plus
            // red+shoes&search_origin=textfield, because URLEncoder turns spaces into plus signs.
            val path = searchConfig.url +
                URLEncoder.encode(searchTerm.trim(), "utf-8") + "&search_origin=" + if (isFilter) "function_or" else "textfield"
            intentHandler.navigatePath(path, false)
        }
    }
}
