/*
 * Renders a native inbox message as a scrolling popup. NativeMessageView puts each section in a
 * LazyColumn, adds a footnotes block at the end, and reports completion through onLoadingFinished.
 * Section sends each layout variant to its own composable. Every tappable element (action buttons,
 * linked images, gallery images) passes its target to the single onLinkFound callback as a Uri.
 * Only LinkSection is told whether it is the first section, which decides whether it draws a
 * divider above itself.
 */
package inbox.nativeMessage.ui

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import com.ralnenix.ogkit.inbox.nativeMessage.data.NativeMessageModel
import com.ralnenix.ogkit.inbox.nativeMessage.data.NativeMessageUIElement
import com.ralnenix.ogkit.ui.compose.PopupLayout
import de.fenmenia.R
import androidx.compose.material.Divider as SectionDivider

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun NativeMessageView(
    message: NativeMessageModel,
    onLoadingFinished: () -> Unit,
    onLinkFound: (Uri) -> Unit,
    contentInsets: PaddingValues
) {
    // The insets are applied as padding and then consumed, so inset-aware descendants inside the
    // popup do not pad for them a second time.
    PopupLayout(
        modifier = Modifier.padding(contentInsets).consumeWindowInsets(contentInsets),
        content = {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 48.dp),
            ) {
                // The index only marks the first section. For sections [A, B, C], A gets isFirst
                // true and B and C get false.
                itemsIndexed(message.sections) { index, section ->
                    Section(
                        section = section,
                        isFirst = index == 0,
                        onLinkFound = onLinkFound
                    )
                }
                item {
                    // The footnotes item is always added as the last row. A null list becomes
                    // empty, so the grey divider still shows with no text under it.
                    Footnotes(message.footnotes.orEmpty())
                }
            }
        }
    )

    // The effect is keyed on the callback instance, so it runs when the view enters composition
    // and runs again only if a different lambda is passed in.
    LaunchedEffect(onLoadingFinished) {
        onLoadingFinished()
    }
}

@Composable
private fun Section(
    section: NativeMessageUIElement.Layout,
    isFirst: Boolean = false,
    onLinkFound: (Uri) -> Unit,
) {
    // Each layout variant maps to exactly one composable, and isFirst is forwarded to LinkSection
    // only.
    when (section) {
        is NativeMessageUIElement.Layout.TitleImages -> TextSection(
            section = section,
            onLinkFound = onLinkFound,
        )

        is NativeMessageUIElement.Layout.TitleTextButton -> HeaderSection(
            section = section,
            onLinkFound = onLinkFound,
        )

        is NativeMessageUIElement.Layout.ImageTitleTextButton -> LinkSection(
            section = section,
            isFirst = isFirst,
            onLinkFound = onLinkFound,
        )

        is NativeMessageUIElement.Layout.ImagesTitleTextButton -> LinkButtonSection(
            section = section,
            onLinkFound = onLinkFound,
        )
    }
}

@Composable
private fun TextSection(
    section: NativeMessageUIElement.Layout.TitleImages,
    onLinkFound: (Uri) -> Unit,
) {
    TitleText(title = section.title.text)
    ImageGrid(
        section.gallery.imageElements,
        onImageClicked = onLinkFound,
    )
}

@Composable
private fun HeaderSection(
    section: NativeMessageUIElement.Layout.TitleTextButton,
    onLinkFound: (Uri) -> Unit,
) = Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    TitleText(title = section.title.text)
    BodyText(text = section.description.text)
    ActionButton(text = section.button.text) {
        // The URL string is converted to a Uri inside the click handler, so it is parsed only when
        // the button is tapped.
        onLinkFound(section.button.url.toUri())
    }
}

@Composable
private fun LinkSection(
    section: NativeMessageUIElement.Layout.ImageTitleTextButton,
    isFirst: Boolean,
    onLinkFound: (Uri) -> Unit,
) = Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    // Every section but the first is separated from the one above it
    if (!isFirst) {
        // The 24dp top padding puts space between this divider and the section above it.
        SectionDivider(Modifier.padding(top = 24.dp))
    }
    ImageContent(
        section.image.image,
        Modifier
            .fillMaxWidth()
            .clickable(
                enabled = section.image.link != null,
                onClick = {
                    onLinkFound(section.image.link!!.toUri())
                }
            ),
    )
    TitleText(title = section.title.text)
    BodyText(text = section.description.text)
    ActionButton(text = section.button.text) {
        onLinkFound(section.button.url.toUri())
    }
}

@Composable
private fun LinkButtonSection(
    section: NativeMessageUIElement.Layout.ImagesTitleTextButton,
    onLinkFound: (Uri) -> Unit,
) = Column(
    modifier = Modifier.padding(top = 24.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    // Gallery taps go straight to onLinkFound, which already takes a Uri.
    ImageGrid(section.gallery.imageElements, onImageClicked = onLinkFound)
    TitleText(title = section.title.text)
    BodyText(text = section.description.text)
    ActionButton(text = section.button.text) {
        onLinkFound(section.button.url.toUri())
    }
}

@Composable
private fun Footnotes(footnote: List<String>) {
    // The divider is drawn even when there are no footnotes.
    Divider(color = colorResource(id = R.color.inbox_grey_divider), thickness = 1.dp)
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // Each string becomes one grey caption line, in list order, with 4dp between lines.
        for (footnoteText in footnote) {
            Text(
                text = footnoteText,
                color = colorResource(id = R.color.inbox_grey_text),
                style = MaterialTheme.typography.caption,
            )
        }
    }
}
