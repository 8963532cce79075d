/*
 * Compose pieces that render a native message: title and body text, images loaded from a URL or
 * decoded from embedded bytes, a two-column grid of image tiles that may have captions and be
 * clickable, and a full-width action button. Every image is drawn through ImageContent, which both
 * PlainImageContent and each grid tile call, so loading, placeholder and cropping behave the same
 * everywhere. Clicks leave these functions only as callbacks, and the grid passes a tile's link to
 * the caller as a Uri.
 */
package inbox.nativeMessage.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.ralnenix.ogkit.inbox.nativeMessage.data.NativeMessageUIElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import placeholder.imagePlaceholderDrawable

@Composable
internal fun ImageContent(image: NativeMessageUIElement.Image, modifier: Modifier = Modifier) {
    val placeholderDrawable = imagePlaceholderDrawable()
    // The painter depends on the image variant. Both branches load at original size and show the
    // same drawable while loading, when data is null, and when loading fails.
    val painter: Painter = when (image) {
        is NativeMessageUIElement.Image.Url -> rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current)
                .data(image.url)
                .size(Size.ORIGINAL)
                .placeholder(placeholderDrawable)
                .fallback(placeholderDrawable)
                .error(placeholderDrawable)
                .build()
        )
        is NativeMessageUIElement.Image.Encoded -> {
            // Holds the decoded bitmap across recompositions. It starts as null, so the fallback
            // placeholder shows until decoding finishes.
            val bitmap = remember { mutableStateOf<Bitmap?>(null) }
            // Keyed on the byte array, which compares by identity, so decoding runs again only
            // when a different array instance arrives. decodeByteArray returns null for bytes it
            // cannot decode, which leaves the placeholder showing.
            LaunchedEffect(image.bytes) {
                // decode the embedded image off the main thread
                withContext(Dispatchers.Default) {
                    bitmap.value = BitmapFactory.decodeByteArray(image.bytes, 0, image.bytes.size)
                }
            }
            // Reading bitmap.value here makes this recompose once decoding sets the value, so the
            // request switches from null data to the bitmap.
            rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(bitmap.value)
                    .size(Size.ORIGINAL)
                    .placeholder(placeholderDrawable)
                    .fallback(placeholderDrawable)
                    .error(placeholderDrawable)
                    .build()
            )
        }
    }
    // A fixed 240dp height with Crop makes every image fill the same band whatever its aspect
    // ratio.
    Image(painter = painter, contentDescription = null, modifier = modifier.height(240.dp), contentScale = ContentScale.Crop)
}

@Composable
internal fun ActionButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
    ) {
        // The label is uppercased and then trimmed, so " buy now " becomes "BUY NOW".
        Text(text = text.uppercase().trim(), textAlign = TextAlign.Center)
    }
}

@Composable
internal fun ImageGrid(imageElements: List<NativeMessageUIElement.ImageElement>, modifier: Modifier = Modifier, onImageClicked: (Uri) -> Unit) {
    val columns = 2
    Column(modifier = modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // chunked(2) turns five tiles into rows of 2, 2 and 1. Rows are never empty, so first()
        // below always has a tile, and an empty list produces no rows.
        val tilesPerRow = imageElements.chunked(columns)
        tilesPerRow.forEach { rowTiles ->
            Row(modifier = Modifier, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                val leftTile = rowTiles.first()
                // Each cell has weight 0.5, so the two columns split the row width equally.
                LinkedImageItem(leftTile, onClick = onImageClicked, modifier = Modifier.weight(0.5f))
                if (rowTiles.size > 1) {
                    val rightTile = rowTiles[1]
                    LinkedImageItem(rightTile, onClick = onImageClicked, modifier = Modifier.weight(0.5f))
                } else {
                    // keeps a single tile in the last row at half width
                    Spacer(modifier = Modifier.weight(0.5f))
                }
            }
        }
    }
}

@Composable
private fun LinkedImageItem(tile: NativeMessageUIElement.ImageElement, onClick: (Uri) -> Unit, modifier: Modifier = Modifier) {
    // Only captioned tiles get bottom padding. Clicks are enabled only when link is non-null,
    // which is what keeps the !! from failing. The link string is converted with toUri before it
    // reaches the callback.
    Column(modifier = modifier.padding(bottom = if (tile.caption == null) 0.dp else 24.dp).clickable(enabled = tile.link != null) { onClick(tile.link!!.toUri()) }) {
        ImageContent(tile.image)
        if (tile.caption != null) {
            // The caption is centred in a fixed 40dp box, so the caption's length does not change
            // the tile's height.
            Box(modifier = Modifier.padding(top = 16.dp).height(40.dp), contentAlignment = Alignment.Center) {
                Text(
                    text = tile.caption.trim(),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.button
                )
            }
        }
    }
}

@Composable
internal fun PlainImageContent(image: NativeMessageUIElement.Image, modifier: Modifier = Modifier) {
    // Passes straight through to ImageContent, so it gets the same 240dp crop and placeholders.
    ImageContent(image = image, modifier = modifier)
}

@Composable
internal fun BodyText(text: String, modifier: Modifier = Modifier) {
    val textStyle = MaterialTheme.typography.body2
    // The 16dp side padding matches the grid's horizontal padding, so text and images line up.
    Text(text = text, modifier = modifier.padding(start = 16.dp, end = 16.dp, bottom = 24.dp), style = textStyle)
}

@Composable
internal fun TitleText(title: String, modifier: Modifier = Modifier) {
    val textStyle = MaterialTheme.typography.h6
    Text(text = title, modifier = modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp), style = textStyle)
}
