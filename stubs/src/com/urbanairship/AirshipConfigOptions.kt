// Stand-in for the Urban Airship SDK (com.urbanairship), which no registry serves: take-off
// configuration, built and kept as given.
package com.urbanairship

class AirshipConfigOptions private constructor(builder: Builder) {
    val appKey: String? = builder.appKey
    val appSecret: String? = builder.appSecret
    val inProduction: Boolean = builder.inProduction
    val notificationIcon: Int = builder.notificationIcon
    val notificationAccentColor: Int = builder.notificationAccentColor
    val enabledFeatures: Int = builder.enabledFeatures
    val site: String = builder.site
    val urlAllowList: List<String> = builder.urlAllowList.toList()

    class Builder {
        internal var appKey: String? = null
        internal var appSecret: String? = null
        internal var inProduction = false
        internal var notificationIcon = 0
        internal var notificationAccentColor = 0
        internal var enabledFeatures = PrivacyManager.FEATURE_ALL
        internal var site = SITE_US
        internal var urlAllowList: Array<String> = emptyArray()

        fun setAppKey(value: String?) = apply { appKey = value }
        fun setAppSecret(value: String?) = apply { appSecret = value }
        fun setInProduction(value: Boolean) = apply { inProduction = value }
        fun setNotificationIcon(value: Int) = apply { notificationIcon = value }
        fun setNotificationAccentColor(value: Int) = apply { notificationAccentColor = value }
        fun setEnabledFeatures(value: Int) = apply { enabledFeatures = value }
        fun setSite(value: String) = apply {
            require(value == SITE_US || value == SITE_EU) { "Unknown site: $value" }
            site = value
        }
        fun setUrlAllowList(value: Array<String>) = apply { urlAllowList = value }

        fun build(): AirshipConfigOptions {
            val config = AirshipConfigOptions(this)
            require(!config.appKey.isNullOrEmpty() && !config.appSecret.isNullOrEmpty()) { "App key and secret are required" }
            return config
        }
    }

    companion object {
        const val SITE_US = "US"
        const val SITE_EU = "EU"

        @JvmStatic
        fun newBuilder() = Builder()
    }
}
