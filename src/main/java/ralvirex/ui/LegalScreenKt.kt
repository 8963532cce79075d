package ralvirex.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.fenmenia.R
import java.time.LocalDateTime

@Composable
public fun LegalFooter(
    onCopyrightClicked: () -> Unit,
    version: String,
) {
    ClickCounterButton(
        text = stringResource(R.string.ralvirex_legal_hint),
        fontSize = 24f,
    )
    val year = LocalDateTime.now().year
    val string =
        stringResource(R.string.ralvirex_legal_copyright, year)
    // Only this footer button gets clicksToTrigger = 7 and a click callback; the hint and version
    // buttons get neither.
    ClickCounterButton(
        text = string,
        fontSize = 8f,
        clicksToTrigger = 7,
        onClick = onCopyrightClicked,
    )
    ClickCounterButton(
        text = version,
        fontSize = 8f,
    )
}

@Composable
public fun LegalContent(
    modifier: Modifier = Modifier,
    onAgbClicked: () -> Unit,
    onPrivacyClicked: () -> Unit,
    onImprintClicked: () -> Unit,
    onOssClicked: () -> Unit,
    onCopyrightClicked: () -> Unit,
    version: String,
) {
    // The caller's modifier comes first and the 8 dp top padding is appended to it.
    Column(
        modifier = modifier.padding(top = 8.dp),
    ) {
        // Each row has a fixed testTag, so renaming a tag changes how tests find that row.
        TitledItem(
            text = stringResource(R.string.ralvirex_legal_terms),
            testTag = "legal_listItem_terms",
            action = onAgbClicked,
        )
        TitledItem(
            text = stringResource(R.string.ralvirex_legal_privacy),
            testTag = "legal_listItem_dataPrivacy",
            action = onPrivacyClicked,
        )
        TitledItem(
            text = stringResource(R.string.ralvirex_legal_imprint),
            testTag = "legal_listItem_imprint",
            action = onImprintClicked,
        )
        TitledItem(
            text = stringResource(R.string.ralvirex_legal_open_source_licences),
            testTag = "legal_listItem_openSource",
            action = onOssClicked,
        )
        // The footer is the column's last child, below the four rows.
        LegalFooter(
            onCopyrightClicked = onCopyrightClicked,
            version = version,
        )
    }
}
