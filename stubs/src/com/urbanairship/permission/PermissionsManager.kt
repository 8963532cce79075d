// Stand-in for the Urban Airship SDK (com.urbanairship.permission), which no registry serves: asks
// the delegate set for a permission; without one, notifications follow the system setting.
package com.urbanairship.permission

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.core.util.Consumer
import java.util.concurrent.ConcurrentHashMap

class PermissionsManager internal constructor(private val context: Context) {
    private val delegates = ConcurrentHashMap<Permission, PermissionDelegate>()

    val configuredPermissions: Set<Permission> get() = delegates.keys

    fun setPermissionDelegate(permission: Permission, delegate: PermissionDelegate) {
        delegates[permission] = delegate
    }

    fun checkPermissionStatus(permission: Permission, callback: Consumer<PermissionStatus>) {
        val delegate = delegates[permission]
        when {
            delegate != null -> delegate.checkPermissionStatus(context, callback)
            permission == Permission.DISPLAY_NOTIFICATIONS -> callback.accept(systemNotificationStatus())
            else -> callback.accept(PermissionStatus.NOT_DETERMINED)
        }
    }

    fun requestPermission(permission: Permission, callback: Consumer<PermissionRequestResult>) {
        val delegate = delegates[permission]
        when {
            delegate != null -> delegate.requestPermission(context, callback)
            permission == Permission.DISPLAY_NOTIFICATIONS ->
                callback.accept(PermissionRequestResult(systemNotificationStatus(), false))
            else -> callback.accept(PermissionRequestResult(PermissionStatus.NOT_DETERMINED, false))
        }
    }

    private fun systemNotificationStatus() =
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) PermissionStatus.GRANTED
        else PermissionStatus.DENIED
}
