package splash2

import android.content.Intent
import android.net.Uri
import environment.EnvironmentResolver

internal open class DeepLinkResolver(
    private val environmentHostAssociationProvider: EnvironmentResolver
) {

    /**
     * Checks if the data of [intent] can be handled by the SDK.
     *
     * @param intent The intent opened by the system.
     * @return The data of [intent] if its host is allowed, null otherwise.
     */
    open suspend operator fun invoke(intent: Intent): Uri? {
        val deepLink = intent.data ?: return null
        // A URI with no host is checked as an empty host name. An intent without data returns null
        // without consulting the resolver.
        return if (environmentHostAssociationProvider.isUrlAllowed(deepLink.host ?: "")) deepLink else null
    }

}
