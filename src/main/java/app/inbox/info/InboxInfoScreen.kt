/*
 * Builds an informational screen: InfoScreen pads the layout by the caller's insets, paints the
 * theme background, and gives ImageContentLayout a centred image followed by InfoContent.
 * InfoContent stacks a headline, body text, an optional action button, the caller's extra content
 * and a final 8 dp gap. The content lambda passes unchanged through InfoScreen into InfoContent,
 * so anything the caller adds appears below the button.
 */
package app.inbox.info

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ralnenix.ogkit.ui.compose.ImageContentLayout

@OptIn(ExperimentalLayoutApi::class)
@Composable
public fun InfoScreen(image: Painter, headline: String, text: String, buttonText: String, showActivateButton: Boolean, onButtonClicked: () -> Unit, padding: PaddingValues = PaddingValues(0.dp), content: @Composable() ColumnScope.() -> Unit = InboxInfoLambdas.emptyInfoScreenContent) {
  // The same padding is applied and then consumed as window insets, so inset-aware children don't
  // add it again; background comes after padding, so the padded strip stays unpainted.
  ImageContentLayout(Modifier.padding(paddingValues = padding).consumeWindowInsets(paddingValues = padding).fillMaxSize().background(color = MaterialTheme.colors.background), 32.dp) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
      // A null contentDescription makes accessibility services treat the image as decorative.
      Image(painter = image, contentDescription = null)
    }
    InfoContent(headline = headline, text = text, buttonText = buttonText, showActivateButton = showActivateButton, onButtonClicked = onButtonClicked, content = content)
  }
}
@Composable
public fun InfoContent(headline: String, text: String, buttonText: String, showActivateButton: Boolean, onButtonClicked: () -> Unit, content: @Composable() ColumnScope.() -> Unit = InboxInfoLambdas.emptyInfoContent) {
  Column {
    Text(text = headline, modifier = Modifier.padding(top = 16.dp).padding(horizontal = 16.dp).align(Alignment.CenterHorizontally), textAlign = TextAlign.Center, style = MaterialTheme.typography.h6)
    Text(text = text, modifier = Modifier.padding(top = 8.dp).padding(horizontal = 16.dp).align(Alignment.CenterHorizontally), textAlign = TextAlign.Center, style = MaterialTheme.typography.body2)
    // When false, no button is composed, so the content slot sits directly under the body text.
    if (showActivateButton) {
      // Padding comes before width, so the button takes 328 dp plus 16 + 16 dp, 360 dp in all;
      // fillMaxWidth after width cannot widen it beyond 328 dp.
      Button(onClick = onButtonClicked, modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp).width(width = 328.dp).align(Alignment.CenterHorizontally).fillMaxWidth().testTag(tag = "inbox_button_activateNotifications")) {
        // Kotlin's uppercase() is locale-invariant, so the label reads the same in every device
        // locale.
        Text(text = buttonText.uppercase(), style = MaterialTheme.typography.button)
      }
    }
    content()
    Spacer(modifier = Modifier.height(8.dp))
  }
}
