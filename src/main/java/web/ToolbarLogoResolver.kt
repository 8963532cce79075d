/*
 * Maps a URL to a toolbar logo name: the environment's base page gives "toolbar_logo", about:blank
 * gives an empty string, and anything else gives null.
 */
package web

import androidx.core.net.toUri
import app.util2.isSameWebpageWith
import environment.EnvironmentRepository

open class ToolbarLogoResolver(
    private val environmentRepository: EnvironmentRepository
) : LogoResolver {

    override fun resolveLogo(url: String): String? =
        when {
            url.toUri().isSameWebpageWith(environmentRepository.getEnvironment().baseUri) -> "toolbar_logo"

            url == "about:blank" -> ""
            else -> null
        }
}
