/*
 * Builds a RecaptchaRepository for Koin. Its scope parameter gets the value scope.provide()
 * returns, its api is the customer repository, and its client provider is the scope's
 * RecaptchaClientProvider.
 */
package de.fenmenia.nga

import customer.CustomerRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recaptcha.RecaptchaClientProvider
import recaptcha.RecaptchaRepository
import util.provide

@Suppress("unused")
object SessionRepositoryFactory : (Scope, ParametersHolder) -> RecaptchaRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): RecaptchaRepository {
        return RecaptchaRepository(
            scope = scope.provide(),
            api = scope.get<CustomerRepository>(),
            clientProvider = scope.get<RecaptchaClientProvider>(),
        )
    }
}
