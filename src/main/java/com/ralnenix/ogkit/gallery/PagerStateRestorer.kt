package com.ralnenix.ogkit.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import catalog.CatalogHost
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import app.gallery.PagerIndicator

/**
 * Full-screen image gallery with a page indicator and a back button.
 *
 * The current page is reported through [onSaveState] when the lifecycle owner stops.
 */
@Composable
@Suppress("ktlint:compose:mutable-state-param-check")
internal fun CatalogHost.GalleryView(
    selected: Int,
    images: List<String>,
    onSaveState: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    val systemUiController = rememberSystemUiController()

    // SideEffect runs after every successful recomposition, so the white bar with dark icons is
    // set again each time.
    SideEffect {
        systemUiController.setNavigationBarColor(
            Color.White,
            darkIcons = true
        )
    }

    // Keyed on images, so a new list drops the saved page and starts again from selected. Only the
    // page index is saved; on restore the images come from the current composition.
    val pagerState = rememberSaveable(
        images,
        saver = mapSaver<PagerState<String>>(
            save = {
                mapOf(
                    "page" to it.currentPage
                )
            },
            restore = {
                val page = it["page"] as Int
                PagerState(page, images, false)
            }
        )
    ) {
        // Used only when there is no saved state for this key, so selected applies on first show.
        PagerState(selected, images, false)
    }

    Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colors.background)) {
        ImageGallery(pagerState)

        PagerIndicator(
            pagerState,
            Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(bottom = 16.dp)
        )

        // Box stacks children in order, so the back button is drawn above the pager and the
        // indicator.
        IconButton(
            onClick = onDismiss,
            modifier = Modifier
                .navigationBarsPadding()
                .statusBarsPadding()
                .padding(start = 8.dp, top = 4.dp)
                .testTag("gallery_button_back"),
            content = GallerySingletons.BackButtonIcon
        )
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner and the pager state: if either changes, the old observer is removed before
    // a new one is added.
    DisposableEffect(lifecycleOwner, pagerState) {
        val observer = GalleryDialogObserver(onSaveState, pagerState)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Returning this removes the observer when the view leaves the composition, so onSaveState
        // is not called afterwards.
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }
}

/**
 * Pager for the images of [pagerState].
 *
 * Loaded images get the zoom and pan handling of the pager page; while an image is loading,
 * [itemContent] is shown if given, otherwise a progress indicator in [contentColor].
 */
@Composable
internal fun CatalogHost.ImageGallery(
    pagerState: PagerState<String>,
    contentColor: Color = MaterialTheme.colors.onSurface,
    itemContent: (@Composable (String) -> Unit)? = null
) {
    GalleryPager(pagerState, Modifier.fillMaxSize()) { image ->
        SubcomposeAsyncImage(model = image, contentDescription = null) {
            // Only Success gets zoom and pan. States other than Success and Loading, such as Error
            // or Empty, draw nothing.
            when (painter.state) {
                is AsyncImagePainter.State.Success ->
                    SubcomposeAsyncImageContent(modifier = Modifier.galleryPagerModifier(this@GalleryPager))
                is AsyncImagePainter.State.Loading ->
                    if (itemContent != null) itemContent(image) else CircularProgressIndicator(color = contentColor)
                else -> Unit
            }
        }
    }
}
