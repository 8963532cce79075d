package app.download

import androidx.compose.runtime.Composable
import java.io.File

object DownloadUiCache {

    /**
     * Shared no-op renderer passed to ErrorHandling as cached content, so nothing is drawn.
     */
    val contentCache: @Composable (File?) -> Unit = { _: File? ->
        // do not show content
    }
}
