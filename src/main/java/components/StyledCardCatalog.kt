/*
 * Registers a renderer for StyledCardItem that draws a Material Switch. The switch is bound to the
 * item's selected flag and change callback and is colored from ThemeColors.currentColors.
 */
package components

import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import catalog.FunctionContributor
import com.ralnenix.ogkit.ui.compose.ThemeColors

internal class StyledCardCatalog : FunctionContributor(
    priority = 0,
    body = {
        register<StyledCardItem> { item ->
            val palette = ThemeColors.currentColors
            // When checked, thumb and track both use the background color, with the track at half
            // alpha. When unchecked, the thumb is primary and the track secondary, at full alpha.
            val colors = SwitchDefaults.colors(
                checkedThumbColor = palette.backgroundColor,
                checkedTrackColor = palette.backgroundColor,
                checkedTrackAlpha = 0.5f,
                uncheckedThumbColor = palette.primaryColor,
                uncheckedTrackColor = palette.secondaryColor,
                uncheckedTrackAlpha = 1f,
            )
            // The switch only shows item.selected, so a toggle holds only if the caller updates
            // that value from onCheckedChange.
            Switch(
                checked = item.selected,
                onCheckedChange = item.onCheckedChange,
                modifier = item.modifier,
                colors = colors,
            )
        }
    },
)
