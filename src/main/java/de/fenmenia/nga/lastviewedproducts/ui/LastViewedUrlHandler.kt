/*
 * Claims a URL for the last-viewed screen only when the feature is enabled and the configured url
 * matches. It then returns a Jetpack navigation to the lastViewedProducts destination, keeping the
 * original url.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import android.net.Uri
import androidx.core.net.toUri
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlHandler
import de.fenmenia.R
import de.fenmenia.nga.lastviewedproducts.LastViewedProductsFeatureConfig
import kotlinx.coroutines.flow.StateFlow

internal class LastViewedUrlHandler(featureConfig: StateFlow<LastViewedProductsFeatureConfig>) : UrlHandler {
    private val featureConfig: StateFlow<LastViewedProductsFeatureConfig> = featureConfig

    override fun handle(parameters: Map<String, Any>, url: String, referer: String?): Navigation? {
        // The value is read on every call, so a new config value applies to the next URL handled.
        val conf = featureConfig.value
        return if (!conf.isEnabled) null
        else if (conf.url.matches(url.toUri())) Navigation.JetpackNavigation(R.id.lastViewedProducts, null, url)
        else null
    }
}
