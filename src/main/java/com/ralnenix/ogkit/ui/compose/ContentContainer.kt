package com.ralnenix.ogkit.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A screen's content area: [containerModifier] styles the outer container (e.g. its scrolling),
 * [contentModifier] the content inside it (e.g. the insets' padding).
 */
@Composable
fun ContentContainer(containerModifier: Modifier, contentModifier: Modifier, content: @Composable () -> Unit) {
    Box(containerModifier) {
        Box(contentModifier) { content() }
    }
}
