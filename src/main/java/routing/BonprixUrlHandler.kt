package routing

import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlHandler

/**
 * The app's own UrlHandler. The app adds no url rule of its own to the kit's and the areas'
 * handlers, so it resolves no url and the others decide.
 */
class BonprixUrlHandler : UrlHandler {
    override fun handle(parameters: Map<String, Any>, url: String, referer: String?): Navigation? = null
}
