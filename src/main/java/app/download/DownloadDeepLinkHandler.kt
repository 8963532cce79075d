/*
 * Decides whether an opened URL should go to the download screen. It returns null when the URL is
 * not taken. Otherwise it returns a navigation to R.id.download, carrying the URL, the referer and
 * any non-blank MIME type packed as DownloadFragmentArgs.
 */
package app.download

import android.net.Uri
import com.ralnenix.ogkit.download.DownloadFeatureConfig
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlHandler
import de.fenmenia.R
import kotlinx.coroutines.flow.StateFlow

class DownloadDeepLinkHandler(
    private val config: StateFlow<DownloadFeatureConfig>,
) : UrlHandler {
    override fun handle(parameters: Map<String, Any>, url: String, referer: String?): Navigation? {
        val noDownload = parameters.containsKey("download_ignore")
        // Lazy, so the configured matchers are only consulted when download_ignore is absent; any
        // single matcher accepting the parsed URL is enough.
        val shouldDownload by lazy { config.value.matchers.any { it.matches(Uri.parse(url)) } }
        val downloadLink = parameters.containsKey("download")
        // download_ignore always wins; for example, parameters holding only "download" navigate
        // even when no matcher matches.
        if (noDownload || !(shouldDownload || downloadLink)) return null
        val mimeType = parameters["mimetype"]
        // A missing or non-string mimetype becomes "", which is then passed on as null.
        val mType = mimeType as? String ?: ""
        return Navigation.JetpackNavigation(
            R.id.download,
            DownloadFragmentArgs(
                url,
                referer,
                if (mType.isBlank()) null else mType,
            ).getArguments(),
            url = url,
        )
    }

    companion object
}
