/*
 * Builds a vertically scrollable, horizontally centred sheet with a title, caller-supplied benefit
 * content, an activation button and a grey two-line footnote whose second line is an underlined
 * legal link. The sheet keeps no state of its own: the button calls acceptPushAction, and the link
 * calls legalClickAction. The caller can pass verticalArrangement to position the children, and it
 * defaults to Top. The test tags let UI tests find the button and the link.
 */
package app.evnono

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import de.fenmenia.R

@Composable
internal fun EvnoNoSheet(title: String, verticalArrangement: Arrangement.Vertical = Arrangement.Top, acceptPushAction: () -> Unit, legalClickAction: () -> Unit, pushBenefits: @Composable () -> Unit) {
    // rememberScrollState keeps the scroll position across recompositions, so a sheet taller than
    // the screen stays reachable without jumping back to the top.
    Column(modifier = Modifier
        .fillMaxWidth()
        .verticalScroll(rememberScrollState()), verticalArrangement = verticalArrangement, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(modifier = Modifier.padding(horizontal = 24.dp), text=title, style = MaterialTheme.typography.h6, textAlign = TextAlign.Center)
        pushBenefits()
        // Padding comes first, then widthIn caps the button and fillMaxWidth fills up to that cap;
        // on a 400dp-wide screen the 368dp left after padding is cut to 328dp.
        Button(
            modifier = Modifier
                .padding(start = 16.dp, top=24.dp, end=16.dp)
                .widthIn(max = 328.dp)
                .fillMaxWidth()
                .testTag("pushLayer_button_activate"),
            onClick = { acceptPushAction() },
            content = evnoNoButtonContent
        )
        // The plain footnote text comes before the underlined legal label, and both use the same
        // grey caption style.
        Text(modifier = Modifier.padding(top = 24.dp), text = stringResource(id = R.string.ftue_evnoNo_footnote), color = colorResource(id = R.color.push_grey_text), textAlign = TextAlign.Center, style = MaterialTheme.typography.caption)
        // Because padding comes before clickable, the 8dp bottom padding lies outside the tappable
        // area; merge adds the underline to the caption style without replacing its other
        // attributes.
        Text(modifier = Modifier
            .padding(bottom = 8.dp)
            .clickable { legalClickAction() }
            .testTag("pushLayer_link_legal"),
            text = stringResource(id = R.string.ftue_evnoNo_footnote_labelLegalLink),
            color = colorResource(id = R.color.push_grey_text),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.caption.merge(TextStyle(textDecoration = TextDecoration.Underline)))
    }
}
