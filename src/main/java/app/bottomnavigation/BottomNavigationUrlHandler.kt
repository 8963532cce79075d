/*
 * Claims a URL whose bottomNav_tab parameter names a tab that the routing config does not allow
 * for it, then creates no navigation for that URL.
 */
package app.bottomnavigation

import android.net.Uri
import com.ralnenix.ogkit.bottomNavigation.BottomNavigationFeatureConfig
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlHandler
import kotlinx.coroutines.flow.StateFlow

class BottomNavigationUrlHandler(
    private val featureConfig: StateFlow<BottomNavigationFeatureConfig>,
    private val tabInfoProvider: TabIdMapper
) : UrlHandler {

    /**
     * Without an Int bottomNav_tab this returns false. E.g. a rule allowing only shop plus a cart
     * id returns true.
     */
    override fun canHandle(params: Map<String, Any>, url: String): Boolean {
        params["bottomNav_tab"] as? Int ?: return false
        val uri = Uri.parse(url)
        val allowedTabIds =
            featureConfig.value.tabRouting.firstOrNull { it.urls.any { pattern -> pattern.matches(uri) } }?.allowedIds
                ?: listOf("shop")
        val mappedIds = allowedTabIds.map { tabInfoProvider.mapToTabId(it) }
        return mappedIds.contains(params["bottomNav_tab"]).not()
    }

    override fun handle(parameter: Map<String, Any>, url: String, resourceName: String?): Navigation? = null
}
