/*
 * Tells Airship whether a tap carries the "^u" action. For a tap on the notification body, it
 * checks the message's actions for that key. For an action button, it parses the interactive
 * actions extra and checks the entry stored under the button's id. The posted, dismissed and
 * background-action callbacks do nothing.
 */
package airship.init

import com.urbanairship.actions.ActionValue
import com.urbanairship.json.JsonException
import com.urbanairship.json.JsonValue
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener
import java.util.LinkedHashMap
import app.logging.AppLogger

// Matches pushes and action buttons that carry a deep link action ("^u").
class InteractiveActionPushFilter: NotificationListener {

    override fun onNotificationOpened(message: NotificationInfo): Boolean {
        return message.message.actions["^u"] != null
    }

    override fun onNotificationPosted(notificationInfo: NotificationInfo) {}

    override fun onNotificationForegroundAction(message: NotificationInfo, action: NotificationActionButtonInfo): Boolean {
        // If this extra is missing or blank, the method returns false without parsing.
        val notificationOptions = message.message.getExtra("com.urbanairship.interactive_actions")
        return if (!notificationOptions.isNullOrBlank()) {
            val interactiveActions: MutableMap<String?, ActionValue> = LinkedHashMap()
            // Malformed JSON is logged and leaves the map empty, so the lookup below finds nothing
            // and the result is false.
            try {
                val json = JsonValue.parseString(notificationOptions).map
                if (json != null) {
                    for ((key, value1) in json) {
                        interactiveActions[key] = ActionValue(value1)
                    }
                }
            } catch (e: JsonException) {
                AppLogger.error(e, "Failed to parse actions for push.")
            }

            // For example, with the extra {"reply":{"^u":"x"}} and button id "reply", the entry's
            // map holds "^u" and the result is true. Any other button id, or an entry that is not
            // a JSON object, gives false.
            val value = interactiveActions[action.buttonId]
            val actions = value?.map
            val deepLinkAction = actions?.get("^u")

            return deepLinkAction != null
        } else false
    }

    override fun onNotificationBackgroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo) {}

    override fun onNotificationDismissed(notificationInfo: NotificationInfo) {}

}
