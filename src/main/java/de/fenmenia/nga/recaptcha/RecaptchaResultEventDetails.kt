/*
 * Serializable reCAPTCHA outcome for one action, whose isLive defaults to the negation of
 * isExternalPlay() at construction.
 */
package de.fenmenia.nga.recaptcha

import util.isExternalPlay
import kotlinx.serialization.Serializable

@Serializable
data class RecaptchaResultEventDetails(
    val actionType: String,
    val wasSuccessful: Boolean,
    val token: String?,
    val isLive: Boolean = !isExternalPlay()
)
