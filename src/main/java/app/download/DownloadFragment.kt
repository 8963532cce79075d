/*
 * Shows the download screen for a url and mimetype taken from the navigation arguments. The view
 * model does the download, and the composed content only renders its state and offers a retry on
 * error. One-shot effects are collected in a coroutine that onCreate starts on the fragment's
 * lifecycle scope. For an OpenFile effect, the file is turned into a content URI and the code
 * tries a viewer, then a share target, then a toast. After those launch attempts it leaves through
 * onBackPressed, which is also the handler for NavigateBack.
 */
package app.download

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.Composable
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.collectAsState
import androidx.core.content.FileProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.appbar.AppBarTitle
import app.appbar.ToolbarHost
import app.dialog.compose.ComposeFragment
import cache.CacheResult
import catalog.CatalogHost
import com.ralnenix.ogkit.ui.compose.OGKitScaffold
import de.fenmenia.R
import app.logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.resilience.ErrorHandling
import ui.state.StateContent
import ui.state.toCacheResult

class DownloadFragment : ComposeFragment() {

    private val args by navArgs<DownloadFragmentArgs>()

    /**
     * The view model gets the url first and the mimetype second, in that order, as its parameters.
     */
    private val viewModel: DownloadViewModel by viewModel {
        parametersOf(
            args.url,
            args.mimetype
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Effects are collected from the start (the view model downloads at once, and an effect
        // emitted before a collector is there is dropped), not only once the screen is composed.
        lifecycleScope.launch { handleEffect() }
    }

    /**
     * Pops this fragment off the navigation back stack. If nothing can be popped, it hands the
     * back press to the activity's dispatcher instead.
     */
    fun onBackPressed() {
        if (!findNavController().popBackStack()) {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    @Composable
    override fun Content(dialogManager: CatalogHost) = with(dialogManager) {
        OGKitScaffold(topBar = {
            val s: String = ""
            val title = AppBarTitle.fromString(s)
            ToolbarHost(title = title)
        }) {
            // The error slot gets a retry callback and an empty content lambda, so a finished
            // download shows nothing here and the file is handled only through effects.
            StateContent(viewModel.state.collectAsState().value) {
                ErrorHandling(it, {
                    // Restart the download unless one is running or it already succeeded.
                    if (viewModel.downloadJob?.isActive == true) return@ErrorHandling
                    if (viewModel.state.value.toCacheResult() !is CacheResult.Success) {
                        viewModel.downloadFile()
                    }
                }, content = DownloadUiCache.contentCache)
            }
        }
    }

    /**
     * Never returns normally: the collection suspends until the lifecycle scope is cancelled.
     */
    private suspend fun handleEffect(): Nothing = viewModel.effects.collect {
        when (it) {
            is DownloadEffect.OpenFile -> {
                // The authority is the package name plus this suffix and must match a declared
                // FileProvider, or the file cannot be mapped to a URI.
                val contentUri = FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().packageName + ".ogkit.download.fileprovider",
                    it.file
                )
                // The type the resolver reports for the URI wins, and the navigation argument is
                // used only when it returns null.
                val mimetype = requireContext().contentResolver.getType(contentUri) ?: args.mimetype
                try {
                    // The read-permission flag lets the receiving app open the private file
                    // through the content URI.
                    startActivity(Intent().apply {
                        action = Intent.ACTION_VIEW
                        setDataAndType(contentUri, mimetype)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    })
                } catch (e: ActivityNotFoundException) {
                    try {
                        // No app can view this type, so the file is offered as a share stream to
                        // any app that accepts it.
                        startActivity(Intent().apply {
                            action = Intent.ACTION_SEND
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            putExtra(Intent.EXTRA_STREAM, contentUri)
                            setType(mimetype)
                        })
                    } catch (e: ActivityNotFoundException) {
                        AppLogger.log(e)
                        Toast.makeText(
                            requireContext(),
                            R.string.download_toastNoAppFound,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } finally {
                    // Runs whether or not a launch succeeded, so the screen closes after every
                    // launch attempt.
                    onBackPressed()
                }
            }
            DownloadEffect.NavigateBack -> onBackPressed()
        }
    }
}
