package com.ralnenix.ogkit.ui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import catalog.ComponentScope

/**
 * A screen's body: its components one below the other inside [modifier] (e.g. the scaffold's
 * insets), then [scrollModifier]; test tags are exposed as resource ids, as on the dialogs' roots.
 */
@Composable
fun ScreenSemanticsBlock(
    scrollModifier: Modifier,
    modifier: Modifier = Modifier,
    content: @Composable ComponentScope.() -> Unit,
) {
    Column(modifier.then(scrollModifier).semantics { testTagsAsResourceId = true }) {
        ScreenComponentScope.content()
    }
}

private object ScreenComponentScope : ComponentScope
