package callbacks

import app.inbox.ui.InboxNavigator
import com.urbanairship.messagecenter.MessageCenter
import de.fenmenia.nga.base.airship.AirshipInitializer
import org.koin.core.component.get

/**
 * Shows the message center in the app's own inbox: a message id opens that message, none opens the
 * overview. Airship asks for it when a message center push is opened.
 */
class InitializerCallback(
    private val initializer: AirshipInitializer
) : MessageCenter.OnShowMessageCenterListener {
    override fun onShowMessageCenter(messageId: String?): Boolean {
        val navigator = initializer.get<InboxNavigator>()
        if (messageId != null) {
            navigator.navigateToMessage(messageId)
        } else {
            navigator.navigateToOverview()
        }
        return true
    }
}
