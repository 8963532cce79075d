package de.fenmenia.nga.recaptcha

import app.util.AppUtils
import kotlinx.serialization.Serializable

/**
 * When not passed, isLive is the inverse of AppUtils.isExternalPlay(), evaluated at construction.
 */
@Serializable
data class RecaptchaResultEventDetails(
    val actionType: String,
    val wasSuccessful: Boolean,
    val token: String?,
    val isLive: Boolean = !AppUtils.isExternalPlay()
)
