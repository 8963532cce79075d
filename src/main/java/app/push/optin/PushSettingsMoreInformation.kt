/*
 * Renders the push settings "more information" text and makes its legal-link phrase clickable.
 * invoke builds one annotated string from two resources: the whole text is tinted with the
 * palette's accent colour, and the span of the legal-link phrase is underlined and tagged
 * privacy_policy. Clicks on the text go to a remembered PrivacyPolicyLinkCheck, and the text sits
 * inside a selection container.
 */
package app.push.optin

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.ralnenix.ogkit.ui.compose.ColorPalette
import de.fenmenia.R

class PushSettingsMoreInformation(
    private val appName: String,
    private val onPrivacyPolicyClick: () -> Unit
) : @Composable AnimatedVisibilityScope.() -> Unit {

    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        val text: String = stringResource(
            R.string.pushNotifications_settings_moreInformation_openedText_android,
            appName
        )

        val openedTextLegalLink: String = stringResource(
            R.string.pushNotifications_settings_moreInformation_openedText_legalLink_android
        )

        // The link phrase is found at its first occurrence in the formatted text. For example,
        // with text "See our privacy policy" and link "privacy policy", startIndex is 8 and
        // endIndex is 22.
        val startIndex: Int = text.indexOf(openedTextLegalLink)
        val endIndex: Int = startIndex + openedTextLegalLink.length

        val moreInformation: AnnotatedString = buildAnnotatedString {
            append(text)
            addStringAnnotation(
                tag = "privacy_policy",
                annotation = "null",
                start = startIndex,
                end = endIndex
            )
            // The accent colour covers the whole text, from 0 to its length, while the underline
            // below is limited to the link span.
            addStyle(
                style = SpanStyle(color = ColorPalette.current.accentColor),
                start = 0,
                end = text.length
            )
            addStyle(
                style = SpanStyle(textDecoration = TextDecoration.Underline),
                start = startIndex,
                end = endIndex
            )
        }

        SelectionContainer {
            val typography = MaterialTheme.typography
            // Keyed on the annotated string and the callback, so a new check object is made only
            // when either of them changes between recompositions.
            val checkLink = remember(moreInformation, onPrivacyPolicyClick) {
                PrivacyPolicyLinkCheck(moreInformation, onPrivacyPolicyClick)
            }
            ClickableText(
                text = moreInformation,
                style = typography.caption,
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
                    .testTag("pushSettings_text_airshipId"),
                onClick = checkLink
            )
        }
    }
}
