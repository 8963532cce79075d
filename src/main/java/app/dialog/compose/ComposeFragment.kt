package app.dialog.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
import androidx.fragment.app.Fragment
import catalog.CatalogHost
import com.ralnenix.ogkit.ui.compose.bundleLocal
import org.koin.android.ext.android.inject

/**
 * Fragment that handles all the boilerplate of building a complete compose
 * tree inside it, providing a ComposeView and bundle in some convenience.
 *
 * Implement [Content] to provide any kind of content.
 */
abstract class ComposeFragment : Fragment() {

    /**
     * Public because FragmentHostContent reads it from outside this class.
     */
    val rendererLazy = inject<ContentRenderer>()

    /**
     * - create and set the ComposeView as the fragment's content view
     * - provide the fragment arguments in the composition, accessible as the
     *   bundleLocal
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed with the view's lifecycle, so a recreated view composes from
        // scratch.
        setViewCompositionStrategy(DisposeOnViewTreeLifecycleDestroyed)

        // Fragment transitions then animate the whole ComposeView as one unit instead of its
        // children.
        setTransitionGroup(true)

        setContent {
            // Missing arguments become an empty bundle, so bundleLocal is never null.
            val bundle = arguments ?: Bundle.EMPTY

            CompositionLocalProvider(
                bundleLocal provides bundle,
                content = { FragmentHostContent(this@ComposeFragment)() },
            )
        }
    }

    /**
     * The content of this fragment.
     */
    @Composable
    abstract fun Content(dialogManager: CatalogHost)
}
