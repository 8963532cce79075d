package components

import androidx.compose.material.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The design system's on/off switch: shows [checked] and reports a flip through [onCheckedChange]. */
@Composable
fun TOGGLE_SWITCH(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier)
}
