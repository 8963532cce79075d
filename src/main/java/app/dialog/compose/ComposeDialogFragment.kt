package app.dialog.compose

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import catalog.CatalogHost
import org.koin.android.ext.android.inject

/**
 * Dialog that handles all the boilerplate of a Compose-based dialog except for
 * the actual [renderContent], which must be provided by subclasses.
 */
abstract class ComposeDialogFragment : DialogFragment() {

    /**
     * Koin resolves the renderer lazily, on the first access during composition.
     */
    private val rendererLazy = inject<ContentRenderer>()

    /**
     * Window mode of this dialog; a value of 2 dims the content behind it.
     */
    open val dialogStyle: Int = 1

    /**
     * How [ScreenComposable] lays out the content: as a dialog (a popup on wide screens) or full screen.
     */
    open val style: DialogStyle = DialogStyle.DIALOG

    /**
     * Z() runs only after super.onCreate, so the fragment's own state is already restored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentTheme()
    }

    /**
     * A frameless window over the whole screen with a see-through background: the content decides
     * what is drawn and where.
     */
    fun setTransparentTheme() {
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }

    /**
     * Build a compose view as the view of this fragment.
     * Delegates rendering to [renderContent], which needs to render the actual
     * content of the dialog.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // These settings are skipped when there is no dialog or window yet. Content may draw
        // behind the system bars, and the transparent background leaves only the composed content
        // visible.
        dialog?.window?.apply {
            WindowCompat.setDecorFitsSystemWindows(this, false)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Only style 2 dims what lies behind the dialog, at half strength. The default of 1
            // leaves it undimmed.
            if (dialogStyle == 2) {
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                attributes.dimAmount = 0.5f
            }
        }

        return ComposeView(requireContext()).apply {
            // Dispose the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(DisposeOnViewTreeLifecycleDestroyed)
            // Every dialog's content is wrapped by the injected renderer, so all dialogs share the
            // same outer composable.
            setContent {
                rendererLazy.value.render { ScreenComposable(this@ComposeDialogFragment).Content() }
            }
        }
    }

    /**
     * The content of this dialog.
     */
    @Composable
    abstract fun CatalogHost.renderContent(isFloating: Boolean, paddingValues: PaddingValues)
}

/** The layouts of [ComposeDialogFragment.style]. */
enum class DialogStyle { FULLSCREEN, DIALOG }
