/*
 * Checks whether the URL points to a file, downloads it if so, and reports the outcome both as UI
 * state and as a one-shot effect. Construction starts the first attempt, and downloadFile can be
 * called again to retry. A non-file URL triggers NavigateBack; ignoreFailedDownload then reopens
 * the URL with download_ignore, which DownloadDeepLinkHandler treats as a refusal.
 */
package app.download

import androidx.lifecycle.viewModelScope
import app.dialog.compose.BaseViewModel
import cache.CacheException
import cache.CacheResult
import cache.CacheResultScope
import cache.getOrThrow
import com.ralnenix.ogkit.navigation.UrlNavigator
import download2.DownloadRepository
import app.logging.AppLogger
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import uistate.UiState
import uistate.dataOrNull

class DownloadViewModel(
    private val downloadRepository: DownloadRepository,
    private val navigator: UrlNavigator,
    private val url: String,
    private val fileName: String?,
) : BaseViewModel<UiState<CacheResult<File?>>, Any, DownloadEffect>(UiState.Loading) {
    var downloadJob: Job? = null
        private set

    init {
        downloadFile()
    }

    fun downloadFile() {
        // Cancels any earlier attempt so it does not run alongside the new one.
        downloadJob?.cancel()
        updateState { UiState.Loading }
        downloadJob = viewModelScope.launch {
            // A CacheException from either getOrThrow becomes CacheResult.Error. Success holds the
            // downloaded File, or null when the URL is not a file.
            val result: CacheResult<File?> = with(object : CacheResultScope {}) {
                try {
                    val isFile = downloadRepository.isActuallyAFile(url).getOrThrow()
                    CacheResult.Success(
                        when(isFile) {
                            true -> downloadRepository.downloadFile(url, fileName).getOrThrow()
                            else -> null
                        }
                    )
                } catch (e: CacheException) {
                    CacheResult.Error(e.value)
                }
            }
            // Errors are only logged and stored as state; no effect is triggered for them.
            if (result is CacheResult.Error) AppLogger.e(result.value.throwable)
            if (result is CacheResult.Success) {
                triggerEffect(
                    when (result.value) {
                        null -> DownloadEffect.NavigateBack
                        else -> DownloadEffect.OpenFile(result.value)
                    },
                )
            }
            updateState { UiState.Loaded(result) }
        }
    }

    fun ignoreFailedDownload() {
        val state = this.state.value
        val result = state.dataOrNull()
        // Acts only on Success(null); an error or a loaded file does nothing.
        if (result != null && result is CacheResult.Success && result.value == null) {
            navigator.navigateTo(
                url = url,
                parameters = mapOf("download_ignore" to true),
            )
        }
    }
}
