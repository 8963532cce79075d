package deeplink

import bn.b_2
import environment.EnvironmentResolver
import app.inbox.data.InboxRepository
import ym.a_2

internal object DeepLinkProviderFactory : Function2<b_2, a_2, AirshipSplashDeepLinkProvider> {
    /**
     * Builds a new provider on every call. parameterSet is not used.
     */
    override fun invoke(scope: b_2, parameterSet: a_2) = AirshipSplashDeepLinkProvider(
            scope.a<EnvironmentResolver>(null, EnvironmentResolver::class, null),
            scope.a<InboxRepository>(null, InboxRepository::class, null)
    )
}
