/*
 * Resolves a toolbar title for a URL. The base ToolbarLogoResolver is tried first; then the part
 * after the base URL is matched against the search, wish list, basket and imprint paths from the
 * injected config flows. Search pages are titled with the decoded "qu" query value, the others use
 * string resources, and anything else gives null.
 */
package fenmenia.web

import android.content.Context
import android.net.UrlQuerySanitizer
import com.ralnenix.ogkit.configuration.UrlMappingFeatureConfig
import com.ralnenix.ogkit.search.api.SearchFeatureConfiguration
import de.fenmenia.R
import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig
import web.ToolbarLogoResolver
import kotlinx.coroutines.flow.StateFlow
import environment.EnvironmentRepository

class PageTitleResolver(
    private val appContext: Context,
    private val configProvider: EnvironmentRepository,
    private val ralviRexUrls: StateFlow<RalviRexUrlsFeatureConfig>,
    private val urlMappings: StateFlow<UrlMappingFeatureConfig>,
    private val searchConfig: StateFlow<SearchFeatureConfiguration>,
) : ToolbarLogoResolver(configProvider) {
    override fun resolveLogo(title: String): String? {
        val env = configProvider.getEnvironment()
        val baseUrl = env.baseUrl
        // The title argument is a URL. If it does not contain the base URL, the whole string is
        // compared, so the base URL followed by "/cart" yields "/cart".
        val withoutSchemeAndHost = title.substringAfter(baseUrl, title)
        val resources = appContext.resources
        return super.resolveLogo(title) ?: when {
            // Search uses a case-sensitive prefix match, so search URLs with a query string still
            // match.
            withoutSchemeAndHost.startsWith(
                searchConfig.value.url,
                ignoreCase = false,
            ) -> UrlQuerySanitizer().run {
                registerParameter(
                    "qu",
                    UrlQuerySanitizer.IllegalCharacterValueSanitizer(
                        UrlQuerySanitizer.IllegalCharacterValueSanitizer.ALL_OK
                    )
                )
                // The URL is parsed as it stands and the sanitizer decodes each value. ALL_OK keeps every
                // character of the "qu" value, which becomes the title.
                parseUrl(title)
                getValue("qu")
            }

            // Wish list, basket and imprint need an exact match, so the same path with a query
            // string appended gives null.
            withoutSchemeAndHost == urlMappings.value.wishList -> {
                resources.getString(R.string.wishlist_title)
            }

            withoutSchemeAndHost == urlMappings.value.basket -> {
                resources.getString(R.string.cart_title)
            }

            withoutSchemeAndHost == ralviRexUrls.value.imprint -> {
                resources.getString(R.string.legal_imprint_title)
            }

            else -> null
        }
    }
}
