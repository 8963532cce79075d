// Stand-in for the Urban Airship SDK (com.urbanairship.permission), which no registry serves: how
// the app checks and requests one permission for the SDK.
package com.urbanairship.permission

import android.content.Context
import androidx.core.util.Consumer

interface PermissionDelegate {
    fun requestPermission(context: Context, callback: Consumer<PermissionRequestResult>)

    fun checkPermissionStatus(context: Context, callback: Consumer<PermissionStatus>)
}
