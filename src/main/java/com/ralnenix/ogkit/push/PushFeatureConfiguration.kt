/*
 * Holds the push feature's switches as a serializable data class whose defaults fill any field
 * missing from decoded data; identifier defaults to "push", the key its configuration is fetched
 * under.
 */
package com.ralnenix.ogkit.push

import kotlinx.serialization.Serializable
import app.configuration.Identifiable

@Serializable
data class PushFeatureConfiguration(
    val showAndroid13OptInDialog: Boolean = true,
    val showOptInDialog: Boolean = false,
    val defaultNotificationChannel: String? = null,
    val showOptInDialogAfterCheckout: Boolean = false,
    val deliveryStatusItemEnabled: Boolean = false,
    override val isEnabled: Boolean = true,
    override val identifier: String = "push"
) : Identifiable
