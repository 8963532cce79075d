/*
 * Builds the Compose UI for the push notification settings: a row with an opt-in switch and an
 * expandable information area beneath it. PushSettingsSection only arranges OptInCheckbox above
 * MoreInfoSection and passes its callbacks straight through, holding no state of its own. The
 * switch value comes entirely from the caller. MoreInfoSection keeps its own expanded flag, which
 * is remembered across recompositions but reset whenever the section leaves composition.
 */
package app.push.optin

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralnenix.ogkit.ui.compose.ThemeColors.currentColorsKey as LocalColorPalette
import de.fenmenia.R
import catalog.ComponentScope
import components.TOGGLE_SWITCH

@Composable
fun MoreInfoSection(legalClicked: () -> Unit, pushId: String, onMoreInfoClicked: () -> Unit) {
    // This is local UI state only: the caller is told about taps but cannot read or set this flag.
    var expanded: Boolean by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tapping anywhere in the padded heading flips expanded and then calls onMoreInfoClicked,
        // on both opening and closing. The bottom padding drops from 16dp to 0dp while expanded,
        // so the revealed button sits right under the text.
        val legalMaterial = Modifier
            .fillMaxWidth()
            .clickable {
                expanded = !expanded
                onMoreInfoClicked()
            }
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = if (expanded) 0.dp else 16.dp
            )
            .testTag("pushSettings_text_information")

        Text(
            text = stringResource(id = R.string.pushNotifications_settings_moreInformation_android),
            modifier = legalMaterial,
            style = MaterialTheme.typography.body1
        )

        // Details are only shown while the section is expanded
        AnimatedVisibility(visible = expanded) {
            // Tapping the push id label calls legalClicked, not onMoreInfoClicked.
            TextButton(
                onClick = legalClicked
            ) {
                Text(text = pushId)
            }
        }
    }
}

@Composable
fun ComponentScope.OptInCheckbox(optedIn: Boolean, optInChange: (Boolean) -> Unit) =
    Row(
        modifier = Modifier
            .padding(
                end = 8.dp,
                bottom = 16.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the two texts all the width the switch does not use, so long strings
        // wrap rather than squeezing the switch.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp)
                .weight(1f)
        ) {
            Text(
                text = stringResource(id = R.string.pushNotifications_settings_checkbox_android),
                style = MaterialTheme.typography.body1
            )
            Text(
                text = stringResource(id = R.string.pushNotifications_settings_description_android),
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.body2,
                color = LocalColorPalette.current.secondaryColor
            )
        }
        // checked comes straight from optedIn and changes are only forwarded to optInChange, so
        // this composable keeps no copy of the value.
        TOGGLE_SWITCH(
            modifier = Modifier.testTag("pushSettings_toggle_notification"),
            checked = optedIn,
            onCheckedChange = { optInChange(it) }
        )
    }

/**
 * Only the outer Column takes the caller's modifier, with 8dp top padding added after it. spacedBy
 * puts 16dp between the two parts, on top of their own padding.
 */
@Composable
fun ComponentScope.PushSettingsSection(
    modifier: Modifier = Modifier,
    pushId: String,
    optedIn: Boolean,
    optInChange: (Boolean) -> Unit,
    legalClicked: () -> Unit,
    onMoreInfoClicked: () -> Unit
) =
    Column(
        modifier = modifier
            .padding(top = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        OptInCheckbox(
            optedIn = optedIn,
            optInChange = optInChange
        )
        MoreInfoSection(
            legalClicked = legalClicked,
            pushId = pushId,
            onMoreInfoClicked = onMoreInfoClicked
        )
    }
