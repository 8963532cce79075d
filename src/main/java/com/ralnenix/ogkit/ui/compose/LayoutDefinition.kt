/*
 * Holds the size limits and optimal content measurements that layouts read; PopupLayout uses the
 * content width and the horizontal-centering flag.
 */
package com.ralnenix.ogkit.ui.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp

public data class LayoutDefinition(
    val maxContentWidth: Dp, // max width of elements
    val maxContentHeight: Dp,
    val optimalContentMeasurements: OptimalContentMeasurement,
) {
    /**
     * isShownAsPopup defaults to true when either centering flag is true, e.g. centering
     * horizontally only still gives true; passing a value explicitly overrides this.
     */
    public data class OptimalContentMeasurement(
        val contentWidth: Dp,
        val contentHeight: Dp,
        val shouldCenterContentHorizontally: Boolean, // center elements horizontally
        val shouldCenterContentVertically: Boolean, // center elements vertically
        val isShownAsPopup: Boolean =  shouldCenterContentVertically || shouldCenterContentHorizontally,
        val padding: PaddingValues,
        val contentPadding: PaddingValues,
    )
}
