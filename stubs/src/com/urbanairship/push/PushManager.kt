// Stand-in for the Urban Airship SDK (com.urbanairship.push), which no registry serves: the user's
// notification opt-in, and notifications received and opened, handled in the process (no FCM).
package com.urbanairship.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.urbanairship.UAirship
import com.urbanairship.channel.AirshipChannel
import com.urbanairship.messagecenter.MessageCenter
import com.urbanairship.permission.Permission
import com.urbanairship.permission.PermissionStatus
import com.urbanairship.permission.PermissionsManager
import java.util.concurrent.atomic.AtomicInteger

class PushManager internal constructor(
    private val context: Context,
    private val channel: AirshipChannel,
    private val permissionsManager: PermissionsManager,
) {
    private val notificationIds = AtomicInteger()

    var notificationListener: NotificationListener? = null

    /** The notifications posted and not yet opened or dismissed. */
    val activeNotifications: List<NotificationInfo> get() = synchronized(active) { active.toList() }
    private val active = mutableListOf<NotificationInfo>()

    /**
     * The user's opt-in. Enabling it asks for the notification permission first; either way the
     * channel registration is updated.
     */
    @Volatile
    var userNotificationsEnabled: Boolean = false
        set(value) {
            field = value
            if (value) {
                permissionsManager.requestPermission(Permission.DISPLAY_NOTIFICATIONS) { channel.updateRegistration() }
            } else {
                channel.updateRegistration()
            }
        }

    /** Opted in: the user enabled notifications and the system lets them show. */
    val isOptIn: Boolean
        get() {
            var granted = false
            permissionsManager.checkPermissionStatus(Permission.DISPLAY_NOTIFICATIONS) { granted = it == PermissionStatus.GRANTED }
            return userNotificationsEnabled && granted
        }

    /**
     * Receives a push as the SDK would from the push service: it is posted as a notification when
     * the user is opted in and it has an alert. Returns the posted notification, or null.
     */
    fun deliverPush(message: PushMessage): NotificationInfo? {
        if (!isOptIn || message.alert.isNullOrEmpty()) return null
        val info = NotificationInfo(message, notificationIds.incrementAndGet())
        synchronized(active) { active.add(info) }
        notificationListener?.onNotificationPosted(info)
        return info
    }

    /**
     * Opens a posted notification (or one of its action buttons) as a tap would: the listener may
     * handle it; otherwise the app's launch activity starts with the push. Then the push's actions
     * run: a "^d" deep link goes to the deep link listener or opens as a view intent, a "^u" URL
     * opens as a view intent.
     */
    fun openNotification(info: NotificationInfo, actionButtonId: String? = null) {
        synchronized(active) { active.remove(info) }
        val listener = notificationListener
        val handled = if (actionButtonId == null) {
            listener?.onNotificationOpened(info) ?: false
        } else {
            listener?.onNotificationForegroundAction(info, NotificationActionButtonInfo(actionButtonId, true)) ?: false
        }
        if (!handled) {
            context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { launch ->
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                launch.putExtra(PushMessage.EXTRA_PUSH_MESSAGE_BUNDLE, info.message.getPushBundle())
                context.startActivity(launch)
            }
        }
        val actions = info.message.actions
        actions["^d"]?.string?.let { deepLink ->
            val consumed = UAirship.shared().deepLinkListener?.onDeepLink(deepLink) ?: false
            if (!consumed) startView(deepLink)
        }
        actions["^u"]?.string?.let { startView(it) }
        // The message center action: the app's listener shows the message of that id.
        actions["^mc"]?.string?.let { MessageCenter.shared().showMessageCenter(it) }
    }

    fun dismissNotification(info: NotificationInfo) {
        val removed = synchronized(active) { active.remove(info) }
        if (removed) notificationListener?.onNotificationDismissed(info)
    }

    private fun startView(uri: String) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(context.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
