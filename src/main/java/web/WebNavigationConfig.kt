package web

import app.webfragment.WebFragmentArgs
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlHandler
import com.ralnenix.ogkit.navigation.parseHttps
import de.fenmenia.R

class WebNavigationConfig : UrlHandler {

    /**
     * No other handler can declare a priority above Int.MAX_VALUE.
     */
    override val priority: Int =
        Int.MAX_VALUE

    override val isExternal: Boolean =
        true

    override fun handle(parameter: Map<String, String>, url: String, referrer: String?): Navigation =
        Navigation.JetpackNavigation(
            destinationId = R.id.webfragment,
            args = WebFragmentArgs(parseHttps(url).toString(), referrer).arguments,
            deepLinkRequest = url
        )
}
