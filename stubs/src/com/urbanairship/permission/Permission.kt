// Stand-in for the Urban Airship SDK (com.urbanairship.permission), which no registry serves.
package com.urbanairship.permission

enum class Permission { DISPLAY_NOTIFICATIONS, LOCATION }

enum class PermissionStatus { GRANTED, DENIED, NOT_DETERMINED }

class PermissionRequestResult(val permissionStatus: PermissionStatus, val isSilentlyDenied: Boolean)
