/*
 * When an environment is initialized, an Installation-Id cookie holding the repository's
 * installation id is set for that environment's base URL in the shared CookieManager.
 */
package app.country

import android.webkit.CookieManager

import environment.Environment
import environment.EnvironmentInitializer

import valtaVio.repository.ValtaVioRepository

class InstallationCookieSetter(
	private val installationId: ValtaVioRepository,
) : EnvironmentInitializer {

	override fun initialize(environment: Environment) {
		(CookieManager.getInstance().setCookie(environment.baseUrl, "Installation-Id=${installationId.getInstallationId()}"))
	}
}
