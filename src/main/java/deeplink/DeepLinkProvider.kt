package deeplink

import android.content.Intent
import android.net.Uri
import com.urbanairship.push.PushMessage
import environment.EnvironmentResolver
import app.inbox.data.InboxRepository
import splash2.DeepLinkResolver

internal class AirshipSplashDeepLinkProvider(
    environmentHostAssociationProvider: EnvironmentResolver,
    private val inboxRepository: InboxRepository
) : DeepLinkResolver(environmentHostAssociationProvider) {

    override suspend fun getDeepLinkFromOpenIntent(intent: Intent): Uri? {
        PushMessage.a(intent)?.let { pushMessage ->
            val actionDeepLink = pushMessage.b().get("^d")?.b()
            val inboxMessageIdReference = pushMessage.b().get("^mc")?.b()

            // A non-blank "^d" value wins over "^mc". Blank values count as absent.
            return if (!actionDeepLink.isNullOrBlank())
                Uri.parse(actionDeepLink)
            else if (!inboxMessageIdReference.isNullOrBlank())
                // An unknown message or a missing trackingUrl gives null here and does not fall
                // back to super.
                inboxRepository.findMessageById(inboxMessageIdReference)?.trackingUrl?.let(Uri::parse)
            else super.getDeepLinkFromOpenIntent(intent)
        }

        // Reached only when the intent carries no push message.
        return super.getDeepLinkFromOpenIntent(intent)
    }
}
