/*
 * Builds a RecaptchaClientProvider for Koin from the scope's Android context; if the Koin scope
 * was started without one, androidContext() throws.
 */
package de.fenmenia.nga

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recaptcha.RecaptchaClientProvider

object ContextRepositoryFactory :
    (Scope, ParametersHolder) -> RecaptchaClientProvider {

    override fun invoke(scope: Scope, params: ParametersHolder): RecaptchaClientProvider {
        return RecaptchaClientProvider(scope.androidContext())
    }
}
