package com.ralnenix.ogkit.gallery

import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import catalog.CatalogHost
import app.dialog.compose.ComposeDialogFragment

/**
 * A dialog fragment that displays a full-screen image gallery.
 */
class GalleryDialogFragment : ComposeDialogFragment() {
    /**
     * The navArgs delegate reads the fragment arguments lazily on first access.
     */
    private val navArgs: GalleryNavArgs by navArgs()

    @Composable
    @Suppress("ktlint:compose:mutable-state-param-check")
    override fun CatalogHost.renderContent(
        isProceedEnabled: Boolean,
        paddingValues: PaddingValues
    ) {
        // The page goes to the back stack entry below the gallery (the screen that opened it) under
        // "selected_item"; it is saved while the gallery's own entry is still current. If there is
        // no entry, the safe calls skip the write.
        GalleryView(
            selected = navArgs.selected,
            images = navArgs.images,
            onSaveState = { index ->
                findNavController()
                    .previousBackStackEntry
                    ?.savedStateHandle?.set("selected_item", index)
            },
            onDismiss = {
                dialog?.dismiss()
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentTheme()
    }

    companion object
}
