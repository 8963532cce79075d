/*
 * Builds a JavascriptBridge for Koin, taking its share launcher (a TextShare) and its recaptcha
 * service (a RecaptchaRepository) from the scope; each call creates a new bridge.
 */
package de.fenmenia.nga

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recaptcha.RecaptchaRepository
import share.TextShare
import fenmenia.web.JavascriptBridge

@Suppress("unused")
object CheckoutServiceFactory : (Scope, ParametersHolder) -> JavascriptBridge {
    override fun invoke(scope: Scope, params: ParametersHolder): JavascriptBridge {
        return JavascriptBridge(
            shareLauncher = scope.get<TextShare>(),
            recaptchaService = scope.get<RecaptchaRepository>(),
        )
    }
}
