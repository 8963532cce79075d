/*
 * Builds Compose UI pieces: check-marked benefit rows and a bottom-anchored illustration.
 * showBenefitList turns localized strings into rows through showBenefitRow. It adds the
 * confirmation row only when the caller asks for it. showIllustration takes its drawable from the
 * push theme and falls back to a fixed drawable.
 */
package app.evnono

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.PushThemeStyleable
import app.ui.util.getStyledResourceId
import de.fenmenia.R

@Composable
fun showBenefitRow(headline: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The check icon has a null contentDescription, so accessibility services announce only
        // the headline text.
        Icon(
            painter = painterResource(R.drawable.ic_check),
            contentDescription = null
        )
        // The 8dp start padding keeps the text apart from the icon within the vertically centered
        // row.
        Text(
            text = headline,
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.body2
        )
    }
}

@Composable
fun showBenefitList(showConfirmation: Boolean) {
    Column(
        modifier = Modifier.padding(top = 24.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // When shown, the confirmation row comes first; the offers and style rows always follow in
        // that fixed order, 4dp apart.
        if (showConfirmation) {
            showBenefitRow(stringResource(R.string.pushNotifications_evnoNoAfterCheckout_benefit_confirmation))
        }
        showBenefitRow(stringResource(R.string.pushNotifications_evnoNoAfterCheckout_benefit_offers))
        showBenefitRow(stringResource(R.string.pushNotifications_evnoNoAfterCheckout_benefit_style))
    }
}

/**
 * The caller's modifier is kept and extended with fillMaxWidth, so any size or padding given by
 * the caller still applies.
 */
@Composable
fun showIllustration(modifier: Modifier = Modifier) {
    // Resolves the illustration drawable from the push theme attribute
    val illustration = LocalContext.current.getStyledResourceId(
        R.attr.ogkit_push_theme,
        PushThemeStyleable.attrs,
        1,
        R.drawable.push_illustration_checkout_optin_hero
    )
    // A full-width Box with BottomCenter alignment anchors the image to the bottom edge and
    // centers it horizontally.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Image(
            painter = painterResource(illustration),
            contentDescription = null
        )
    }
}
