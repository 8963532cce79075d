// Stand-in for the Urban Airship SDK (com.urbanairship), which no registry serves: the feature flags
// take-off enables.
package com.urbanairship

object PrivacyManager {
    const val FEATURE_NONE = 0
    const val FEATURE_IN_APP_AUTOMATION = 1
    const val FEATURE_MESSAGE_CENTER = 1 shl 1
    const val FEATURE_PUSH = 1 shl 2
    const val FEATURE_ANALYTICS = 1 shl 4
    const val FEATURE_TAGS_AND_ATTRIBUTES = 1 shl 5
    const val FEATURE_CONTACTS = 1 shl 6
    const val FEATURE_ALL = 255
}
