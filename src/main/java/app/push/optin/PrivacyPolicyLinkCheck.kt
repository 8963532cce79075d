package app.push.optin

import androidx.compose.ui.text.AnnotatedString

// Runs the callback when the clicked offset lies inside a "privacy_policy" annotation.
internal fun PrivacyPolicyLinkCheck(text: AnnotatedString, onPrivacyPolicyAvailable: () -> Unit): (Int) -> Unit = { offset ->
  text.getStringAnnotations("privacy_policy", offset, offset).firstOrNull()?.let {
    // Start and end both equal the offset, so only an annotation covering that character matches.
    // Extra matches are ignored.
    onPrivacyPolicyAvailable()
  }
}
