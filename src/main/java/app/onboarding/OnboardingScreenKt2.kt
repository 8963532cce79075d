/*
 * Builds the first onboarding screen for a CatalogHost. FtueScreen packs its arguments into
 * OnboardingParams and passes them to the host's Content under "ftue", and OnboardingContent draws
 * the screen from a host and such params. The screen stacks a caption, bullets read from resources
 * and up to three full-width buttons at the bottom of a scrollable area, with a locale indicator
 * laid over the top end corner. The buttons report only through params.onEvent, and the three
 * Boolean flags decide which optional pieces appear.
 */
package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import app.util.getThemedImage
import components.renderPlainButton as PrimaryButton
import components.renderOutlinedButton as SecondaryButton
import components.renderTextButton as TertiaryButton
import catalog.CatalogHost
import com.ralnenix.ogkit.onboarding.OnboardingEvent
import com.ralnenix.ogkit.ui.compose.PopupLayout
import de.fenmenia.R

/**
 * Arguments go to OnboardingParams by position, so their order must match its constructor. All
 * three flags default to true, so every optional element shows unless it is turned off.
 */
@Composable
fun CatalogHost.FtueScreen(
    onEvent: (OnboardingEvent) -> Unit,
    localeText: String,
    localeImagePainter: Painter,
    showProgress: Boolean = true,
    hasBackground: Boolean = true,
    isCompact: Boolean = true
) {
    Content(
        OnboardingParams(
            onEvent,
            localeText,
            localeImagePainter,
            showProgress,
            hasBackground,
            isCompact
        ), "ftue"
    )
}

/**
 * BulletList also uses this for each bullet. The icon has no content description, so accessibility
 * services read only the text.
 */
@Composable
fun LocaleText(imagePainter: Painter, text: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imagePainter, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(text = text)
    }
}

@Composable
fun BulletList(items: List<String>) {
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // Fetched once through getThemedImage and reused for every row. An empty list renders an
        // empty column.
        val bulletPainter = getThemedImage(
            R.attr.ogkit_onboarding_itemDrawable,
            R.drawable.ic_check
        )
        // body2 reaches each row's Text through ProvideTextStyle, since LocaleText sets no style
        // of its own.
        ProvideTextStyle(MaterialTheme.typography.body2) {
            items.forEach {
                LocaleText(bulletPainter, it)
            }
        }
    }
}

@Composable
private fun Caption(text: String) {
    // A caption longer than two lines in h4 is cut off rather than growing the header.
    ProvideTextStyle(MaterialTheme.typography.h4) {
        Text(
            text = text,
            maxLines = 2
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun OnboardingContent(
    host: CatalogHost,
    params: OnboardingParams
) {
    // The Box lets the locale indicator sit over the scrolling content, and testTagsAsResourceId
    // exposes the testTag values below as resource ids to UI automation.
    Box(
        Modifier.fillMaxSize()
            .semantics { testTagsAsResourceId = true }) {
        // The scroll state is remembered, so the scroll position survives recomposition.
        PopupLayout(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            alignment = Alignment.BottomCenter
        ) {
            Column(
                Modifier.fillMaxSize().systemBarsPadding()
                    .padding(horizontal = 16.dp)
                    .align(Alignment.BottomStart)
            ) {
                Caption(stringResource(R.string.ftue_firstScreen_caption))
                Spacer(Modifier.height(16.dp))
                // Read from the current context's resources on each composition. An empty array
                // yields no bullets.
                val bulletPoints = LocalContext.current
                    .resources.getStringArray(R.array.ftue_firstScreen_bulletpoints)
                BulletList(bulletPoints.toList())
                Spacer(Modifier.height(26.dp))

                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Only showProgress decides whether the login button appears, and its click
                    // sends OnboardingEvent.Back.
                    if (params.showProgress) {
                        host.PrimaryButton(
                            stringResource(R.string.ftue_firstScreen_buttonLogin),
                            { params.onEvent(OnboardingEvent.Back) },
                            Modifier.fillMaxWidth().semantics { testTag = "onboarding_button_login" },
                            "ftue_firstScreen_buttonLogin"
                        )
                    }

                    // hasBackground gates the register button, whose click sends
                    // OnboardingEvent.Dismiss.
                    if (params.hasBackground) {
                        host.SecondaryButton(
                            stringResource(R.string.ftue_firstScreen_buttonRegister),
                            { params.onEvent(OnboardingEvent.Dismiss) },
                            Modifier.fillMaxWidth().semantics { testTag = "onboarding_button_register" },
                            "ftue_firstScreen_buttonRegister"
                        )
                    }

                    // This button has no flag, so the screen always offers it, and its click sends
                    // OnboardingEvent.Finish.
                    host.TertiaryButton(
                        stringResource(R.string.ftue_firstScreen_buttonToShop),
                        { params.onEvent(OnboardingEvent.Finish) },
                        Modifier.fillMaxWidth().semantics { testTag = "onboarding_button_goToShop" },
                        "ftue_firstScreen_buttonToShop"
                    )
                }
            }
        }
        // Locale indicator in the top corner
        if (params.isCompact) {
            // Shown only when isCompact is set. Its click handler is whatever
            // OnboardingCompleteAction builds from params, and because it is the last child of the
            // Box it is drawn above the column.
            host.LocaleIndicator(
                params.localeImagePainter,
                params.localeText,
                onClick = OnboardingCompleteAction(params),
                modifier = Modifier.systemBarsPadding()
                    .align(Alignment.TopEnd)
                    .semantics { testTag = "onboarding_button_selectTenant" }
            )
        }
    }
}
