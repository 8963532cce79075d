/*
 * Picks the deep link for an intent opened from a push notification. A direct action link wins.
 * Otherwise a message id is looked up in the inbox and its trackingUrl is used. Intents without a
 * push message, or with neither field set, fall back to the base resolver.
 */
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

    override suspend fun invoke(intent: Intent): Uri? {
        PushMessage.fromIntent(intent)?.let { pushMessage ->
            val actionDeepLink = pushMessage.actions["^d"]?.string
            val inboxMessageIdReference = pushMessage.actions["^mc"]?.string

            return if (!actionDeepLink.isNullOrBlank())
                Uri.parse(actionDeepLink)
            else if (!inboxMessageIdReference.isNullOrBlank())
                // When the message is not found or has no trackingUrl this returns null and does
                // not fall back to super.
                inboxRepository.findMessageById(inboxMessageIdReference)?.trackingUrl?.let(Uri::parse)
            else super.invoke(intent)
        }

        return super.invoke(intent)
    }
}
