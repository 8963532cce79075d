/*
 * Serializable inbox settings; absent fields default to enabled, identifier "inbox", and deleting
 * messages after 30 days and on tenant change.
 */
package com.ralnenix.ogkit.inbox

import app.configuration.Identifiable
import kotlinx.serialization.Serializable

@Serializable
data class InboxFeatureConfig(
    val deleteMessagesAfterDays: Int = 30,
    override val isEnabled: Boolean = true,
    val forceMessageWebView: Boolean = false,
    val deleteMessagesAfterTenantChange: Boolean = true,
    override val identifier: String = "inbox",
) : Identifiable
