// Stand-in for the Urban Airship SDK (com.urbanairship.push), which no registry serves: a push as
// delivered (its data bundle), with the actions it carries.
package com.urbanairship.push

import android.content.Intent
import android.os.Bundle
import com.urbanairship.actions.ActionValue
import com.urbanairship.json.JsonException
import com.urbanairship.json.JsonValue

class PushMessage(pushBundle: Bundle) {
    private val data: Map<String, String?> = pushBundle.keySet().associateWith { pushBundle.getString(it) }

    val alert: String? get() = data[EXTRA_ALERT]

    val title: String? get() = data[EXTRA_TITLE]

    val sendId: String? get() = data[EXTRA_SEND_ID]

    /** The id of the message center message this push announces, if any. */
    val richPushMessageId: String? get() = data[EXTRA_RICH_PUSH_ID]

    /** The actions by name ("^d", "^u", "^mc" ...); unparsable action JSON gives none. */
    val actions: Map<String, ActionValue>
        get() = try {
            JsonValue.parseString(data[EXTRA_ACTIONS]).optMap().map.mapValues { ActionValue(it.value) }
        } catch (e: JsonException) {
            emptyMap()
        }

    fun getExtra(key: String): String? = data[key]

    fun getExtra(key: String, defaultValue: String): String = data[key] ?: defaultValue

    fun containsKey(key: String) = data.containsKey(key)

    fun getPushBundle(): Bundle = Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }

    override fun equals(other: Any?) = other is PushMessage && other.data == data

    override fun hashCode() = data.hashCode()

    companion object {
        const val EXTRA_ALERT = "com.urbanairship.push.ALERT"
        const val EXTRA_TITLE = "com.urbanairship.title"
        const val EXTRA_SEND_ID = "com.urbanairship.push.PUSH_ID"
        const val EXTRA_ACTIONS = "com.urbanairship.actions"
        const val EXTRA_RICH_PUSH_ID = "_uamid"
        const val EXTRA_INTERACTIVE_ACTIONS = "com.urbanairship.interactive_actions"

        /** The intent extra under which an opened push's bundle reaches the app's activity. */
        const val EXTRA_PUSH_MESSAGE_BUNDLE = "com.urbanairship.push_bundle"

        /** The push an intent was opened with, or null. */
        @JvmStatic
        fun fromIntent(intent: Intent?): PushMessage? =
            intent?.getBundleExtra(EXTRA_PUSH_MESSAGE_BUNDLE)?.let { PushMessage(it) }
    }
}
