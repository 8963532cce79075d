/*
 * Handles a URL by navigating to the web fragment, passing the URL parsed as https and the referer
 * as fragment arguments.
 */
package web

import app.webfragment.WebFragmentArgs
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlHandler
import com.ralnenix.ogkit.navigation.parseHttps
import de.fenmenia.R

class WebNavigationConfig : UrlHandler {

    override val priority: Int =
        Int.MAX_VALUE

    override val isExternal: Boolean =
        true

    /**
     * The fragment arguments carry the parsed https form, while the navigation's url keeps the
     * string exactly as given.
     */
    override fun handle(parameters: Map<String, Any>, url: String, referer: String?): Navigation =
        Navigation.JetpackNavigation(
            id = R.id.webfragment,
            arguments = WebFragmentArgs(url.parseHttps().toString(), referer).getArguments(),
            url = url
        )
}
