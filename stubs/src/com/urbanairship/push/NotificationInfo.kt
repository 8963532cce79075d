// Stand-in for the Urban Airship SDK (com.urbanairship.push), which no registry serves.
package com.urbanairship.push

/** A posted notification: its push and the id it was posted under. */
class NotificationInfo(val message: PushMessage, val notificationId: Int, val notificationTag: String? = null)

/** A tapped action button of a notification. */
class NotificationActionButtonInfo(val buttonId: String, val isForeground: Boolean)
