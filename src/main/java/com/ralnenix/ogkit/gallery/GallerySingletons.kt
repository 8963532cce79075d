/*
 * Keeps the gallery's back-button icon as one composable lambda held by an object, so
 * GalleryView's IconButton gets the same content lambda on every recomposition.
 */
package com.ralnenix.ogkit.gallery

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import de.fenmenia.R
import app.ui.util.getResourceIdFromAttr

/**
 * Holds composable lambdas that are created once and reused.
 */
internal object GallerySingletons {
    /**
     * Resolves the painter from the current theme's homeAsUpIndicator attribute each time it
     * composes, so the icon follows the hosting context's theme.
     */
    val BackButtonIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(
                LocalContext.current.getResourceIdFromAttr(
                    R.attr.homeAsUpIndicator,
                    -1
                )
            ),
            contentDescription = stringResource(R.string.gallery_label_back)
        )
    }
}
