// Stand-in for the Urban Airship SDK (com.urbanairship.push), which no registry serves: the app's
// hook into posted, opened and dismissed notifications.
package com.urbanairship.push

interface NotificationListener {
    fun onNotificationPosted(notificationInfo: NotificationInfo)

    /** Returns true when the app handled the open; false lets the SDK launch the app with the push. */
    fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean

    /** Returns true when the app handled the tap; false lets the SDK launch the app with the push. */
    fun onNotificationForegroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo): Boolean

    fun onNotificationBackgroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo)

    fun onNotificationDismissed(notificationInfo: NotificationInfo)
}
