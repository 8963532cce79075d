/*
 * Shows a full-width, padded text line that counts taps in remembered state and runs its callback
 * each time the count reaches the threshold, then counts again from zero.
 */
package ralvirex.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A line of text of [fontSize] sp; with an [onClick], every [clicksToTrigger]-th tap runs it.
 * Without one the text only shows.
 */
@Composable
fun ClickCounterButton(
    text: String,
    fontSize: Float,
    clicksToTrigger: Int = 1,
    onClick: (() -> Unit)? = null,
) {
    var clicks by remember { mutableIntStateOf(0) }
    val modifier = if (onClick == null) Modifier else Modifier.clickable {
        // With clicksToTrigger 3, taps one and two only count, and the third resets clicks to 0
        // before onClick runs. A threshold of 0 or less fires on every tap.
        clicks++
        if (clicks >= clicksToTrigger) {
            clicks = 0
            onClick()
        }
    }
    Text(text = text, fontSize = fontSize.sp, modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp))
}
