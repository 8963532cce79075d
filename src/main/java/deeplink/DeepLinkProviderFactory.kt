/*
 * Koin definition function that builds AirshipSplashDeepLinkProvider from the resolver and inbox
 * repository in the given scope; the passed parameters are not used.
 */
package deeplink

import org.koin.core.scope.Scope
import environment.EnvironmentResolver
import app.inbox.data.InboxRepository
import org.koin.core.parameter.ParametersHolder

internal object DeepLinkProviderFactory : Function2<Scope, ParametersHolder, AirshipSplashDeepLinkProvider> {
    override fun invoke(scope: Scope, parameterSet: ParametersHolder) = AirshipSplashDeepLinkProvider(
            scope.get<EnvironmentResolver>(EnvironmentResolver::class),
            scope.get<InboxRepository>(InboxRepository::class)
    )
}
